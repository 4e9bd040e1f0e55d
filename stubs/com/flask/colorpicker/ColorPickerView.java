/*
 * Stand-in for the colour picker library's view: a field of colours (hue across, white to full
 * colour to black down) above a swatch of the picked colour. A touch picks the colour under it and
 * reports it to the listeners.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {
    private final List<OnColorChangedListener> listeners = new ArrayList<>();
    private final Paint swatchPaint = new Paint();
    private Bitmap field;
    private int selectedColor = Color.WHITE;

    public ColorPickerView(Context context) {
        super(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Sets the picked colour, telling the listeners when callback is set.
    public void setColor(int color, boolean callback) {
        selectedColor = color;
        if (callback) {
            notifyListeners();
        }
        invalidate();
    }

    public void addOnColorChangedListener(OnColorChangedListener listener) {
        listeners.add(listener);
    }

    private int fieldHeight() {
        return getHeight() * 5 / 6;
    }

    // x runs through the hues; y runs from white through the full colour to black.
    private int colorAt(float x, float y) {
        float hue = 360f * Math.max(0, Math.min(x / getWidth(), 1f));
        float depth = Math.max(0, Math.min(y / fieldHeight(), 1f));
        float saturation = depth < 0.5f ? depth * 2 : 1f;
        float value = depth < 0.5f ? 1f : 2 - depth * 2;
        return Color.HSVToColor(new float[]{hue, saturation, value});
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || fieldHeight() <= 0) {
            return;
        }
        field = Bitmap.createBitmap(w, fieldHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < field.getHeight(); y++) {
            for (int x = 0; x < w; x++) {
                field.setPixel(x, y, colorAt(x, y));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (field != null) {
            canvas.drawBitmap(field, 0, 0, null);
        }
        swatchPaint.setColor(selectedColor);
        canvas.drawRect(0, fieldHeight(), getWidth(), getHeight(), swatchPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getY() < fieldHeight()) {
            selectedColor = colorAt(event.getX(), event.getY());
            invalidate();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                notifyListeners();
            }
        }
        return true;
    }

    private void notifyListeners() {
        for (OnColorChangedListener listener : listeners) {
            listener.onColorChanged(selectedColor);
        }
    }
}
