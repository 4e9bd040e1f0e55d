/*
 * Logs each broadcast it receives. Only on API level 24 (Android N) and above does it also
 * schedule the app's job through App.scheduleJob; below that level the log line is all that
 * happens.
 */
package com.melriria.photostamper.broadcaset;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.melriria.photostamper.util.App;
import com.melriria.photostamper.util.PhotoStamperUtils;

public class MyStartServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        PhotoStamperUtils.logDebug("Reboot Broadcast", "Photo Stamer Reboot Broadcast");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            App.scheduleJob(context);
        }

    }
}
