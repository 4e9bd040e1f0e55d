/*
 * Holds the views of one date format row, found once when the holder is created: the sample date
 * text, the check mark and the row that takes clicks.
 */
package ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.photostamper.R;

/**
 * Row of the date format list.
 */
public class DateFormatHolder extends RecyclerView.ViewHolder {
    public TextView dateText;
    public ImageView checkIcon;
    public ConstraintLayout rowLayout;

    /**
     * A field is null if the inflated layout lacks that id.
     */
    public DateFormatHolder(View view) {
        super(view);
        dateText = view.findViewById(R.id.tv_dateformat_row);
        checkIcon = view.findViewById(R.id.iv_check_dateformat_row);
        rowLayout = view.findViewById(R.id.const_dateformat_row);
    }
}
