/*
 * Shows predefined stamp themes in a swipeable ViewPager with a row of page dots, and writes the
 * chosen theme's date, signature and logo settings into shared preferences. onCreate builds the
 * list from PhotoStamperUtils.createThemeModels, attaches ThemePagerAdapter, then builds one dot
 * per page; onPageSelected moves the highlighted dot. The apply button reads the current page,
 * copies every field of that ThemeModel into the preferences in one commit, and then leaves
 * through onBackPressed.
 */
package com.melriria.photostamper.activity.imagesetttings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melriria.photostamper.R;
import com.melriria.photostamper.activity.BaseActivity;
import com.melriria.photostamper.model.ThemeModel;
import com.melriria.photostamper.util.PhotoStamperUtils;

import ui.adapter.ThemePagerAdapter;

import java.util.ArrayList;

/*
  ThemeActivity:

  Activity for theme. */

public class ThemeActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * The same list is handed to the pager adapter, so a pager position is also an index into it.
     */
    ArrayList<ThemeModel> themes;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    ViewPager viewPager;
    FloatingActionButton applyButton;
    LinearLayout dotsContainer;
    private ImageView[] dots;
    private int dotCount;
    private ThemePagerAdapter pagerAdapter;

    /**
     * Must run after the adapter is attached, because the dot count comes from it. dots[0] is
     * highlighted at the end, so at least one theme is needed or this throws.
     */
    private void setupDots() {
        dotCount = pagerAdapter.getCount();
        dots = new ImageView[dotCount];

        for (int i = 0; i < dotCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            );

            // Margins are in pixels: 4 on each side gives 8 pixels between neighbouring dots.
            params.setMargins(4, 0, 4, 0);

            dotsContainer.addView(dots[i], params);
        }

        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Clears every dot before filling the selected one, so exactly one stays highlighted. For
        // example, swiping from page 0 to page 2 greys dot 0 and fills dot 2.
        for (int i = 0; i < dotCount; i++) {
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }

        dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View clickedView) {
        if (clickedView.getId() == R.id.fab_apply_themeactvy) {
            // The current page index is used directly as an index into themes, which holds because
            // the adapter was built from this same list.
            int currentPosition = viewPager.getCurrentItem();

            ThemeModel currentTheme = themes.get(currentPosition);

            // These date keys are the same ones FontSizeActivity and FontStyleActivity write, so
            // applying a theme overrides choices made on those screens.
            prefsEditor.putBoolean(context.getResources().getString(R.string.pref_is_datetime), currentTheme.isDate());
            prefsEditor.putInt(context.getResources().getString(R.string.pref_dateformate), currentTheme.getDate_formate());
            prefsEditor.putInt(context.getResources().getString(R.string.pref_date_fontsize), currentTheme.getDate_fontsize());
            prefsEditor.putInt(context.getResources().getString(R.string.pref_date_fontstyle), currentTheme.getDate_fontstyle());
            prefsEditor.putString(context.getResources().getString(R.string.pref_date_fontcolor), currentTheme.getDate_color());
            prefsEditor.putInt(context.getResources().getString(R.string.pref_date_fontposition), currentTheme.getDate_fontposition());


            prefsEditor.putBoolean(context.getResources().getString(R.string.pref_is_signature), currentTheme.isSignature());
            prefsEditor.putInt(context.getResources().getString(R.string.pref_signature_fontsize), currentTheme.getSign_size());
            prefsEditor.putInt(context.getResources().getString(R.string.pref_signature_fontstyle), currentTheme.getSign_style());
            prefsEditor.putString(context.getResources().getString(R.string.pref_signature_fontcolor), currentTheme.getSign_color());
            prefsEditor.putInt(context.getResources().getString(R.string.pref_signature_fontposition), currentTheme.getSign_fontposition());

            prefsEditor.putInt(context.getResources().getString(R.string.pref_logo_position), currentTheme.getLogo_position());
            prefsEditor.putInt(context.getResources().getString(R.string.pref_logo_size), currentTheme.getLogo_size());


            // All thirteen values go out in one synchronous commit before the screen leaves.
            prefsEditor.commit();

            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);

        themes = new ArrayList<>();
        themes.addAll(PhotoStamperUtils.createThemeModels());
        prefs = PhotoStamperUtils.getPreferences(context);
        prefsEditor = prefs.edit();

        viewPager = findViewById(R.id.viewpager_themeactvy);
        applyButton = findViewById(R.id.fab_apply_themeactvy);
        dotsContainer = findViewById(R.id.viewPagerCountDots);

        applyButton.setOnClickListener(this);

        pagerAdapter = new ThemePagerAdapter(context, themes);
        viewPager.setAdapter(pagerAdapter);
        // Starting at page 0 matches setupDots, which fills dot 0.
        viewPager.setCurrentItem(0);

        // The listener is attached after setCurrentItem(0), so it is not told about the first
        // page; setupDots highlights that dot instead.
        viewPager.setOnPageChangeListener(this);

        setupDots();
    }
}
