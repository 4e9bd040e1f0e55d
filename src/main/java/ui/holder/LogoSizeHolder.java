/*
 * Holds the views of one logo size row, found once when the holder is created: the title, the
 * check mark, the row container, and the logo image inside its own container.
 */
package ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.photostamper.R;

/**
 * Row of the logo size list.
 */
public class LogoSizeHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public ImageView checkIcon;
    public ConstraintLayout rowLayout;
    public ConstraintLayout logoContainer;
    public ImageView logoImage;

    /**
     * A field is null if the inflated layout lacks that id.
     */
    public LogoSizeHolder(View view) {
        super(view);
        titleText = view.findViewById(R.id.tv_title_logosizerow);
        checkIcon = view.findViewById(R.id.iv_check_logosizerow);
        rowLayout = view.findViewById(R.id.const_logosizerow);
        logoContainer = view.findViewById(R.id.const_logo_logosizerow);
        logoImage = view.findViewById(R.id.iv_logo_logosizerow);
    }
}
