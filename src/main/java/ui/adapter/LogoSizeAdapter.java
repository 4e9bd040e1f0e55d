/*
 * Lists logo sizes as rows with a title and a logo preview drawn at half the size value, with a
 * check on the selected row. The static selection starts from the saved logo size preference. A
 * tap sets sizeChanged and the new index, then rebinds every row.
 */
package ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.photostamper.R;
import com.melriria.photostamper.util.PhotoStamperUtils;

import ui.holder.LogoSizeHolder;

public class LogoSizeAdapter extends RecyclerView.Adapter<LogoSizeHolder> {

    private int[] sizes;
    private String[] titles;
    /**
     * Row index into sizes, not a pixel value.
     */
    public static int selectedSize;
    public static boolean sizeChanged;
    private SharedPreferences prefs;

    public LogoSizeAdapter(Context context, int[] sizes){
        this.sizes=sizes;
        prefs= PhotoStamperUtils.getPreferences(context);
        selectedSize=prefs.getInt(context.getResources().getString(R.string.pref_logo_size)
                ,context.getResources().getInteger(R.integer.pref_logo_size_default));
        // Titles are indexed by the same position as sizes, so logosize_title_array needs at least
        // as many entries as sizes.
        titles=context.getResources().getStringArray(R.array.logosize_title_array);

    }

    @Override
    public LogoSizeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.logo_size_row,parent,false);
        return  new LogoSizeHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull LogoSizeHolder holder,@SuppressLint("RecyclerView") final int position) {

        holder.titleText.setText(titles[position]);
        if(selectedSize==position){
            holder.checkIcon.setVisibility(View.VISIBLE);
        }else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sizeChanged=true;
                selectedSize=position;
                notifyDataSetChanged();
            }
        });


        // Layout params are in pixels: a size of 200 gives a 100 by 100 logo in a container 100
        // tall. They are set on every bind because recycled rows keep the previous row's
        // dimensions.
        holder.logoContainer.getLayoutParams().height=sizes[position]/2;
        holder.logoImage.getLayoutParams().height=sizes[position]/2;
        holder.logoImage.getLayoutParams().width=sizes[position]/2;

    }

    @Override
    public int getItemCount() {
        return sizes.length;
    }

}
