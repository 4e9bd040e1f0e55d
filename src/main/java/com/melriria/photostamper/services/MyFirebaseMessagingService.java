/*
 * Turns each incoming push message into a notification. It reads the nty_* keys of the data
 * payload into instance fields, falling back to the app name and the banner URL when parsing
 * fails. It then builds a large custom view with a downloaded image or a small collapsed view, and
 * points the notification at SplashScreenActivity. On Oreo and later it ensures the channel exists
 * before posting, under an id built from the current time.
 */
package com.melriria.photostamper.services;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melriria.photostamper.R;
import com.melriria.photostamper.activity.SplashScreenActivity;
import com.melriria.photostamper.util.AppConstants;
import com.melriria.photostamper.util.PhotoStamperUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * These fields are shared state that each message overwrites; any value the catch does not
     * reset keeps the previous message's contents.
     */
    String title = "";
    String message = "";
    String imageUrl = AppConstants.bannerImageUrl;
    String appPackage = "";
    boolean openInApp = false, bigImage = false;
    int activityId = AppConstants.noActivityId;
    RemoteViews customView, collapsedView;

    /**
     * Packs day, hour, minute and second into an int, for example the 25th at 14:03:09 gives
     * 25140309. The largest value, 31235959, fits in an int. Two calls within the same second
     * return the same id.
     */
    public int generateNotificationId() {
        Date now = new Date();
        return Integer.parseInt(new SimpleDateFormat("ddHHmmss", Locale.US).format(now));
    }

    @Override
    @SuppressLint("ResourceType")
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            PhotoStamperUtils.logDebug("Get From", "From: " + remoteMessage.getFrom());
            PhotoStamperUtils.logDebug("Data Payload", "Data: " + remoteMessage.getData().toString());

            title = remoteMessage.getData().get("nty_title");
            message = remoteMessage.getData().get("nty_message");
            // A missing key gives null, and new URL(null) then throws MalformedURLException, an
            // IOException, so the banner fallback below is used.
            imageUrl = remoteMessage.getData().get("nty_image_url");
            // Boolean.parseBoolean returns false for null or any text other than "true" in any
            // case.
            openInApp = Boolean.parseBoolean(remoteMessage.getData().get("nty_another_activity"));
            bigImage = Boolean.parseBoolean(remoteMessage.getData().get("nty_is_big_image"));
            // A missing or non-numeric id throws here, after bigImage was already parsed. The
            // catch then turns bigImage and openInApp off, but activityId and appPackage keep
            // their earlier values.
            activityId = Integer.parseInt(remoteMessage.getData().get("nty_activity_id"));
            appPackage = remoteMessage.getData().get("nty_app_package_name");

            PhotoStamperUtils.logDebug("nty_title", title);
            PhotoStamperUtils.logDebug("nty_message", message);
            PhotoStamperUtils.logDebug("nty_imageUri", imageUrl);
            PhotoStamperUtils.logDebug("nty_another_activity", openInApp + "");
            PhotoStamperUtils.logDebug("nty_is_big_image", bigImage + "");
            PhotoStamperUtils.logDebug("nty_activity_id", activityId + "");
            PhotoStamperUtils.logDebug("nty_app_package_name", appPackage + "");
        } catch (Exception o_O) {
            PhotoStamperUtils.logDebug("Notification", o_O.getMessage());
            bigImage = false;
            openInApp = false;
            title = getString(R.string.app_name);
            message = getString(R.string.app_name);
            imageUrl = AppConstants.bannerImageUrl;
        }
        // A title or message missing from the payload falls back to the app name.
        if (title == null) title = getString(R.string.app_name);
        if (message == null) message = getString(R.string.app_name);

        //init view
        if (bigImage) {
            customView = new RemoteViews(getPackageName(), R.layout.custom_notification);
            customView.setTextViewText(R.id.notification_title, title);
            customView.setTextViewText(R.id.notification_message, message);
            // The download runs on the thread that called onMessageReceived. If both this URL and
            // the banner URL fail, the image view keeps whatever the layout defines.
            try (InputStream in = new URL(imageUrl).openConnection().getInputStream()) {
                Bitmap picture = BitmapFactory.decodeStream(in);
                customView.setImageViewBitmap(R.id.notification_img, picture);
            } catch (IOException e) {
                PhotoStamperUtils.logDebug("Notification Image Error :", e.getMessage());
                try (InputStream in = new URL(AppConstants.bannerImageUrl).openConnection().getInputStream()) {
                    Bitmap picture = BitmapFactory.decodeStream(in);
                    customView.setImageViewBitmap(R.id.notification_img, picture);
                } catch (IOException e1) {
                    PhotoStamperUtils.logDebug("Notification Image Error Def :", e1.getMessage());
                }

            }
        } else {
            collapsedView = new RemoteViews(getPackageName(), R.layout.view_collapsed_notification);
            collapsedView.setTextViewText(R.id.content_title, title);
            collapsedView.setTextViewText(R.id.content_text, message);
        }
        // The channel id given here must match the channel created below, or the notification does
        // not show on Oreo and later.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, AppConstants.notificationChannelId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setColor(Color.parseColor("#513c89"));
        }

        // Re-decodes with the platform default charset and then UTF-8.
        title = new String(title.getBytes(), StandardCharsets.UTF_8);
        message = new String(message.getBytes(), StandardCharsets.UTF_8);

        notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        notificationBuilder.setAutoCancel(true);
        Intent intent = new Intent(this, SplashScreenActivity.class);
        // Extras are added only when opening another screen is requested; otherwise the splash
        // screen starts with a plain intent.
        if (openInApp) {
            intent.putExtra(AppConstants.extraActivityId, activityId);
            intent.putExtra(AppConstants.extraAppUrl, appPackage);
        }
        // A time-based request code keeps PendingIntents from different seconds separate. Two
        // messages in the same second share one, and FLAG_UPDATE_CURRENT replaces its extras.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, generateNotificationId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(resultPendingIntent);
        // Only the view built for the current message is attached; the other field may still hold
        // an earlier message's view.
        if (bigImage) {
            notificationBuilder.setCustomBigContentView(customView);
        } else {
            notificationBuilder.setCustomContentView(collapsedView);
        }

        // The builder's sound applies before Oreo; from Oreo on, the channel's sound is used.
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        /*
         * Starting Android Oreo notification channel is mandatory.
         * Need to specify one of the channels existing otherwise notification will not show
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(AppConstants.notificationChannelId, AppConstants.notificationChannelName, NotificationManager.IMPORTANCE_HIGH);
            // Configure the notification channel.
            notificationChannel.setLightColor(Color.GRAY);
            notificationChannel.enableLights(true);
            AudioAttributes att = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            // The first value is the delay before vibrating: wait 1000 ms, then vibrate for 1000
            // ms.
            notificationChannel.setVibrationPattern(new long[]{1000, 1000});
            notificationChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, att);
            // Creating a channel whose id already exists does not change its sound, vibration or
            // lights, so only the first creation sets them.
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // A fresh time-based id is generated again here, so the notification id can differ from
        // the request code above if a second boundary passes in between.
        notificationManager.notify(generateNotificationId(), notificationBuilder.build());
    }
}
