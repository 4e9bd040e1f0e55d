/*
 * A horizontal slider view that is drawn off-screen. Subclasses paint the bar and the handle,
 * while this base class sizes the bitmaps, turns touches into a value from 0 to 1 and puts each
 * frame together. onSizeChanged calls updateBar, which reads the dimensions, builds the bitmaps
 * and asks drawBar to fill the bar; until that first happens, onDraw draws nothing. Each touch
 * down and move updates value and calls onValueChanged, but the registered listener is told only
 * when the finger lifts.
 */
package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.flask.colorpicker.R;

public abstract class AbsCustomSlider extends View {

    // handler radius
    protected int handleRadius = 20;
    // bar height
    protected int barHeight = 5;
    // horizontal margin of the bar
    protected int barOffsetX;
    // slider position between 0 and 1
    protected float value = 1.0f;

    // whole view bitmap and its canvas
    protected Bitmap bitmap;
    protected Canvas bitmapCanvas;

    // bar bitmap and its canvas
    protected Bitmap bar;
    protected Canvas barCanvas;

    protected OnValueChangedListener onValueChangedListener;

    public AbsCustomSlider(Context context) {
        super(context);
    }

    public AbsCustomSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsCustomSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // called with the new slider value
    protected abstract void onValueChanged(float value);

    // draws the bar into the bar canvas
    protected abstract void drawBar(Canvas barCanvas);

    // draws the handler at the given position
    protected abstract void drawHandle(Canvas canvas, float x, float y);

    /**
     * Converts a dimension resource to whole pixels for the current display.
     */
    protected int getDimension(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    /**
     * The bar bitmap is rebuilt on every call at the view width minus both side margins, so a 300
     * px view with barOffsetX 20 gets a 260 px bar. The view must be wider than twice barOffsetX,
     * because Bitmap.createBitmap throws for a width of zero or less. The view bitmap is kept
     * while its size still matches; otherwise the old one is recycled first.
     */
    protected void createBitmaps() {
        int width = getWidth();
        int height = getHeight();

        bar = Bitmap.createBitmap(width - barOffsetX * 2, barHeight, Bitmap.Config.ARGB_8888);
        barCanvas = new Canvas(bar);

        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
        }
    }

    protected void updateBar() {
        handleRadius = getDimension(R.dimen.default_slider_handler_radius);
        barHeight = getDimension(R.dimen.default_slider_bar_height);
        // The side margin equals the handle radius, so a handle centred on either end of the bar
        // still fits inside the view.
        barOffsetX = handleRadius;

        // createBitmaps() sizes the bar to the view and remakes the view bitmap when the size
        // changed.
        createBitmaps();

        // This must come after createBitmaps, because it draws onto the newly made barCanvas.
        drawBar(barCanvas);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // No bitmaps exist before the first size change, so there is nothing to draw yet.
        if (bar == null || bitmapCanvas == null) {
            return;
        }

        // The view bitmap is reused, so it is cleared to transparent first; otherwise the handle
        // from the last frame would stay visible.
        bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // Centres the bar vertically using integer division, so a 50 px view with a 5 px bar
        // places the bar at y 22.
        bitmapCanvas.drawBitmap(bar, barOffsetX, (getHeight() - bar.getHeight()) / 2, null);

        // Maps value onto the range from handleRadius to width minus handleRadius, which is the
        // same span as the bar: width 300, radius 20 and value 0.5 give 20 + 0.5 * 260 = 150.
        float sliderX = handleRadius + (value * (getWidth() - handleRadius * 2));
        float sliderY = getHeight() / 2.0f;

        drawHandle(bitmapCanvas, sliderX, sliderY);

        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    /**
     * In UNSPECIFIED mode the raw spec is used as the size; this works because that mode's bits
     * are zero, so the spec equals its size. With AT_MOST or EXACTLY the whole size offered by the
     * parent is taken.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.UNSPECIFIED:
                widthSize = widthMeasureSpec;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                widthSize = MeasureSpec.getSize(widthMeasureSpec);
                break;
        }

        int heightSize = 0;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
                heightSize = heightMeasureSpec;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                heightSize = MeasureSpec.getSize(heightMeasureSpec);
                break;
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The bar depends on the view size, so it is rebuilt and redrawn on every size change.
        updateBar();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                // A touch before the first layout is consumed but changes nothing, because the bar
                // width is needed for the mapping.
                if (bar == null) {
                    return true;
                }

                // Inverts the handle mapping: x 150 with offset 20 and a 260 px bar gives 130 /
                // 260 = 0.5. The next line clamps the result, so touches past either end give 0 or
                // 1.
                value = (event.getX() - barOffsetX) / bar.getWidth();
                value = Math.max(0, Math.min(value, 1));

                onValueChanged(value);

                invalidate();

                return true;
            }
            // On release the last value goes to onValueChanged again and then to the listener,
            // which hears nothing while the finger moves.
            case MotionEvent.ACTION_UP: {
                onValueChanged(value);

                if (onValueChangedListener != null) {
                    onValueChangedListener.onValueChanged(value);
                }

                invalidate();

                return true;
            }
            default:
                break;
        }

        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Only one listener is held; a new one replaces the old, and null stops notifications.
     */
    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.onValueChangedListener = listener;
    }
}
