/*
 * Stand-in for the colour picker library's colour listener (see ColorPickerView).
 */
package com.flask.colorpicker;

public interface c_2 {
    void a(int color);
}
