/*
 * Holds the views of one font style row, found once when the holder is created: the sample text in
 * that style, the check mark and the row container.
 */
package ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.photostamper.R;

/**
 * Row of the font style list.
 */
public class FontStyleHolder extends RecyclerView.ViewHolder {
    public TextView sampleText;
    public ImageView checkIcon;
    public ConstraintLayout rowLayout;

    /**
     * A field is null if the inflated layout lacks that id.
     */
    public FontStyleHolder(View view) {
        super(view);
        sampleText = view.findViewById(R.id.tv_sample_fontstylerow);
        checkIcon = view.findViewById(R.id.iv_check_fontstylerow);
        rowLayout = view.findViewById(R.id.const_fontstylerow);
    }
}
