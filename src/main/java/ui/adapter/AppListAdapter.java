/*
 * Shows a list of apps as rows, each with an icon loaded by Picasso, a name and a description.
 * Tapping the row or its install button passes that app's package name and
 * LinkConstants.otherAppsPage to PhotoStamperUtils.openPlayStore. The list is held by reference,
 * so getItemCount follows its current size.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.photostamper.R;
import com.melriria.photostamper.model.App.AppDetailModel;
import com.melriria.photostamper.util.LinkConstants;
import com.melriria.photostamper.util.PhotoStamperUtils;
import com.squareup.picasso.Picasso;

import ui.holder.AppListHolder;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<AppListHolder>{

    private Context context;
    private ArrayList<AppDetailModel> apps;

    public AppListAdapter(Context context, ArrayList<AppDetailModel> apps){
        this.context=context;
        this.apps=apps;
    }
    @Override
    public AppListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.applist_row,parent,false);
        return new AppListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AppListHolder holder, final int position) {

        // A failed icon load is logged under the "App List" tag and swallowed, so the name, the
        // description and the click handlers below are still bound.
        try {
            Picasso.get().load(apps.get(position).getApp_icon()).into(holder.appIcon);
        }catch (Exception e){
            PhotoStamperUtils.logInfo("App List",e.getMessage());
        }

        holder.appName.setText(apps.get(position).getApp_name());
        holder.appDescription.setText(apps.get(position).getApp_description());

        holder.rootLayout.setOnClickListener(v -> PhotoStamperUtils.openPlayStore(context, apps.get(position).getApp_package(),LinkConstants.otherAppsPage));

        // The button reuses the row's click handler, so both open the same page for the same app.
        holder.installButton.setOnClickListener(v -> {
            holder.rootLayout.callOnClick();
        });

    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
