/*
 * Backs the date/time stamp settings screen, whose five preferences each show a summary built from
 * the stored value. updateSummaries looks the preferences up, renders their summaries and attaches
 * this fragment as click listener. onCreate and onResume both run it, so values changed in an
 * editor show when the screen returns. A click goes through onPreferenceClick, which counts it in
 * the shared App.pendingAdCount and opens the matching editor through startSettingsActivity,
 * either directly or after the shared interstitial closes.
 */
package com.melriria.photostamper.fragement;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.ads.AdListener;
import com.melriria.photostamper.R;
import com.melriria.photostamper.activity.imagesetttings.DateTimeFormateActivity;
import com.melriria.photostamper.activity.imagesetttings.FontColorActivity;
import com.melriria.photostamper.activity.imagesetttings.FontPositionActivity;
import com.melriria.photostamper.activity.imagesetttings.FontSizeActivity;
import com.melriria.photostamper.activity.imagesetttings.FontStyleActivity;
import com.melriria.photostamper.util.App;
import com.melriria.photostamper.util.AppConstants;
import com.melriria.photostamper.util.CustomTypefaceSpan;
import com.melriria.photostamper.util.PhotoStamperUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeSettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * Application context, set in updateSummaries and reused by startSettingsActivity and the ad
     * callbacks, so those rely on updateSummaries having run first.
     */
    Context context;
    SharedPreferences prefs;

    Preference dateFormatPref;
    Preference fontSizePref;
    Preference fontStylePref;
    Preference fontColorPref;
    Preference fontPositionPref;

    /**
     * Every setting but the colour is stored as an index into a resource array; that index must
     * lie within its array, or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private void updateSummaries() {
        context = getActivity().getApplicationContext();
        prefs = PhotoStamperUtils.getPreferences(context);

        dateFormatPref = findPreference(getResources().getString(R.string.pref_dateformate));
        fontSizePref = findPreference(getResources().getString(R.string.pref_date_fontsize));
        fontStylePref = findPreference(getResources().getString(R.string.pref_date_fontstyle));
        fontColorPref = findPreference(getResources().getString(R.string.pref_date_fontcolor));
        fontPositionPref = findPreference(getResources().getString(R.string.pref_date_fontposition));
        //Getting date time for summary
        String[] dateTimeFormat = context.getResources().getStringArray(R.array.datetime_format_arry);
        int index = prefs.getInt(getResources().getString(R.string.pref_dateformate), context.getResources().getInteger(R.integer.pref_dateformate_default));
        String dateFormat = dateTimeFormat[index];
        // The summary shows the current time in the chosen pattern, so a pattern such as
        // dd/MM/yyyy would show today's date in that form.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        Date date = new Date();
        String dateString = simpleDateFormat.format(date);
        dateFormatPref.setSummary(dateString);

        //Date fontSize Pref
        int[] fontSizeArry = context.getResources().getIntArray(R.array.fontsize_array);
        index = prefs.getInt(getResources().getString(R.string.pref_date_fontsize), context.getResources().getInteger(R.integer.pref_date_fontsize_default));
        int fontSize = fontSizeArry[index];
        fontSizePref.setSummary(fontSize + "");
        //Date FontStyle Pref
        String[] fontStyleArry = context.getResources().getStringArray(R.array.fontname_array);
        index = prefs.getInt(getResources().getString(R.string.pref_date_fontstyle), context.getResources().getInteger(R.integer.pref_date_fontstyle_default));
        String fontStyle = fontStyleArry[index];
        // The summary is the app name drawn in the chosen font, so the user sees the font rather
        // than its file name. The span runs from 0 to the full length to cover all of the text.
        SpannableStringBuilder ssb = new SpannableStringBuilder(context.getResources().getString(R.string.app_name));
        // The typeface is loaded from the assets fonts folder by the file name held in the array
        // entry.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontStyle);
        ssb.setSpan(new CustomTypefaceSpan("", typeface), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        fontStylePref.setSummary(ssb);
        //Date FontPosition Pref
        index = prefs.getInt(context.getResources().getString(R.string.pref_date_fontposition), context.getResources().getInteger(R.integer.pref_date_fontposition_default));
        fontPositionPref.setSummary(PhotoStamperUtils.getAlignmentName(context, index));
        //Date FontColor Pref
        String fontColor = prefs.getString(getResources().getString(R.string.pref_date_fontcolor), getResources().getString(R.string.pref_date_fontcolor_default));
        // The drawable is wrapped through DrawableCompat before setTint, so the tint takes effect
        // on every API level and the icon shows the chosen colour.
        Drawable mDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.rounded__color_drawable));
        DrawableCompat.setTint(mDrawable, Color.parseColor(fontColor));
        fontColorPref.setIcon(mDrawable);
        fontColorPref.setSummary(fontColor);

        // Listeners are attached on every call because onResume rebuilds the preference objects
        // that these fields point at.
        dateFormatPref.setOnPreferenceClickListener(this);
        fontSizePref.setOnPreferenceClickListener(this);
        fontStylePref.setOnPreferenceClickListener(this);
        fontPositionPref.setOnPreferenceClickListener(this);
        fontColorPref.setOnPreferenceClickListener(this);
    }

    /**
     * Picks the editor activity by comparing the clicked preference's key with the keys of the
     * five known preferences.
     */
    private void startSettingsActivity(Preference preference) {
        Intent intent = null;
        if (dateFormatPref.getKey().equals(preference.getKey())) {
            intent = new Intent(context, DateTimeFormateActivity.class);
        } else if (fontSizePref.getKey().equals(preference.getKey())) {
            intent = new Intent(context, FontSizeActivity.class);
        } else if (fontStylePref.getKey().equals(preference.getKey())) {
            intent = new Intent(context, FontStyleActivity.class);
        } else if (fontPositionPref.getKey().equals(preference.getKey())) {
            intent = new Intent(context, FontPositionActivity.class);
        } else if (fontColorPref.getKey().equals(preference.getKey())) {
            intent = new Intent(context, FontColorActivity.class);
        }
        // modeDateTime tells the shared settings screens they are editing the date/time stamp.
        intent.putExtra(AppConstants.extraDateTimeSignature, AppConstants.modeDateTime);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        PhotoStamperUtils.logDebug("requestcode", "" + requestCode);
        PhotoStamperUtils.logDebug("resultcode", "" + resultCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.fragment_date_time_settings_fragement);
        updateSummaries();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so change callbacks arrive only while the
        // screen is in the foreground.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        // Every n-th click shows an interstitial before the settings screen opens
        if (App.pendingAdCount % AppConstants.interstitialInterval == 0) {
            if (App.interstitialAd.isLoaded()) {
                App.interstitialAd.show();
            } else {
                App.loadInterstitial(context);
                App.pendingAdCount++;
                startSettingsActivity(preference);
            }
            // setAdListener replaces any earlier listener on the shared ad, so closing it loads
            // the next ad and opens the screen for this latest click.
            App.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    App.loadInterstitial(context);
                    App.pendingAdCount++;
                    startSettingsActivity(preference);
                }
            });
        } else {
            App.pendingAdCount++;
            startSettingsActivity(preference);
        }
        // Returning false reports the click as not handled, so the preference's default click
        // handling still runs.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the screen first stops addPreferencesFromResource from adding a second copy of
        // every preference to the existing screen; the rebuilt summaries then show values edited
        // in the other activities.
        setPreferenceScreen(null);
        addPreferencesFromResource(R.xml.fragment_date_time_settings_fragement);
        updateSummaries();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
    }
}
