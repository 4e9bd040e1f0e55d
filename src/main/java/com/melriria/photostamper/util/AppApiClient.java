/*
 * Lazily builds a single Retrofit client for the app-list server that parses JSON with Gson.
 * getApps requests the apps list with the secret key and the package name sent as query
 * parameters.
 */
package com.melriria.photostamper.util;

import android.os.Handler;
import android.os.Looper;

import com.melriria.photostamper.model.App.AppModelResponse;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Client of the maker's app-list server.
 */
public class AppApiClient {
    private static AppApi api;

    public interface AppApi {
        @GET("apps")
        Call<AppModelResponse> getApps(@Query("secret_key") String secretKey, @Query("package_name") String packageName);
    }

    /**
     * The method is synchronized, so concurrent first calls cannot build two clients. The base URL
     * is read only when the client is built, so a later change to appListBaseUrl has no effect.
     */
    public static synchronized AppApi getInstance() {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(LinkConstants.appListBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Answers reach the screens on the main thread.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(AppApi.class);
        }
        return api;
    }
}
