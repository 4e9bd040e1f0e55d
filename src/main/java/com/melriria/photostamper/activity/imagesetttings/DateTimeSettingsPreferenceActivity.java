/*
 * Hosts a DateTimeSettingsFragment under a toolbar and banner ad, with a floating button that
 * opens PreviewActivity. Preview taps are counted in the shared App.pendingAdCount. When that
 * count divides evenly by AppConstants.interstitialInterval, an interstitial is shown first and the
 * preview opens after it closes.
 */
package com.melriria.photostamper.activity.imagesetttings;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melriria.photostamper.R;
import com.melriria.photostamper.activity.BaseActivity;
import com.melriria.photostamper.activity.preview.PreviewActivity;
import com.melriria.photostamper.fragement.DateTimeSettingsFragment;
import com.melriria.photostamper.util.App;
import com.melriria.photostamper.util.AppConstants;
import com.melriria.photostamper.util.PhotoStamperUtils;

public class DateTimeSettingsPreferenceActivity extends BaseActivity implements View.OnClickListener {

    FloatingActionButton previewButton;

    private void openPreview() {
        Intent intent = new Intent(context, PreviewActivity.class);
        startActivity(intent);

    }

    private void setupViews() {

        previewButton = findViewById(R.id.floatingab_preview_datetimepreferencedetail);

        previewButton.setOnClickListener(this);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, new DateTimeSettingsFragment());
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.floatingab_preview_datetimepreferencedetail) {
            // For example, with a divisor of 3, counts 0, 3 and 6 take the ad path, while 1, 2, 4
            // and 5 go straight to the preview. Each path adds one to the count as it opens the
            // preview.
            if (App.pendingAdCount % AppConstants.interstitialInterval == 0) {
                if (App.interstitialAd.isLoaded()) {
                    App.interstitialAd.show();

                } else {
                    App.loadInterstitial(context);
                    App.pendingAdCount += 1;
                    openPreview();
                }
                // This listener is replaced on every ad-path tap. When a shown ad closes, it loads
                // the next ad, counts the tap and only then opens the preview.
                App.interstitialAd.setAdListener(new AdListener() {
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
        setTheme(R.style.PreferenceScreen);
        setContentView(R.layout.activity_date_time_settings_preference);

        PhotoStamperUtils.loadBannerAd(context);

        PhotoStamperUtils.setupToolbar(context, getResources().getString(R.string.title_activity_date_time_settings_preference), true, false);

        setupViews();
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
