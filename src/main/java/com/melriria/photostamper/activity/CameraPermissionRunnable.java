package com.melriria.photostamper.activity;

import android.Manifest;

import androidx.core.app.ActivityCompat;

// Requests camera and storage permissions once the splash delay has passed.
class CameraPermissionRunnable implements Runnable {
    final SplashScreenActivity activity;

    CameraPermissionRunnable(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }
}
