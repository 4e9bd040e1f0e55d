/*
 * Lists font faces, each row previewing the current text in that face, with a check on the
 * selected row. In date mode the sample is the current time formatted with the saved date pattern;
 * otherwise it is the saved signature text. The constructor seeds the static selection from the
 * matching style preference, and taps update it and rebind every row.
 */
package ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.photostamper.R;
import com.melriria.photostamper.util.AppConstants;

import ui.holder.FontStyleHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FontStyleAdapter extends RecyclerView.Adapter<FontStyleHolder> {
    private Context context;
    private String[] fontNames;
    private int mode;
    private SharedPreferences prefs;
    /**
     * Row index into the font list, shared by all instances through the static field.
     */
    public static int selectedStyle;
    public static boolean styleChanged;

    public FontStyleAdapter(Context context, String[] fontNames, int mode) {
        this.context = context;
        this.fontNames = fontNames;
        this.mode = mode;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // modeDateTime reads the date style preference, any other mode reads the signature style,
        // so one static value serves whichever mode built the adapter last.
        if(mode==AppConstants.modeDateTime){
            selectedStyle=prefs.getInt(context.getResources().getString(R.string.pref_date_fontstyle)
                    ,context.getResources().getInteger(R.integer.pref_date_fontstyle_default));
        }else {
            selectedStyle=prefs.getInt(context.getResources().getString(R.string.pref_signature_fontstyle)
                    ,context.getResources().getInteger(R.integer.pref_sign_fontstyle_default));
        }
    }

    @Override
    public FontStyleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fontstyle_row, parent, false);
        return new FontStyleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FontStyleHolder holder, final int position) {
        // The preview re-reads preferences on each bind, so a date format chosen elsewhere shows
        // up here once the rows are rebound.
        String[] formats = context.getResources().getStringArray(R.array.datetime_format_arry);
        if(mode==AppConstants.modeDateTime){
            // The saved value indexes datetime_format_arry, and index 0 is used when nothing is
            // saved.
            SimpleDateFormat format = new SimpleDateFormat(formats[prefs.getInt(context.getResources().getString(R.string.pref_dateformate), 0)]);
            Date date = new Date();
            holder.sampleText.setText(format.format(date));
        }else {
            // Without a saved signature, the default signature string resource is shown.
            holder.sampleText.setText(prefs.getString(context.getString(R.string.pref_signature_text),context.getString(R.string.pref_sign_signaturetext)));
        }

        // The row count comes from fontNames, but the font file is taken from
        // R.array.fontname_array at the same position under assets/fonts, so both arrays must line
        // up. The typeface is loaded again on every bind.
        Typeface tf=Typeface.createFromAsset(context.getAssets(),"fonts/"+context.getResources().getStringArray(R.array.fontname_array)[position]);
        holder.sampleText.setTypeface(tf);

        if(selectedStyle==position){
            holder.checkIcon.setVisibility(View.VISIBLE);
        }else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                styleChanged=true;
                selectedStyle=position;
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return fontNames.length;
    }
}
