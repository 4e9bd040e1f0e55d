/*
 * Robolectric tests, at a fixed 360dp xhdpi configuration, for screens that render stamps onto a
 * picture. They check those renders by colour: share counts how many pixels in one corner quarter
 * exactly match a colour. setUp installs the providers and a wallpaper and takes the default
 * preferences that the save steps write to. Other tests cover the logo pick-and-crop flow into a
 * 400 px square PNG, and the themes pager and its apply button.
 */
package com.melriria.photostamper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import com.melriria.photostamper.activity.imagesetttings.ChangeLogoActivity;
import com.melriria.photostamper.activity.imagesetttings.FontPositionActivity;
import com.melriria.photostamper.activity.imagesetttings.LogoSettingPreferenceActivity;
import com.melriria.photostamper.activity.imagesetttings.ThemeActivity;
import com.melriria.photostamper.activity.preview.PreviewActivity;
import com.melriria.photostamper.util.AppConstants;
import com.melriria.photostamper.util.PhotoStamperUtils;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import ui.render.StampView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The position, change logo, preview and themes screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreensTest {
    /**
     * Matched pixel for pixel, with no tolerance, as the colour of a drawn logo.
     */
    private static final int logoColor = Color.parseColor("#e65100");
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Device.createProviders();
        Device.setWallpaper();
        prefs = PreferenceManager.getDefaultSharedPreferences(Device.app());
    }

    /**
     * Throws ClassCastException if the view holds anything but a BitmapDrawable.
     */
    private static Bitmap shown(Activity activity, int imageView) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(imageView)).getDrawable()).getBitmap();
    }

    /** Share of the corner's pixels (a quarter of each side) that have the colour. */
    private static float share(Bitmap bitmap, boolean right, boolean bottom, int color) {
        int matches = 0;
        int total = 0;
        // Each corner is a quarter of each side, using integer division. For a 360x480 bitmap the
        // corner is 90x120, so total is 10800. A bitmap under 4 px on either side gives a total of
        // 0 and a result of NaN.
        int w = bitmap.getWidth() / 4;
        int h = bitmap.getHeight() / 4;
        // For a bottom corner, rows run from height - h up to height; otherwise they run from 0 up
        // to h.
        for (int y = bottom ? bitmap.getHeight() - h : 0; y < (bottom ? bitmap.getHeight() : h); y++) {
            for (int x = right ? bitmap.getWidth() - w : 0; x < (right ? bitmap.getWidth() : w); x++) {
                total++;
                if (bitmap.getPixel(x, y) == color) {
                    matches++;
                }
            }
        }
        return (float) matches / total;
    }

    @Test
    public void previewDrawsEachStampWhereItsGravityPutsIt() {
        Activity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        Bitmap shown = shown(preview, R.id.imageView);

        assertEquals(360, shown.getWidth());
        // The logo fills more than 30% of the top-right corner and none of the top-left. White
        // text appears bottom left and yellow text bottom right, each above 0.5%.
        assertTrue(share(shown, true, false, logoColor) > 0.3f);
        assertEquals(0f, share(shown, false, false, logoColor), 0f);
        assertTrue(share(shown, false, true, Color.WHITE) > 0.005f);
        assertTrue(share(shown, true, true, Color.YELLOW) > 0.005f);
    }

    @Test
    public void positionScreenChecksTheStoredPlaceMovesThePreviewAndSaves() {
        // Logo mode: the stored logo position puts the check on rbtn3, top right.
        Intent intent = new Intent(Device.app(), FontPositionActivity.class).putExtra(AppConstants.extraDateTimeSignature, AppConstants.modeLogo);
        Activity screen = Robolectric.buildActivity(FontPositionActivity.class, intent).setup().visible().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RadioButton topRight = screen.findViewById(R.id.rbtn3);
        RadioButton topLeft = screen.findViewById(R.id.rbtn1);
        assertTrue(topRight.isChecked());
        assertTrue(share(shown(screen, R.id.canvasView), true, false, logoColor) > 0.1f);

        topLeft.performClick();

        assertTrue(topLeft.isChecked());
        assertFalse(topRight.isChecked());
        Bitmap moved = shown(screen, R.id.canvasView);
        assertTrue(share(moved, false, false, logoColor) > 0.1f);
        // changed is a static flag on the activity class, so its value is shared by every instance
        // in the JVM.
        assertTrue(FontPositionActivity.changed);
        shadowOf(screen).clickMenuItem(R.id.menu_checked);
        // The default of 0 means the 1 can only come from the save; rbtn1 is stored as 1.
        assertEquals(1, prefs.getInt(Device.app().getString(R.string.pref_logo_position), 0));
    }

    @Test
    public void changeLogoPicksCropsAndSavesASquarePng() throws Exception {
        // The source is a 900x600 solid green PNG, so any square crop of it stays green.
        File picked = new File(Device.app().getCacheDir(), "picked.png");
        Bitmap image = Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.GREEN);
        try (OutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ChangeLogoActivity screen = Robolectric.buildActivity(ChangeLogoActivity.class).setup().get();

        // The flow is: submit, grant permissions, expect a GET_CONTENT pick, return the file Uri,
        // then expect CropImageActivity to be started.
        screen.findViewById(R.id.btn_submit_changelogoactvy).performClick();
        Device.grantRequestedPermissions(screen);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // Only create() is run on the cropper, and its result code and intent are passed back to
        // the logo screen.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).create().get();
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        String path = prefs.getString(Device.app().getString(R.string.pref_logo_path), "");
        Bitmap logo = android.graphics.BitmapFactory.decodeFile(path);
        // Whatever was cropped, the saved logo must be a 400x400 PNG whose centre pixel at 200,200
        // is green.
        assertEquals(400, logo.getWidth());
        assertEquals(400, logo.getHeight());
        assertEquals(Color.GREEN, logo.getPixel(200, 200));
        assertTrue(path.endsWith(".png"));
        assertTrue(((ImageView) screen.findViewById(R.id.iv_logo_changelogoactvy)).getDrawable() instanceof BitmapDrawable);
        Activity logoSettings = Robolectric.buildActivity(LogoSettingPreferenceActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Logo settings uses a framework PreferenceFragment in fragment_container. Its logo
        // preference icon must show the saved file.
        android.preference.PreferenceFragment fragment = (android.preference.PreferenceFragment) logoSettings.getFragmentManager().findFragmentById(R.id.fragment_container);
        Bitmap icon = ((BitmapDrawable) fragment.findPreference(logoSettings.getString(R.string.pref_logo_path)).getIcon()).getBitmap();
        assertEquals(Color.GREEN, icon.getPixel(200, 200));
    }

    @Test
    public void themesShowSevenRenderedPagesAndApplyWritesTheTheme() {
        // The stored format (0) breaks after the day; the themes' own (31) after the year.
        PhotoStamperUtils.loadDateSettings(Device.app());
        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class).setup().visible().get();
        assertTrue(StampView.dateText.startsWith(" " + new SimpleDateFormat("dd MMMM yyyy").format(new Date()) + "\n"));
        ViewPager pager = themes.findViewById(R.id.viewpager_themeactvy);
        // Seven pages and seven indicator dots; the first page's centre pixel must be #37474f.
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(7, ((LinearLayout) themes.findViewById(R.id.viewPagerCountDots)).getChildCount());
        Bitmap first = ((BitmapDrawable) ((ImageView) pager.getChildAt(0).findViewById(R.id.iv_image_themerow)).getDrawable()).getBitmap();
        assertEquals(Color.parseColor("#37474f"), first.getPixel(first.getWidth() / 2, first.getHeight() / 2));

        // Moves to page 1 and idles so the page change is handled before apply reads it. Applying
        // writes that theme's colour, signature style and date position, then finishes the screen.
        pager.setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        themes.findViewById(R.id.fab_apply_themeactvy).performClick();

        assertEquals("#802626", prefs.getString(Device.app().getString(R.string.pref_date_fontcolor), ""));
        assertEquals(2, prefs.getInt(Device.app().getString(R.string.pref_signature_fontstyle), 0));
        assertEquals(4, prefs.getInt(Device.app().getString(R.string.pref_date_fontposition), 0));
        assertTrue(themes.isFinishing());
    }
}
