/*
 * Builds the signature settings screen from an XML preference resource and fills its summaries
 * from stored values. The text, the font size, the chosen font (shown by rendering the app name in
 * it), the color (as a tinted icon plus its string) and the position all appear there. The
 * signature text is edited in place through a dialog that writes straight to the default shared
 * preferences. Size, style, position and color open their activities in signature mode, gated by
 * the same app-wide interstitial counter as the logo screen. onResume rebuilds the screen and
 * reruns initPreferences, which refreshes summaries after returning from those activities and
 * replaces the preference objects the click handlers compare against.
 */
package com.melriria.photostamper.fragement;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.ads.AdListener;
import com.melriria.photostamper.R;
import com.melriria.photostamper.activity.imagesetttings.FontColorActivity;
import com.melriria.photostamper.activity.imagesetttings.FontPositionActivity;
import com.melriria.photostamper.activity.imagesetttings.FontSizeActivity;
import com.melriria.photostamper.activity.imagesetttings.FontStyleActivity;
import com.melriria.photostamper.util.App;
import com.melriria.photostamper.util.AppConstants;
import com.melriria.photostamper.util.CustomTypefaceSpan;
import com.melriria.photostamper.util.PhotoStamperUtils;

/**
 * Preference screen for the signature: text, font size, style, color and position.
 */
public class SignatureSettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {
    Preference signatureTextPref;
    Preference fontSizePref;
    Preference fontStylePref;
    Preference fontColorPref;
    Preference fontPositionPref;
    /**
     * The default shared preferences, whose editor the text dialog uses to save the signature
     * text.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    /**
     * Holds the text last shown or entered, used to prefill the edit dialog; initPreferences
     * resets it from storage.
     */
    String signatureText = "";
    Context context;

