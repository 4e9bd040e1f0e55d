/*
 * Robolectric tests for the pick screens. Each test opens a screen with a mode extra, picks a row
 * or a colour, then saves either through the menu_checked item or through the back-press save
 * dialog. The result is read from the default SharedPreferences. The helpers share one flow: row
 * scrolls and lays out a list position, checked reads its tick mark, and stored reads an int key
 * with -1 meaning never written. The last test exercises the colour picker library's slider on its
 * own.
 */
package com.melriria.photostamper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.slider.AbsCustomSlider;
import com.melriria.photostamper.activity.imagesetttings.DateTimeFormateActivity;
import com.melriria.photostamper.activity.imagesetttings.FontColorActivity;
import com.melriria.photostamper.activity.imagesetttings.FontSizeActivity;
import com.melriria.photostamper.activity.imagesetttings.FontStyleActivity;
import com.melriria.photostamper.activity.imagesetttings.LogoSizeActivity;
import com.melriria.photostamper.util.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The date format, font size, font style, logo size and font colour screens. */
@RunWith(RobolectricTestRunner.class)
public class PickScreensTest {
    /**
     * Default SharedPreferences of the application, fetched fresh in setUp; every assertion about
     * saved picks reads from it.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Device.createProviders();
        prefs = PreferenceManager.getDefaultSharedPreferences(Device.app());
    }

    /**
     * The mode extra selects which setting the screen edits. In signature mode, FontSizeActivity
     * writes pref_signature_fontsize and leaves the date key unset. visible() attaches the window
     * so views are measured, which the colour test needs for the picker's width and height.
     */
    private static Activity open(Class<? extends Activity> screen, int mode) {
        Intent intent = new Intent(Device.app(), screen).putExtra(AppConstants.extraDateTimeSignature, mode);
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    /**
     * Scrolls the position into view and idles the main looper so a layout pass runs. Without
     * that, findViewByPosition could return null for a row that has not been laid out.
     */
    private static View row(Activity activity, int list, int position) {
        RecyclerView recycler = activity.findViewById(list);
        recycler.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return recycler.getLayoutManager().findViewByPosition(position);
    }

    private static boolean checked(Activity activity, int list, int position, int check) {
        return row(activity, list, position).findViewById(check).getVisibility() == View.VISIBLE;
    }

    /**
     * -1 is the default for a missing key, so a result of -1 means nothing was written.
     */
    private int stored(int key) {
        return prefs.getInt(Device.app().getString(key), -1);
    }

    /**
     * Fails unless the latest alert dialog has the save question as its title. It then clicks Save
     * or Don't, and idles the looper so the click's work finishes before the test reads
     * preferences.
     */
    private static void answerSaveDialog(boolean save) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Device.app().getString(R.string.do_youwnattosavethe_changes), shadowOf(dialog).getTitle().toString());
        dialog.getButton(save ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void dateFormatListMarksThePickAndBackAsksToSave() {
        Activity screen = open(DateTimeFormateActivity.class, AppConstants.modeDateTime);
        RecyclerView list = screen.findViewById(R.id.rv_datetimeformate);
        // The list must offer at least 32 formats. With nothing stored, the tick starts on row 0.
        assertTrue(list.getAdapter().getItemCount() >= 32);
        assertTrue(checked(screen, R.id.rv_datetimeformate, 0, R.id.iv_check_dateformat_row));

        row(screen, R.id.rv_datetimeformate, 5).performClick();
        assertTrue(checked(screen, R.id.rv_datetimeformate, 5, R.id.iv_check_dateformat_row));
        assertFalse(checked(screen, R.id.rv_datetimeformate, 0, R.id.iv_check_dateformat_row));
        // Back does not finish the screen while the save question is open; finishing waits for the
        // answer.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        answerSaveDialog(true);

        assertEquals(5, stored(R.string.pref_dateformate));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backWithoutSavingKeepsTheStoredValue() {
        Activity screen = open(FontSizeActivity.class, AppConstants.modeDateTime);
        row(screen, R.id.rv_fontsize, 1).performClick();
        screen.onBackPressed();
        answerSaveDialog(false);

        // Declining leaves the key unwritten even though row 1 had been picked.
        assertEquals(-1, stored(R.string.pref_date_fontsize));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fontSizeCheckItemSavesTheSignatureSize() {
        Activity screen = open(FontSizeActivity.class, AppConstants.modeSignature);
        // Signature mode starts with row 4 ticked. Row 6's sample is 24 sp, so its pixel size is
        // 24 times scaledDensity; at a scaledDensity of 2 that is 48 px.
        assertTrue(checked(screen, R.id.rv_fontsize, 4, R.id.iv_check_fontsizerow));
        TextView sample = row(screen, R.id.rv_fontsize, 6).findViewById(R.id.tv_sample_fontsizerow);
        assertEquals(24f * screen.getResources().getDisplayMetrics().scaledDensity, sample.getTextSize(), 0.01f);

        row(screen, R.id.rv_fontsize, 6).performClick();
        shadowOf(screen).clickMenuItem(R.id.menu_checked);

        assertEquals(6, stored(R.string.pref_signature_fontsize));
        assertEquals(-1, stored(R.string.pref_date_fontsize));
    }

    @Test
    public void fontStyleRowsShowEachSampleInItsOwnFont() {
        Activity screen = open(FontStyleActivity.class, AppConstants.modeDateTime);
        TextView sans = row(screen, R.id.rv_fontstyle, 0).findViewById(R.id.tv_sample_fontstylerow);
        TextView mono = row(screen, R.id.rv_fontstyle, 7).findViewById(R.id.tv_sample_fontstylerow);
        // The widths of "iiii" must differ by more than 0.5 px, which shows rows 0 and 7 render in
        // different typefaces.
        assertNotEquals(sans.getPaint().measureText("iiii"), mono.getPaint().measureText("iiii"), 0.5f);

        row(screen, R.id.rv_fontstyle, 7).performClick();
        shadowOf(screen).clickMenuItem(R.id.menu_checked);

        assertEquals(7, stored(R.string.pref_date_fontstyle));
    }

    @Test
    public void logoSizeCheckItemSavesThePick() {
        Activity screen = open(LogoSizeActivity.class, AppConstants.modeLogo);
        // The logo size list has exactly three entries, so row 2 is the last.
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.rv_logosize)).getAdapter().getItemCount());

        row(screen, R.id.rv_logosize, 2).performClick();
        shadowOf(screen).clickMenuItem(R.id.menu_checked);

        assertEquals(2, stored(R.string.pref_logo_size));
    }

