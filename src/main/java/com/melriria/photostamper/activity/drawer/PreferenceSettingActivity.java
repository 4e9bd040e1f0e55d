/*
 * Hosts the app's settings screen: it titles the toolbar with the settings string, shows a home
 * button and puts a SettingsFragment into the fragment container. The toolbar's home button is
 * handled the same way as a system back press.
 */
package com.melriria.photostamper.activity.drawer;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.MenuItem;

import com.melriria.photostamper.R;
import com.melriria.photostamper.activity.BaseActivity;
import com.melriria.photostamper.fragement.SettingsFragment;
import com.melriria.photostamper.util.PhotoStamperUtils;

public class PreferenceSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.PreferenceScreen);
        setContentView(R.layout.activity_preference_setting);

        PhotoStamperUtils.setupToolbar(context, getResources().getString(R.string.nav_item_setting), true, false);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Using replace rather than add removes any fragment already in the container, so a
        // recreated activity ends up with one settings fragment, not two stacked ones.
        fragmentTransaction.replace(R.id.fragment_container, new SettingsFragment());
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }
}
