/*
 * Robolectric tests for the date-time, signature and logo preference screens: the summaries and
 * icons rows show for stored values, the editor screen each row opens with the stamp mode it
 * passes, and the preview and back actions. setUp creates providers, takes the default shared
 * preferences and loads the interstitial ad. The helpers open a screen and return its
 * PreferenceFragment, find a preference by string resource key and tap a row to get the intent it
 * started. The nested class returns the view an AlertDialog was built with.
 */
package com.melriria.photostamper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.melriria.photostamper.activity.imagesetttings.ChangeLogoActivity;
import com.melriria.photostamper.activity.imagesetttings.DateTimeFormateActivity;
import com.melriria.photostamper.activity.imagesetttings.DateTimeSettingsPreferenceActivity;
import com.melriria.photostamper.activity.imagesetttings.FontColorActivity;
import com.melriria.photostamper.activity.imagesetttings.FontPositionActivity;
import com.melriria.photostamper.activity.imagesetttings.FontSizeActivity;
import com.melriria.photostamper.activity.imagesetttings.FontStyleActivity;
import com.melriria.photostamper.activity.imagesetttings.LogoSettingPreferenceActivity;
import com.melriria.photostamper.activity.imagesetttings.LogoSizeActivity;
import com.melriria.photostamper.activity.imagesetttings.SignatureSettingPreferenceActivity;
import com.melriria.photostamper.activity.preview.PreviewActivity;
import com.melriria.photostamper.util.App;
import com.melriria.photostamper.util.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The date-time, signature and logo settings screens. */
@RunWith(RobolectricTestRunner.class)
public class StampSettingsTest {
    /**
     * The default SharedPreferences; values written here before open are what the screens
     * summarise.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Device.createProviders();
        prefs = PreferenceManager.getDefaultSharedPreferences(Device.app());
        // As the main screen does before these screens open.
        App.loadInterstitial(Device.app());
    }

    /**
     * Builds and sets up the activity, lets it settle, and returns the framework fragment held in
     * fragment_container.
     */
    private static PreferenceFragment open(Class<? extends Activity> screen) throws Exception {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        Device.settle(200);
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static Preference pref(PreferenceFragment fragment, int key) {
        // Keys are string resources, so the id is resolved through the fragment before the lookup.
        return fragment.findPreference(fragment.getString(key));
    }

    /** Taps the row and answers the screen it opens, with the stamp it edits. */
    private static Intent click(PreferenceFragment fragment, int key, int mode) {
        Preference preference = pref(fragment, key);
        // The click listener is called directly rather than through a list click, so no row
        // position is needed; a row with no listener throws a NullPointerException here.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        Intent opened = Device.nextStartedActivity(fragment.getActivity());
        // The extra defaults to 0, so a missing extra fails unless the expected mode is itself 0.
        assertEquals(mode, opened.getIntExtra(AppConstants.extraDateTimeSignature, 0));
        return opened;
    }

    private static String screenOf(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void dateTimeScreenSummarisesTheStoredValuesAndOpensEachRow() throws Exception {
        // Stores size 2, colour #ff802626 and position 5 before the screen opens, so its summaries
        // can be checked against them.
        prefs.edit().putInt(Device.app().getString(R.string.pref_date_fontsize), 2)
                .putString(Device.app().getString(R.string.pref_date_fontcolor), "#ff802626")
                .putInt(Device.app().getString(R.string.pref_date_fontposition), 5).commit();
        PreferenceFragment fragment = open(DateTimeSettingsPreferenceActivity.class);

        // With no format stored, the format row shows the current time in the dd/MM/yyyy hh:mm a
        // pattern.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy hh:mm a").format(new Date()), pref(fragment, R.string.pref_dateformate).getSummary().toString());
        // Stored size 2 shows as 14, so the summary maps the stored value to a point size rather
        // than printing it.
        assertEquals("14", pref(fragment, R.string.pref_date_fontsize).getSummary().toString());
        assertEquals("#ff802626", pref(fragment, R.string.pref_date_fontcolor).getSummary().toString());
        // The colour row's icon is drawn into a 48 by 48 bitmap and its centre pixel read; #802626
        // parses to the same opaque colour as #ff802626, as parseColor gives six digits full
        // alpha.
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        Drawable swatch = pref(fragment, R.string.pref_date_fontcolor).getIcon();
        swatch.setBounds(0, 0, 48, 48);
        swatch.draw(new Canvas(icon));
        assertEquals(Color.parseColor("#802626"), icon.getPixel(24, 24));
        // Stored position 5 shows as Bottom centre.
        assertEquals("Bottom centre", pref(fragment, R.string.pref_date_fontposition).getSummary().toString());

        // Each row must open its own editor screen, all passing modeDateTime, so screens shared
        // with other stamps are told which one they edit.
        assertEquals(DateTimeFormateActivity.class.getName(), screenOf(click(fragment, R.string.pref_dateformate, AppConstants.modeDateTime)));
        assertEquals(FontSizeActivity.class.getName(), screenOf(click(fragment, R.string.pref_date_fontsize, AppConstants.modeDateTime)));
        assertEquals(FontStyleActivity.class.getName(), screenOf(click(fragment, R.string.pref_date_fontstyle, AppConstants.modeDateTime)));
        assertEquals(FontColorActivity.class.getName(), screenOf(click(fragment, R.string.pref_date_fontcolor, AppConstants.modeDateTime)));
        assertEquals(FontPositionActivity.class.getName(), screenOf(click(fragment, R.string.pref_date_fontposition, AppConstants.modeDateTime)));

        // The floating preview button must open PreviewActivity.
        fragment.getActivity().findViewById(R.id.floatingab_preview_datetimepreferencedetail).performClick();
        assertEquals(PreviewActivity.class.getName(), screenOf(Device.nextStartedActivity(fragment.getActivity())));
    }

    @Test
    public void signatureTextIsEditedInADialogAndAnEmptyTextIsNotStored() throws Exception {
        PreferenceFragment fragment = open(SignatureSettingPreferenceActivity.class);
        Preference text = pref(fragment, R.string.pref_signature_text);

        // An empty text confirmed with the positive button must leave the key absent and the
        // summary at Signature.
        text.getOnPreferenceClickListener().onPreferenceClick(text);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ShadowAlertDialogView.of(dialog)).setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle(50);
        assertFalse(prefs.contains(Device.app().getString(R.string.pref_signature_text)));
        assertEquals("Signature", text.getSummary().toString());

        text.getOnPreferenceClickListener().onPreferenceClick(text);
        // Opening the row again shows a new dialog, so the latest one is fetched afresh.
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ShadowAlertDialogView.of(dialog)).setText("Jane Roe");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle(50);
        assertEquals("Jane Roe", prefs.getString(Device.app().getString(R.string.pref_signature_text), ""));
        assertEquals("Jane Roe", text.getSummary().toString());

        // The signature colour row opens the same FontColorActivity as the date row, told apart
        // only by modeSignature.
        assertEquals(FontColorActivity.class.getName(), screenOf(click(fragment, R.string.pref_signature_fontcolor, AppConstants.modeSignature)));
        fragment.getActivity().findViewById(R.id.floatingab_preview_signaturepreferencedetail).performClick();
        assertEquals(PreviewActivity.class.getName(), screenOf(Device.nextStartedActivity(fragment.getActivity())));
    }

