/*
 * Robolectric tests of launch routing, the share text and the settings screen. startLauncher
 * builds SplashScreen with the package's launch intent, as a launcher would, and returns the class
 * name of the activity it started. Tests mark the user as signed in by writing LocalCache through
 * TestSupport.signIn, without a request to the server.
 */
package com.brilavex.v2rayclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;


import com.brilavex.v2rayclient.preferences.LocalCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start, share and settings. */
@RunWith(RobolectricTestRunner.class)
public class AppTest extends TestSupport {

    private static String startLauncher() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // SplashScreen must finish inside onCreate; the activity it started is then read from its
        // shadow.
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherOpensSignInThenMainScreenOnceSignedIn() {
        // Without a stored login the launcher routes to sign-in; after signIn sets the flag, the
        // same route must lead to the main screen.
        assertEquals(LoginScreen.class.getName(), startLauncher());
        TestSupport.signIn(TestSupport.USER);
        assertEquals(MainActivity.class.getName(), startLauncher());
    }

    @Test
    public void shareOffersDownloadTextWithPackageName() {
        TestSupport.signIn(TestSupport.USER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.shareButton).performClick();
        // The share button wraps its intent in a chooser, so the text is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Download V2Ray Client :  https://play.google.com/store/apps/details?id=com.brilavex.v2rayclient",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void menuOpensSettingsWithAccountAndVersion() throws Exception {
        TestSupport.signIn(TestSupport.USER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // SettingScreen reads the expiry date from LocalCache, so the test waits until the
        // server's lookup has stored it.
        TestSupport.waitFor(() -> TestSupport.END_DATE.equals(LocalCache.getExpireDate()));
        main.findViewById(R.id.btn_menu).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingScreen.class.getName(), settings.getComponent().getClassName());
        // The screen is built from the very intent the menu started, as the system would do.
        SettingScreen screen = Robolectric.buildActivity(SettingScreen.class, settings).setup().get();
        assertEquals(TestSupport.USER, ((TextView) screen.findViewById(R.id.userName)).getText().toString());
        assertEquals(TestSupport.END_DATE, ((TextView) screen.findViewById(R.id.expiryDate)).getText().toString());
        // SettingScreen shows BuildConfig.VERSION_NAME, so this expects the build's version name
        // to be 8.0.
        assertEquals("8.0", ((TextView) screen.findViewById(R.id.version)).getText().toString());
    }
}
