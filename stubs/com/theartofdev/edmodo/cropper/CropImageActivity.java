/*
 * Stand-in for the image cropper's screen (see CropImage): crops the centre of the source image
 * and answers at once.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        Bundle options = getIntent().getBundleExtra(CropImage.EXTRA_OPTIONS);
        try {
            Uri result = crop(source, options);
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT_URI, result));
        } catch (Exception e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_RESULT_ERROR, e));
        }
        finish();
    }

    private Uri crop(Uri source, Bundle options) throws IOException {
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Not an image: " + source);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int aspectX = options.getInt("aspectX");
        int aspectY = options.getInt("aspectY");
        if (options.getBoolean("fixAspectRatio") && aspectX > 0 && aspectY > 0) {
            if (width * aspectY > height * aspectX) {
                width = height * aspectX / aspectY;
            } else {
                height = width * aspectY / aspectX;
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        if (options.getInt("width") > 0 && options.getInt("height") > 0) {
            // Scales to exactly the asked width and height and stretches when the ratios differ,
            // whereas the library by default fits the crop inside that size.
            cropped = Bitmap.createScaledBitmap(cropped, options.getInt("width"), options.getInt("height"), true);
        }
        Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(options.getString("format", "JPEG"));
        File output = File.createTempFile("cropped", "." + format.name().toLowerCase(Locale.US), getCacheDir());
        try (OutputStream out = new FileOutputStream(output)) {
            cropped.compress(format, options.getInt("quality", 90), out);
        }
        return Uri.fromFile(output);
    }
}
