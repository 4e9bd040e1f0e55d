package com.melriria.photostamper.activity;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

// Requests camera and storage permissions once the splash delay has passed.
class CameraPermissionRunnable implements Runnable {
    final SplashScreenActivity activity;

    CameraPermissionRunnable(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityCompat.requestPermissions((Activity) activity.context4, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }
}
