/*
 * Stand-in for the colour picker library's colour listener (see ColorPickerView).
 */
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
