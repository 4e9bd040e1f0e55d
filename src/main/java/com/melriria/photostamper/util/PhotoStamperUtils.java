/*
 * Static helpers for a photo-stamping app. They size and rotate images, place stamp boxes on a
 * photo, load saved date, logo and signature settings into StampView's static fields, show banner,
 * interstitial and promo ads, run in-app billing checks and purchases, open an encrypted database,
 * and launch store, share and email intents. Several methods share global state.
 * AppConstants.discountEnabled decides whether ads and the promo dialog appear.
 * AppConstants.appDetailList is filled by fetchAppList and read by showPromoAdDialog.
 * StampView.dateFormatIndex must be set before wrapText runs. The billing path goes from
 * checkPremiumPurchase to either onPurchaseSuccess or showInAppPurchaseDialog, and the dialog then
 * goes on to launchPurchase.
 */
package com.melriria.photostamper.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.melriria.photostamper.R;
import com.melriria.photostamper.activity.BaseActivity;
import com.melriria.photostamper.model.App.AppModelResponse;
import com.melriria.photostamper.model.ThemeModel;
import com.squareup.picasso.Picasso;

import core.data.DatabaseHelper;
import photo.stamp.core.listener.MessageListener;
import photo.stamp.core.listener.PositionListener;
import photo.stamp.core.listener.PurchaseResultListener;
import photo.stamp.core.listener.purchase.StatusListener;
import ui.render.StampView;
import photo.stamp.core.task.PurchaseUpdateTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.StringTokenizer;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Declares no fields and keeps no state of its own; everything it changes lives in AppConstants,
 * StampView, App, views or shared preferences.
 */
public class PhotoStamperUtils {

