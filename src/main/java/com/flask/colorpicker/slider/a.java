package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.flask.colorpicker.e_2;

public abstract class a extends View {

    // handler radius
    protected int h = 20;
    // bar height
    protected int i = 5;
    // horizontal margin of the bar
    protected int g;
    // slider position between 0 and 1
    protected float j = 1.0f;

    // whole view bitmap and its canvas
    protected Bitmap b;
    protected Canvas c;

    // bar bitmap and its canvas
    protected Bitmap d;
    protected Canvas e;

    protected b_2 f;

    public a(Context context) {
        super(context);
    }

    public a(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public a(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // called with the new slider value
    protected abstract void a(float value);

    // draws the bar into the bar canvas
    protected abstract void a(Canvas canvas);

    // draws the handler at the given position
    protected abstract void a(Canvas canvas, float x, float y);

    protected int a(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    protected void a() {
        int width = getWidth();
        int height = getHeight();

        d = Bitmap.createBitmap(width - g * 2, i, Bitmap.Config.ARGB_8888);
        e = new Canvas(d);

        if (b == null || b.getWidth() != width || b.getHeight() != height) {
            if (b != null) {
                b.recycle();
            }
            b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            c = new Canvas(b);
        }
    }

    protected void b() {
        h = a(e_2.default_slider_handler_radius);
        i = a(e_2.default_slider_bar_height);
        g = h;

        // a() sizes the bar to the view and remakes the view bitmap when the size changed.
        a();

        a(e);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (d == null || c == null) {
            return;
        }

        c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        c.drawBitmap(d, g, (getHeight() - d.getHeight()) / 2, null);

        float sliderX = h + (j * (getWidth() - h * 2));
        float sliderY = getHeight() / 2.0f;

        a(c, sliderX, sliderY);

        canvas.drawBitmap(b, 0, 0, null);
    }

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

        b();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                if (d == null) {
                    return true;
                }

                j = (event.getX() - g) / d.getWidth();
                j = Math.max(0, Math.min(j, 1));

                a(j);

                invalidate();

                return true;
            }
            case MotionEvent.ACTION_UP: {
                a(j);

                if (f != null) {
                    f.a(j);
                }

                invalidate();

                return true;
            }
            default:
                break;
        }

        return true;
    }

    public void setOnValueChangedListener(b_2 listener) {
        this.f = listener;
    }
}
