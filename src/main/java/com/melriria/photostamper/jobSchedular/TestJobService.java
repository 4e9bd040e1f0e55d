/*
 * Runs content-triggered stamping jobs: when the system starts the job, it stores the
 * JobParameters in a field, then checks the auto-stamper preference and the first triggered URI.
 * If the resolved path contains "Camera" or "camera", the path goes to JobStampTask together with
 * this service and the params. Every other outcome, including an exception, goes through
 * finishJob. finishJob reads the stored field, so it depends on onStartJob having run first.
 */
package com.melriria.photostamper.jobSchedular;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.net.Uri;

import com.melriria.photostamper.R;
import com.melriria.photostamper.util.App;
import com.melriria.photostamper.util.PhotoStamperUtils;

import photo.stamp.core.task.JobStampTask;

public class TestJobService extends JobService {

    /**
     * Written in onStartJob and read by finishJob and onDestroy; it stays null until the first
     * start.
     */
    JobParameters jobParameters;

    private void finishJob() {
        // Passing true to jobFinished asks the scheduler to reschedule this job; the id is then
        // handed to App.cancelAndReschedule.
        jobFinished(jobParameters, true);
        App.cancelAndReschedule(getApplicationContext(), jobParameters.getJobId());
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        PhotoStamperUtils.logDebug("Job Schedule", "job has started Job_ID =" + params.getJobId());
        this.jobParameters = params;
        // Only the first triggered URI is handled. getTriggeredContentUris can return null, and then
        // the job only finishes.
        Uri imageUri = params.getTriggeredContentUris() != null ? params.getTriggeredContentUris()[0] : null;
        try {
            boolean isAutoStamper = PhotoStamperUtils.getPreferences(getApplicationContext()).getBoolean(getApplicationContext().getResources().getString(R.string.pref_is_autostamper), getApplicationContext().getResources().getBoolean(R.bool.default_pref_isastamp));
            if (imageUri != null && isAutoStamper) {
                // The test is case sensitive and matches only these two spellings, so a path such
                // as ".../DCIM/Camera/IMG_1.jpg" passes and ".../CAMERA/x.jpg" does not. A null
                // path makes contains throw, and the catch below finishes the job.
                if (PhotoStamperUtils.getPathFromUri(TestJobService.this, imageUri).contains("Camera") || PhotoStamperUtils.getPathFromUri(TestJobService.this, imageUri).contains("camera")) {
                    PhotoStamperUtils.logDebug("Job Schedule", "get absolute path" + PhotoStamperUtils.getPathFromUri(TestJobService.this, imageUri));
                    // This branch does not call finishJob itself; the task receives the service
                    // and the params.
                    new JobStampTask(getBaseContext(), PhotoStamperUtils.getPathFromUri(getApplicationContext(), imageUri), TestJobService.this, params).execute();
                } else {
                    finishJob();
                }
            } else {
                finishJob();
            }
        } catch (Exception e) {
            PhotoStamperUtils.logDebug("Job Schedule", "try catch :" + e.getMessage());
            finishJob();
        }
        // Returning true on every path tells the system the work goes on until jobFinished is
        // called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        try {
            PhotoStamperUtils.logDebug("Job Schedule", "Stop Job_ID = " + params.getJobId());
        } catch (Exception o_O) {
            PhotoStamperUtils.logDebug("Job Schedule", o_O.getMessage());
        }
        // Returning false asks the system not to reschedule a run that was stopped.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // If the service is destroyed before onStartJob, jobParameters is null; the resulting
            // exception is caught and logged.
            PhotoStamperUtils.logDebug("Job Schedule", "Destory Job_ID = " + jobParameters.getJobId());
        } catch (Exception o_O) {
            PhotoStamperUtils.logDebug("Job Schedule", o_O.getMessage());
        }
    }
}
