/*
 * Lets the user pick, crop and store a logo image. On open, loadLogo shows the file whose path is
 * kept in the default shared preferences, or a placeholder when there is none. Tapping submit asks
 * for the camera permission. If it is granted, the image picker starts and its result goes to the
 * cropper, which is set for a fixed square output. The cropped bitmap is then passed to
 * PhotoStamperUtils.saveRoundedLogo along with this activity's preferences editor. That editor is
 * only created in loadLogo, so loadLogo must run in onCreate before any crop result arrives.
 */
package com.melriria.photostamper.activity.imagesetttings;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.melriria.photostamper.R;
import com.melriria.photostamper.activity.BaseActivity;
import com.melriria.photostamper.util.PhotoStamperUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;

public class ChangeLogoActivity extends BaseActivity implements View.OnClickListener {
    ImageView logoView;
    Button submitButton;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    /**
     * Holds the URI of the latest successful crop and stays null until one succeeds.
     */
    Uri logoUri = null;

    private void loadLogo() {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferencesEditor = preferences.edit();
        logoView = findViewById(R.id.iv_logo_changelogoactvy);
        submitButton = findViewById(R.id.btn_submit_changelogoactvy);

        logoView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // An empty stored path goes straight to the placeholder. A missing key also yields an
        // empty path through the "" default.
        if (!preferences.getString(getResources().getString(R.string.pref_logo_path), "").equals("")) {

            PhotoStamperUtils.logDebug("absoulate path", preferences.getString(getResources().getString(R.string.pref_logo_path), ""));

            File imgFile = new File(preferences.getString(getResources().getString(R.string.pref_logo_path), ""));

            // A stored path whose file no longer exists falls through to the placeholder. The
            // early return keeps the placeholder background from being set behind a real logo.
            if (imgFile.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                logoView.setImageBitmap(myBitmap);
                return;
            }

        }
        // No stored logo (or its file is gone): show the placeholder
        logoView.setBackground(getResources().getDrawable(R.drawable.rounded_logo));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // For the image picker with RESULT_OK, the result intent is turned into an image URI and
        // handed straight to the cropper.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);

            // A ratio of 3:3 with the ratio fixed gives a square crop. The requested 400 by 400
            // size and lossless PNG at quality 100 set the output.
            CropImage.activity(imageUri)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setOutputCompressFormat(Bitmap.CompressFormat.PNG)
                    .setOutputCompressQuality(100)
                    .setMultiTouchEnabled(true)
                    .setFixAspectRatio(true)
                    .setAspectRatio(3, 3)
                    .setRequestedSize(400, 400)
                    .start(this);
        }


        // The ActivityResult is read before resultCode is checked, so the error branch below can
        // report result.getError().
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {

                PhotoStamperUtils.logDebug("CropedUrlFinal", "" + result.getUri());
                logoUri = result.getUri();
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), logoUri);


                    // The bitmap is shown only when saveRoundedLogo reports success. Setting a
                    // transparent image resource first clears the previous drawable.
                    if (PhotoStamperUtils.saveRoundedLogo(context, bitmap, preferencesEditor)) {
                        logoView.setImageResource(android.R.color.transparent);
                        logoView.setImageBitmap(bitmap);
                    } else {
                        PhotoStamperUtils.showToast(context, getResources().getString(R.string.image_error_message));
                    }
                } catch (IOException e) {
                    // If the cropped URI cannot be read, the logo view keeps its previous image
                    // and the error is shown.
                    e.printStackTrace();
                    PhotoStamperUtils.showToast(context, getResources().getString(R.string.image_error_message));
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                PhotoStamperUtils.showErrorMessage(this, getResources().getString(R.string.image_error_message), result.getError().toString());
            }
        }

    }


    @Override
    public void onClick(View v) {

        // Only the submit button starts the flow. A tap on the logo view also lands here but
        // matches no branch.
        if (v.getId() == R.id.btn_submit_changelogoactvy) {
            String permission = Manifest.permission.CAMERA;
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{permission},
                    1);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_logo);

        PhotoStamperUtils.loadBannerAd(context);

        PhotoStamperUtils.setupToolbar(context, getResources().getString(R.string.title_change_logo), true, false);

        loadLogo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 1: {
                // Picking starts only when the first permission in the answer is CAMERA and it was
                // granted. Empty arrays, which Android returns when the request is cancelled,
                // count as denied.
                if (permissions.length > 0 && grantResults.length > 0
                        && permissions[0].equals(Manifest.permission.CAMERA) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CropImage.startPickImageActivity(this);
                } else {
                    Toast.makeText(context, "Permission denied ", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }
}
