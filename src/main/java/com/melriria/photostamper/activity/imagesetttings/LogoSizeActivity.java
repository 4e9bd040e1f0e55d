/*
 * Lets the user choose the logo size from the logosize_array resource, shown as a single-column
 * list through LogoSizeAdapter. The adapter keeps the pick in a static selectedSize and a static
 * sizeChanged flag. Saving writes selectedSize under the single logo size key, since this screen
 * has no date or signature target. All exits go through closeScreen, which resets the flag.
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

import ui.adapter.LogoSizeAdapter;
import photo.stamp.core.listener.PurchaseResultListener;

/*
  LogoSizeActivity

  Activity for logo size settings. */
public class LogoSizeActivity extends BaseActivity implements PurchaseResultListener {

    RecyclerView recyclerView;
    LogoSizeAdapter adapter;

    int[] sizes;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * The editor is kept for saveChanges. The debug read of index 2 requires the array to hold at
     * least three sizes, or setup throws.
     */
    @SuppressLint("CommitPrefEdits")
    private void setupViews() {
        prefs = PhotoStamperUtils.getPreferences(context);
        prefsEditor = prefs.edit();

        sizes = getResources().getIntArray(R.array.logosize_array);

        recyclerView = findViewById(R.id.rv_logosize);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new LogoSizeAdapter(context, sizes);
        PhotoStamperUtils.logDebug("font size ", sizes[2] + "");
        recyclerView.setAdapter(adapter);

    }

    /**
     * Writes the adapter's static selectedSize with a synchronous commit, so the value is stored
     * before the screen closes.
     */
    private void saveChanges() {
            prefsEditor.putInt(context.getResources().getString(R.string.pref_logo_size), LogoSizeAdapter.selectedSize);
        prefsEditor.commit();

        closeScreen();
    }

    /**
     * sizeChanged is static, so resetting it keeps the next visit from prompting when nothing
     * changed.
     */
    private void closeScreen() {
        LogoSizeAdapter.sizeChanged = false;
        finish();
    }

    /**
     * Result of the save dialog raised in onBackPressed: confirm stores the size, decline leaves
     * the stored size as it was.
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
     * Does not call super. A pending change raises the save dialog, and finishing happens only
     * through closeScreen.
     */
    @Override
    public void onBackPressed() {
        if (LogoSizeAdapter.sizeChanged) {
            PhotoStamperUtils.showConfirmDialog(context, "",
                    this.getResources().getString(R.string.do_youwnattosavethe_changes), "", 0, LogoSizeActivity.this);
        } else {
            closeScreen();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logo_size);


        PhotoStamperUtils.loadBannerAd(context);
        PhotoStamperUtils.setupToolbar(context, getResources().getString(R.string.title_logo_size), true, true);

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
            // The check button saves without asking when a change is pending; otherwise it just
            // closes.
            if (LogoSizeAdapter.sizeChanged) {
                saveChanges();
            } else {
                closeScreen();
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
