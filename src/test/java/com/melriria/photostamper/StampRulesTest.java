/*
 * Robolectric tests for three PhotoStamperUtils rules: where wrapText breaks a date string, set by
 * the static StampView.dateFormatIndex; rotation 0 for a missing file; and where
 * applyAlignedPosition puts a box.
 */
package com.melriria.photostamper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.melriria.photostamper.util.PhotoStamperUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ui.render.StampView;

/** The rules the stamps are laid out by: the date's line breaks and the six positions. */
@RunWith(RobolectricTestRunner.class)
public class StampRulesTest {

    @Test
    public void dateTextBreaksAfterTheDateUpToFormat28AndBeforeTheTimeAfterIt() {
        StampView.dateFormatIndex = 0;
        assertEquals(" 18/12/2026\n02:19 PM", PhotoStamperUtils.wrapText("18/12/2026 02:19 PM"));
        StampView.dateFormatIndex = 28;
        assertEquals(" 18/12/26\n14:19", PhotoStamperUtils.wrapText("18/12/26 14:19"));
        StampView.dateFormatIndex = 31;
        assertEquals(" 18 December 2026\n 02:19 PM", PhotoStamperUtils.wrapText("18 December 2026 02:19 PM"));
    }

    @Test
    public void missingPhotoHasNoExifRotation() {
        assertEquals(0, PhotoStamperUtils.getExifRotation("target/no-such-photo.jpg"));
    }

    @Test
    public void eachGravityPlacesTheBoxTenPixelsInFromItsCornerOrCentred() {
        // For a 20 by 10 box in 100 by 50, gravities 1 to 3 give y 10 and 4 to 6 give y 50 - 10 -
        // 10 = 30; x is 10, (100 - 20) / 2 = 40 or 100 - 20 - 10 = 70. Gravity 0 expects {0, 0},
        // also the array's starting value.
        int[][] expected = {{0, 0}, {10, 10}, {40, 10}, {70, 10}, {10, 30}, {40, 30}, {70, 30}};
        for (int gravity = 0; gravity <= 6; gravity++) {
            int[] position = new int[2];
            PhotoStamperUtils.applyAlignedPosition(gravity, 100, 50, 20, 10, (x, y) -> {
                position[0] = x;
                position[1] = y;
            });
            assertArrayEquals("gravity " + gravity, expected[gravity], position);
        }
    }
}
