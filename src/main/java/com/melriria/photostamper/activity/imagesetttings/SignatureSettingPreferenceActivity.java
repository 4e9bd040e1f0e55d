/*
 * Hosts the signature settings fragment with a floating button that opens the preview screen,
 * sometimes after an interstitial ad. Whether an ad is tried depends on the shared
 * App.pendingAdCount, which LogoSettingPreferenceActivity advances too, so both screens move one
 * common counter.
 */
package com.melriria.photostamper.activity.imagesetttings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melriria.photostamper.R;
import com.melriria.photostamper.activity.BaseActivity;
import com.melriria.photostamper.activity.preview.PreviewActivity;
import com.melriria.photostamper.fragement.SignatureSettingsFragment;
import com.melriria.photostamper.util.App;
import com.melriria.photostamper.util.AppConstants;
import com.melriria.photostamper.util.PhotoStamperUtils;

/*
  SignatureSettingPreferenceActivity

  Activity for signature settings. */

public class SignatureSettingPreferenceActivity extends BaseActivity implements View.OnClickListener {

    FloatingActionButton previewButton;

    private void openPreview() {
        startActivity(new Intent(context, PreviewActivity.class));
    }

    /**
     * Must follow setContentView, because the button comes from this activity's layout.
     */
    private void setupPreviewButton() {
        previewButton = findViewById(R.id.floatingab_preview_signaturepreferencedetail);
        previewButton.setOnClickListener(this);
    }

    /**
     * An ad is tried only when pendingAdCount is divisible by AppConstants.interstitialInterval;
     * for example, with a divisor of 3 the 1st, 4th and 7th previews qualify. Each opened preview
     * adds one to the count.
     */
    @Override
    public void onClick(View clickedView) {
        if (clickedView.getId() == R.id.floatingab_preview_signaturepreferencedetail) {

            if(App.pendingAdCount % AppConstants.interstitialInterval == 0) {
                // A ready ad defers the preview to onAdClosed. An unready one triggers a load, and
                // the preview opens at once with the counter still advanced.
                if (App.interstitialAd.isLoaded()) {
                    App.interstitialAd.show();
                } else {
                    App.loadInterstitial(context);
                    App.pendingAdCount += 1;
                    openPreview();
                }
                // Set in both branches. Closing the ad loads the next one, advances the counter
                // and opens the preview.
                App.interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        App.loadInterstitial(context);
                        App.pendingAdCount += 1;
                        openPreview();
                    }
                });
            } else {
                App.pendingAdCount += 1;
                openPreview();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView, so the inflated layout takes the theme.
        setTheme(R.style.PreferenceScreen);
        setContentView(R.layout.activity_signature_setting_preference);

        // Runs after setContentView so the banner and toolbar views exist in this layout.
        PhotoStamperUtils.loadBannerAd(context);
        PhotoStamperUtils.setupToolbar(context, getResources().getString(R.string.title_activity_signature_settings_preference), true, false);

        setupPreviewButton();

        // Display the fragment as the main content.
        getFragmentManager().beginTransaction().replace(R.id.fragment_container,
                new SignatureSettingsFragment())
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow behaves like the system back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }
}
