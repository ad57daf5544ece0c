/*
 * Robolectric tests of sign-in, the expiry check on the main screen and logout, run against the
 * AccountServer that TestSupport starts and points the app at. Each test builds real activities,
 * types credentials or writes them into LocalCache, and clicks views. It then uses
 * TestSupport.waitFor to run the main looper until the server's answer has been handled, because
 * Retrofit posts its callbacks to that looper. Results are read from field errors, toasts,
 * dialogs, started intents and LocalCache.
 */
package com.brilavex.v2rayclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brilavex.v2rayclient.preferences.LocalCache;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign in, account expiry on the main screen and logout against the account server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends TestSupport {

    /**
     * Takes a fresh LoginScreen through create, start and resume, fills both fields and clicks
     * sign in. Field checks take effect at once, but a server answer may still be pending when
     * this returns, so callers wait for its effect.
     */
    private static LoginScreen signInWith(String user, String password) {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        ((TextInputLayout) login.findViewById(R.id.userInputLayout)).getEditText().setText(user);
        ((TextInputLayout) login.findViewById(R.id.passwordInputLayout)).getEditText().setText(password);
        login.findViewById(R.id.signInButton).performClick();
        return login;
    }

    /**
     * Reads the dialog's message view through the platform id android.R.id.message, which
     * AlertDialog uses for its message text.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void signInFillsRememberedFieldsAndFlagsEmptyOnes() {
        // An empty user name with a valid password must be flagged on the field before any request
        // is made.
        LoginScreen login = signInWith("", TestSupport.PASSWORD);
        TextInputLayout user = login.findViewById(R.id.userInputLayout);
        TextInputLayout password = login.findViewById(R.id.passwordInputLayout);
        assertEquals("Username should not be empty.", user.getError().toString());
        // Then the reverse case: the password check must fire on its own once the user name is
        // filled.
        user.getEditText().setText(TestSupport.USER);
        password.getEditText().setText("");
        login.findViewById(R.id.signInButton).performClick();
        assertEquals("Password should not be empty.", password.getError().toString());
        // Neither failed check may leave the sign-in screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        LocalCache.setUserName(TestSupport.USER);
        LocalCache.setPassword(TestSupport.PASSWORD);
        // A new screen must prefill both fields from the credentials already in LocalCache.
        login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        assertEquals(TestSupport.USER, ((TextInputLayout) login.findViewById(R.id.userInputLayout)).getEditText().getText().toString());
        assertEquals(TestSupport.PASSWORD, ((TextInputLayout) login.findViewById(R.id.passwordInputLayout)).getEditText().getText().toString());
    }

    @Test
    public void signInStoresLoginAndOpensMainScreen() throws Exception {
        LoginScreen login = signInWith(TestSupport.USER, TestSupport.PASSWORD);
        // The screen finishing shows that the server's answer was handled; only then are the
        // started activity and LocalCache checked.
        TestSupport.waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(LocalCache.isLogin());
        assertEquals(TestSupport.USER, LocalCache.getUserName());
        assertEquals(TestSupport.PASSWORD, LocalCache.getPassword());
    }

    @Test
    public void refusedSignInShowsWhy() throws Exception {
        // A wrong password makes AccountServer answer with an error entry, and its text must
        // appear as a toast.
        LoginScreen login = signInWith(TestSupport.USER, "wrong");
        TestSupport.waitFor(() -> "Wrong user name or password.".equals(ShadowToast.getTextOfLatestToast()));

        // EXPIRED_USER's end date lies 30 days back, yet with the right password the server's
        // login.php still answers success. The "User is expired." refusal must therefore come from
        // the app's own check of the end date.
        login = signInWith(TestSupport.EXPIRED_USER, TestSupport.PASSWORD);
        TestSupport.waitFor(() -> "User is expired.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LocalCache.isLogin());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void mainScreenShowsEndDate() throws Exception {
        // signIn only writes LocalCache, so the end date shown here can only come from the
        // screen's own expiry lookup against the server.
        TestSupport.signIn(TestSupport.USER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView expiryDate = main.findViewById(R.id.expiryDate);
        TestSupport.waitFor(() -> TestSupport.END_DATE.equals(expiryDate.getText().toString()));
    }

    @Test
    public void expiredOrChangedAccountIsLoggedOut() throws Exception {
        // Opening the main screen as the expired user must lead to the expired-account dialog.
        TestSupport.signIn(TestSupport.EXPIRED_USER);
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitFor(() -> "Your user is expired, upgrade or login with new user.".equals(message(ShadowDialog.getLatestDialog())));

        // With a changed password the credentials no longer match, so index.php answers with an
        // empty end_date. The app must take that as changed credentials.
        LocalCache.setPassword("changed");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> "Your User Name or Password changed. Please Signin again.".equals(message(ShadowDialog.getLatestDialog())));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting that dialog must log the user out: the screen finishes and the login flag is
        // cleared.
        TestSupport.waitFor(main::isFinishing);
        assertFalse(LocalCache.isLogin());
    }

    @Test
    public void logoutDialogCancelsMinimizesOrLogsOut() throws Exception {
        TestSupport.signIn(TestSupport.USER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the expiry lookup has stored the end date, so its answer has been handled
        // before the dialogs below are driven.
        TestSupport.waitFor(() -> TestSupport.END_DATE.equals(LocalCache.getExpireDate()));

        // Back opens the logout dialog; its negative button must only dismiss the dialog and leave
        // the screen open.
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());

        // The logout button opens the same dialog; its positive button must finish the screen,
        // clear the login and return to SplashScreen.
        main.findViewById(R.id.logoutButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(main::isFinishing);
        assertFalse(LocalCache.isLogin());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());

        // On a new screen, the neutral button must finish it without starting any other activity.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.logoutButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
