package com.melriria.photostamper.util;

/**
 * Addresses of the maker's app-list server and the names its pages are logged under.
 */
public class LinkConstants {
    // Points at the app-list server on this machine (see README).
    public static String appListBaseUrl = "http://localhost:8089/";
    public static final String otherAppsPage = "OtherAppsPage";
}