    private void initPreferences() {
        // Here the context is the activity itself rather than the application context, because the
        // AlertDialog built from it needs an activity's window.
        context = getActivity();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferencesEditor = preferences.edit();
        signatureTextPref = findPreference(getResources().getString(R.string.pref_signature_text));
        fontSizePref = findPreference(getResources().getString(R.string.pref_signature_fontsize));
        fontStylePref = findPreference(getResources().getString(R.string.pref_signature_fontstyle));
        fontColorPref = findPreference(getResources().getString(R.string.pref_signature_fontcolor));
        fontPositionPref = findPreference(getResources().getString(R.string.pref_signature_fontposition));
        SharedPreferences sharedPreferences = PhotoStamperUtils.getPreferences(context);
        // Falls back to the pref_sign_signaturetext string when no text has been stored.
        String signatureTextSummary = sharedPreferences.getString(getResources().getString(R.string.pref_signature_text), getResources().getString(R.string.pref_sign_signaturetext));
        signatureTextPref.setSummary(signatureTextSummary);
        signatureText = signatureTextSummary;
        // The stored int is an index into fontsize_array, and the summary shows the size at that
        // index. For example, a stored 2 shows the third entry.
        int fontSize = context.getResources().getIntArray(R.array.fontsize_array)[sharedPreferences.getInt(getResources().getString(R.string.pref_signature_fontsize), context.getResources().getInteger(R.integer.pref_sign_fontsize_default))];
        fontSizePref.setSummary(fontSize + "");
        // The stored int is likewise an index into fontname_array, giving a file name under the
        // assets' fonts folder.
        String fontName = context.getResources().getStringArray(R.array.fontname_array)[sharedPreferences.getInt(getResources().getString(R.string.pref_signature_fontstyle), context.getResources().getInteger(R.integer.pref_sign_fontstyle_default))];
        SpannableStringBuilder ssb = new SpannableStringBuilder(context.getResources().getString(R.string.app_name));
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
        // The span covers the whole app name, so the summary previews the chosen font on that
        // text.
        ssb.setSpan(new CustomTypefaceSpan("", typeface), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        fontStylePref.setSummary(ssb);
        int fontPositionValue = sharedPreferences.getInt(context.getResources().getString(R.string.pref_signature_fontposition), context.getResources().getInteger(R.integer.pref_sign_fontposition_default));
        fontPositionPref.setSummary(PhotoStamperUtils.getAlignmentName(context, fontPositionValue));
        // The color is stored as a string and must be in a form Color.parseColor accepts, such as
        // "#RRGGBB" or "#AARRGGBB". Any other form throws IllegalArgumentException.
        String fontColor = sharedPreferences.getString(getResources().getString(R.string.pref_signature_fontcolor), getResources().getString(R.string.pref_sign_fontcolor_default));
        // Wrapping makes the drawable tintable through DrawableCompat on every API level, before
        // the stored color is applied.
        Drawable selectedDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.rounded__color_drawable));
        DrawableCompat.setTint(selectedDrawable, Color.parseColor(fontColor));
        fontColorPref.setIcon(selectedDrawable);
        fontColorPref.setSummary(fontColor);
        // The text item gets the listener too, but onPreferenceClick handles it with the dialog,
        // so it never reaches openPreferenceTarget.
        signatureTextPref.setOnPreferenceClickListener(this);
        fontSizePref.setOnPreferenceClickListener(this);
        fontStylePref.setOnPreferenceClickListener(this);
        fontPositionPref.setOnPreferenceClickListener(this);
        fontColorPref.setOnPreferenceClickListener(this);
    }

    private void openPreferenceTarget(Preference preference) {
        Intent intent = null;
        // Only the four activity-backed items are matched here; the text item is handled before
        // this method is called.
        if (fontSizePref.getKey().equals(preference.getKey())) {
            intent = new Intent(context, FontSizeActivity.class);
        } else if (fontStylePref.getKey().equals(preference.getKey())) {
            intent = new Intent(context, FontStyleActivity.class);
        } else if (fontPositionPref.getKey().equals(preference.getKey())) {
            intent = new Intent(context, FontPositionActivity.class);
        } else if (fontColorPref.getKey().equals(preference.getKey())) {
            intent = new Intent(context, FontColorActivity.class);
        }
        // modeSignature tells the shared font screens that they are editing the signature settings.
        intent.putExtra(AppConstants.extraDateTimeSignature, AppConstants.modeSignature);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        PhotoStamperUtils.logDebug("requestcode", requestCode + "");
        PhotoStamperUtils.logDebug("resultcode", resultCode + "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.fragment_signature_setting_fragement);
        initPreferences();
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        // The signature text is edited in a dialog; the other items open their screen,
        // every n-th click after an interstitial
        if (signatureTextPref.getKey().equals(preference.getKey())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setTitle(R.string.title_signature_text);
            // A one-line field prefilled with the current signature text.
            final EditText input = new EditText(this.context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            // Margins are given in pixels, not density-independent units.
            lp.setMargins(10, 10, 10, 10);
            input.setLayoutParams(lp);
            input.setMaxLines(1);
            input.setText(signatureText);
            builder.setView(input);
            builder.setPositiveButton(R.string.apply,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // An empty entry is not saved, and the summary keeps its old text.
                            // commit writes synchronously before the summary updates.
                            signatureText = input.getText().toString();
                            if (!signatureText.equals("")) {
                                preferencesEditor.putString(getResources().getString(R.string.pref_signature_text), signatureText);
                                preferencesEditor.commit();
                                signatureTextPref.setSummary(signatureText);
                                dialog.cancel();
                            }
                        }
                    });
            builder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            builder.show();
        } else if (App.pendingAdCount % AppConstants.interstitialInterval == 0) {
            // When the ad is ready it is shown, and the target opens from onAdClosed. When it is
            // not ready, a new ad is requested and the target opens at once.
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
        // Clearing first stops the resource from being inflated into the existing screen a second
        // time.
        setPreferenceScreen(null);
        addPreferencesFromResource(R.xml.fragment_signature_setting_fragement);
        // Rerunning initPreferences rebinds the fields to the new preference objects, which the
        // key comparisons in the click handlers depend on.
        initPreferences();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Stored changes are not acted on here; summaries refresh through the rebuild in onResume.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }
}
