/*
 * Runs at launch and takes one of two paths. When started with AppConstants.extraActivityId, it
 * opens a Play Store page or a URL from the intent extras and then closes itself in onResume.
 * Otherwise it logs the messaging token and subscribes to a topic. After a three-second wait on a
 * background thread, it asks for camera and storage permissions on the main thread. Once both are
 * granted it checks purchases, through billing setup when online or PurchaseQueryTask when
 * offline, and the purchase and error callbacks set AppConstants.discountEnabled and open
 * MainActivity.
 */
package com.melriria.photostamper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.melriria.photostamper.R;
import com.melriria.photostamper.util.App;
import com.melriria.photostamper.util.AppConstants;
import com.melriria.photostamper.util.ContentViewLogger;
import com.melriria.photostamper.util.PhotoStamperUtils;
import photo.stamp.core.task.PurchaseQueryTask;
import photo.stamp.core.task.PurchaseUpdateTask;
import photo.stamp.core.listener.purchase.ErrorListener;
import photo.stamp.core.listener.purchase.QueryListener;
import photo.stamp.core.listener.purchase.StatusListener;

public class SplashScreenActivity extends BaseActivity implements QueryListener, StatusListener, ErrorListener {

    Handler handler;
    private String tag = "Splash Screen";
    Context context4 = this;
    /**
     * Set when the intent carried a handled activity id; onResume then closes the splash, and the
     * permission and purchase flow is skipped.
     */
    boolean fromNotification = false;

    /**
     * finish removes the splash from the back stack, so going back from MainActivity does not
     * return here.
     */
    private void openMainActivity() {
        Intent intent = new Intent(context4, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onQueryResult(String productId, int quantity) {
        // Only a quantity of exactly 1 enables the discount; 0 or 2 disables it.
        if (quantity == 1)
            AppConstants.discountEnabled = true;
        else AppConstants.discountEnabled = false;
        PhotoStamperUtils.logDebug(tag, "" + quantity);
        App.loadInterstitial(context4);
        openMainActivity();
    }

    @Override
    public void onStatus(boolean isConnected) {
        if (isConnected) {
            AppConstants.discountEnabled = true;
            // The third argument follows the flag set just above: 1 when connected, 0 when not.
            new PurchaseUpdateTask(context4, this, 1).execute();
        } else {
            AppConstants.discountEnabled = false;
            new PurchaseUpdateTask(context4, this, 0).execute();
        }
        PhotoStamperUtils.logDebug(tag, "" + isConnected);
    }

    @Override
    public void onError(String Message) {
        openMainActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        MobileAds.initialize(context4, getResources().getString(R.string.photostamper_adbmob_app_id));
        if (getIntent().hasExtra(AppConstants.extraActivityId)) {
            int activityId = getIntent().getExtras().getInt(AppConstants.extraActivityId);
            if (activityId == AppConstants.storePageActivityId) {
                PhotoStamperUtils.openPlayStore(context4, getIntent().getExtras().getString(AppConstants.extraAppUrl), ContentViewLogger.notification);
                fromNotification = true;
            } else if (activityId == AppConstants.urlActivityId) {
                PhotoStamperUtils.openUrl(context4, getIntent().getExtras().getString(AppConstants.extraAppUrl));
                ContentViewLogger.logContentView(ContentViewLogger.notification, ContentViewLogger.urlRedirection);
                fromNotification = true;
            }
        }
        if (!fromNotification) {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(instanceIdResult -> {
                        String mToken = instanceIdResult.getToken();
                        try {
                            PhotoStamperUtils.logDebug("Firebase Token", mToken);
                        } catch (Exception e) {
                            PhotoStamperUtils.logDebug(tag, e.getMessage());
                        }
                    });
            FirebaseMessaging.getInstance().subscribeToTopic("photogeneralnew")
                    .addOnSuccessListener(aVoid -> {
                        PhotoStamperUtils.logDebug("Firebase topic ", "Success");
                    });
            // The handler is created here on the main thread, so the runnable posted from the
            // worker thread runs on the UI thread.
            handler = new Handler();
            new Thread(() -> {
                try {
                    // An interrupt only cuts the wait short; the permission request is still
                    // posted.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.post(new CameraPermissionRunnable(this));
            }).start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // 0 is PackageManager.PERMISSION_GRANTED, and both grants are needed; on denial
                // only a toast appears and nothing in this class moves on to MainActivity.
                if (grantResults.length > 1 && permissions[0].equals("android.permission.CAMERA") && grantResults[0] == 0 && grantResults[1] == 0) {
                    if (PhotoStamperUtils.isNetworkAvailable(context4))
                        PhotoStamperUtils.checkBillingSetup(context4, this);
                    else new PurchaseQueryTask(context4, this).execute();
                } else {
                    Toast.makeText(context4, "Permission denied ", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate, so a notification launch closes the splash right after
        // opening the external page.
        if (fromNotification)
            onBackPressed();
    }
}
