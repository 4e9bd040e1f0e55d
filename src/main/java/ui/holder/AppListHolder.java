/*
 * Looks up the views of one app-list row once, when the holder is created, so binding can set the
 * icon, name, description and install button without searching the layout again.
 */
package ui.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.photostamper.R;

/**
 * Row of the popular-apps grid.
 */
public class AppListHolder extends RecyclerView.ViewHolder {
    public ImageView appIcon;
    public TextView appName;
    public TextView appDescription;
    public ConstraintLayout rootLayout;
    public Button installButton;

    /**
     * A field is null if the inflated layout has no view with that id.
     */
    public AppListHolder(View view) {
        super(view);
        appIcon = view.findViewById(R.id.iv_appicon_applistrow);
        appName = view.findViewById(R.id.tv_appname_applistrow);
        appDescription = view.findViewById(R.id.tv_appdesc_applistrow);
        rootLayout = view.findViewById(R.id.const_applistrow);
        installButton = view.findViewById(R.id.btn_install_applistrow);
    }
}
