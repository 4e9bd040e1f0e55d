/*
 * Edits the font color of either the date-time stamp or the signature stamp, chosen by the int
 * extra under AppConstants.extraDateTimeSignature. The current color is read from shared
 * preferences as a hex string, with a string-resource default, and loaded into the color picker.
 * Each picker change updates colorHex and sets changed. Saving writes colorHex back under the key
 * for the same target. Leaving with unsaved changes goes through a confirm dialog that reports
 * back through onPurchaseResult.
 */
package com.melriria.photostamper.activity.imagesetttings;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.melriria.photostamper.R;
import com.melriria.photostamper.activity.BaseActivity;
import com.melriria.photostamper.util.AppConstants;
import com.melriria.photostamper.util.PhotoStamperUtils;

import photo.stamp.core.listener.PurchaseResultListener;

public class FontColorActivity extends BaseActivity implements PurchaseResultListener {
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    /**
     * fontTarget stays 0 when the extra is absent. Any value other than AppConstants.modeDateTime
     * is treated as the signature.
     */
    int fontTarget;
    boolean changed = false;
    /**
     * Before setupColorPicker runs, this must hold a string that Color.parseColor accepts, because
     * it is parsed there to set the starting color.
     */
    String colorHex = "";

    @SuppressLint("CommitPrefEdits")
    private void setupColorPicker() {
        ColorPickerView colorPickerView = findViewById(R.id.color_picker_view);

        colorPickerView.setColor(Color.parseColor(colorHex), true);

        colorPickerView.addOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                PhotoStamperUtils.logDebug("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(color));
                changed = true;
                // Integer.toHexString prints the packed ARGB int as unsigned hex. For example,
                // opaque red 0xFFFF0000 becomes "#ffff0000", the #AARRGGBB form that parseColor
                // reads on the next open.
                colorHex = "#" + Integer.toHexString(color);
            }
        });
    }


    private void saveColor() {
        // This uses the same modeDateTime test as onCreate, so the color is saved under the key it
        // was loaded from.
        if (fontTarget == AppConstants.modeDateTime)
            preferencesEditor.putString(context.getResources().getString(R.string.pref_date_fontcolor), colorHex);
        else
            preferencesEditor.putString(context.getResources().getString(R.string.pref_signature_fontcolor), colorHex);


        preferencesEditor.commit();
        closeActivity();
    }

    private void closeActivity() {
        changed = false;
        finish();

    }

    @Override
    public void onPurchaseResult(String fieldName, boolean confirmed) {
        if (confirmed) {
            saveColor();
        } else {
            closeActivity();
        }
    }

    @Override
    public void onBackPressed() {

        if (changed) {
            PhotoStamperUtils.showConfirmDialog(context, "", getResources().getString(R.string.do_youwnattosavethe_changes), "", 0, this);
        } else {
            closeActivity();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_selection);

        if (getIntent().hasExtra(AppConstants.extraDateTimeSignature))
            fontTarget = getIntent().getExtras().getInt(AppConstants.extraDateTimeSignature);

        PhotoStamperUtils.loadBannerAd(context);

        PhotoStamperUtils.setupToolbar(context, getResources().getString(R.string.title_DateTime_color), true, true);

        // colorHex is read from preferences here, before setupColorPicker parses it. The editor
        // created alongside it is the one saveColor commits.
        preferences = PhotoStamperUtils.getPreferences(context);
        preferencesEditor = preferences.edit();
        if (fontTarget == AppConstants.modeDateTime)
            colorHex = preferences.getString(context.getResources().getString(R.string.pref_date_fontcolor), context.getResources().getString(R.string.pref_date_fontcolor_default));
        else
            colorHex = preferences.getString(context.getResources().getString(R.string.pref_signature_fontcolor), context.getResources().getString(R.string.pref_sign_fontcolor_default));

        setupColorPicker();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.singlecheckbuttonmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.menu_checked) {
            if (changed) {
                saveColor();
            } else {
                closeActivity();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
