/*
 * Keeps one lazily built Retrofit instance in a static field and hands it out to callers. BASE_URL
 * is read again on each getClient call, so a changed value takes effect on the next call without a
 * restart.
 */
package com.brilavex.v2rayclient.manager;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instance for the account web API. Callbacks run on the main thread.
 */
public class RetrofitClientManager {

    /**
     * Base URL of the account web API, ending in "/". A setting: runs and tests point it at their
     * server.
     */
    public static String BASE_URL = "http://localhost:8080/";

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        // Rebuilt only when the base URL setting has changed since the last build.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            // Posting through a main-looper Handler makes Retrofit deliver enqueue callbacks on
            // the UI thread. baseUrl() returns the normalized URL, so a BASE_URL written without
            // its final "/" never compares equal and forces a rebuild on every call.
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