    @Test
    public void touchedColourIsSavedAsHex() {
        Activity screen = open(FontColorActivity.class, AppConstants.modeSignature);
        ColorPickerView picker = screen.findViewById(R.id.color_picker_view);
        long now = SystemClock.uptimeMillis();
        // Touches a third of the way across and a quarter of the way down; the down and up events
        // are both sent to the same point.
        float x = picker.getWidth() / 3f;
        float y = picker.getHeight() / 4f;
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));

        shadowOf(screen).clickMenuItem(R.id.menu_checked);

        String saved = prefs.getString(Device.app().getString(R.string.pref_signature_fontcolor), "");
        // The saved colour must be lowercase hex with an ff alpha, meaning opaque, and must not be
        // pure white.
        assertTrue(saved, saved.matches("#ff[0-9a-f]{6}"));
        assertNotEquals(Color.WHITE, Color.parseColor(saved));
    }

    @Test
    public void sliderMapsATouchOnItsNewWidthAfterARelayout() {
        // A one-element array lets the anonymous class write the value; -1 shows onValueChanged
        // was never called.
        float[] reported = {-1};
        AbsCustomSlider slider = new AbsCustomSlider(Device.app()) {
            @Override
            protected void onValueChanged(float newValue) {
                reported[0] = newValue;
            }

            @Override
            protected void drawBar(Canvas barCanvas) {
            }

            @Override
            protected void drawHandle(Canvas canvas, float x, float y) {
            }
        };
        // Lays the slider out at 200x40 and then at 400x60. A touch at x=200 must report 0.5,
        // which is 200/400, so the slider has to map against the newer width.
        slider.layout(0, 0, 200, 40);
        slider.layout(0, 0, 400, 60);
        long now = SystemClock.uptimeMillis();
        slider.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 30, 0));

        assertEquals(0.5f, reported[0], 0.01f);
    }
}
