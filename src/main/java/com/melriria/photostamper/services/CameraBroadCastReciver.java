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
        // A null cursor or an empty result (the photo is already gone) stamps nothing.
        Cursor cursor = context.getContentResolver().query(uri1, null, null, null, null);
        if (cursor == null) return;
        String imagePath;
        try {
            if (!cursor.moveToFirst()) return;
            imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        } finally {
            cursor.close();
        }
        PhotoStamperUtils.logDebug(tag,"Image Path :" + imagePath);
        // The stamp task only runs when the auto-stamp preference is on; the lookup above happens
        // either way.
        if (PhotoStamperUtils.getPreferences(context).getBoolean(context.getResources().getString(R.string.pref_is_autostamper), context.getResources().getBoolean(R.bool.default_pref_isastamp))) {
            new ImageStampTask(context, imagePath).execute(intent);
        }
    }
}
