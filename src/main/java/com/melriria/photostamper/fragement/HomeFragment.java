/*
 * Home screen fragment. Section tiles, the capture button and the premium controls all send clicks
 * to onClick. Premium clicks go to the purchase check; any other click passes an interstitial gate
 * before openSelectedScreen opens a settings activity or asks for camera and storage permission.
 * initViews, run from onCreateView, binds views, loads banner ads and ties the auto-stamp switch
 * to a preference, and onResume then sets the switch and three toggles from stored values.
 * App.pendingAdCount and App.interstitialAd are shared with other screens, so clicks here and
 * there count toward one ad interval.
 */
package com.melriria.photostamper.fragement;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melriria.photostamper.R;
import com.melriria.photostamper.activity.imagesetttings.DateTimeSettingsPreferenceActivity;
import com.melriria.photostamper.activity.imagesetttings.LogoSettingPreferenceActivity;
import com.melriria.photostamper.activity.imagesetttings.SignatureSettingPreferenceActivity;
import com.melriria.photostamper.activity.imagesetttings.ThemeActivity;
import com.melriria.photostamper.util.App;
import com.melriria.photostamper.util.AppConstants;
import com.melriria.photostamper.util.PhotoStamperUtils;

public class HomeFragment extends Fragment implements View.OnClickListener {
    private ConstraintLayout signatureLayout, dateTimeLayout, logoLayout, photoStampLayout, templateLayout, getPremiumLayout;
    private FloatingActionButton captureButton;
    private View rootView;
    private Context context;
    private ToggleButton dateTimeToggle, signatureToggle, logoToggle;
    private SharedPreferences prefs;
    /**
     * One editor is kept for the fragment's whole life, and each write through it calls apply, so
     * changes are saved asynchronously.
     */
    private SharedPreferences.Editor prefsEditor;
    private Switch autoStampSwitch;
    private Button getPremiumButton;


