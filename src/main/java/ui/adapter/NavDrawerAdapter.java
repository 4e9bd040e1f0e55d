/*
 * Binds navigation drawer items to rows with a title and an icon. The inner holder caches both
 * views once per row, and each bind fills them from the item at that position.
 */
package ui.adapter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.photostamper.R;
import com.melriria.photostamper.fragement.FragmentDrawer;
import com.melriria.photostamper.model.NavDrawerItem;

import java.util.Collections;
import java.util.List;

public class NavDrawerAdapter extends RecyclerView.Adapter<NavDrawerAdapter.NavViewHolder> {

    private LayoutInflater inflater;
    /**
     * Starts as an empty list. The constructor replaces it with the caller's list, kept by
     * reference, so later changes to that list change getItemCount.
     */
    List<NavDrawerItem> items= Collections.emptyList();

    public NavDrawerAdapter(Context context,List<NavDrawerItem> items){
        this.inflater=LayoutInflater.from(context);
        this.items=items;
        PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public NavViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.nav_drawer_row,parent,false);

        return new NavViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NavViewHolder holder, int position) {

        NavDrawerItem current = items.get(position);
        holder.title.setText(current.getTitle());
        // The icon is looked up by the row's label index in the item's image array.
        holder.icon.setImageResource(current.getImg().getResourceId(FragmentDrawer.labelIndex(position),0));



    }

    @Override
    public int getItemCount() {
        return items.size();
    }



    /**
     * A non-static inner class, so each holder keeps a reference to its adapter. The view lookups
     * run once when the row is created, not on every bind.
     */
    class NavViewHolder extends RecyclerView.ViewHolder{

        ImageView icon;
        TextView title;

        public NavViewHolder(View view){
            super(view);
            title=view.findViewById(R.id.nav_title);
            icon=view.findViewById(R.id.nav_img);
            View view_nav=view.findViewById(R.id.nav_view);
            ConstraintLayout layout=view.findViewById(R.id.nav_const);
        }
    }
}
