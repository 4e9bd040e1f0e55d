/*
 * Shows a two-column grid of apps backed by AppConstants.appDetailList and asks
 * PhotoStamperUtils.fetchAppList to load it, passing itself as the MessageListener. The adapter is
 * created before the fetch so the result callback can refresh it.
 */
package com.melriria.photostamper.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.photostamper.R;
import com.melriria.photostamper.util.AppConstants;
import com.melriria.photostamper.util.PhotoStamperUtils;
import photo.stamp.core.listener.MessageListener;
import ui.adapter.AppListAdapter;

public class PopularAppsActivity extends BaseActivity
        implements MessageListener {

    RecyclerView recyclerView;
    AppListAdapter adapter;

    @Override
    public void onResult(String message) {
        // An empty message is treated as success and the grid is redrawn from the adapter; any
        // other message shows a generic error toast.
        if (message.equals("")) {
            adapter.notifyDataSetChanged();
        } else {
            PhotoStamperUtils.showToast(context, getResources().getString(R.string.sometingwentwrong));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular_apps);
        PhotoStamperUtils.setupToolbar(context, getResources().getString(R.string.nav_item_popular_apps), true, false);
        recyclerView = findViewById(R.id.rv_applist);
        ConstraintLayout constraintLayout = findViewById(R.id.constraintlayout);
        PhotoStamperUtils.createProgressDialog(context);
        // The adapter must exist before fetchAppList is called, since onResult dereferences it.
        adapter = new AppListAdapter(context, AppConstants.appDetailList);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        PhotoStamperUtils.fetchAppList(context, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
