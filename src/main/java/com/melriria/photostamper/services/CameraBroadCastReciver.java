/*
 * Reacts to a broadcast carrying an image URI. It resolves the URI to a file path and, only when
 * the auto-stamper preference is on, starts an ImageStampTask for that path, passing the received
 * intent to execute.
 */
package com.melriria.photostamper.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.melriria.photostamper.R;
import com.melriria.photostamper.util.PhotoStamperUtils;

import photo.stamp.core.task.ImageStampTask;

public class CameraBroadCastReciver extends BroadcastReceiver {
    private String tag = "CameraBroadCastReciver :";

    @Override
    public void onReceive(Context context, Intent intent) {
        PhotoStamperUtils.logDebug(tag, " Receiver Broadcast");
        Uri uri = intent.getData();
        // A null cursor or an empty result (the photo is already gone) gives no path and stamps
        // nothing.
        String imagePath = PhotoStamperUtils.getPathFromUri(context, uri);
        // Returning here skips the preference read, so no task starts for an unresolved URI.
        if (TextUtils.isEmpty(imagePath)) return;
        PhotoStamperUtils.logDebug(tag,"Image Path :" + imagePath);
        // Uses the same preference key and resource default as the job service, so both paths obey
        // one switch.
        if (PhotoStamperUtils.getPreferences(context).getBoolean(context.getResources().getString(R.string.pref_is_autostamper), context.getResources().getBoolean(R.bool.default_pref_isastamp))) {
            new ImageStampTask(context, imagePath).execute(intent);
        }
    }
}
