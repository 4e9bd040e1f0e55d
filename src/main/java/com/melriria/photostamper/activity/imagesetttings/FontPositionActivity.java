/*
 * Lets the user place the date-time stamp, the signature or the logo at one of six positions,
 * chosen by the int extra kept in mode, and previews the result. Once the image view has been
 * measured, a StampView paints into a bitmap of matching size, and redrawCanvas repaints that
 * bitmap on demand. The positions of all three elements are static fields of StampView. setupViews
 * loads them from preferences, and saveSelection writes back only the one for the current mode.
 * The static changed flag decides whether back or the check item prompts, saves or just closes.
 */
package com.melriria.photostamper.activity.imagesetttings;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.melriria.photostamper.R;
import com.melriria.photostamper.activity.BaseActivity;
import com.melriria.photostamper.util.AppConstants;
import com.melriria.photostamper.util.PhotoStamperUtils;
import com.melriria.photostamper.util.ToggleButtonGroupTableLayout;

import photo.stamp.core.listener.PurchaseResultListener;
import ui.render.StampView;

public class FontPositionActivity extends BaseActivity  implements PurchaseResultListener {
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    /**
     * mode stays 0 when the extra is missing. A value that matches none of modeDateTime,
     * modeSignature or modeLogo leaves the toolbar title unset and makes saving write nothing.
     */
    int mode;
    ToggleButtonGroupTableLayout radioGroup;

    RadioButton radioButton1, radioButton2, radioButton3, radioButton4, radioButton5, radioButton6;

    /**
     * These fields are static so that redrawCanvas can run without an instance. They belong to
     * whichever instance last ran setupViews and its pre-draw pass.
     */
    public static StampView canvasView;
    static ImageView canvasImageView;
    private static Bitmap canvasBitmap;
    /**
     * changed is public and static, so other classes can see it and it persists between instances.
     * closeActivity clears it on every exit.
     */
    public static boolean changed = false;

