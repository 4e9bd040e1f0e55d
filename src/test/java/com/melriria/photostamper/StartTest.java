/*
 * Robolectric tests for the splash screen: its camera and storage permission request, the move to
 * the main screen with the premium state applied, and notification taps that open a store page or
 * a URL at once. storedPremiumState reads the saved state through PurchaseQueryTask, and the
 * offline test first writes state 1 with PurchaseUpdateTask. Each test starts with providers
 * created and the static discount flag cleared.
 */
package com.melriria.photostamper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import com.melriria.photostamper.activity.MainActivity;
import com.melriria.photostamper.activity.SplashScreenActivity;
import com.melriria.photostamper.util.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import photo.stamp.core.task.PurchaseQueryTask;
import photo.stamp.core.task.PurchaseUpdateTask;

/** The splash screen, notification taps and the stored premium state. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void providers() throws Exception {
        Device.createProviders();
        AppConstants.discountEnabled = false;
    }

    private SplashScreenActivity startSplash(Intent intent) throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
        Device.settle(3500);
        return splash;
    }

    private int storedPremiumState() throws Exception {
        // -1 remains only if the callback never ran, which fails apart from a stored 0.
        int[] state = {-1};
        new PurchaseQueryTask(Device.app(), (error, value) -> state[0] = value).execute();
        Device.settle(500);
        return state[0];
    }

    @Test
    public void splashAsksForCameraAndStorageThenOpensTheMainScreenUnpaid() throws Exception {
        SplashScreenActivity splash = startSplash(new Intent(Device.app(), SplashScreenActivity.class));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[1]);

        // Granting both permissions lets the splash go on to the main screen and finish.
        Device.grantRequestedPermissions(splash);
        Device.settle(1000);

        assertEquals(MainActivity.class.getName(), Device.nextStartedActivity(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(AppConstants.discountEnabled);
        // With no purchase made, the splash leaves discount off and the stored state reads 0.
        assertEquals(0, storedPremiumState());
    }

    @Test
    public void offlineTheStoredPremiumStateDecides() throws Exception {
        // Stores state 1 before going offline, so with no network the stored value alone must turn
        // discountEnabled on.
        new PurchaseUpdateTask(Device.app(), 1).execute();
        Device.settle(500);
        Device.goOffline();
        SplashScreenActivity splash = startSplash(new Intent(Device.app(), SplashScreenActivity.class));

        Device.grantRequestedPermissions(splash);
        Device.settle(1000);

        assertTrue(AppConstants.discountEnabled);
        assertEquals(MainActivity.class.getName(), Device.nextStartedActivity(splash).getComponent().getClassName());
    }

    @Test
    public void deniedOrCancelledPermissionsKeepTheSplashOpen() throws Exception {
        SplashScreenActivity splash = startSplash(new Intent(Device.app(), SplashScreenActivity.class));

        // Both results are -1, PackageManager.PERMISSION_DENIED; neither this nor the empty arrays
        // of a cancelled request may start an activity.
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1, -1});
        // A cancelled request answers with empty arrays.
        splash.onRequestPermissionsResult(1, new String[0], new int[0]);
        Device.settle(500);

        assertNull(Device.nextStartedActivity(splash));
    }

    @Test
    public void notificationTapOpensTheStorePageOrTheUrlAndCloses() throws Exception {
        Intent store = new Intent(Device.app(), SplashScreenActivity.class)
                .putExtra(AppConstants.extraActivityId, AppConstants.storePageActivityId)
                .putExtra(AppConstants.extraAppUrl, "com.example.pocketlevel");
        SplashScreenActivity splash = startSplash(store);
        assertEquals(Uri.parse("market://details?id=com.example.pocketlevel"), shadowOf(splash).getNextStartedActivity().getData());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getLastRequestedPermission());

        // A URL tap passes the address itself, which must be opened unchanged.
        Intent url = new Intent(Device.app(), SplashScreenActivity.class)
                .putExtra(AppConstants.extraActivityId, AppConstants.urlActivityId)
                .putExtra(AppConstants.extraAppUrl, "https://example.com/news");
        splash = startSplash(url);
        assertEquals(Uri.parse("https://example.com/news"), shadowOf(splash).getNextStartedActivity().getData());
        assertTrue(splash.isFinishing());
    }
}
