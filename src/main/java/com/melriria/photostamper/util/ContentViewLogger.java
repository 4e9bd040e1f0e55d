/*
 * Sends one content-view event to Answers per call, with a content name and a content type; the
 * four constants are type strings for callers to pass.
 */
package com.melriria.photostamper.util;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

/**
 * Logs opened content (notifications, store pages, the promo dialog) through Answers.
 */
public class ContentViewLogger {
    public static final String notification = "Notification";
    public static final String urlRedirection = "UrlRedirection";
    public static final String customDialog = "CustomDialog";
    public static final String cancelCustomDialog = "CancelCustomDialog";

    /**
     * Name and type are passed through exactly as given, without any checks.
     */
    public static void logContentView(String name, String type) {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName(name)
                .putContentType(type));
    }
}
