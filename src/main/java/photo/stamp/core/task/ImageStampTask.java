/*
 * Stamps one image file in place on a background thread and reports the outcome with a Toast. The
 * photo at the given path is loaded and rotated by the angle getExifRotation returns. StampView
 * then draws it with its stamps into a new bitmap of the same size, which is written back over the
 * same file as JPEG. The file is then read again and rotated back by the same angle. Each step
 * returns an error message, the empty string meaning success, and nothing is stamped after a
 * failed load. prefs is set in onPreExecute and read in onPostExecute, both on the UI thread.
 */
package photo.stamp.core.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.Toast;

import com.melriria.photostamper.R;
import com.melriria.photostamper.util.PhotoStamperUtils;
import ui.render.StampView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageStampTask extends AsyncTask<Intent, Void, String> {

    /**
     * Used for the content resolver, preferences, resources and Toasts; the task holds it for its
     * whole run.
     */
    @SuppressLint("StaticFieldLeak")
    private Context context;
    private String logTag = "Async Camera L :";
    private SharedPreferences prefs;
    /**
     * Angle applied before stamping, kept so saveImage can apply its negative afterwards; 0 until
     * doInBackground sets it.
     */
    private int rotation = 0;
    private String path;
    private Bitmap sourceBitmap, stampedBitmap;
    private File outputFile;
    /**
     * Reading and writing use this same path, so the stamped image replaces the original file.
     */
    private String filePath;

    public ImageStampTask(Context context, String path) {
        this.context = context;
        this.path = path;
    }


    /**
     * Returns the IOException message on failure, or the empty string; sourceBitmap is set only
     * when decoding succeeds.
     */
    private String loadImage() {

        filePath = path;
        String errorString = "";

        // Loading Image
        try {
            outputFile = new File(filePath);
            sourceBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(outputFile));
            PhotoStamperUtils.logDebug(logTag, "Image AbsolutePath : " + Uri.fromFile(outputFile));

        } catch (IOException ex) {
            errorString = ex.getMessage();
            PhotoStamperUtils.logDebug(logTag, "Try Catch Error (Path)" + ex.getMessage());
        }
        return errorString;
    }

    /**
     * Makes two passes over the same file: the stamped bitmap is written, then read back, rotated
     * by -rotation and written again. An error in the first pass does not stop the second, and a
     * later failure replaces the earlier message. For rotation 90, the stamp is drawn on the image
     * turned by 90 and the saved file is turned back by -90, so its pixels return to the
     * orientation they had on disk.
     */
    private String saveImage() {

        String error = "";
        try {
            PhotoStamperUtils.logDebug(logTag, "Saving File Path" + filePath);
            OutputStream fos = new FileOutputStream(outputFile);
            // Quality 100 is the highest JPEG quality setting.
            stampedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            PhotoStamperUtils.logDebug(logTag, "error in try catch (Save)" + e.getMessage());
            error = e.getMessage();
        }

        // Re-read the saved image and undo the rotation applied before stamping
        try {

            File file = new File(filePath);
            Bitmap savedBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(file));

            Bitmap rotatedBitmap = PhotoStamperUtils.rotateBitmap(savedBitmap, -rotation);

            OutputStream fos = new FileOutputStream(outputFile);
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

        } catch (Exception e) {

            PhotoStamperUtils.logDebug(logTag, "error in try catch (Rotate)" + e.getMessage());
            error = e.getMessage();

        }

        return error;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected String doInBackground(Intent... intents) {

        String error = loadImage();

        // Stamping runs only when loadImage returned the empty string.
        if(error.equals("")){

            rotation = PhotoStamperUtils.getExifRotation(path);

            sourceBitmap = PhotoStamperUtils.rotateBitmap(sourceBitmap, rotation);

            // An empty ARGB_8888 bitmap the size of the rotated photo; StampView gets the same
            // size so the photo fills it exactly.
            stampedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);

            StampView stampView = new StampView(context, sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap);

            // draw runs StampView.onDraw straight onto this canvas; the view is never attached or
            // laid out.
            stampView.draw(new Canvas(stampedBitmap));

            error = saveImage();

        }

        return error;

    }


    @Override
    protected void onPostExecute(String error) {
        super.onPostExecute(error);

        // Empty string means success; the success Toast appears only when the notification
        // preference is on, true when unset.
        if (error.equals("")) {

            if(prefs.getBoolean(context.getResources().getString(R.string.pref_is_notifi), true)) {
                Toast.makeText(context, context.getResources().getString(R.string.image_stamped_sucessfully), Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
