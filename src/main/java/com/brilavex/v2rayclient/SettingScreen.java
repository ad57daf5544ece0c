/*
 * Fills three text views once, when the screen is created: the user name and expiry date as
 * LocalCache holds them, and the build's version name. Nothing refreshes them while the screen
 * stays open.
 */
package com.brilavex.v2rayclient;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brilavex.v2rayclient.preferences.LocalCache;

/**
 * Shows the signed-in user name, the account's expiry date and the app version.
 */
public class SettingScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_screen);
        ((TextView) findViewById(R.id.userName)).setText(LocalCache.getUserName());
        ((TextView) findViewById(R.id.expiryDate)).setText(LocalCache.getExpireDate());
        ((TextView) findViewById(R.id.version)).setText(BuildConfig.VERSION_NAME);
    }
}
