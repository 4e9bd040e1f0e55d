/*
 * Builds the logo settings screen from an XML preference resource. It shows the stored logo image
 * as the icon of the path item, and the stored position and size as summaries. Clicks go through
 * onPreferenceClick, which uses the app-wide App.pendingAdCount and App.interstitialAd to decide
 * whether an interstitial is shown before openPreferenceTarget starts the matching activity in
 * logo mode. onResume rebuilds the screen and rereads every stored value, so choices made in those
 * activities appear on return. The change listener is registered in onResume and removed in
 * onPause.
 */
package com.melriria.photostamper.fragement;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdListener;
import com.melriria.photostamper.R;
import com.melriria.photostamper.activity.imagesetttings.ChangeLogoActivity;
import com.melriria.photostamper.activity.imagesetttings.FontPositionActivity;
import com.melriria.photostamper.activity.imagesetttings.LogoSizeActivity;
import com.melriria.photostamper.util.App;
import com.melriria.photostamper.util.AppConstants;
import com.melriria.photostamper.util.PhotoStamperUtils;

import java.io.File;

/**
 * Preference screen for the logo: image, position and size.
 */
public class LogoSettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {
    Context context;
    Preference logoPathPref;
    Preference logoPositionPref;
    Preference logoSizePref;

    private void initPreferences() {
        // The application context serves for resources and intent targets; the activities
        // themselves are started through the fragment's startActivity.
        context = getActivity().getApplicationContext();
        PreferenceManager.getDefaultSharedPreferences(context);
        logoPathPref = findPreference(getResources().getString(R.string.pref_logo_path));
        logoPositionPref = findPreference(getResources().getString(R.string.pref_logo_position));
        logoSizePref = findPreference(getResources().getString(R.string.pref_logo_size));
        Drawable logoIcon;
        SharedPreferences preferences = PhotoStamperUtils.getPreferences(context);
        // A missing or empty stored path, or a path whose file no longer exists, falls back to the
        // bundled rounded_logo drawable.
        if (!preferences.getString(getResources().getString(R.string.pref_logo_path), "").equals("")) {
            PhotoStamperUtils.logDebug("absoulate path", preferences.getString(getResources().getString(R.string.pref_logo_path), ""));
            File imgFile = new File(preferences.getString(getResources().getString(R.string.pref_logo_path), ""));
            if (imgFile.exists()) {
                // The stored file is decoded at full size, and the resulting bitmap becomes the
                // item's icon.
                Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                logoIcon = new BitmapDrawable(getResources(), bitmap);
            } else {
                logoIcon = getResources().getDrawable(R.drawable.rounded_logo);
            }
        } else {
            logoIcon = getResources().getDrawable(R.drawable.rounded_logo);
        }
        logoPathPref.setIcon(logoIcon);
        // The position is stored as an int and turned into a display name by getAlignmentName,
        // defaulting to pref_logo_fontposition_default.
        int logoAlignmentPos = preferences.getInt(context.getResources().getString(R.string.pref_logo_position), context.getResources().getInteger(R.integer.pref_logo_fontposition_default));
        logoPositionPref.setSummary(PhotoStamperUtils.getAlignmentName(context, logoAlignmentPos));

        int logoSizePos = preferences.getInt(context.getResources().getString(R.string.pref_logo_size), context.getResources().getInteger(R.integer.pref_logo_size_default));
        // The stored int is an index into logosize_title_array, so a stored 1 shows the second
        // title. A value past the array's end throws ArrayIndexOutOfBoundsException.
        String logoSizeName = context.getResources().getStringArray(R.array.logosize_title_array)[logoSizePos];
        logoSizePref.setSummary(logoSizeName);
        // Listeners are attached here rather than once, because onResume replaces the preference
        // objects each time.
        logoPathPref.setOnPreferenceClickListener(this);
        logoPositionPref.setOnPreferenceClickListener(this);
        logoSizePref.setOnPreferenceClickListener(this);
    }

    private void openPreferenceTarget(Preference preference) {
        Intent intent = null;
        // The clicked item is matched by key against the three fields, which must already be set
        // by initPreferences.
        if (logoPathPref.getKey().equals(preference.getKey())) {
            intent = new Intent(context, ChangeLogoActivity.class);
        } else if (logoPositionPref.getKey().equals(preference.getKey())) {
            intent = new Intent(context, FontPositionActivity.class);
        } else if (logoSizePref.getKey().equals(preference.getKey())) {
            intent = new Intent(context, LogoSizeActivity.class);
        }
        // modeLogo tells the shared setting screens, such as FontPositionActivity, that they are
        // editing the logo rather than the signature, which uses modeSignature.
        intent.putExtra(AppConstants.extraDateTimeSignature, AppConstants.modeLogo);
        startActivity(intent);
    }

    /**
     * Logs the request and result codes and otherwise leaves handling to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        PhotoStamperUtils.logDebug("requestcode", requestCode + "");
        PhotoStamperUtils.logDebug("resultcode", resultCode + "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onResume repeats this load, so the screen is built twice on first start.
        addPreferencesFromResource(R.xml.fragment_logo_settings);
        initPreferences();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration made in onResume, keeping the pair balanced.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        // Every n-th click shows an interstitial first; the target screen opens once it is closed
        if (App.pendingAdCount % AppConstants.interstitialInterval == 0) {
            // When the ad is ready it is shown, and the target opens from onAdClosed. When it is
            // not ready, a new ad is requested and the target opens at once. With an interval of
            // 3, counts 0, 3, 6 take this branch.
            if (App.interstitialAd.isLoaded())
                App.interstitialAd.show();
            else {
                App.loadInterstitial(context);
                App.pendingAdCount++;
                openPreferenceTarget(preference);
            }
            // The listener is replaced on every ad-branch click, so onAdClosed opens the
            // preference from the latest such click.
            App.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    App.loadInterstitial(context);
                    App.pendingAdCount++;
                    openPreferenceTarget(preference);
                }
            });
        } else {
            App.pendingAdCount++;
            openPreferenceTarget(preference);
        }
        // Returning false lets the preference's default click handling run as well.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the screen first stops addPreferencesFromResource from adding a second copy of
        // the items to the existing root.
        setPreferenceScreen(null);
        addPreferencesFromResource(R.xml.fragment_logo_settings);
        initPreferences();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * No reaction to stored changes; the summaries are refreshed by the rebuild in onResume
     * instead.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }
}