    @SuppressLint("CommitPrefEdits")
    private void setupViews() {
        preferences = PhotoStamperUtils.getPreferences(context);
        preferencesEditor = preferences.edit();

        canvasImageView = findViewById(R.id.canvasView);

        // The measured width and height exist only after layout, so the bitmap and StampView are
        // built in the first pre-draw pass.
        canvasImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes this run only once. Otherwise every frame
                // would allocate a new bitmap and a new StampView.
                canvasImageView.getViewTreeObserver().removeOnPreDrawListener(this);

                int height = canvasImageView.getMeasuredHeight();
                int width = canvasImageView.getMeasuredWidth();

                // Both sizes are scaled by AppConstants.defaultScale and truncated by the int
                // cast. For example, with a scale of 0.5, a 1081 by 720 view gives a 540 by 360
                // bitmap, and StampView gets the same size.
                canvasBitmap = Bitmap.createBitmap((int) (width * AppConstants.defaultScale), (int) (height * AppConstants.defaultScale), Bitmap.Config.ARGB_8888);

                canvasView = new StampView(context, (int) (width * AppConstants.defaultScale), (int) (height * AppConstants.defaultScale), PhotoStamperUtils.getWallpaperBitmap(context));
                canvasView.invalidate();
                // StampView is not added to the layout. It only paints onto a Canvas that wraps
                // canvasBitmap, and the image view then shows that bitmap.
                canvasView.draw(new Canvas(canvasBitmap));
                canvasImageView.setImageBitmap(canvasBitmap);

                return true;
            }
        });

        radioGroup = findViewById(R.id.radGroup1);
        radioGroup.setDisplayMode(mode);
        radioButton1 = findViewById(R.id.rbtn1);
        radioButton2 = findViewById(R.id.rbtn2);
        radioButton3 = findViewById(R.id.rbtn3);
        radioButton4 = findViewById(R.id.rbtn4);
        radioButton5 = findViewById(R.id.rbtn5);
        radioButton6 = findViewById(R.id.rbtn6);

        // All three gravities are loaded into StampView's static fields regardless of mode. Each
        // falls back to an integer-resource default when its key is missing.
        StampView.dateGravity = preferences.getInt(getResources().getString(R.string.pref_date_fontposition), getResources().getInteger(R.integer.pref_date_fontposition_default));
        StampView.signatureGravity = preferences.getInt(getResources().getString(R.string.pref_signature_fontposition), getResources().getInteger(R.integer.pref_sign_fontposition_default));
        StampView.logoGravity = preferences.getInt(getResources().getString(R.string.pref_logo_position), getResources().getInteger(R.integer.pref_logo_fontposition_default));
        // Writing the current mode's value straight back stores the resource default under its key
        // if nothing was stored yet.
        if (mode == AppConstants.modeDateTime) {
            preferencesEditor.putInt(context.getResources().getString(R.string.pref_date_fontposition), StampView.dateGravity);
            preferencesEditor.commit();
        } else if (mode == AppConstants.modeSignature) {
            preferencesEditor.putInt(context.getResources().getString(R.string.pref_signature_fontposition), StampView.signatureGravity);
            preferencesEditor.commit();
        } else if (mode == AppConstants.modeLogo) {
            preferencesEditor.putInt(context.getResources().getString(R.string.pref_logo_position), StampView.logoGravity);
            preferencesEditor.commit();
        }

        // Positions 1 to 6 map to radioButton1 to radioButton6. The group's onClick is called as
        // if that button were tapped, which checks it, and changed is cleared right after. A
        // stored value outside 1 to 6 checks no button.
        if (mode == AppConstants.modeDateTime) {
            switch (StampView.dateGravity) {
                case 1:
                    radioGroup.onClick(radioButton1);
                    changed = false;
                    break;
                case 2:
                    radioGroup.onClick(radioButton2);
                    changed = false;
                    break;
                case 3:
                    radioGroup.onClick(radioButton3);
                    changed = false;
                    break;
                case 4:
                    radioGroup.onClick(radioButton4);
                    changed = false;
                    break;
                case 5:
                    radioGroup.onClick(radioButton5);
                    changed = false;
                    break;
                case 6:
                    radioGroup.onClick(radioButton6);
                    changed = false;
                    break;
            }
        } else if (mode == AppConstants.modeSignature) {
            switch (StampView.signatureGravity) {
                case 1:
                    radioGroup.onClick(radioButton1);
                    changed = false;
                    break;
                case 2:
                    radioGroup.onClick(radioButton2);
                    changed = false;
                    break;
                case 3:
                    radioGroup.onClick(radioButton3);
                    changed = false;
                    break;
                case 4:
                    radioGroup.onClick(radioButton4);
                    changed = false;
                    break;
                case 5:
                    radioGroup.onClick(radioButton5);
                    changed = false;
                    break;
                case 6:
                    radioGroup.onClick(radioButton6);
                    changed = false;
                    break;
            }
        } else if (mode == AppConstants.modeLogo) {
            switch (StampView.logoGravity) {
                case 1:
                    radioGroup.onClick(radioButton1);
                    changed = false;
                    break;
                case 2:
                    radioGroup.onClick(radioButton2);
                    changed = false;
                    break;
                case 3:
                    radioGroup.onClick(radioButton3);
                    changed = false;
                    break;
                case 4:
                    radioGroup.onClick(radioButton4);
                    changed = false;
                    break;
                case 5:
                    radioGroup.onClick(radioButton5);
                    changed = false;
                    break;
                case 6:
                    radioGroup.onClick(radioButton6);
                    changed = false;
                    break;
            }
        }
        // Restoring the saved selection is not a user change
        changed = false;

    }

    /**
     * Saves whatever StampView currently holds for the current mode. The new choice must therefore
     * already be in StampView's field when this runs.
     */
    private void saveSelection() {

        if (mode == AppConstants.modeDateTime) {
            preferencesEditor.putInt(context.getResources().getString(R.string.pref_date_fontposition), StampView.dateGravity);
            preferencesEditor.commit();
        } else if (mode == AppConstants.modeSignature) {
            preferencesEditor.putInt(context.getResources().getString(R.string.pref_signature_fontposition), StampView.signatureGravity);
            preferencesEditor.commit();
        } else if (mode == AppConstants.modeLogo) {
            preferencesEditor.putInt(context.getResources().getString(R.string.pref_logo_position), StampView.logoGravity);
            preferencesEditor.commit();
        }
        closeActivity();
    }

    private void closeActivity() {
        changed = false;
        finish();
    }

    /**
     * Call this only after the first pre-draw pass, because canvasView and canvasBitmap are null
     * before it. It repaints the same bitmap with the current StampView state and hands it to the
     * image view again.
     */
    public static void redrawCanvas() {
        canvasView.draw(new Canvas(canvasBitmap));
        canvasImageView.setImageBitmap(canvasBitmap);
    }

    @Override
    public void onPurchaseResult(String fieldName, boolean confirmed) {
        // A true result saves the selection and closes. False only closes, leaving the position
        // that setupViews stored.
        if (confirmed)
            saveSelection();
        else
            closeActivity();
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
        setContentView(R.layout.activity_font_position);

        if (getIntent().hasExtra(AppConstants.extraDateTimeSignature))
            mode = getIntent().getExtras().getInt(AppConstants.extraDateTimeSignature);

        if (mode == AppConstants.modeDateTime)
            PhotoStamperUtils.setupToolbar(context, getResources().getString(R.string.title_datetime_position), true, true);
        else if (mode == AppConstants.modeSignature)
            PhotoStamperUtils.setupToolbar(context, getResources().getString(R.string.title_Signature_position), true, true);
        else if (mode == AppConstants.modeLogo)
            PhotoStamperUtils.setupToolbar(context, getResources().getString(R.string.title_logo_position), true, true);
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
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
            // If nothing changed, the check item just closes, because setupViews already stored
            // the current value.
            if (changed) {
                saveSelection();
            } else {
                closeActivity();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
