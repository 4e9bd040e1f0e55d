/*
 * Renders a photo with optional logo, date and signature stamps onto the Canvas given to draw. The
 * size comes from the constructor or from a later layout. The constructor wraps the bitmap in a
 * drawable and calls PhotoStamperUtils' three settings loaders. onDraw paints the photo, then for
 * each enabled stamp builds an off-screen ImageView or TextView from the static settings fields
 * and lays it out. It copies that view's drawing cache onto the canvas at the position
 * PhotoStamperUtils.applyAlignedPosition reports. The stamp settings are static, so every instance
 * shares them.
 */
package ui.render;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriria.photostamper.R;
import com.melriria.photostamper.util.PhotoStamperUtils;

import photo.stamp.core.listener.PositionListener;

public class StampView extends View {

    /**
     * Size the photo is stretched to and the bounds given to applyAlignedPosition; set by the
     * constructor and replaced in onSizeChanged when the view is laid out.
     */
    public int height;
    public int width;

    Paint paint;
    public Drawable baseDrawable;

    Context context;
    SharedPreferences prefs;

    /**
     * disableAll suppresses every stamp that comes from preferences; each force flag draws its
     * stamp regardless of both the preference and disableAll.
     */
    public boolean disableAll;
    public boolean forceDateTime;
    public boolean forceSignature;
    public boolean forceLogo = false;

    /**
     * Shared by all instances and read on every onDraw, so a change here affects each StampView
     * drawn afterwards.
     */
    public static Drawable logoDrawable;
    /**
     * A logo is laid out at exactly logoWidth by logoHeight, 100 by 100 unless changed.
     */
    public static int logoWidth = 100;
    public static int logoHeight = 100;
    public static int logoGravity;

    public static int dateFormatIndex;
    public static String dateText;
    public static int dateTextColor;
    public static int dateTextSize;
    public static Typeface dateTypeface;
    public static int dateBackgroundColor;
    public static int dateGravity;

    public static String signatureText;
    public static int signatureTextColor;
    public static int signatureTextSize;
    public static Typeface signatureTypeface;
    public static int signatureGravity;

    public StampView(Context context, int width, int height, Bitmap bitmap) {
        super(context);

        this.context = context;
        this.width = width;
        this.height = height;

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        baseDrawable = new BitmapDrawable(getResources(), bitmap);

        Rect rect = new Rect();
        paint = new Paint();

        setDrawingCacheEnabled(true);

        // Called on each construction, before any onDraw can read the static stamp fields.
        PhotoStamperUtils.loadLogoSettings(context);
        PhotoStamperUtils.loadDateSettings(context);
        PhotoStamperUtils.loadSignatureSettings(context);


    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Stretches the photo over width by height; the stamp tasks pass the bitmap's own size, so
        // there it is drawn 1:1.
        baseDrawable.setBounds(0, 0, width, height);
        baseDrawable.draw(canvas);

        // A stamp is drawn when its preference is on (the resource default if unset) and
        // disableAll is false, or when its force flag is set; the date and signature checks follow
        // the same pattern.
        if ((!disableAll && prefs.getBoolean(context.getResources().getString(R.string.pref_is_logo), getResources().getBoolean(R.bool.default_pref_logo))) || forceLogo) {

            final ImageView logoView = new ImageView(context);
            logoView.setBackground(logoDrawable);

            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearParams.setMargins(50, 50, 50, 50);
            logoView.setLayoutParams(linearParams);
            logoView.setPadding(10, 10, 10, 10);
            logoView.setDrawingCacheEnabled(true);
            // The measured size is not what counts here: layout fixes the view at logoWidth by
            // logoHeight, so with the defaults getWidth and getHeight report 100 by 100 and the
            // logo background fills that box.
            logoView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            logoView.layout(0, 0, logoWidth, logoHeight);

            // The position comes from the gravity, the canvas size and the stamp size; the
            // callback draws the view's drawing-cache bitmap at the reported x, y. Stamps are
            // drawn logo, then date, then signature, so later ones cover earlier ones where they
            // overlap.
            PhotoStamperUtils.applyAlignedPosition(logoGravity, width, height, logoView.getWidth(), logoView.getHeight(), new PositionListener() {
                @Override
                public void onPosition(int x, int y) {
                    canvas.drawBitmap(logoView.getDrawingCache(), x, y, paint);
                }
            });

        }

        if ((!disableAll && prefs.getBoolean(context.getResources().getString(R.string.pref_is_datetime), getResources().getBoolean(R.bool.default_pref_date))) || forceDateTime) {

            final TextView dateView = new TextView(context);
            dateView.setTextColor(dateTextColor);
            dateView.setTextSize(dateTextSize);
            dateView.setText(dateText);
            dateView.setTypeface(dateTypeface);

            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            linearParams.setMargins(5, 5, 5, 5);
            dateView.setLayoutParams(linearParams);
            dateView.setPadding(10, 10, 10, 10);
            dateView.setDrawingCacheEnabled(true);
            dateView.measure(getWidth(), getHeight());
            // Lays the text out at its measured size, which includes 10 pixels of padding on each
            // side, so the cached bitmap and the size handed to applyAlignedPosition both match
            // the text.
            dateView.layout(0, 0, dateView.getMeasuredWidth(), dateView.getMeasuredHeight());

            PhotoStamperUtils.applyAlignedPosition(dateGravity, width, height, dateView.getWidth(), dateView.getHeight(), new PositionListener() {
                @Override
                public void onPosition(int x, int y) {
                    canvas.drawBitmap(dateView.getDrawingCache(), x, y, paint);
                }
            });

        }


        if ((!disableAll && prefs.getBoolean(context.getResources().getString(R.string.pref_is_signature), getResources().getBoolean(R.bool.default_pref_signature))) || forceSignature) {

            final TextView signatureView = new TextView(context);
            signatureView.setTextColor(signatureTextColor);
            signatureView.setTextSize(signatureTextSize);
            signatureView.setText(signatureText);
            signatureView.setTypeface(signatureTypeface);

            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearParams.setMargins(5, 5, 5, 5);
            signatureView.setLayoutParams(linearParams);
            signatureView.setPadding(10, 10, 10, 10);
            signatureView.measure(getWidth(), getHeight());
            signatureView.layout(0, 0, signatureView.getMeasuredWidth(), signatureView.getMeasuredHeight());
            // The drawing cache is enabled after layout here; getDrawingCache in the callback
            // builds its bitmap from the laid-out view.
            signatureView.setDrawingCacheEnabled(true);

            PhotoStamperUtils.applyAlignedPosition(signatureGravity, width, height, signatureView.getWidth(), signatureView.getHeight(), new PositionListener() {
                @Override
                public void onPosition(int x, int y) {
                    canvas.drawBitmap(signatureView.getDrawingCache(), x, y, paint);
                }
            });

            setDrawingCacheEnabled(true);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Keeps the stretch size in step with the laid-out view; a StampView drawn without layout,
        // as in the stamp tasks, keeps the constructor's size.
        width = w;
        height = h;
    }
}
