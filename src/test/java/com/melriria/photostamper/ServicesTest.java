/*
 * Robolectric tests for the popular-apps list, the promo and premium dialogs, the settings switch
 * that silences the stamp toast, and how push messages become notifications. Each test starts from
 * the state setUp gives: providers created, the shared app detail list emptied, the discount flag
 * cleared and a local app list server on port 8089 serving the files under stubs/server, which
 * stopServer shuts down afterwards. Tests drive real activities, a broadcast receiver and a
 * service, then read results through Robolectric shadows: started intents, toasts, dialogs and
 * posted notifications. The post helper feeds one RemoteMessage to the messaging service and
 * returns the first notification it posted.
 */
package com.melriria.photostamper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.melriria.photostamper.activity.MainActivity;
import com.melriria.photostamper.activity.PopularAppsActivity;
import com.melriria.photostamper.activity.SplashScreenActivity;
import com.melriria.photostamper.activity.drawer.PreferenceSettingActivity;
import com.melriria.photostamper.services.CameraBroadCastReciver;
import com.melriria.photostamper.services.MyFirebaseMessagingService;
import com.melriria.photostamper.util.AppConstants;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.AppListServer;

/** Popular apps, settings, premium and push messages. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * A new server is started for every test by setUp and stopped by stopServer; the server-down
     * test also stops it early itself.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        Device.createProviders();
        // appDetailList and discountEnabled are static, so they are reset here to keep one test's
        // values from reaching the next.
        AppConstants.appDetailList.clear();
        AppConstants.discountEnabled = false;
        // The port is fixed at 8089, so each test's server must be stopped before the next setUp
        // binds it again.
        server = AppListServer.start(8089, new File("stubs/server"));
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges, freeing the
        // port for the next test.
        server.stop(0);
    }

    @Test
    public void popularAppsListsTheServersAppsWithIconsAndOpensTheirStorePage() throws Exception {
        // visible() is needed here, unlike the server-down test, because the row views are read
        // through the layout manager, which only holds views once the list is laid out.
        Activity screen = Robolectric.buildActivity(PopularAppsActivity.class).setup().visible().get();
        Device.settle(2000);
        RecyclerView list = screen.findViewById(R.id.rv_applist);

        // The served list is expected to give three apps, with Pocket Level in the first row and
        // its icon loaded.
        assertEquals(3, list.getAdapter().getItemCount());
        android.view.View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Pocket Level", ((TextView) first.findViewById(R.id.tv_appname_applistrow)).getText().toString());
        assertNotNull(((ImageView) first.findViewById(R.id.iv_appicon_applistrow)).getDrawable());
        first.findViewById(R.id.btn_install_applistrow).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.pocketlevel"), shadowOf(screen).getNextStartedActivity().getData());
    }

    @Test
    public void popularAppsWithTheServerDownSaysSomethingWentWrong() throws Exception {
        // Stopping the server before the screen opens makes the list request fail, which is the
        // case under test.
        server.stop(0);
        Activity screen = Robolectric.buildActivity(PopularAppsActivity.class).setup().get();
        Device.settle(1500);

        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rv_applist)).getAdapter().getItemCount());
        // The failure leaves the adapter empty and shows a toast with the sometingwentwrong
        // string.
        assertEquals(Device.app().getString(R.string.sometingwentwrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainScreenShowsThePromoDialogOnceADay() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Device.settle(2000);
        // getLatestDialog gives the last dialog shown in this test; the promo is recognised by its
        // ad image view.
        Dialog promo = ShadowDialog.getLatestDialog();
        assertNotNull(promo.findViewById(R.id.iv_image_customadsdialog));
        promo.findViewById(R.id.iv_cancle_customadsdialog).performClick();

        // A second main screen on the same day must show no new dialog, so the latest dialog is
        // still the very object closed above.
        Robolectric.buildActivity(MainActivity.class).setup();
        Device.settle(1000);
        assertTrue(ShadowDialog.getLatestDialog() == promo);
    }

    @Test
    public void settingsScreenTurnsTheStampToastOff() throws Exception {
        Activity settings = Robolectric.buildActivity(PreferenceSettingActivity.class).setup().get();
        Device.settle(200);
        // The preferences live in a framework PreferenceFragment placed in fragment_container.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.fragment_container);
        SwitchPreference toast = (SwitchPreference) fragment.findPreference(settings.getString(R.string.pref_is_notifi));
        assertTrue(toast.isChecked());
        // A click on list row 0 toggles the switch, so this relies on the toast switch being the
        // first row.
        fragment.getListView().performItemClick(null, 0, 0);
        // The default passed is true, so the assertion only holds if false was actually written.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean(settings.getString(R.string.pref_is_notifi), true));

        // Autostamp is switched on so that only the toast setting keeps this run apart from a
        // normal stamping run; commit writes synchronously, before the receiver runs.
        PreferenceManager.getDefaultSharedPreferences(settings).edit().putBoolean(settings.getString(R.string.pref_is_autostamper), true).commit();
        Uri photo = Device.takePhoto("quiet.jpg", 200, 100, 1);
        // The receiver is called directly with the NEW_PICTURE action the camera broadcasts,
        // carrying the photo's Uri as data.
        new CameraBroadCastReciver().onReceive(Device.app(), new Intent("android.hardware.action.NEW_PICTURE", photo));
        Device.settle(2000);
        // With the toast switch off, no toast may appear at all, even after the 2000 ms settle.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void premiumDialogShowsTheProductAndThePurchaseEndsUnpaid() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_getpremium).performClick();
        Device.settle(300);

        // More than one dialog may be showing, so the purchase dialog is picked by its
        // cons_layout_custominapp view rather than taken as the latest.
        Dialog dialog = ShadowDialog.getShownDialogs().stream()
                .filter(shown -> shown.findViewById(R.id.cons_layout_custominapp) != null).findFirst().get();
        // tv_1_1 must name the premium product id, tv_1_2 must hold some text and tv_1_3 must be
        // hidden.
        assertTrue(((TextView) dialog.findViewById(R.id.tv_1_1)).getText().toString().contains(AppConstants.premiumProductId));
        assertFalse(((TextView) dialog.findViewById(R.id.tv_1_2)).getText().toString().isEmpty());
        assertEquals(android.view.View.GONE, dialog.findViewById(R.id.tv_1_3).getVisibility());
        // Tapping the layout starts a purchase that gets no result here, so it must end unpaid:
        // dialog closed, discount flag still false and a toast starting with Purchase not
        // completed.
        dialog.findViewById(R.id.cons_layout_custominapp).performClick();
        Device.settle(300);

        assertFalse(dialog.isShowing());
        assertFalse(AppConstants.discountEnabled);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Purchase not completed"));
    }

    @Test
    public void completedPurchaseIsStoredAndRestartsTheScreen() throws Exception {
        // The store answers a finished purchase with request code 10001: only a test can stand in for it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.startActivityForResult(new Intent("com.android.vending.billing.PURCHASE"), 10001);
        // Handing RESULT_OK back through the shadow delivers it to onActivityResult with request
        // code 10001; the empty Intent carries no purchase data.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        Device.settle(500);

        // A successful result must set the discount flag and finish the screen.
        assertTrue(AppConstants.discountEnabled);
        assertTrue(main.isFinishing());
        // -1 marks that the callback never ran, so a missing answer fails apart from a stored 0.
        int[] state = {-1};
        // PurchaseQueryTask reads the stored premium state back; 1 means the purchase was saved.
        new photo.stamp.core.task.PurchaseQueryTask(Device.app(), (error, value) -> state[0] = value).execute();
        Device.settle(300);
        assertEquals(1, state[0]);
    }

    @Test
    public void premiumOfflineSaysThereIsNoNetwork() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // goOffline comes after setup, so the main screen opens normally and only the premium tap
        // meets the missing network.
        Device.goOffline();
        main.findViewById(R.id.btn_getpremium).performClick();

        assertEquals(main.getString(R.string.network_connectivity_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Creates the messaging service, hands it the message as a push would, checks that the channel
     * exists, then returns the first notification posted; get(0) fits because each test calls post
     * once.
     */
    private static Notification post(RemoteMessage message) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(message);
        NotificationManager manager = (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel must exist after every message, since on Android 8 and later a notification
        // on a channel never created is not shown.
        assertNotNull(manager.getNotificationChannel(AppConstants.notificationChannelId));
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void pushMessagePostsACollapsedNotificationThatOpensTheSplashWithItsExtras() {
        // nty_another_activity true with an activity id and a package name makes the tap open the
        // splash screen with both as extras.
        Notification notification = post(new RemoteMessage.Builder("sender@example.com")
                .addData("nty_title", "New themes")
                .addData("nty_message", "Seven looks for your stamps")
                .addData("nty_another_activity", "true")
                .addData("nty_is_big_image", "false")
                .addData("nty_activity_id", String.valueOf(AppConstants.storePageActivityId))
                .addData("nty_app_package_name", "com.example.pocketlevel").build());

        // The notification must auto-cancel on tap, have high priority and use the collapsed
        // layout as its normal view.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(Notification.PRIORITY_HIGH, notification.priority);
        assertEquals(R.layout.view_collapsed_notification, notification.contentView.getLayoutId());
        // getSavedIntent recovers the Intent wrapped in the PendingIntent.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(AppConstants.storePageActivityId, tap.getIntExtra(AppConstants.extraActivityId, 0));
        assertEquals("com.example.pocketlevel", tap.getStringExtra(AppConstants.extraAppUrl));
    }

    @Test
    public void bigImageMessageUsesTheCustomBigView() {
        // A big-image message with an image URL and no other activity: the expanded view must use
        // custom_notification.
        Notification notification = post(new RemoteMessage.Builder("sender@example.com")
                .addData("nty_title", "Banner")
                .addData("nty_message", "Look")
                .addData("nty_image_url", AppConstants.bannerImageUrl)
                .addData("nty_another_activity", "false")
                .addData("nty_is_big_image", "true")
                .addData("nty_activity_id", "0").build());

        assertEquals(R.layout.custom_notification, notification.bigContentView.getLayoutId());
        // With nty_another_activity false, the tap intent carries no activity id extra.
        assertFalse(shadowOf(notification.contentIntent).getSavedIntent().hasExtra(AppConstants.extraActivityId));
    }

    @Test
    public void malformedMessageFallsBackToTheAppName() {
        // Only a title and the big-image flag: no message, no activity fields and no image URL.
        Notification notification = post(new RemoteMessage.Builder("sender@example.com")
                .addData("nty_title", "Half").addData("nty_is_big_image", "true").build());

        // The title shown is the app name, not Half, and with no image the collapsed layout is
        // still used.
        assertEquals(Device.app().getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.layout.view_collapsed_notification, notification.contentView.getLayoutId());
    }
}
