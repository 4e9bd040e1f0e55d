/*
 * Hosts the logo settings fragment and a floating button that opens the preview screen, sometimes
 * after an interstitial ad. The ad decision uses the application-wide App.pendingAdCount and
 * App.interstitialAd. SignatureSettingPreferenceActivity also reads and advances these, so
 * previews opened from either screen count toward the same interval.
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
import com.melriria.photostamper.fragement.LogoSettingsFragment;
import com.melriria.photostamper.util.App;
import com.melriria.photostamper.util.AppConstants;
import com.melriria.photostamper.util.PhotoStamperUtils;

/*
  LogoSettingPreferenceActivity:

  Activity for logo settings. */
public class LogoSettingPreferenceActivity extends BaseActivity implements View.OnClickListener {

    FloatingActionButton previewButton;

    private void openPreview() {
        startActivity(new Intent(context, PreviewActivity.class));
    }

    /**
     * Needs setContentView to have run first, because the button is looked up in the inflated
     * layout.
     */
    private void setupPreviewButton() {
        previewButton = findViewById(R.id.floatingab_preview_logopreferencedetail);
        previewButton.setOnClickListener(this);
    }

    /**
     * An interstitial is attempted only when pendingAdCount is a multiple of
     * AppConstants.interstitialInterval; with a divisor of 3, counts 0, 3, 6 try an ad. The counter
     * advances once per preview opened.
     */
    @Override
    public void onClick(View clickedView) {
        if (clickedView.getId() == R.id.floatingab_preview_logopreferencedetail) {

            if(App.pendingAdCount % AppConstants.interstitialInterval == 0) {
                // When an ad is ready, the preview opens only from onAdClosed below. When none is
                // ready, a new ad is requested and the preview opens straight away, still
                // advancing the counter.
                if (App.interstitialAd.isLoaded()) {
                    App.interstitialAd.show();
                } else {
                    App.loadInterstitial(context);
                    App.pendingAdCount += 1;
                    openPreview();
                }
                // Attached in both branches. onAdClosed loads the next interstitial, advances the
                // counter and opens the preview, so the ad path counts a preview the same way the
                // other paths do.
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
        // The theme is set before setContentView, so the inflated views pick it up.
        setTheme(R.style.PreferenceScreen);
        setContentView(R.layout.activity_logo_setting_preference);


        // Banner, toolbar and button setup follow setContentView because they look up views in
        // this layout.
        PhotoStamperUtils.loadBannerAd(context);
        PhotoStamperUtils.setupToolbar(context, getResources().getString(R.string.title_activity_logo_settings_preference), true, false);
        setupPreviewButton();


        // Display the fragment as the main content.
        getFragmentManager().beginTransaction().replace(R.id.fragment_container,
                new LogoSettingsFragment())
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow is routed to the normal back behaviour.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }
}
