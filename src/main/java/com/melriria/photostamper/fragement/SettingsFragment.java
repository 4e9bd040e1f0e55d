package com.melriria.photostamper.fragement;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.melriria.photostamper.R;

/**
 * The app's settings: whether a toast tells of each stamped photo.
 */
public class SettingsFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.fragment_settings);
    }
}
