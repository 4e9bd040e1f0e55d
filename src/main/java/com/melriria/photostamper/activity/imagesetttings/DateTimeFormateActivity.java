/*
 * Shows the date-time format choices from a string array in a one-column list and saves the index
 * the user picks. The selection and a changed flag are static fields of DateFormatAdapter, which
 * this activity reads and resets. The check menu item saves at once if something changed. Back
 * with unsaved changes opens a confirm dialog, which is given this activity as its
 * PurchaseResultListener.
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
import com.melriria.photostamper.util.PhotoStamperUtils;

import ui.adapter.DateFormatAdapter;
import photo.stamp.core.listener.PurchaseResultListener;

public class DateTimeFormateActivity extends BaseActivity implements PurchaseResultListener {
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    RecyclerView recyclerView;
    String[] formats;
    DateFormatAdapter formatAdapter;

    @SuppressLint("CommitPrefEdits")
    private void setupList() {

        preferences = PhotoStamperUtils.getPreferences(context);
        preferencesEditor = preferences.edit();

        formats = getResources().getStringArray(R.array.datetime_format_arry);
        recyclerView = findViewById(R.id.rv_datetimeformate);
        // A GridLayoutManager with a span count of 1 lays the items out as a single vertical
        // column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        formatAdapter = new DateFormatAdapter(context, formats);
        recyclerView.setAdapter(formatAdapter);
    }

    private void saveFormat() {
        // Stores the index from DateFormatAdapter.selectedFormat, not the format text. commit
        // writes synchronously before the activity finishes.
        preferencesEditor.putInt(context.getResources().getString(R.string.pref_dateformate), DateFormatAdapter.selectedFormat);
        preferencesEditor.commit();
        closeActivity();
    }

    private void closeActivity() {
        // formatChanged is static and outlives this activity, so every exit path clears it.
        // Otherwise the next visit would start out marked as changed and prompt on back even
        // without an edit.
        DateFormatAdapter.formatChanged = false;
        finish();
    }

    @Override
    public void onPurchaseResult(String fieldName, boolean confirmed) {
        // A true result saves the pending choice. False closes without saving, so the previously
        // stored index stays.
        if (confirmed) {
            saveFormat();
        } else {
            closeActivity();
        }
    }

    @Override
    public void onBackPressed() {
        if (DateFormatAdapter.formatChanged) {
            PhotoStamperUtils.showConfirmDialog(context, "", getResources().getString(R.string.do_youwnattosavethe_changes), "", 0, this);
        } else {
            closeActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_time_formate);

        PhotoStamperUtils.loadBannerAd(context);

        PhotoStamperUtils.setupToolbar(context, getResources().getString(R.string.title_date_format), true, true);

        setupList();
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
            if (DateFormatAdapter.formatChanged) {
                saveFormat();
            } else {
                closeActivity();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
