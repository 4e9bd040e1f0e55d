/*
 * Lets the user pick a font size for either the date stamp or the signature stamp and stores it in
 * shared preferences. onCreate reads which target was requested from the intent, then setupViews
 * fills a one-column list from the fontsize_array resource through FontSizeAdapter. The adapter's
 * static selectedSize and sizeChanged fields carry the choice back to this screen. The check menu
 * item or a confirmed save dialog writes selectedSize under the date or signature key, and every
 * exit path goes through closeScreen, which clears sizeChanged.
 */
package com.melriria.photostamper.activity.imagesetttings;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.photostamper.R;
import com.melriria.photostamper.activity.BaseActivity;
import com.melriria.photostamper.util.AppConstants;
import com.melriria.photostamper.util.PhotoStamperUtils;

import ui.adapter.FontSizeAdapter;
import photo.stamp.core.listener.PurchaseResultListener;

/*
  FontSizeActivity:

  Activity for font size settings. */

public class FontSizeActivity extends BaseActivity implements PurchaseResultListener {
    /**
     * Stays 0 when the intent carries no extra, so the save branch then depends on whether 0
     * equals AppConstants.modeDateTime.
     */
    int targetType;// AppConstants.modeDateTime for date, otherwise signature

    RecyclerView recyclerView;
    FontSizeAdapter adapter;

    int[] fontSizes;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Runs after onCreate has read targetType, because the adapter receives it. The editor is kept
     * in a field so saveChanges can commit later. The debug line reads index 2, so the resource
     * array needs at least three entries or setup throws.
     */
    @SuppressLint("CommitPrefEdits")
    private void setupViews() {
        prefs = PhotoStamperUtils.getPreferences(context);
        prefsEditor = prefs.edit();

        fontSizes = getResources().getIntArray(R.array.fontsize_array);

        recyclerView = findViewById(R.id.rv_fontsize);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new FontSizeAdapter(context, fontSizes, targetType);
        PhotoStamperUtils.logDebug("font size ", fontSizes[2] + "");
        recyclerView.setAdapter(adapter);

    }

    /**
     * Stores whatever the adapter last recorded in its static selectedSize. commit writes
     * synchronously, so the value is on disk before the screen closes.
     */
    private void saveChanges() {
        if (targetType == AppConstants.modeDateTime) {
            prefsEditor.putInt(context.getResources().getString(R.string.pref_date_fontsize), FontSizeAdapter.selectedSize);
        } else {
            prefsEditor.putInt(context.getResources().getString(R.string.pref_signature_fontsize), FontSizeAdapter.selectedSize);
        }
        prefsEditor.commit();
        closeScreen();
    }

    /**
     * sizeChanged is static and outlives this activity, so it must be reset here; otherwise the
     * next opening of the screen would ask to save without any edit.
     */
    private void closeScreen() {
        FontSizeAdapter.sizeChanged = false;
        finish();
    }

    /**
     * Called back by the confirm dialog opened in onBackPressed: a yes saves and then closes, a no
     * closes without writing anything.
     */
    @Override
    public void onPurchaseResult(String fieldName, boolean confirmed) {
        if (confirmed) {
            saveChanges();
        } else {
            closeScreen();
        }
    }

    /**
     * Does not call super. Leaving is done by closeScreen, either directly or after the dialog
     * answers through onPurchaseResult.
     */
    @Override
    public void onBackPressed() {
        if (FontSizeAdapter.sizeChanged) {
            PhotoStamperUtils.showConfirmDialog(context, "",
                    this.getResources().getString(R.string.do_youwnattosavethe_changes), "", 0, FontSizeActivity.this);
        } else {
            closeScreen();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_size);

        if (getIntent().hasExtra(AppConstants.extraDateTimeSignature)) {
            targetType = getIntent().getExtras().getInt(AppConstants.extraDateTimeSignature);
        }

        PhotoStamperUtils.loadBannerAd(context);
        PhotoStamperUtils.setupToolbar(context, getResources().getString(R.string.title_font_size), true, true);

        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.
                singlecheckbuttonmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Handle click of nagigation icon/back icon.
        if (id == android.R.id.home) {
            onBackPressed();

            return true;
        } else if (id == R.id.menu_checked) {
            // The check button saves without showing the dialog, and only when the adapter flagged
            // a change; an unchanged list just closes.
            if (FontSizeAdapter.sizeChanged) {
                saveChanges();
            } else {
                closeScreen();
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
