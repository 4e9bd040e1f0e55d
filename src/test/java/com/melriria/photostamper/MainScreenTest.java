/*
 * Robolectric tests that drive MainActivity the way a user would, through clicks, touches, back
 * presses and permission grants, then check what it started, showed or stored. Each test builds a
 * fresh activity through start(). The drawer tests go through tapDrawerRow, which opens the drawer
 * from the toolbar and taps a row by its centre coordinates. chooserAction unwraps share and mail
 * chooser intents. Two pieces of static state are shared across tests:
 * AppConstants.discountEnabled, which is reset before every test, and Device.MediaStore.paths,
 * which the photo test clears itself.
 */
package com.melriria.photostamper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melriria.photostamper.activity.MainActivity;
import com.melriria.photostamper.activity.PopularAppsActivity;
import com.melriria.photostamper.activity.drawer.PreferenceSettingActivity;
import com.melriria.photostamper.activity.imagesetttings.DateTimeSettingsPreferenceActivity;
import com.melriria.photostamper.activity.imagesetttings.LogoSettingPreferenceActivity;
import com.melriria.photostamper.activity.imagesetttings.SignatureSettingPreferenceActivity;
import com.melriria.photostamper.activity.imagesetttings.ThemeActivity;
import com.melriria.photostamper.fragement.HomeFragment;
import com.melriria.photostamper.util.AppConstants;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen, its drawer and the home rows. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Runs before every test. Resetting the static discountEnabled flag keeps the premium test's
     * true value from carrying into later tests in the same JVM, where the drawer would then show
     * 7 rows instead of 8.
     */
    @Before
    public void providers() throws Exception {
        Device.createProviders();
        AppConstants.discountEnabled = false;
    }

    /**
     * setup() takes the activity through create, start and resume. Device.settle(300) is then
     * called before any test reads views or the started-activity queue.
     */
    private MainActivity start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.settle(300);
        return main;
    }

    /**
     * Sends a real down/up pair to the view rather than calling performClick, so code that reacts
     * to touch events sees a gesture. The up event's time is 50 ms after the down. x and y are in
     * the receiving view's own coordinates.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Clicks the toolbar's image buttons to open the drawer, then asserts it is open. It taps the
     * row at its centre and asserts the drawer has closed, so every row a test taps must close the
     * drawer. Example: a row at x=0 that is 300 px wide is tapped at x=150.
     */
    private static void tapDrawerRow(MainActivity main, int row) throws Exception {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        androidx.appcompat.widget.Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Every ImageButton child is clicked, not only the first, because the toolbar's children
        // carry no ids to pick the navigation button by.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }


        Device.animate(main, 600);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        Device.settle(300);
        RecyclerView list = main.findViewById(R.id.drawerList);
        // findViewByPosition returns null for rows that are not laid out, so the row is scrolled
        // into view first.
        list.scrollToPosition(row);
        Device.settle(100);
        View child = list.getLayoutManager().findViewByPosition(row);
        // The child's getX and getY are relative to the RecyclerView, which makes them valid
        // coordinates for an event dispatched to the list.
        tap(list, child.getX() + child.getWidth() / 2f, child.getY() + child.getHeight() / 2f);
        Device.animate(main, 600);
        assertFalse(drawer.isDrawerVisible(Gravity.START));
    }

    /**
     * Takes the next started intent off the queue, so a later call sees the following one. It
     * fails unless that intent is a chooser, and returns the action of the intent wrapped in
     * EXTRA_INTENT.
     */
    private static String chooserAction(MainActivity main) {
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction();
    }

    @Test
    public void mainScreenShowsTheHomeAndTheDrawerLabels() throws Exception {
        MainActivity main = start();

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof HomeFragment);
        assertEquals(main.getString(R.string.app_name), ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView list = main.findViewById(R.id.drawerList);
        // With the discount off the drawer has eight rows; the premium test expects seven.
        assertEquals(8, list.getAdapter().getItemCount());
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Home", ((TextView) first.findViewById(R.id.nav_title)).getText().toString());
        assertNotNull(((android.widget.ImageView) first.findViewById(R.id.nav_img)).getDrawable());
    }

    @Test
    public void drawerRowsOpenTheirScreensAndIntents() throws Exception {
        MainActivity main = start();

        // Row 0 (Home) is not tapped. Each check consumes one started intent, so rows must be
        // checked in the order they are tapped.
        tapDrawerRow(main, 1);
        assertEquals(PopularAppsActivity.class.getName(), Device.nextStartedActivity(main).getComponent().getClassName());
        tapDrawerRow(main, 2);
        assertEquals(PreferenceSettingActivity.class.getName(), Device.nextStartedActivity(main).getComponent().getClassName());
        tapDrawerRow(main, 3);
        assertEquals(Intent.ACTION_SEND, chooserAction(main));
        tapDrawerRow(main, 4);
        // Row 4 is checked only by the data URI of the started intent, not by its component or
        // action.
        assertEquals(Uri.parse("market://details?id=com.melriria.photostamper"), shadowOf(main).getNextStartedActivity().getData());
        tapDrawerRow(main, 5);
        assertEquals(Intent.ACTION_SENDTO, chooserAction(main));
        tapDrawerRow(main, 6);
        // Row 6, the purchase row, shows a dialog whose content holds the custom in-app layout.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.cons_layout_custominapp));
    }

    @Test
    public void premiumHidesTheDrawerPremiumRowAndTheHomePremiumRow() throws Exception {
        // Set after the @Before reset so only this test runs with premium enabled.
        AppConstants.discountEnabled = true;
        MainActivity main = start();

        RecyclerView list = main.findViewById(R.id.drawerList);
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.const_getprem_homefragement).getVisibility());
        // The version row, after the hidden one, keeps its own icon and opens no purchase dialog.
        tapDrawerRow(main, 6);
        // Position 6 is now the version row, because the premium row before it is gone. Tapping it
        // must leave no dialog shown.
        assertNull(ShadowDialog.getLatestDialog());
        // The icon is identified through the shadow's source resource id, which proves the row
        // kept its own drawable after the shift.
        android.widget.ImageView versionIcon = list.getLayoutManager().findViewByPosition(6).findViewById(R.id.nav_img);
        assertEquals(R.drawable.nav_version, shadowOf(versionIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backTwiceExits() throws Exception {
        MainActivity main = start();

        // The first press only shows the toast. The second press, with no clock advance in
        // between, finishes the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("Press again to exit.", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void autoStampSwitchSavesTheSettingAndShowsIt() throws Exception {
        MainActivity main = start();
        Switch autoStamp = main.findViewById(R.id.switch_autostamp_homefragement);

        // The switch starts off, so one click turns it on. Both the stored boolean and the label
        // must follow.
        autoStamp.performClick();

        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean(main.getString(R.string.pref_is_autostamper), false));
        assertEquals(main.getString(R.string.photo_stamper_on), autoStamp.getText().toString());
    }

    @Test
    public void captureTurnsAutoStampOnAndOpensTheCameraApp() throws Exception {
        // Registers a made-up activity for ACTION_IMAGE_CAPTURE so the package manager resolves
        // one. The test then expects that component to be launched with ACTION_MAIN.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Camera";
        shadowOf(Device.app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        MainActivity main = start();

        // The auto-stamp preference is already written by the click, before any permission is
        // granted.
        main.findViewById(R.id.floatingab_home_captureimage).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean(main.getString(R.string.pref_is_autostamper), false));
        Device.grantRequestedPermissions(main);

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("com.example.camera.Camera", started.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, started.getAction());

        // A cancelled request (capture 1, photo stamp 2) answers with empty arrays.
        main.onRequestPermissionsResult(1, new String[0], new int[0]);
        // Neither empty result may start an activity, which the null from nextStartedActivity
        // confirms.
        main.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertNull(Device.nextStartedActivity(main));
    }

    @Test
    public void photoStampPicksAnImageThroughTheSelector() throws Exception {
        // Photos other tests took stay in the shared media store: this one is the only one here.
        Device.MediaStore.paths.clear();
        Uri photo = Device.takePhoto("pick.jpg", 600, 400, 1);
        MainActivity main = start();

        main.findViewById(R.id.const_photost_homefragement).performClick();
        Device.grantRequestedPermissions(main);
        Intent pick = Device.nextStartedActivity(main);
        assertEquals(ImagesSelectorActivity.class.getName(), pick.getComponent().getClassName());

        // The selector is built from the app's own pick intent so it gets the same extras. The
        // test clicks the first image, then clicks the first child of the list's parent. The
        // selector's result is handed back under the same intent so the main activity matches it
        // to its request.
        Activity selector = Robolectric.buildActivity(ImagesSelectorActivity.class, pick).setup().get();
        ListView images = findList(selector.getWindow().getDecorView());
        images.performItemClick(images.getChildAt(0), 0, 0);
        ((android.view.ViewGroup) images.getParent()).getChildAt(0).performClick();
        shadowOf(main).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());

        assertEquals(1, AppConstants.selectedImagePaths.size());
        assertEquals(Device.MediaStore.paths.get(photo), AppConstants.selectedImagePaths.get(0));
    }

    /**
     * Searches depth-first and returns the first ListView in pre-order, or null if the tree has
     * none. A null here would fail at the item click with a NullPointerException.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void homeRowsOpenTheirScreens() throws Exception {
        MainActivity main = start();
        // rows and screens are paired by index, so both arrays must list their entries in the same
        // order and have the same length.
        int[] rows = {R.id.const_datetime_homefragement, R.id.const_signature_homefragement, R.id.const_logo_homefragement, R.id.const_tamplete_homefragement};
        Class<?>[] screens = {DateTimeSettingsPreferenceActivity.class, SignatureSettingPreferenceActivity.class, LogoSettingPreferenceActivity.class, ThemeActivity.class};

        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), Device.nextStartedActivity(main).getComponent().getClassName());
        }
    }
}
