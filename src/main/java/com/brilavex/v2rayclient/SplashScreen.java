/*
 * Routes exactly once: it starts MainActivity or LoginScreen according to LocalCache's login flag.
 */
package com.brilavex.v2rayclient;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brilavex.v2rayclient.preferences.LocalCache;

/**
 * Launcher: opens the main screen for a signed-in user, else the sign-in screen.
 */
public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, LocalCache.isLogin() ? MainActivity.class : LoginScreen.class));
        // Finishing at once keeps this empty screen out of the back stack, so Back never returns
        // to it.
        finish();
    }
}
