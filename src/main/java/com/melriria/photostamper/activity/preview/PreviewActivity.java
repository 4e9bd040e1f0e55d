/*
 * Renders a stamp preview offscreen. A bitmap is sized from the scaled width and height dimensions
 * and wrapped in a canvas. A StampView built with the same size and the wallpaper bitmap draws
 * itself onto that canvas, and the image view then shows the bitmap.
 */
package com.melriria.photostamper.activity.preview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.widget.ImageView;

import com.melriria.photostamper.R;
import com.melriria.photostamper.activity.BaseActivity;
import com.melriria.photostamper.util.AppConstants;
import com.melriria.photostamper.util.PhotoStamperUtils;

import ui.render.StampView;

public class PreviewActivity extends BaseActivity {
    ImageView imageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        imageView = findViewById(R.id.imageView);


        // The bitmap and the StampView get the same scaled width and height, so the view draws
        // into a surface of the size it was built with.
        Bitmap bitmap = Bitmap.createBitmap(PhotoStamperUtils.getScaledDimension(context, AppConstants.widthDimension), PhotoStamperUtils.getScaledDimension(context, AppConstants.heightDimension), Bitmap.Config.ARGB_8888);
        StampView stampView = new StampView(context, PhotoStamperUtils.getScaledDimension(context, AppConstants.widthDimension), PhotoStamperUtils.getScaledDimension(context, AppConstants.heightDimension), PhotoStamperUtils.getWallpaperBitmap(context));
        Canvas canvas = new Canvas(bitmap);
        stampView.draw(canvas);
        imageView.setImageBitmap(bitmap);
    }


}
