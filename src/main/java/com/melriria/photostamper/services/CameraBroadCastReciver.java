package com.melriria.photostamper.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.melriria.photostamper.R;
import com.melriria.photostamper.util.PhotoStamperUtils;

import photo.stamp.core.task.ImageStampTask;

public class CameraBroadCastReciver extends BroadcastReceiver {
    private String tag = "CameraBroadCastReciver :";

    @Override
    public void onReceive(Context context, Intent intent) {
        PhotoStamperUtils.logDebug(tag, " Receiver Broadcast");
        Uri uri1 = intent.getData();
        // Assumes the broadcast URI yields at least one row with a DATA column. A null cursor, an
        // empty result or a missing column fails with an exception here.
        Cursor cursor = context.getContentResolver().query(uri1, null, null, null, null);
        cursor.moveToFirst();
        String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        cursor.close();
        PhotoStamperUtils.logDebug(tag,"Image Path :" + imagePath);
        // The stamp task only runs when the auto-stamp preference is on; the lookup above happens
        // either way.
        if (PhotoStamperUtils.getPreferences(context).getBoolean(context.getResources().getString(R.string.pref_is_autostamper), context.getResources().getBoolean(R.bool.default_pref_isastamp))) {
            new ImageStampTask(context, imagePath).execute(intent);
        }
    }
}
