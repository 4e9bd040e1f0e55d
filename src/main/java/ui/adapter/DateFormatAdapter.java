/*
 * Lists date patterns, each row showing the current time in its pattern, with a check mark on the
 * selected row. The selection lives in static fields seeded from the saved date format preference.
 * A tap updates them and rebinds all rows, while the adapter itself never writes the preference.
 */
package ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.photostamper.R;

import ui.holder.DateFormatHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatAdapter extends RecyclerView.Adapter<DateFormatHolder> {

    String[] formats;
    /**
     * Holds a row index into formats, not a pattern. It is static, so every instance shares it and
     * it is reset whenever a new adapter is built.
     */
    public static int selectedFormat;
    public static boolean formatChanged;
    SharedPreferences prefs;

    public DateFormatAdapter(Context context, String[] formats){
        this.formats=formats;
        prefs= PreferenceManager.getDefaultSharedPreferences(context);
        selectedFormat=prefs.getInt(context.getResources().getString(R.string.pref_dateformate),context.getResources().getInteger(R.integer.pref_dateformate_default));
    }

    @Override
    public DateFormatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.datetime_format_row,parent,false);
        return new DateFormatHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DateFormatHolder holder, final int position) {
        SimpleDateFormat format= new SimpleDateFormat(formats[position]);
        Date date=new Date();
        holder.dateText.setText(format.format(date));

        if(selectedFormat==position){
            holder.checkIcon.setVisibility(View.VISIBLE);
        }else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                formatChanged=true;
                selectedFormat=position;
                // Rebinding all rows moves the check: tapping row 2 sets selectedFormat to 2, and
                // after the refresh only position 2 has a visible icon.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return formats.length;
    }
}