    @SuppressLint({"CommitPrefEdits", "ClickableViewAccessibility"})
    private void initViews() {
        prefs = PhotoStamperUtils.getPreferences(context);
        prefsEditor = prefs.edit();
        dateTimeLayout = rootView.findViewById(R.id.const_datetime_homefragement);
        signatureLayout = rootView.findViewById(R.id.const_signature_homefragement);
        logoLayout = rootView.findViewById(R.id.const_logo_homefragement);
        templateLayout = rootView.findViewById(R.id.const_tamplete_homefragement);
        photoStampLayout = rootView.findViewById(R.id.const_photost_homefragement);
        getPremiumLayout = rootView.findViewById(R.id.const_getprem_homefragement);
        getPremiumButton = rootView.findViewById(R.id.btn_getpremium);
        autoStampSwitch = rootView.findViewById(R.id.switch_autostamp_homefragement);
        dateTimeToggle = rootView.findViewById(R.id.togglebtn_datetime_homefragement);
        signatureToggle = rootView.findViewById(R.id.togglebtn_signature_homefragement);
        logoToggle = rootView.findViewById(R.id.togglebtn_logo_homefragement);
        captureButton = rootView.findViewById(R.id.floatingab_home_captureimage);
        ImageView frame = rootView.findViewById(R.id.imageView2);

        signatureLayout.setOnClickListener(this);
        dateTimeLayout.setOnClickListener(this);
        logoLayout.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        templateLayout.setOnClickListener(this);
        photoStampLayout.setOnClickListener(this);
        getPremiumLayout.setOnClickListener(this);
        getPremiumButton.setOnClickListener(this);
        PhotoStamperUtils.loadBannerAdIn(context, rootView);
        PhotoStamperUtils.loadLargeBannerAdIn(context, rootView);
        // With the discount flag on, the premium tile is hidden, and onClick also skips its ad
        // gate.
        if (AppConstants.discountEnabled) {
            getPremiumLayout.setVisibility(View.GONE);
        }
        // The switch writes its state straight to the auto-stamp preference and swaps the label
        // between the on and off texts. When onResume restores a different state, the listener
        // fires too, rewriting the same value and refreshing the label.
        autoStampSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefsEditor.putBoolean(getResources().getString(R.string.pref_is_autostamper), isChecked).apply();
                autoStampSwitch.setText(isChecked ? getResources().getString(R.string.photo_stamper_on) : getResources().getString(R.string.photo_stamper_off));
            }
        });
    }

    /**
     * Counts every opened screen toward the ad interval, the two permission requests included,
     * then maps the clicked view id to an activity. An id with no case leaves intent null, so
     * nothing starts.
     */
    private void openSelectedScreen(int id) {
        App.pendingAdCount++;
        Intent intent = null;
        switch (id) {
            case R.id.const_datetime_homefragement:
                intent = new Intent(context, DateTimeSettingsPreferenceActivity.class);
                break;
            case R.id.const_signature_homefragement:
                intent = new Intent(context, SignatureSettingPreferenceActivity.class);
                break;
            case R.id.const_logo_homefragement:
                intent = new Intent(context, LogoSettingPreferenceActivity.class);
                break;
            case R.id.floatingab_home_captureimage:
                // The capture button also turns auto-stamping on. Requests go through the host
                // activity, so its permission callback gets the result, told apart by request code
                // 1 here and 2 for the photo stamp tile. context must be an Activity for the cast.
                prefsEditor.putBoolean(getResources().getString(R.string.pref_is_autostamper), true).apply();
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return;
            case R.id.const_photost_homefragement:
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                return;
            case R.id.const_tamplete_homefragement:
                intent = new Intent(context, ThemeActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }

    }

    @Override
    public void onClick(final View view) {
        // Both the premium tile and its button start the purchase check and never count toward
        // ads.
        if (view.getId() == R.id.const_getprem_homefragement || view.getId() == R.id.btn_getpremium) {
            PhotoStamperUtils.checkPremiumPurchase(context);
        } else {
            Log.e(" CURRENT_TRANSACTION", "" + App.pendingAdCount);
            Log.e(" TRANSACTION_INT", "" + AppConstants.interstitialInterval);
            Log.e("sdfadf", "" + ((App.pendingAdCount % AppConstants.interstitialInterval) == 0) + "");
            // Every n-th click shows an interstitial before the screen opens
            if (!AppConstants.discountEnabled && (App.pendingAdCount % AppConstants.interstitialInterval) == 0) {
                if (App.interstitialAd.isLoaded()) {
                    Log.e("is loaded", "" + App.interstitialAd.isLoaded());

                    App.interstitialAd.show();
                } else {
                    App.loadInterstitial(context);
                    openSelectedScreen(view.getId());
                }

                // setAdListener replaces any earlier listener on the shared ad, so closing it
                // loads the next ad and opens the screen for this click's view.
                App.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        App.loadInterstitial(context);
                        openSelectedScreen(view.getId());
                    }
                });
            } else {
                openSelectedScreen(view.getId());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        context = container.getContext();
        // context comes from the container, so the fragment must sit in a container view.
        // initViews needs both context and rootView set before it runs.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the switch and the toggles from stored values, with resource
        // defaults, so changes made on the settings screens show on return.
        autoStampSwitch.setChecked(prefs.getBoolean(getResources().getString(R.string.pref_is_autostamper), getResources().getBoolean(R.bool.default_pref_isastamp)));
        dateTimeToggle.setChecked(prefs.getBoolean(getResources().getString(R.string.pref_is_datetime), getResources().getBoolean(R.bool.default_pref_date)));
        signatureToggle.setChecked(prefs.getBoolean(getResources().getString(R.string.pref_is_signature), getResources().getBoolean(R.bool.default_pref_signature)));
        logoToggle.setChecked(prefs.getBoolean(getResources().getString(R.string.pref_is_logo), getResources().getBoolean(R.bool.default_pref_logo)));
    }
}
