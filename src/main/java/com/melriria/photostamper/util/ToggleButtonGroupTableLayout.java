/*
 * Makes radio buttons spread across table rows act as one group. addView hooks this view's click
 * handler onto each RadioButton found directly in an added row. onClick unchecks the previous
 * button, checks the clicked one and writes its 1-based position into the StampView gravity that
 * displayMode selects. It then marks FontPositionActivity as changed and redraws its canvas if one
 * exists.
 */
package com.melriria.photostamper.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.melriria.photostamper.R;
import com.melriria.photostamper.activity.imagesetttings.FontPositionActivity;

import ui.render.StampView;

/**
 * Radio buttons rbtn1 to rbtn6, laid out in table rows, acting as one group. The checked
 * button's position (1 to 6) becomes the stamp gravity of the display mode.
 */
public class ToggleButtonGroupTableLayout extends TableLayout implements View.OnClickListener {
    /**
     * A button's position is its index here plus one, so rbtn3 gives gravity 3.
     */
    private static final int[] positionIds = {R.id.rbtn1, R.id.rbtn2, R.id.rbtn3, R.id.rbtn4, R.id.rbtn5, R.id.rbtn6};
    private RadioButton activeButton;
    private int displayMode;

    public ToggleButtonGroupTableLayout(Context context) {
        super(context);
    }

    public ToggleButtonGroupTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    @Override
    public void onClick(View view) {
        // The cast relies on addView registering this listener only on RadioButtons.
        RadioButton button = (RadioButton) view;
        // On the first click there is no earlier button to uncheck.
        if (activeButton != null) {
            activeButton.setChecked(false);
        }
        button.setChecked(true);
        activeButton = button;

        // If the clicked id is not in the list, position stays 0 and 0 is written as the gravity.
        int position = 0;
        for (int i = 0; i < positionIds.length; i++) {
            if (positionIds[i] == button.getId()) {
                position = i + 1;
            }
        }
        // If displayMode matches none of the three modes, including its default of 0, no gravity
        // changes, yet changed is still set below.
        if (displayMode == AppConstants.modeDateTime) {
            StampView.dateGravity = position;
        } else if (displayMode == AppConstants.modeSignature) {
            StampView.signatureGravity = position;
        } else if (displayMode == AppConstants.modeLogo) {
            StampView.logoGravity = position;
        }
        FontPositionActivity.changed = true;
        if (FontPositionActivity.canvasView != null) {
            FontPositionActivity.redrawCanvas();
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof TableRow) {
            TableRow row = (TableRow) child;
            for (int i = 0; i < row.getChildCount(); i++) {
                if (row.getChildAt(i) instanceof RadioButton) {
                    row.getChildAt(i).setOnClickListener(this);
                }
            }
        }
    }
}
