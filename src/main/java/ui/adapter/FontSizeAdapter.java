/*
 * Lists font sizes, each row labelled with its number and a sample drawn at that size, with a
 * check on the selected row. The constructor seeds the static selection from the date or the
 * signature size preference, depending on mode. Taps set sizeChanged and the new index, then
 * rebind every row.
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
import com.melriria.photostamper.util.AppConstants;
import com.melriria.photostamper.util.PhotoStamperUtils;

import ui.holder.FontSizeHolder;

public class FontSizeAdapter extends RecyclerView.Adapter<FontSizeHolder> {
    private int[] sizes;
    /**
     * A row index into sizes rather than a size value: with sizes {12, 14, 16}, a stored value of
     * 1 checks the row showing 14.
     */
    public static int selectedSize;
    public static boolean sizeChanged;
    private SharedPreferences prefs;

    public FontSizeAdapter(Context context, int[] sizes, int mode){
        this.sizes=sizes;
        prefs= PhotoStamperUtils.getPreferences(context);
        // The mode picks which preference seeds the selection: modeDateTime uses the date size,
        // anything else uses the signature size. Both modes share the same static fields.
        if(mode==AppConstants.modeDateTime){
           selectedSize=prefs.getInt(context.getResources().getString(R.string.pref_date_fontsize)
                    ,context.getResources().getInteger(R.integer.pref_date_fontsize_default));
        }else {
            selectedSize=prefs.getInt(context.getResources().getString(R.string.pref_signature_fontsize)
                    ,context.getResources().getInteger(R.integer.pref_sign_fontsize_default));
        }
    }

    @Override
    public FontSizeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.font_size_row,parent,false);
        return  new FontSizeHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull FontSizeHolder holder,@SuppressLint("RecyclerView") final int position) {

        holder.sizeLabel.setText(sizes[position]+"");
        // TextView.setTextSize(float) treats the value as scaled pixels, so the sample grows with
        // the user's font scale.
        holder.sampleText.setTextSize(sizes[position]);
        if(selectedSize==position){
            holder.checkIcon.setVisibility(View.VISIBLE);
        }else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and the index are left in the static fields for the caller, and
                // notifyDataSetChanged then redraws every check icon.
                sizeChanged=true;
                selectedSize=position;
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return sizes.length;
    }
}
