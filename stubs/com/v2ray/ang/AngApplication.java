/*
 * Stand-in for the VPN engine library's Application (com.v2ray.ang), which no registry serves.
 * It only keeps the application context that the app's code reads.
 */
package com.v2ray.ang;

import android.app.Application;
import android.content.Context;

public class AngApplication extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
