/*
 * Stamps one image file in place on a background thread and, when started from a JobService, ends
 * that job afterwards. The photo is loaded and rotated by its EXIF angle. StampView then draws it
 * into a same-sized bitmap, which is written back over the same path as JPEG. Nothing rotates the
 * file back, so it keeps the rotated orientation. Errors travel as messages, the empty string
 * meaning success. After the Toast, onPostExecute finishes the job and passes its id to
 * App.cancelAndReschedule.
 */
package photo.stamp.core.task;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;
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
import com.melriria.photostamper.util.App;
import com.melriria.photostamper.util.PhotoStamperUtils;
import ui.render.StampView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class JobStampTask extends AsyncTask<Intent, Void, String> {

    @SuppressLint("StaticFieldLeak")
    private Context context;
    private String logTag = "Async Camera M :";
    private SharedPreferences prefs;
    private String path;
    private Bitmap sourceBitmap, stampedBitmap;
    private File outputFile;
    private String filePath;
    /**
     * Null when the task is not run for a job; jobParams is read only when jobService is non-null.
     */
    @SuppressLint("StaticFieldLeak")
    private JobService jobService;
    private JobParameters jobParams;

    public JobStampTask(Context context, String path, JobService jobService, JobParameters jobParams) {
        this.context = context;
        this.path = path;
        this.jobService = jobService;
        this.jobParams = jobParams;
    }


    /**
     * Catches any Exception, so a failed decode is returned as its message; sourceBitmap is set
     * only on success.
     */
    private String loadImage() {

        filePath = path;
        String errorString = "";

        // Loading Image
        try {
            outputFile = new File(filePath);
            sourceBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.fromFile(outputFile));
            PhotoStamperUtils.logDebug(logTag, "Image AbsolutePath : " + Uri.fromFile(outputFile));

        } catch (Exception ex) {
            errorString = ex.getMessage();
            PhotoStamperUtils.logDebug(logTag, "Try Catch Error (Path)" + ex.getMessage());
        }
        return errorString;
    }

    /**
     * Writes the stamped bitmap over the loaded file at JPEG quality 100 and returns the message
     * of any exception, or the empty string.
     */
    private String saveImage() {

        String error = "";
        try {
            PhotoStamperUtils.logDebug(logTag, "Saving File Path" + filePath);
            OutputStream fos = new FileOutputStream(outputFile);
            stampedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            PhotoStamperUtils.logDebug(logTag, "error in try catch (Save)" + e.getMessage());
            error = e.getMessage();
        }

        return error;
    }

    @Override
    protected String doInBackground(Intent... intents) {

        String error = loadImage();

        if (error.equals("")) {

            // The angle is needed only here; nothing undoes it after stamping.
            int rotation = PhotoStamperUtils.getExifRotation(path);

            sourceBitmap = PhotoStamperUtils.rotateBitmap(sourceBitmap, rotation);

            // Same-sized ARGB_8888 bitmap, matching the size StampView is given, so the photo
            // fills it 1:1.
            stampedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);

            StampView stampView = new StampView(context, sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap);

            // Runs onDraw directly on this canvas without attaching or laying out the view.
            stampView.draw(new Canvas(stampedBitmap));

             error = saveImage();

        }

        return error;

    }


    @Override
    protected void onPostExecute(String error) {
        super.onPostExecute(error);

        // Empty string means success; the success Toast depends on the notification preference,
        // true when unset.
        if (error.equals("")) {

            if(prefs.getBoolean(context.getResources().getString(R.string.pref_is_notifi), true)) {
                Toast.makeText(context, context.getResources().getString(R.string.image_stamped_sucessfully), Toast.LENGTH_SHORT).show();
            }

        }

        else {
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
        }

        // jobFinished with reschedule=true, followed by cancelAndReschedule, happens whenever the
        // task was started by a job, on success and on error.
        if (jobService != null) {
            jobService.jobFinished(jobParams, true);
            App.cancelAndReschedule(context, jobParams.getJobId());
        }


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Runs on the UI thread before doInBackground, so prefs is ready when onPostExecute reads
        // it.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

}
