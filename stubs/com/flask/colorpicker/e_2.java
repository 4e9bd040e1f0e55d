/*
 * Stand-in for the colour picker library's dimension resources (see ColorPickerView); the values
 * are in the app's res/values/dimens.xml.
 */
package com.flask.colorpicker;

import com.melriria.photostamper.R;

public final class e_2 {
    public static final int default_slider_handler_radius = R.dimen.default_slider_handler_radius;
    public static final int default_slider_bar_height = R.dimen.default_slider_bar_height;
}