    @Test
    public void logoScreenSummarisesPositionAndSizeAndOpensEachRow() throws Exception {
        PreferenceFragment fragment = open(LogoSettingPreferenceActivity.class);

        // With nothing stored, position reads Top right, size reads Small and the logo row still
        // has an icon.
        assertEquals("Top right", pref(fragment, R.string.pref_logo_position).getSummary().toString());
        assertEquals("Small", pref(fragment, R.string.pref_logo_size).getSummary().toString());
        assertTrue(pref(fragment, R.string.pref_logo_path).getIcon() != null);

        assertEquals(ChangeLogoActivity.class.getName(), screenOf(click(fragment, R.string.pref_logo_path, AppConstants.modeLogo)));
        assertEquals(FontPositionActivity.class.getName(), screenOf(click(fragment, R.string.pref_logo_position, AppConstants.modeLogo)));
        assertEquals(LogoSizeActivity.class.getName(), screenOf(click(fragment, R.string.pref_logo_size, AppConstants.modeLogo)));

        // Home in the action bar must finish the screen.
        shadowOf(fragment.getActivity()).clickMenuItem(android.R.id.home);
        assertTrue(fragment.getActivity().isFinishing());
    }

    /** The dialog's own view: the EditText the fragment hands to the builder. */
    static final class ShadowAlertDialogView {
        /**
         * The shadow returns the view set on the builder; the casts in the test expect it to be
         * the EditText itself, not a layout around it.
         */
        static android.view.View of(AlertDialog dialog) {
            return org.robolectric.Shadows.shadowOf(dialog).getView();
        }
    }
}
