/*
 * Stands in for device behaviour under Robolectric. It provides shadows for decoding media-store
 * bitmaps and reading the wallpaper, a fake media-store provider backed by a static map, and
 * helpers to take photos, register providers, grant permissions, advance the main looper and save
 * screen images under target/screens. takePhoto writes files and adds their rows to the map that
 * the provider's query reads. The map is static and only grows through takePhoto, so entries build
 * up over one run.
 */
package com.melriria.photostamper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The device's part of a run: the manifest's providers, granted permissions, waiting for the main
 * thread, and pictures of the screens.
 */
public final class Device {
    private Device() {
    }

    /** Decodes the image itself, as a device does (Robolectric's own answers a blank 100x100). */
    @Implements(android.provider.MediaStore.Images.Media.class)
    public static class MediaStoreBitmap {
        /**
         * Opens the Uri through the resolver and decodes it fully, returning null when the data is
         * not an image; the stream is closed either way.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** The media store's rows: content Uri to file path. */
    public static class MediaStore extends ContentProvider {
        /**
         * Maps content Uri to absolute file path; takePhoto numbers Uris as the map size plus one.
         */
        static final Map<Uri, String> paths = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The only column is DATA, the column through which callers find a file path.
            MatrixCursor cursor = new MatrixCursor(new String[]{android.provider.MediaStore.Images.Media.DATA});
            // A known item Uri gives one row and an unknown one gives an empty cursor. The
            // collection Uri gets one row per stored path, in HashMap order rather than insertion
            // order.
            if (paths.containsKey(uri)) {
                cursor.addRow(new Object[]{paths.get(uri)});
            }
            for (int i = 0; uri.equals(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI) && i < paths.size(); i++) {
                cursor.addRow(new Object[]{paths.values().toArray()[i]});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as a JPEG.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Writes a camera photo and adds its media store row, as the camera app does. */
    public static Uri takePhoto(String name, int width, int height, int exifOrientation) throws Exception {
        // Registers the fake provider under the media authority again on each call, so the first
        // photo taken also sets up the provider.
        Robolectric.setupContentProvider(MediaStore.class, "media");
        // The file goes under the app's external files directory in DCIM/Camera, the folder
        // AutoStampTest treats as the camera's.
        File file = new File(app().getExternalFilesDir(null), "DCIM/Camera/" + name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The solid colour (40, 90, 160) is what stampedPixels measures against.
        bitmap.eraseColor(Color.rgb(40, 90, 160));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The orientation is written after compressing because compress writes no EXIF;
        // saveAttributes rewrites the file with the tag.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
        exif.saveAttributes();
        // The first photo gets .../1 and the second .../2. Overwriting an existing key with put
        // does not change the size, so it does not shift later numbers.
        Uri uri = Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(MediaStore.paths.size() + 1));
        MediaStore.paths.put(uri, file.getPath());
        return uri;
    }

    /** The device's wallpaper (Robolectric's own wallpaper shadow does not load on SDK 35). */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * Set by setWallpaper; until then it is null and getDrawable wraps a null bitmap.
         */
        static Bitmap bitmap;

        @Implementation
        protected Drawable getDrawable() {
            return new BitmapDrawable(app().getResources(), bitmap);
        }
    }

    /** A plain grey wallpaper, set as a user would. */
    public static void setWallpaper() {
        // A 720 x 1280 bitmap filled with one grey.
        Wallpaper.bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Wallpaper.bitmap.eraseColor(Color.GRAY);
    }

    /**
     * The path is relative to the working directory. IOException is rethrown unchecked so callers
     * need no throws clause.
     */
    public static void savePng(Bitmap bitmap, String name) {
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Marks every network the manager lists as disconnected, so connectivity checks then find no
     * connection.
     */
    public static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Registers every provider declared in the manifest under its authority. Class.forName throws
     * if a class name does not resolve, and the cast assumes each class is a ContentProvider.
     */
    @SuppressWarnings("unchecked")
    public static void createProviders() throws Exception {
        ProviderInfo[] providers = app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
    }

    /** Lets background work, the clock and the main thread's queue run for about the given time. */
    public static void settle(long millis) throws InterruptedException {
        // Driven by the wall clock: each round advances the looper clock 20 ms and runs whatever
        // is due, then sleeps 20 ms so background threads can progress. settle(1000) takes about
        // 50 rounds, and a final idle runs anything left.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the screen's frames for about the given time, so its animations move on. */
    public static void animate(Activity activity, long millis) {
        View root = activity.getWindow().getDecorView();
        // Needs a laid-out decor view, since Bitmap.createBitmap throws for a zero width or
        // height.
        Canvas screen = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Steps of 16 ms, about 60 frames per second: 1000 ms gives 63 frames, from time 0 to 992.
        for (long time = 0; time < millis; time += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(screen);
        }
    }

    /** Grants what the activity last asked for and answers its request, as the system dialog does. */
    public static boolean grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Returns false when the activity has asked for nothing yet.
        if (request == null) {
            return false;
        }
        shadowOf(app()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and zero is PERMISSION_GRANTED, so every permission is
        // reported as granted.
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /** The next activity of this app that was started, passing over the system's own screens. */
    public static Intent nextStartedActivity(Activity activity) {
        // Started intents with no component or from another package are skipped and consumed; null
        // is returned when none are left.
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null
                || !intent.getComponent().getPackageName().equals(app().getPackageName())));
        return intent;
    }

    public static File screenshot(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Named after the activity class, so a later screenshot of the same activity overwrites
        // the earlier file.
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
