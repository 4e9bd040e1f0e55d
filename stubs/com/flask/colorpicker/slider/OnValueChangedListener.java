/*
 * Stand-in for the colour picker library's slider listener (see ColorPickerView).
 */
package com.flask.colorpicker.slider;

public interface OnValueChangedListener {
    void onValueChanged(float value);
}
