/*
 * Robolectric tests of automatic stamping through two routes, the camera broadcast receiver and
 * the content-trigger job. Each test turns auto-stamp on, writes a plain-blue JPEG with
 * Device.takePhoto, triggers the stamping, waits with Device.settle for background work, and then
 * decodes the file and counts the stamp pixels. The job tests also check that the job reports
 * finished and that one content job is pending again afterwards.
 */
package com.melriria.photostamper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.melriria.photostamper.broadcaset.MyStartServiceReceiver;
import com.melriria.photostamper.jobSchedular.TestJobService;
import com.melriria.photostamper.services.CameraBroadCastReciver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A new camera photo is stamped in place. */
@RunWith(RobolectricTestRunner.class)
public class AutoStampTest {

    @Before
    public void autoStampOn() {
        PreferenceManager.getDefaultSharedPreferences(Device.app()).edit()
                .putBoolean(Device.app().getString(R.string.pref_is_autostamper), true).commit();
    }

    /**
     * Reads the file path that the fake media store keeps for the Uri.
     */
    private static String pathOf(Uri uri) {
        return Device.MediaStore.paths.get(uri);
    }

    /** Pixels that differ clearly from the photo's plain blue: the stamp. */
    private static int stampedPixels(Bitmap bitmap) {
        int count = 0;
        // Samples every second pixel in each direction, a quarter of the image. A pixel counts
        // when its red is more than 60 away from 40 or its blue more than 60 away from 160, which
        // allows for JPEG noise: white counts, the photo's own blue does not.
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                int pixel = bitmap.getPixel(x, y);
                if (Math.abs(((pixel >> 16) & 0xff) - 40) > 60 || Math.abs((pixel & 0xff) - 160) > 60) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void broadcastStampsThePhotoInPlaceKeepingItsPixelOrientation() throws Exception {
        // EXIF orientation 6 marks a photo that is shown rotated 90 degrees, so the test can tell
        // whether the rotation was applied to the pixels.
        Uri photo = Device.takePhoto("broadcast.jpg", 400, 300, 6);

        new CameraBroadCastReciver().onReceive(Device.app(), new Intent("android.hardware.action.NEW_PICTURE", photo));
        Device.settle(3000);

        Bitmap stamped = BitmapFactory.decodeFile(pathOf(photo));
        // The broadcast route keeps the stored pixel size of 400 x 300 and leaves the orientation
        // to EXIF.
        assertEquals(400, stamped.getWidth());
        assertEquals(300, stamped.getHeight());
        assertTrue(stampedPixels(stamped) > 50);
        // The receiver also reports success with a toast.
        assertEquals(Device.app().getString(R.string.image_stamped_sucessfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoStampOffLeavesThePhotoUntouched() throws Exception {
        // This overrides the setting made before the test, turning auto-stamp off.
        PreferenceManager.getDefaultSharedPreferences(Device.app()).edit()
                .putBoolean(Device.app().getString(R.string.pref_is_autostamper), false).commit();
        Uri photo = Device.takePhoto("untouched.jpg", 200, 100, 1);
        long before = new java.io.File(pathOf(photo)).lastModified();
        // Compares raw bytes, so any rewrite of the file, even one that looks the same, fails the
        // test.
        byte[] original = java.nio.file.Files.readAllBytes(new java.io.File(pathOf(photo)).toPath());

        new CameraBroadCastReciver().onReceive(Device.app(), new Intent("android.hardware.action.NEW_PICTURE", photo));
        Device.settle(1500);

        assertTrue(java.util.Arrays.equals(original, java.nio.file.Files.readAllBytes(new java.io.File(pathOf(photo)).toPath())));
    }

    @Test
    public void contentJobStampsTheTriggeredPhotoWithTheRotationBakedInAndReschedules() throws Exception {
        Uri photo = Device.takePhoto("job.jpg", 400, 300, 6);
        TestJobService service = Robolectric.buildService(TestJobService.class).create().get();
        // Parameters for job id 1, the same id used when scheduling, carrying the photo as the
        // triggered Uri under the media authority, as for a content-trigger run.
        JobParameters params = new JobParameters(null, null, 1, null, null, null, 0, false, false, false,
                new Uri[]{photo}, new String[]{MediaStore.AUTHORITY}, null);

        // true means the job keeps working in the background after this returns.
        assertTrue(service.onStartJob(params));
        Device.settle(3000);

        Bitmap stamped = BitmapFactory.decodeFile(pathOf(photo));
        // On this route the EXIF 6 rotation is applied to the pixels, so the 400 x 300 photo comes
        // back as 300 x 400.
        assertEquals(300, stamped.getWidth());
        assertEquals(400, stamped.getHeight());
        assertTrue(stampedPixels(stamped) > 50);
        assertTrue(shadowOf(service).getIsJobFinished());
        // After finishing, the job registers itself again: exactly one job is pending, watching
        // external images.
        List<JobInfo> jobs = ((JobScheduler) Device.app().getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, jobs.get(0).getTriggerContentUris()[0].getUri());
    }

    /**
     * Runs one job for the given triggered Uris and returns the service so the caller can check
     * that it finished; the result of onStartJob is not checked here.
     */
    private static TestJobService runJob(Uri[] triggered) throws Exception {
        TestJobService service = Robolectric.buildService(TestJobService.class).create().get();
        service.onStartJob(new JobParameters(null, null, 1, null, null, null, 0, false, false, false,
                triggered, new String[]{MediaStore.AUTHORITY}, null));
        Device.settle(1000);
        return service;
    }

    @Test
    public void jobThatStampsNothingStillFinishesAndReschedules() throws Exception {
        JobScheduler scheduler = (JobScheduler) Device.app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        Uri photo = Device.takePhoto("outside.jpg", 200, 100, 1);
        // Moves the row's path out of the camera folder. The file at the new path never exists, so
        // it still being absent shows nothing was written there.
        String elsewhere = pathOf(photo).replace("DCIM/Camera/", "Download/");
        Device.MediaStore.paths.put(photo, elsewhere);
        assertTrue(shadowOf(runJob(new Uri[]{photo})).getIsJobFinished());
        assertFalse(new java.io.File(elsewhere).exists());

        // Many changes at once come with no triggered Uris.
        scheduler.cancelAll();
        assertTrue(shadowOf(runJob(null)).getIsJobFinished());
        assertEquals(1, scheduler.getAllPendingJobs().size());

        // The camera photo is gone before the job reads it.
        Uri gone = Device.takePhoto("gone.jpg", 200, 100, 1);
        // The file is deleted but the media store row stays, so the job gets a Uri whose file is
        // missing.
        new java.io.File(pathOf(gone)).delete();
        scheduler.cancelAll();
        assertTrue(shadowOf(runJob(new Uri[]{gone})).getIsJobFinished());
        assertEquals(1, scheduler.getAllPendingJobs().size());
    }

    @Test
    public void bootSchedulesTheContentJob() {
        // A boot broadcast should schedule the stamping job.
        new MyStartServiceReceiver().onReceive(Device.app(), new Intent(Intent.ACTION_BOOT_COMPLETED));

        // get(0) throws if nothing was scheduled, which fails the test.
        JobInfo job = ((JobScheduler) Device.app().getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        assertEquals(TestJobService.class.getName(), job.getService().getClassName());
    }
}
