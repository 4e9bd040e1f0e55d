package com.melriria.photostamper;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the app as a phone does: the manifest's launcher activity, then every activity it
 * starts. Run it with: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        Device.createProviders();
        Intent intent = Device.app().getPackageManager().getLaunchIntentForPackage(Device.app().getPackageName());
        while (intent != null) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("Screen: " + activity.getClass().getName());
            // The splash screen waits 3 s before it asks for permissions.
            Device.settle(4000);
            if (Device.grantRequestedPermissions(activity)) {
                Device.settle(2000);
            }
            Device.screenshot(activity);
            intent = Device.nextStartedActivity(activity);
        }
    }
}
