/*
 * Hosts the main screen: a toolbar, a navigation drawer whose taps are routed by position to other
 * screens or PhotoStamperUtils actions, and a HomeFragment in the body. Permission results for
 * request code 1 launch the device camera app, and for code 2 they open the image selector. The
 * selector's chosen paths return through onActivityResult under code 12 and are kept in
 * AppConstants.selectedImagePaths. The back key exits only on a second press within two seconds.
 */
package com.melriria.photostamper.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.fragment.app.FragmentTransaction;

import com.melriria.photostamper.R;
import com.melriria.photostamper.activity.drawer.PreferenceSettingActivity;
import com.melriria.photostamper.fragement.FragmentDrawer;
import com.melriria.photostamper.fragement.HomeFragment;
import com.melriria.photostamper.util.App;
import com.melriria.photostamper.util.AppConstants;
import com.melriria.photostamper.util.PhotoStamperUtils;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;
import photo.stamp.core.listener.MessageListener;

import java.io.File;

public class MainActivity extends BaseActivity
        implements FragmentDrawer.DrawerItemListener, MessageListener {
    Toolbar toolbar;
    /**
     * True for two seconds after a first back press; onBackPressed exits only while it is true.
     */
    boolean backPressedOnce = false;
    private FragmentDrawer drawerFragment;

    private void setupDrawer() {
        // Needs the layout set in onCreate and the toolbar from setupToolbar, so it must run after
        // both.
        drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout)
                findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.setItemListener(this);
        // The fragment is added rather than replaced, so each call puts one more HomeFragment into
        // container_body.
        HomeFragment fragment = new HomeFragment();
        FragmentTransaction fragmentTransaction =
                getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.container_body, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Positions 1 to 6 each map to a screen or action; any other position, including 0, does
     * nothing.
     */
    private void onDrawerItemSelected(int position) {
        Intent intent;
        switch (position) {
            case 1:
                intent = new Intent(context, PopularAppsActivity.class);
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(context, PreferenceSettingActivity.class);
                startActivity(intent);
                break;
            case 3:
                PhotoStamperUtils.shareApp(context);
                break;
            case 4:
                PhotoStamperUtils.rateApp(context);
                break;
            case 5:
                PhotoStamperUtils.sendFeedbackEmail(context);
                break;
            case 6:
                PhotoStamperUtils.checkPremiumPurchase(context);
                break;
            default:
                break;
        }
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        // The title is blanked because the app name is shown in the separate toolbar_title view.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.app_name));
    }

    @Override
    public void onItemClick(View view, int position) {
        onDrawerItemSelected(position);
    }

    @Override
    public void onResult(String message) {
        // Only an empty message is taken as success and shows the promo dialog; any other message
        // is ignored.
        if (message.equals("")) {
            PhotoStamperUtils.showPromoAdDialog(context);
            PhotoStamperUtils.logDebug("App List Added", "App List Added");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 12 matches the selector started in onRequestPermissionsResult; the returned list
        // replaces AppConstants.selectedImagePaths, which is handed back as the initial selection
        // the next time the selector opens.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            AppConstants.selectedImagePaths = data.getStringArrayListExtra("selector_results");
            PhotoStamperUtils.logDebug("result reall", "" + AppConstants.selectedImagePaths);
            // Paths are joined with no separator; with the selector limited to one image, the list
            // holds one path and the joined string is that path.
            StringBuffer sb = new StringBuffer();
            for (String s : AppConstants.selectedImagePaths) {
                sb.append(s);
            }
            PhotoStamperUtils.logDebug("result dd", sb.toString());
            if(Build.VERSION.SDK_INT>=24){
                PhotoStamperUtils.logDebug("Path",Uri.fromFile(new File(sb.toString())).toString());
            }
        } else if (requestCode == 10001 && resultCode == RESULT_OK) {
            PhotoStamperUtils.onPurchaseSuccess(context);
        }
        // Runs for every result; the text is "-1" followed by the code, so code 12 logs "-112".
        PhotoStamperUtils.logDebug("result", "-1" + requestCode);
    }

    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }

        backPressedOnce = true;
        Toast.makeText(this, "Press again to exit.", Toast.LENGTH_SHORT).show();

        // The no-argument Handler uses the main thread's looper, so the flag is reset on the UI
        // thread after 2000 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        App.loadInterstitial(context);
        setupToolbar();
        setupDrawer();
        PhotoStamperUtils.fetchAppList(context, this);
        // On API 24 and above the job is scheduled only when App.cancelAllJobs returns true; older
        // versions make neither call.
        if(Build.VERSION.SDK_INT>=24){
            if(App.cancelAllJobs(context)){
                App.scheduleJob(getApplicationContext());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // Both grants must be positive and the first permission must be CAMERA; a shorter
                // result array, as from a cancelled request, falls to the denied toast.
                if (grantResults.length > 1 && permissions[0].equals("android.permission.CAMERA") && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    try {
                        // The default image-capture handler is started through its launcher entry,
                        // not for a result, so no photo returns here; if nothing resolves, resInfo
                        // is null and the exception is caught and reported by toast.
                        ResolveInfo resInfo = context.getPackageManager().resolveActivity(cameraIntent, 0);
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(resInfo.activityInfo.packageName, resInfo.activityInfo.name));
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        startActivity(intent);
                    } catch (Exception e) {
                        Log.i("Try Catch Blog", "Unable to launch camera: " + e);
                        Toast.makeText(context, "Unable to launch camera", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Permission denied ", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case 2:
                if (grantResults.length > 1 && permissions[0].equals("android.permission.CAMERA") && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        // Opens the selector for one image without its camera entry; the result
                        // comes back in onActivityResult under code 12.
                        Intent intent = new Intent(context, ImagesSelectorActivity.class);
                        // max number of images to be selected
                        intent.putExtra("selector_max_image_number", 1);
                        // min size of image which will be shown
                        intent.putExtra("selector_min_image_size", 100000);
                        // show camera or not
                        intent.putExtra("selector_show_camera", false);
                        // pass current selected images as the initial value
                        intent.putStringArrayListExtra("selector_initial_selected_list", AppConstants.selectedImagePaths);
                        // start the selector
                        startActivityForResult(intent, 12);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "Permission denied ", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
