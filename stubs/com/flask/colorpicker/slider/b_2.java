/*
 * Stand-in for the colour picker library's slider listener (see ColorPickerView).
 */
package com.flask.colorpicker.slider;

public interface b_2 {
    void a(float value);
}
