package com.melriria.photostamper.util;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.provider.MediaStore;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.melriria.photostamper.jobSchedular.TestJobService;

/**
 * The application: holds the interstitial shared by the screens and schedules the job that
 * stamps each new photo.
 */
public class App extends Application {
    public static InterstitialAd interstitialAd;
    public static AdRequest adRequest;
    // Screens opened so far; every interstitialInterval-th one shows the interstitial.
    public static int pendingAdCount = 0;

    private static final int stampJobId = 1;

    public static void loadInterstitial(Context context) {
        interstitialAd = PhotoStamperUtils.createInterstitialAd(context);
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Runs TestJobService when a picture is added to the media store.
     */
    public static void scheduleJob(Context context) {
        JobInfo.Builder builder = new JobInfo.Builder(stampJobId, new ComponentName(context, TestJobService.class));
        builder.addTriggerContentUri(new JobInfo.TriggerContentUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS));
        getScheduler(context).schedule(builder.build());
    }

    public static boolean cancelAllJobs(Context context) {
        getScheduler(context).cancelAll();
        return getScheduler(context).getAllPendingJobs().isEmpty();
    }

    /**
     * A content-trigger job runs once: it is registered again for the next photo.
     */
    public static void cancelAndReschedule(Context context, int jobId) {
        getScheduler(context).cancel(jobId);
        scheduleJob(context);
    }

    private static JobScheduler getScheduler(Context context) {
        return (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }
}
