/*
 * Holds the views of one font size row, found once when the holder is created: the size label, the
 * sample text, the check mark and the row container.
 */
package ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.photostamper.R;

/**
 * Row of the font size list.
 */
public class FontSizeHolder extends RecyclerView.ViewHolder {
    public TextView sizeLabel;
    public TextView sampleText;
    public ImageView checkIcon;
    public ConstraintLayout rowLayout;

    /**
     * A field is null if the inflated layout lacks that id.
     */
    public FontSizeHolder(View view) {
        super(view);
        sizeLabel = view.findViewById(R.id.tv_size_fontsizerow);
        sampleText = view.findViewById(R.id.tv_sample_fontsizerow);
        checkIcon = view.findViewById(R.id.iv_check_fontsizerow);
        rowLayout = view.findViewById(R.id.const_fontsizerow);
    }
}
