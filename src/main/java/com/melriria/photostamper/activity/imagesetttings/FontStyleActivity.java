/*
 * Lets the user choose a font style for the date stamp or the signature stamp. onCreate takes the
 * target from the intent extra, and setupViews lists the titles from fonttitle_array in a
 * single-column RecyclerView backed by FontStyleAdapter. The adapter's static selectedStyle and
 * styleChanged fields hold the choice. saveChanges stores selectedStyle as an int under the date
 * or signature style key, and every exit runs closeScreen to clear styleChanged.
 */
package com.melriria.photostamper.activity.imagesetttings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.photostamper.R;
import com.melriria.photostamper.activity.BaseActivity;
import com.melriria.photostamper.util.AppConstants;
import com.melriria.photostamper.util.PhotoStamperUtils;

import ui.adapter.FontStyleAdapter;
import photo.stamp.core.listener.PurchaseResultListener;

/*
  FontStyleActivity:

  Activity for font style settings. */

public class FontStyleActivity extends BaseActivity implements PurchaseResultListener {
    /**
     * Stays 0 when the intent has no extra, so saving picks the date key only if 0 equals
     * AppConstants.modeDateTime.
     */
    int targetType;// AppConstants.modeDateTime for date, otherwise signature

    RecyclerView recyclerView;
    FontStyleAdapter adapter;

    String[] fontTitles;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Reads and writes the context's default shared preferences file. The adapter gets targetType,
     * so this must run after onCreate has read the extra.
     */
    private void setupViews() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefsEditor = prefs.edit();

        fontTitles = getResources().getStringArray(R.array.fonttitle_array);

        recyclerView = findViewById(R.id.rv_fontstyle);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new FontStyleAdapter(context, fontTitles, targetType);
        recyclerView.setAdapter(adapter);

    }

    /**
     * The stored value is the adapter's selectedStyle index as an int. commit blocks until it is
     * written, so the value is persisted before finish runs.
     */
    private void saveChanges() {
        if (targetType == AppConstants.modeDateTime) {
            prefsEditor.putInt(context.getResources().getString(R.string.pref_date_fontstyle), FontStyleAdapter.selectedStyle);
        } else {
            prefsEditor.putInt(context.getResources().getString(R.string.pref_signature_fontstyle), FontStyleAdapter.selectedStyle);
        }
        prefsEditor.commit();

        closeScreen();
    }

    /**
     * styleChanged is static, so without this reset a later visit would prompt to save with
     * nothing edited.
     */
    private void closeScreen() {
        FontStyleAdapter.styleChanged = false;
        finish();
    }

    /**
     * Answer from the save dialog shown by onBackPressed. Declining drops the pending style and
     * leaves the stored one untouched.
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
     * With no pending change the screen closes at once. super is never called, so finishing is
     * left to closeScreen.
     */
    @Override
    public void onBackPressed() {
        if (FontStyleAdapter.styleChanged) {
            PhotoStamperUtils.showConfirmDialog(context, "",
                    this.getResources().getString(R.string.do_youwnattosavethe_changes), "", 0, FontStyleActivity.this);
        } else {
            closeScreen();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_style);


        if (getIntent().hasExtra(AppConstants.extraDateTimeSignature)) {
            targetType = getIntent().getExtras().getInt(AppConstants.extraDateTimeSignature);
        }

        PhotoStamperUtils.loadBannerAd(context);
        PhotoStamperUtils.setupToolbar(context, getResources().getString(R.string.title_font_style), true, true);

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
            // Saving from the check button skips the dialog; an unchanged selection just closes.
            if (FontStyleAdapter.styleChanged) {
                saveChanges();
            } else {
                closeScreen();
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
