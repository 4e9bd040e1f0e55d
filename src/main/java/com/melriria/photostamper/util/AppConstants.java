package com.melriria.photostamper.util;

import com.melriria.photostamper.model.App.AppDetailModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Keys, extras, modes and shared state used across the screens, tasks and services.
 */
public class AppConstants {

    // Premium state: true once the premium product is owned; it hides the ads.
    public static boolean discountEnabled = false;
    public static final String premiumProductId = "photostamper_premium";
    // No licence key is kept in the app.
    public static final String publicKey = "";
    public static final String subscriptionDiscountKey = "subscription_discount";
    public static final String subscriptionKey = "subscription_offer";
    // Every n-th opened screen shows an interstitial first.
    public static final int interstitialInterval = 3;

    // Encrypted table holding the premium state.
    public static final String databaseName = "photostamper.db";
    public static final String passphrase = "photostamper";
    public static final String appDetailTable = "app_detail";
    public static final String appDetailSrNumber = "sr_number";
    public static final String appDetailStatus = "status";

    // Which stamp a shared settings screen edits: date-time, signature or logo.
    public static final String extraDateTimeSignature = "extra_datetime_signature";
    public static final int modeDateTime = 1;
    public static final int modeSignature = 2;
    public static final int modeLogo = 3;

    // Scaled preview size: widthDimension is the screen width, heightDimension its height.
    public static final int widthDimension = 1;
    public static final int heightDimension = 2;
    public static final double defaultScale = 0.5;

    // Notification extras and the screens they open.
    public static final String extraActivityId = "extra_activity_id";
    public static final String extraAppUrl = "extra_app_url";
    public static final int noActivityId = 0;
    public static final int storePageActivityId = 1;
    public static final int urlActivityId = 4;
    public static final String notificationChannelId = "1001";
    public static final String notificationChannelName = "Photo stamp news";
    public static final String bannerImageUrl = LinkConstants.appListBaseUrl + "images/banner.png";

    // The maker's app list and its once-a-day promo dialog.
    public static final String secretKey = "stamp-app-list";
    public static final String dialogShownKey = "pref_is_dialog_shown";
    public static final String customAdDatePref = "pref_custom_ad_date";
    public static final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static ArrayList<AppDetailModel> appDetailList = new ArrayList<>();

    // Paths picked in the image selector.
    public static ArrayList<String> selectedImagePaths = new ArrayList<>();
}