    /**
     * The context must be an Activity, or the cast throws ClassCastException. When orientation
     * equals AppConstants.widthDimension the screen width is scaled; any other value scales the
     * screen height.
     */
    public static int getScaledDimension(Context context, int orientation) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = ((Activity) context).getWindowManager();
        wm.getDefaultDisplay().getMetrics(metrics);
        int dimension = 0;
        double width = 0;
        if (orientation == AppConstants.widthDimension) {
            width = metrics.widthPixels;
        } else {
            width = metrics.heightPixels;
        }
        // Scales the chosen screen side by AppConstants.defaultScale. For example, if the scale
        // were 0.8, a 1080-pixel width would give 864.
        width = width * AppConstants.defaultScale;
        // The cast truncates toward zero, so 863.9 becomes 863.
        dimension = (int) width;
        return dimension;
    }

    /**
     * Rotates the whole bitmap about the origin and lets createBitmap size the output to the
     * rotated bounds, so a 90 or 270 degree turn swaps the sides: 4000x3000 becomes 3000x4000. The
     * true flag turns on bilinear filtering, which smooths angles that are not multiples of 90.
     */
    public static Bitmap rotateBitmap(Bitmap source, float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * The context must be a BaseActivity whose current layout holds R.id.toolbar, so call this
     * only after setContentView. Returns the same toolbar that was installed as the support action
     * bar.
     */
    public static Toolbar setupToolbar(Context context, String title, boolean showBack, boolean showTitle) {
        Toolbar toolbar = ((Activity) context).findViewById(R.id.toolbar);
        if (showTitle) {
            TextView view = toolbar.findViewById(R.id.toolbar_title);
            view.setText(title);
            // With showTitle set, the text goes into the custom TextView and the toolbar's
            // built-in title is blanked, so the text is not drawn twice.
            title = "";
        }
        toolbar.setTitle(title);
        ((BaseActivity) context).setSupportActionBar(toolbar);
        // Only when showBack is set does the bar get an up arrow drawn with ic_back; pressing it
        // is handled by the activity's home or up handling.
        if (showBack) {
            ((BaseActivity) context).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((BaseActivity) context).getSupportActionBar().setDisplayShowHomeEnabled(true);
            ((BaseActivity) context).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        }
        return toolbar;
    }

    /**
     * Returns the file-system path stored in the MediaStore DATA column for the URI. The result is
     * an empty string when the resolver returns no cursor or the cursor has no rows.
     */
    public static String getPathFromUri(Context context, Uri contentUri) {
        String result = "";
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) {
                return result;
            }
            // getColumnIndexOrThrow throws IllegalArgumentException if the provider leaves out the
            // DATA column; the finally block still closes the cursor.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
                result = cursor.getString(column_index);
            }
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Rebuilds a formatted date string from its first five whitespace tokens, each prefixed by a
     * space, and inserts one line break. Any token after the fifth is dropped, because no branch
     * reads it. An empty input gives an empty result. Traced with tokens A B C D E: when
     * dateFormatIndex is 28 or less the result is " A\nB C D E"; when it is above 28 it is " A B
     * C\n D E".
     */
    public static String wrapText(String text) {
        String wrapped = "";
        StringTokenizer tokenizer = new StringTokenizer(text);
        // countTokens is taken once up front, so the loop knows the total before nextToken starts
        // consuming tokens.
        int countTokens = tokenizer.countTokens();
        for (int i = 0; i < countTokens; i++) {
            if (i == 0) {
                wrapped += " " + tokenizer.nextToken();
            }
            if (i == 1) {
                // Reads the static StampView.dateFormatIndex, so the caller has to set it first;
                // loadDateSettings does that before calling this method.
                if (StampView.dateFormatIndex > 28) {
                    wrapped += " " + tokenizer.nextToken();
                } else {
                    wrapped += "\n" + tokenizer.nextToken();
                }
            }
            if (i == 2) {
                if (StampView.dateFormatIndex > 28) {
                    wrapped += " " + tokenizer.nextToken();
                } else {
                    wrapped += " " + tokenizer.nextToken();
                }

            }
            // For indexes above 28 the break goes before the fourth token rather than before the
            // second. The space added on the next line leaves that line starting with a blank.
            if (i == 3) {
                if (StampView.dateFormatIndex > 28) {
                    wrapped += "\n";
                }
                wrapped = wrapped + " " + tokenizer.nextToken();

            }
            if (i == 4) {
                wrapped += " " + tokenizer.nextToken();
            }
        }
        return wrapped;
    }

    /**
     * Builds seven fixed theme presets with the date and signature turned on and the logo turned
     * off. All seven share date format 31, date position 4, signature position 6, logo size 0 and
     * logo position 3. They differ only in background drawable, font size, font style and colour.
     * In each preset the date and the signature use the same size, style and colour.
     */
    public static ArrayList<ThemeModel> createThemeModels() {
        ArrayList<ThemeModel> themeModels = new ArrayList<>();

        ThemeModel model1 = new ThemeModel();
        ThemeModel model2 = new ThemeModel();
        ThemeModel model3 = new ThemeModel();
        ThemeModel model4 = new ThemeModel();
        ThemeModel model5 = new ThemeModel();
        ThemeModel model6 = new ThemeModel();
        ThemeModel model7 = new ThemeModel();

        // Theme 1 uses size 4, style 1 and white text for both the date and the signature.
        model1.setBackground_drawable(R.drawable.theme_1);
        model1.setDate(true);
        model1.setSignature(true);
        model1.setLogo(false);
        model1.setDate_formate(31);
        model1.setDate_fontsize(4);
        model1.setDate_fontstyle(1);
        model1.setDate_color("#ffffff");
        model1.setDate_fontposition(4);
        model1.setSign_text("Signature");
        model1.setSign_size(4);
        model1.setSign_style(1);
        model1.setSign_color("#ffffff");
        model1.setSign_fontposition(6);
        model1.setLogo_size(0);
        model1.setLogo_position(3);

        // Theme 2 keeps size 4 but switches to style 2 and the dark red colour #802626 for both
        // lines of text.
        model2.setBackground_drawable(R.drawable.theme_2);
        model2.setDate(true);
        model2.setSignature(true);
        model2.setLogo(false);
        model2.setDate_formate(31);
        model2.setDate_fontsize(4);
        model2.setDate_fontstyle(2);
        model2.setDate_color("#802626");
        model2.setDate_fontposition(4);
        model2.setSign_text("Signature");
        model2.setSign_size(4);
        model2.setSign_style(2);
        model2.setSign_color("#802626");
        model2.setSign_fontposition(6);
        model2.setLogo_size(0);
        model2.setLogo_position(3);


        model3.setBackground_drawable(R.drawable.theme_3);
        model3.setDate(true);
        model3.setSignature(true);
        model3.setLogo(false);
        model3.setDate_formate(31);
        model3.setDate_fontsize(5);
        model3.setDate_fontstyle(3);
        model3.setDate_color("#ffffff");
        model3.setDate_fontposition(4);
        model3.setSign_text("Signature");
        model3.setSign_size(5);
        model3.setSign_style(3);
        model3.setSign_color("#ffffff");
        model3.setSign_fontposition(6);
        model3.setLogo_size(0);
        model3.setLogo_position(3);


        // Theme 4 uses the largest size of the set, 6, together with style 6.
        model4.setBackground_drawable(R.drawable.theme_4);
        model4.setDate(true);
        model4.setSignature(true);
        model4.setLogo(false);
        model4.setDate_formate(31);
        model4.setDate_fontsize(6);
        model4.setDate_fontstyle(6);
        model4.setDate_color("#ffffff");
        model4.setDate_fontposition(4);
        model4.setSign_text("Signature");
        model4.setSign_size(6);
        model4.setSign_style(6);
        model4.setSign_color("#ffffff");
        model4.setSign_fontposition(6);
        model4.setLogo_size(0);
        model4.setLogo_position(3);

        model5.setBackground_drawable(R.drawable.theme_5);
        model5.setDate(true);
        model5.setSignature(true);
        model5.setLogo(false);
        model5.setDate_formate(31);
        model5.setDate_fontsize(5);
        model5.setDate_fontstyle(7);
        model5.setDate_color("#ffffff");
        model5.setDate_fontposition(4);
        model5.setSign_text("Signature");
        model5.setSign_size(5);
        model5.setSign_style(7);
        model5.setSign_color("#ffffff");
        model5.setSign_fontposition(6);
        model5.setLogo_size(0);
        model5.setLogo_position(3);


        model6.setBackground_drawable(R.drawable.theme_6);
        model6.setDate(true);
        model6.setSignature(true);
        model6.setLogo(false);
        model6.setDate_formate(31);
        model6.setDate_fontsize(4);
        model6.setDate_fontstyle(9);
        model6.setDate_color("#ffffff");
        model6.setDate_fontposition(4);
        model6.setSign_text("Signature");
        model6.setSign_size(4);
        model6.setSign_style(9);
        model6.setSign_color("#ffffff");
        model6.setSign_fontposition(6);
        model6.setLogo_size(0);
        model6.setLogo_position(3);

        // Theme 7 is the only preset with black text; the others use white or dark red.
        model7.setBackground_drawable(R.drawable.theme_7);
        model7.setDate(true);
        model7.setSignature(true);
        model7.setLogo(false);
        model7.setDate_formate(31);
        model7.setDate_fontsize(5);
        model7.setDate_fontstyle(8);
        model7.setDate_color("#000000");
        model7.setDate_fontposition(4);
        model7.setSign_text("Signature");
        model7.setSign_size(5);
        model7.setSign_style(8);
        model7.setSign_color("#000000");
        model7.setSign_fontposition(6);
        model7.setLogo_size(0);
        model7.setLogo_position(3);

        // Adding in this order puts theme_1 at index 0 through theme_7 at index 6, so anything
        // that picks a preset by position depends on this order.
        themeModels.add(model1);
        themeModels.add(model2);
        themeModels.add(model3);
        themeModels.add(model4);
        themeModels.add(model5);
        themeModels.add(model6);
        themeModels.add(model7);
        return themeModels;
    }

    /**
     * Works out the top-left corner for a box of drawableWidth by drawableHeight inside the
     * parent. Codes 1 to 6 follow the case comments, with a fixed 10-pixel margin from the edges
     * the box touches. Any other gravity leaves both coordinates at 0. The result is handed to the
     * listener synchronously rather than returned.
     */
    public static void applyAlignedPosition(int gravity, int parentWidth, int parentHeight, int drawableWidth, int drawableHeight, PositionListener listener) {
        int locationX = 0, locationY = 0;
        switch (gravity) {
            //Image Box Align Left Top
            case 1:
                locationX = 10;
                locationY = 10;
                break;

            //Image Box Align Top Center
            case 2:
                // Centres with integer division. With a parent 1000 wide and a drawable 200 wide,
                // x is 400; an odd difference rounds toward zero.
                locationX = (parentWidth - drawableWidth) / 2;
                locationY = 10;
                break;

            //Image Box Align Right Top
            case 3:
                locationX = parentWidth - drawableWidth - 10;
                locationY = 10;
                break;

            //Image Box Align Left Bottom
            case 4:
                locationX = 10;
                locationY = (parentHeight - drawableHeight) - 10;
                break;
            //Image Box Align Bottom  Center
            case 5:
                locationX = (parentWidth - drawableWidth) / 2;
                locationY = (parentHeight - drawableHeight) - 10;
                break;

            //Image Box Align Bottom Right
            case 6:
                // Example: a 1000x800 parent and a 200x100 drawable give x = 1000 - 200 - 10 = 790
                // and y = 800 - 100 - 10 = 690. A drawable larger than the parent produces
                // negative coordinates.
                locationX = parentWidth - drawableWidth - 10;
                locationY = (parentHeight - drawableHeight) - 10;
                break;

        }
        listener.onPosition(locationX, locationY);
    }


    /**
     * Needs an Activity whose layout holds R.id.adView. The banner is shown and loaded only when a
     * network is connected and AppConstants.discountEnabled is false. Otherwise it is set to GONE,
     * so being offline also hides it.
     */
    public static void loadBannerAd(Context context) {

        AdView mAdView = ((Activity) context).findViewById(R.id.adView);
        if (isNetworkAvailable(context) && !AppConstants.discountEnabled) {
            mAdView.setVisibility(View.VISIBLE);
            // The request registers the device id from R.string.testing_device_id as a test device
            // before it is built.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(context.getResources().getString(R.string.testing_device_id)).build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }

    }

    /**
     * Looks up R.id.adView in rootView when one is given, so inflated layouts such as fragments
     * can use it; with a null rootView the context must be an Activity. When no network is
     * connected nothing happens and the view keeps its current visibility.
     */
    public static void loadBannerAdIn(Context context, View rootView) {
        if (isNetworkAvailable(context)) {
            AdView mAdView;
            if (rootView == null)
                mAdView = ((Activity) context).findViewById(R.id.adView);
            else
                mAdView = rootView.findViewById(R.id.adView);
            try {
                if (AppConstants.discountEnabled) {
                    mAdView.setVisibility(View.GONE);
                } else {
                    mAdView.setVisibility(View.VISIBLE);
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(context.getResources().getString(R.string.testing_device_id)).build();
                    mAdView.loadAd(adRequest);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the purchase dialog at once and fills its texts later from the asynchronous inventory
     * query. A Remote Config fetch may then strike through the price and show an offer. Tapping
     * the dialog's layout dismisses it and hands the same billingHelper to launchPurchase, so the
     * helper must already have finished setup, as it has when checkPremiumPurchase calls this.
     */
    public static void showInAppPurchaseDialog(final Context context, final BillingHelper
            billingHelper) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customdialoginapp);
        // Makes the window full width and content height; the transparent background lets the
        // layout draw its own shape instead of the default dialog frame.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.show();


        final TextView tv_title = dialog.findViewById(R.id.tv_1_1);
        final TextView tv_price = dialog.findViewById(R.id.tv_1_2);
        final TextView tv_offer = dialog.findViewById(R.id.tv_1_3);
        final TextView tv_description = dialog.findViewById(R.id.tv_1_4);


        ConstraintLayout clayout = dialog.findViewById(R.id.cons_layout_custominapp);

        ArrayList<String> additionalSkuList = new ArrayList<String>();
        additionalSkuList.add(AppConstants.premiumProductId);

        try {
            // The view fields are final so the callback can write to them; they are updated on the
            // query's callback after the dialog is already visible. A failed query leaves the
            // layout's default texts and only logs, which does nothing.
            billingHelper.queryInventoryAsync(true, additionalSkuList,
                    additionalSkuList, new BillingHelper
                            .QueryInventoryFinishedListener() {

                        @Override
                        public void onQueryInventoryFinished(ErrorInfo error, final Inventory inventory) {
                            if (error.isFailure()) {
                                logDebug("error in inventory inapp product", "Problem querying inventory: " + error);
                            } else {

                                // Title, price and description all come from the store details for
                                // AppConstants.premiumProductId, so they appear in the user's
                                // store locale and currency.
                                tv_title.setText(inventory.getSkuDetails(AppConstants.premiumProductId).getTitle());
                                tv_price.setText(inventory.getSkuDetails(AppConstants.premiumProductId).getPrice());
                                tv_description.setText(inventory.getSkuDetails(AppConstants
                                        .premiumProductId).getDescription());

                                FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                                        .setDeveloperModeEnabled(false)
                                        .build();
                                firebaseRemoteConfig.setConfigSettings(configSettings);
                                // fetch takes a cache expiration in seconds, so values cached more
                                // than two seconds earlier are fetched again each time the dialog
                                // loads.
                                long cacheExpiration = 2;
                                firebaseRemoteConfig.fetch(cacheExpiration)
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(Task<Void> task) {
                                                if (task.isSuccessful()) {
                                                    PhotoStamperUtils.logDebug("In App Discount Data Fetched", "fetch Succeeded");
                                                    // activateFetched makes the newly fetched values
                                                    // visible to getString; without it the checks below
                                                    // would read the previously active values.
                                                    firebaseRemoteConfig.activateFetched();
                                                    // Only the exact string "true" counts. The price is
                                                    // then struck through with a paint flag, and the
                                                    // offer line shows the text stored under
                                                    // AppConstants.subscriptionKey.
                                                    if (firebaseRemoteConfig.getString(AppConstants.subscriptionDiscountKey).equals("true")) {
                                                        tv_price.setPaintFlags(tv_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                                        tv_offer.setVisibility(View.VISIBLE);
                                                        tv_offer.setText(firebaseRemoteConfig.getString(AppConstants.subscriptionKey));
                                                    }
                                                }
                                            }
                                        });
                            }
                        }
                    });
        } catch (BillingHelper.BillingException e) {
            logDebug("error in inventroy ", "EXCEPTION:" + e.getMessage());
        }

        clayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                launchPurchase(context, AppConstants.premiumProductId,billingHelper);
            }
        });

    }

    /**
     * Fetches the promo app list only when AppConstants.appDetailList is empty and a network is
     * connected, so repeat calls do nothing once the list is filled. The listener is called only
     * from onResponse. It gets "" on success or on a false status, or the exception's message. It
     * is not called when the list is already filled, when offline, or on a network failure; that
     * last case shows a toast instead.
     */
    public static void fetchAppList(final Context context, final MessageListener listener){
        // A one-element array so the anonymous callback can write the message; a plain local would
        // have to be effectively final.
        final String[] message = {""};
        if (AppConstants.appDetailList.size()<=0){
            if (isNetworkAvailable(context)){
                AppApiClient.getInstance()
                        .getApps(AppConstants.secretKey,context.getPackageName())
                        .enqueue(new Callback<AppModelResponse>() {
                            @Override
                            public void onResponse(Call<AppModelResponse> call, Response<AppModelResponse> response) {
                                try {
                                    AppModelResponse apiResponse = response.body();
                                    if (apiResponse.isStatus()) {
                                        // Appends to the shared static list and stores the
                                        // server's dialog flag in preferences; showPromoAdDialog
                                        // reads both later.
                                        AppConstants.appDetailList.addAll(apiResponse.getData());
                                        getPreferences(context).edit().putBoolean(AppConstants.dialogShownKey,apiResponse.isIs_dialog()).apply();
                                        message[0] = "";
                                    }
                                } catch (Exception e) {
                                    logInfo("list Apps Activity", e.getMessage());
                                    message[0] = e.getMessage();
                                }
                                listener.onResult(message[0]);
                            }

                            @Override
                            public void onFailure(Call<AppModelResponse> call, Throwable t) {
                                showToast(context,context.getResources().getString(R.string.sometingwentwrong));
                                logInfo("list Apps Activity", t.getMessage());
                            }
                        });
            }
        }
    }

    /**
     * Sets up a fresh BillingHelper and reports through the listener whether the premium product
     * has been bought. Setup failure or a BillingException from starting the query reports false.
     * A failed query, or an exception inside the inventory callback, calls the listener not at
     * all.
     */
    public static void checkBillingSetup(final Context context,final StatusListener listener){
        final BillingHelper billingHelper = new BillingHelper(context, AppConstants.publicKey);
        billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
            public void onSetupFinished(ErrorInfo errorInfo) {
                String exceptionMessage = "";
                if (errorInfo.isSuccess()) {
                    BillingHelper.QueryInventoryFinishedListener inventoryFinishedListener = new BillingHelper.QueryInventoryFinishedListener() {
                        @Override
                        public void onQueryInventoryFinished(ErrorInfo error, Inventory inventory) {
                            if (error.isFailure()) {
                            } else {

                                try {

                                    if (inventory.hasPurchase(AppConstants.premiumProductId)) {
                                        listener.onStatus(true);
                                    } else {
                                        listener.onStatus(false);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();

                                }
                            }
                        }
                    };
                    try {
                        billingHelper.queryInventoryAsync(inventoryFinishedListener);
                        // Returning here skips the fallback below, so a successful start reports
                        // only once, from the inventory callback.
                        return;
                    } catch (BillingHelper.BillingException e) {
                        exceptionMessage = e.getMessage();
                    }
                } else {
                    exceptionMessage = "In-app Billing is set not OK";
                }
                logDebug("in app dialog", exceptionMessage);
                listener.onStatus(false);
            }
        });
    }

    /**
     * Opens the URL in whatever app handles ACTION_VIEW. Unlike openPlayStore there is no catch,
     * so an ActivityNotFoundException reaches the caller.
     */
    public static void openUrl(final Context context, String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(browserIntent);
    }

    /**
     * Queries the inventory first and starts the purchase flow only when that query succeeds;
     * 10001 is the request code passed to the flow. The context must be an Activity that can
     * receive the flow's result. A query failure does nothing visible, and BillingExceptions are
     * only logged.
     */
    public static void launchPurchase(final Context context, final String sku,
                                      final BillingHelper billingHelper) {
        BillingHelper.QueryInventoryFinishedListener inventoryFinishedListener = new BillingHelper
                .QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(ErrorInfo error, Inventory inventory) {
                if (error.isFailure()) {

                } else {

                    try {
                        billingHelper.launchPurchaseFlow((Activity) context, sku, 10001, new
                                BillingHelper.PurchaseFinishedListener() {

                                    @Override
                                    public void onPurchaseFinished(ErrorInfo error, Purchase purchase) {
                                        // A failed or cancelled purchase shows the helper's error
                                        // message as a long toast.
                                        if (error.isFailure()) {
                                            Toast.makeText(context, error.getMessage(), Toast
                                                            .LENGTH_LONG)
                                                    .show();
                                            logDebug("inapp message", error.getMessage());

                                        } else {
                                            // Success counts only when the returned purchase
                                            // matches the requested sku; any other sku is ignored
                                            // silently.
                                            if (purchase.getSku().equals(sku)) {
                                                showToast(context, context.getResources().getString(R.string.premiumuploaded_sucessfull_message));
                                                // Setting the flag before restarting means the new
                                                // activity instance sees premium at once, so the
                                                // banner methods hide their ad views.
                                                AppConstants.discountEnabled = true;
                                                ((Activity) context).finish();
                                                // finish followed by starting the activity's own
                                                // intent rebuilds the screen from scratch with the
                                                // new premium state.
                                                context.startActivity(((Activity) context).getIntent());
                                            }
                                        }


                                    }

                                }, "mypurchasetoken");

                    } catch (BillingHelper.BillingException e) {
                        logDebug("in app dialog", e.getMessage());
                    }


                }
            }
        };
        try {
            billingHelper.queryInventoryAsync(inventoryFinishedListener);
        } catch (BillingHelper.BillingException e) {
            logDebug("in app dialog", e.getMessage());
        }
    }

    /**
     * Prefixing with "" turns a null error into the text "null" rather than throwing; the title
     * only reaches logDebug, which writes nothing.
     */
    public static void showErrorMessage(Context context, String error, String title) {
        Toast.makeText(context, "" + error, Toast.LENGTH_LONG).show();
        logDebug("error->" + context.getPackageName(), title);
    }

    /**
     * Re-keys an SQLCipher database. It opens it with srcPassphrase, attaches an empty temp file
     * keyed with dstPassphrase, exports everything into that file, then swaps the temp file into
     * place. An empty srcPassphrase reads a plain database, and an empty dstPassphrase writes one,
     * as the log line distinguishes. If no database file exists, nothing happens.
     */
    public static void convertDatabaseEncryption(Context context, String databaseName, String srcPassphrase, String dstPassphrase) throws IOException {
        Log.d("Error ", (!dstPassphrase.isEmpty()) ? "Encrypt DB..." : "Decrypt DB...");
        File databasePath = context.getDatabasePath(databaseName);
        if (databasePath.exists()) {
            // The temp file sits in the app cache directory and becomes the new database after the
            // rename below.
            File plainDatabasePath = File.createTempFile("sqlcipherutils", "tmp", context.getCacheDir());
            SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath.getAbsolutePath(), srcPassphrase, null, SQLiteDatabase.OPEN_READWRITE);
            db.rawExecSQL(String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s';", plainDatabasePath.getAbsolutePath(), dstPassphrase));
            // sqlcipher_export copies the schema and data of the main database into the attached
            // one, applying the attached key.
            db.rawExecSQL("SELECT sqlcipher_export('encrypted')");
            db.rawExecSQL("DETACH DATABASE encrypted;");
            // The user version is read before closing and written into the new file, so the open
            // helper sees the same schema version and does not run create or upgrade steps on the
            // converted copy.
            int version = db.getVersion();
            db.close();
            db = SQLiteDatabase.openDatabase(plainDatabasePath.getAbsolutePath(), dstPassphrase, null, SQLiteDatabase.OPEN_READWRITE);
            db.setVersion(version);
            db.close();
            // The old file is deleted first so the temp file can take its name.
            databasePath.delete();
            plainDatabasePath.renameTo(databasePath);
        }
    }

    /**
     * Builds a YES/NO alert. An empty message string is left off, and an iconId of 0 means no
     * icon. Each button reports fieldName with true or false to resultListener and then cancels
     * the dialog. Dismissing by back press or an outside touch reports nothing.
     */
    public static void showConfirmDialog(final Context context, final String fieldName, String title,
                                         String message, int iconId, final PurchaseResultListener
                                                 resultListener) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(title);
        if (!message.equals(""))
            alert.setMessage(message);
        if (iconId != 0)
            alert.setIcon(iconId);
        alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                resultListener.onPurchaseResult(fieldName, true);
                dialog.cancel();
            }
        });

        alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                resultListener.onPurchaseResult(fieldName, false);
                dialog.cancel();
            }
        });
        alert.show();
    }

    public static void logDebug(String title, String message) {
        // Logging is disabled.
    }

    /**
     * Writes the bitmap as PNG into an app-private directory named after the app, then saves its
     * absolute path under pref_logo_path, which loadLogoSettings reads. The file name is fixed, so
     * each save overwrites the last. Returns false if opening or writing throws; the stream is
     * closed either way.
     */
    public static boolean saveRoundedLogo(Context context, Bitmap finalBitmap, SharedPreferences.Editor editor) {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir(context.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdir();
        }
        File mypath = new File(directory, "rounded_logo" + ".png" + "ogo.png");

        try (FileOutputStream fos = new FileOutputStream(mypath)) {
            // Use the compress method on the BitMap object to write image to the OutputStream
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

            // commit is synchronous, so the path is stored before this returns and a following
            // loadLogoSettings sees it. Any other pending edits on the caller's editor are
            // committed too.
            editor.putString(context.getResources().getString(R.string.pref_logo_path), mypath.getAbsolutePath());
            editor.commit();
            return true;
        } catch (Exception e) {
            logDebug("SAVE_IMAGE", e.getMessage());
            return false;
        }
    }

    /**
     * Returns the clockwise angle in the file's EXIF orientation tag, ready for rotateBitmap.
     * ROTATE_90, ROTATE_180 and ROTATE_270 give 90, 180 and 270. Every other value, including
     * undefined, normal and the mirrored orientations, gives 0, as does a file that cannot be
     * read.
     */
    public static int getExifRotation(String path) {
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(path);


        } catch (IOException e) {
            e.printStackTrace();
            logDebug("Rotate Angle Fun :", "Try Catch Error" + e.getMessage());
            return 0;
        }
        // Now you can extract any Exif tag you want
        // Assuming the image is a JPEG or supported raw format
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        int angleOfRotation = 0;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                angleOfRotation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                angleOfRotation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                angleOfRotation = 270;
                break;
        }
        return angleOfRotation;

    }

    /**
     * Creates an interstitial with the unit id from resources and stores a request in the shared
     * App.adRequest; no ad is loaded here. If reading a resource throws, the error is printed and
     * the ad is still returned, possibly without a unit id.
     */
    public static InterstitialAd createInterstitialAd(Context context) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        try {
            interstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_id));
            App.adRequest = new AdRequest.Builder().addTestDevice(context.getResources().getString(R.string.testing_device_id)).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return interstitialAd;
    }

    /**
     * Maps the same 1 to 6 gravity codes that applyAlignedPosition uses to localized labels; any
     * other code returns an empty string.
     */
    public static String getAlignmentName(Context context, int gravity) {
        String alignment = "";
        switch (gravity) {
            //Image Box Align Left Top
            case 1:
                alignment = context.getResources().getString(R.string.top_left);
                break;

            //Image Box Align Top Center
            case 2:
                alignment = context.getResources().getString(R.string.top_center);
                break;

            //Image Box Align Right Top
            case 3:
                alignment = context.getResources().getString(R.string.top_right);
                break;

            //Image Box Align Left Bottom
            case 4:
                alignment = context.getResources().getString(R.string.bottom_left);
                break;
            //Image Box Align Bottom  Center
            case 5:
                alignment = context.getResources().getString(R.string.bottom_center);
                break;

            //Image Box Align Bottom Right
            case 6:
                alignment = context.getResources().getString(R.string.bottom_right);
                break;
        }
        return alignment;
    }

    /**
     * Same flow as loadBannerAdIn, but for the R.id.adView_large view: nothing happens offline,
     * the view is hidden for premium users, and exceptions are printed and swallowed.
     */
    public static void loadLargeBannerAdIn(Context context, View rootView) {
        if (isNetworkAvailable(context)) {
            AdView mAdView;
            if (rootView == null)
                mAdView = ((Activity) context).findViewById(R.id.adView_large);
            else
                mAdView = rootView.findViewById(R.id.adView_large);
            try {
                if (AppConstants.discountEnabled) {
                    mAdView.setVisibility(View.GONE);
                } else {
                    mAdView.setVisibility(View.VISIBLE);
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(context.getResources().getString(R.string.testing_device_id)).build();
                    mAdView.loadAd(adRequest);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Logs the content view first, then opens the app's page in a store app through a market: URI.
     * If no store app can handle it, it falls back to the https page in any viewer. NO_HISTORY
     * keeps the store screen out of the back stack, and NEW_DOCUMENT together with MULTIPLE_TASK
     * opens it as a separate task.
     */
    public static void openPlayStore(Context context, String appPackageName, String activityName) {
        ContentViewLogger.logContentView(activityName, appPackageName);
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);
        try {
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    webUri));
        }
    }

    /**
     * Forwards to logDebug, so it writes nothing either.
     */
    public static void logInfo(String tag, String message) {
        logDebug(tag, message);
    }

    /**
     * Shows a full-screen promo for one random app from appDetailList, at most once per calendar
     * period of AppConstants.dateFormatter. That needs four conditions: the user is not premium,
     * the server flag saved by fetchAppList is on, the list is not empty, and the last shown date
     * is before today. With no saved date the default 0 is the epoch, so the first check passes.
     */
    public static void showPromoAdDialog(Context context) {
        boolean isDialogShown = getPreferences(context).getBoolean(AppConstants.dialogShownKey,false);
        if (!AppConstants.discountEnabled&&isDialogShown){
            SharedPreferences preferences = getPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            try {
                // Formatting and then parsing cuts both dates down to the fields in the
                // formatter's pattern. If the pattern holds only the day, a last showing yesterday
                // at 23:00 compared with now at 08:00 counts as earlier, so the promo shows.
                Date lastShownDate = AppConstants.dateFormatter.parse(AppConstants.dateFormatter.format(new Date(preferences.getLong(AppConstants.customAdDatePref,0))));
                Date newDate = Calendar.getInstance().getTime();
                Date currentDate = AppConstants.dateFormatter.parse(AppConstants.dateFormatter.format(new Date(newDate.getTime())));
                if (AppConstants.appDetailList.size()>=1&&lastShownDate.before(currentDate)){
                    Random random = new Random();
                    // nextInt(size) returns 0 to size-1, and the size check above guarantees size
                    // is at least 1, which nextInt requires.
                    int index = random.nextInt(AppConstants.appDetailList.size());
                    final Dialog dialog = new Dialog(context, android.R.style.Theme_Light);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_ads_dialog);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    dialog.setCancelable(true);
                    ImageView imageView = dialog.findViewById(R.id.iv_image_customadsdialog);
                    ImageView close = dialog.findViewById(R.id.iv_cancle_customadsdialog);

                    imageView.setOnClickListener(v->{
                        openPlayStore(context,AppConstants.appDetailList.get(index).getApp_package(), ContentViewLogger.customDialog);
                        dialog.dismiss();
                    });
                    // The dialog is shown from Picasso's callback, after the banner has loaded or
                    // failed, rather than right away.
                    Picasso.get()
                            .load(AppConstants.appDetailList.get(index).getApp_banner())
                            .into(imageView, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    // Only a successful image load records today's date; after a
                                    // failed load the dialog still appears, without the image, and
                                    // the next call may show it again.
                                    editor.putLong(AppConstants.customAdDatePref,currentDate.getTime()).apply();
                                    dialog.show();
                                }

                                @Override
                                public void onError(Exception e) {
                                    dialog.show();
                                }
                            });
                    // The close button logs a cancel event before dismissing, so closes can be
                    // told apart from store clicks.
                    close.setOnClickListener(v->{
                        ContentViewLogger.logContentView(ContentViewLogger.customDialog,ContentViewLogger.cancelCustomDialog);
                        dialog.dismiss();
                    });

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Opens the app database with AppConstants.passphrase. If that throws, it treats the file as a
     * plain database, encrypts it in place with convertDatabaseEncryption using an empty source
     * passphrase, and opens it again. An exception from that second open reaches the caller. An
     * IOException from the conversion is only logged, and the retry still runs.
     */
    public static net.sqlcipher.database.SQLiteDatabase getEncryptedDatabase(Context context){
        net.sqlcipher.database.SQLiteDatabase database = null;
        SQLiteOpenHelper databaseObject = null;
        try {
            databaseObject = new DatabaseHelper(context);
            database = databaseObject.getWritableDatabase(AppConstants.passphrase);
        } catch (Exception ex) {
            logDebug("error ", ex.getMessage());
            try {
                logDebug("Encrypting ", "Encrypting");
                convertDatabaseEncryption(context, AppConstants.databaseName, "", AppConstants.passphrase);
            } catch (IOException e) {
                logDebug("error  2", e.getMessage());
            }
            database = databaseObject.getWritableDatabase(AppConstants.passphrase);
        }
        return database;

    }
    /**
     * The current wallpaper drawable must be a BitmapDrawable; any other drawable type makes the
     * cast throw ClassCastException.
     */
    public static Bitmap getWallpaperBitmap(Context context){
        Drawable curdrawable = WallpaperManager.getInstance(context).getDrawable();
        return  ((BitmapDrawable) curdrawable).getBitmap();
    }

    /**
     * Returns the default preference store, the same one the load*Settings methods read through
     * PreferenceManager directly.
     */
    public static SharedPreferences getPreferences(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Logs an analytics event on every call, then shows a toast when offline. Online, it sets up
     * billing and queries the inventory. An existing premium purchase goes to onPurchaseSuccess,
     * which restarts the activity. Otherwise it opens the purchase dialog with this same set-up
     * helper. Setup and query errors only reach logDebug, so the user sees nothing.
     */
    public static void checkPremiumPurchase(final Context context){
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("InApp")
                .putContentType("InAppButton")
                .putContentId("2")
                .putCustomAttribute("InAppOnClick", "InAppDialogOpen"));
        if (isNetworkAvailable(context)) {

            final BillingHelper billingHelper = new BillingHelper(context, AppConstants.publicKey);

            billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
                public void onSetupFinished(ErrorInfo errorInfo) {
                    String exceptionMessage = "";
                    if (errorInfo.isSuccess()) {
                        BillingHelper.QueryInventoryFinishedListener inventoryFinishedListener = new BillingHelper.QueryInventoryFinishedListener() {
                            @Override
                            public void onQueryInventoryFinished(ErrorInfo error, Inventory inventory) {
                                if (error.isFailure()) {

                                } else {

                                    try {

                                        if (inventory.hasPurchase(AppConstants.premiumProductId)) {
                                            PhotoStamperUtils.onPurchaseSuccess(context);
                                            PhotoStamperUtils.logDebug("is in app purhchase code ", "true");
                                        } else {
                                            // Passing the already set-up helper lets the dialog
                                            // and launchPurchase query and purchase without
                                            // running setup again.
                                            PhotoStamperUtils.showInAppPurchaseDialog(context, billingHelper);
                                            PhotoStamperUtils.logDebug("is in app purchase code ", "false");
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();

                                    }
                                }
                            }
                        };
                        try {
                            billingHelper.queryInventoryAsync(inventoryFinishedListener);
                            // Returning skips the failure log; from here on, results arrive only
                            // through the inventory callback.
                            return;
                        } catch (BillingHelper.BillingException e) {
                            exceptionMessage = e.getMessage();
                        }
                    } else {
                        exceptionMessage = "In-app Billing is set not OK";
                    }
                    PhotoStamperUtils.logDebug("in app dialog", exceptionMessage);

                }
            });
        } else {
            PhotoStamperUtils.showToast(context, context.getResources().getString(R.string.network_connectivity_error));
        }
    }

    /**
     * Builds a title-less dialog with a transparent window from custom_progressdialog but does not
     * show it. It cannot be cancelled by the back key or outside touches, so the caller must show
     * it and later dismiss it.
     */
    public static Dialog createProgressDialog(Context context){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progressdialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Opens this app's own store page with the same flags as openPlayStore. If no store app exists
     * it falls back to an http page, and unlike openPlayStore it logs nothing.
     */
    public static void rateApp(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getApplicationContext().getPackageName())));
        }
    }

    /**
     * Copies the saved date-stamp settings into StampView's static fields, using resource defaults
     * for missing keys. Every stored value except the colour is an index into a resource array.
     * The date text is formatted once at call time, so the stamp keeps that moment until this runs
     * again. An unparseable colour string makes Color.parseColor throw IllegalArgumentException.
     */
    public static void loadDateSettings(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(context);

        // This has to be assigned before wrapText runs two lines below, because wrapText reads it
        // to choose where the line break goes.
        StampView.dateFormatIndex = sharedPrefs.getInt(context.getResources().getString(R.string.pref_dateformate), context.getResources().getInteger(R.integer.pref_dateformate_default));
        String[] arrDateFormates = context.getResources().getStringArray(
                R.array.datetime_format_arry);
        SimpleDateFormat dateFormat = new SimpleDateFormat(arrDateFormates[StampView.dateFormatIndex]);
        // The current time is formatted with the chosen pattern and then split by wrapText; for a
        // five-token result A B C D E and an index of 28 or less the stamp text becomes " A\nB C D
        // E".
        StampView.dateText = wrapText(dateFormat.format(new Date()));

        int fontsizeIndex = sharedPrefs.getInt(context.getResources().getString(R.string.pref_date_fontsize), context.getResources().getInteger(R.integer.pref_date_fontsize_default));

        // The preference stores a position in fontsize_array, not a size; the actual size is
        // looked up here, so the two must stay aligned.
        StampView.dateTextSize = context.getResources().getIntArray(R.array.fontsize_array)[fontsizeIndex];
        String fontColor = sharedPrefs.getString(context.getResources().getString(R.string.pref_date_fontcolor), context.getResources().getString(R.string.pref_date_fontcolor_default));
        StampView.dateTextColor = Color.parseColor(fontColor);

        int fontIndex = sharedPrefs.getInt(context.getResources().getString(R.string.pref_date_fontstyle), context.getResources().getInteger(R.integer.pref_date_fontstyle_default));
        String font_name = context.getResources().getStringArray(R.array.fontname_array)[fontIndex];
        // Loads the font file named in fontname_array from assets/fonts; a missing file makes
        // createFromAsset throw.
        StampView.dateTypeface = Typeface.createFromAsset(
                context.getAssets(), "fonts/" + font_name);

        StampView.dateGravity = sharedPrefs.getInt(context.getResources().getString(R.string.pref_date_fontposition), context.getResources().getInteger(R.integer.pref_date_fontposition_default));
    }

    /**
     * Shares plain text through a chooser: the app name as subject, and the share message followed
     * by a blank line and this app's store link as body.
     */
    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));

        String sAux = context.getResources().getString(R.string.shareapptext) + " \n \n";
        sAux = sAux + "https://play.google.com/store/apps/details?id=" + context.getApplicationContext().getPackageName();


        intent.putExtra(Intent.EXTRA_TEXT, sAux);


        context.startActivity(Intent.createChooser(intent, "choose one"));
    }

    /**
     * Starts PurchaseUpdateTask with 1, sets premium mode in AppConstants, logs the success event,
     * and recreates the current screen. The context must be an Activity, since it is cast to
     * finish and to read the launching intent.
     */
    public static void onPurchaseSuccess(Context context) {
        new PurchaseUpdateTask(context, 1).execute();
        AppConstants.discountEnabled = true;
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("InApp")
                .putContentType("InAppButton")
                .putContentId("2")
                .putCustomAttribute("InAppOnClick", "InAppSuccessfully"));
        ((Activity) context).finish();
        // Restarting with the activity's own intent makes every ad view be rebuilt under the new
        // discountEnabled value.
        context.startActivity(((Activity) context).getIntent());
    }

    /**
     * Returns true as soon as any network reported by the connectivity service is in the CONNECTED
     * state. A missing service, a null array or no connected entry gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }

        }
        return false;
    }


    /**
     * Opens an email chooser addressed to the complaint address from resources, with the app name
     * as subject and an empty body.
     */
    public static void sendFeedbackEmail(Context context) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", context.getResources().getString(R.string.emaiidforcomplain), null));

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");

        context.startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    /**
     * Picks the logo drawable for StampView. It uses the file saved by saveRoundedLogo when a path
     * is stored and the file still exists, and the bundled rounded_logo otherwise. It then reads
     * the logo position and a size index.
     */
    public static void loadLogoSettings(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(context);

        if (!sharedPrefs.getString(context.getResources().getString(R.string.pref_logo_path), "").equals("")) {
            logDebug("absoulate path", sharedPrefs.getString(context.getResources().getString(R.string.pref_logo_path), ""));

            File f = new File(sharedPrefs.getString(context.getResources().getString(R.string.pref_logo_path), ""));
            if (f.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                StampView.logoDrawable = new BitmapDrawable(context.getResources(), myBitmap);
            } else
                StampView.logoDrawable = context.getResources().getDrawable(R.drawable.rounded_logo);

        } else {
            StampView.logoDrawable = context.getResources().getDrawable(R.drawable.rounded_logo);
        }
        StampView.logoGravity = sharedPrefs.getInt(context.getResources().getString(R.string.pref_logo_position), context.getResources().getInteger(R.integer.pref_logo_fontposition_default));
        int logoSizeIndex = sharedPrefs.getInt(context.getResources().getString(R.string.pref_logo_size), context.getResources().getInteger(R.integer.pref_logo_size_default));
        // The logo is always square: width and height both take the single value from
        // logosize_array at the saved index.
        StampView.logoWidth = StampView.logoHeight = context.getResources().getIntArray(R.array.logosize_array)[logoSizeIndex];

    }

    /**
     * Copies the saved signature settings into StampView's static fields, in the same way as
     * loadDateSettings. Size and font are stored as indexes into fontsize_array and
     * fontname_array, the colour as a string that Color.parseColor must accept, and the position
     * as a raw number.
     */
    public static void loadSignatureSettings(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        String signatureText = sharedPrefs.getString(context.getResources().getString(R.string.pref_signature_text), context.getResources().getString(R.string.pref_sign_signaturetext));
        // The text is padded with one space on each side, so "Signature" becomes " Signature ".
        StampView.signatureText = " " + signatureText + " ";

        int signatureSizeIndex = sharedPrefs.getInt(context.getResources().getString(R.string.pref_signature_fontsize), context.getResources().getInteger(R.integer.pref_sign_fontsize_default));
        StampView.signatureTextSize = context.getResources().getIntArray(R.array.fontsize_array)[signatureSizeIndex];


        String fontColor = sharedPrefs.getString(context.getResources().getString(R.string.pref_signature_fontcolor), context.getResources().getString(R.string.pref_sign_fontcolor_default));
        StampView.signatureTextColor = Color.parseColor(fontColor);

        int fontIndex = sharedPrefs.getInt(context.getResources().getString(R.string.pref_signature_fontstyle), context.getResources().getInteger(R.integer.pref_sign_fontstyle_default));
        String font_name = context.getResources().getStringArray(R.array.fontname_array)[fontIndex];
        StampView.signatureTypeface = Typeface.createFromAsset(
                context.getAssets(), "fonts/" + font_name);
        StampView.signatureGravity = sharedPrefs.getInt(context.getResources().getString(R.string.pref_signature_fontposition), context.getResources().getInteger(R.integer.pref_sign_fontposition_default));

    }

}
