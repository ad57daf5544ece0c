/*
 * Signs a user in through two network calls. The entered credentials are first sent to fetch the
 * account's expiry date, and only an account that is not expired has the same credentials sent to
 * the sign-in endpoint. Cached credentials prefill the form. While a request is running, the
 * progress bar shows and both inputs are disabled. Each outcome either restores them through
 * updateUI or passes on to login. A successful sign-in caches the login status and credentials,
 * opens MainActivity and finishes this screen.
 */
package com.brilavex.v2rayclient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brilavex.v2rayclient.Interface.Server;
import com.brilavex.v2rayclient.manager.RetrofitClientManager;
import com.brilavex.v2rayclient.model.DateExpire;
import com.brilavex.v2rayclient.model.Signin;
import com.brilavex.v2rayclient.model.SigninResponse;
import com.brilavex.v2rayclient.preferences.LocalCache;
import com.brilavex.v2rayclient.util.DebugLog;
import com.brilavex.v2rayclient.util.SXUtil;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginScreen extends AppCompatActivity {

    /**
     * The login callback reads these layouts' EditText contents again, so they are disabled while
     * requests run to keep the entered values fixed.
     */
    private TextInputLayout userInputLayout, passwordInputLayout;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);
        passwordInputLayout = findViewById(R.id.passwordInputLayout);
        userInputLayout = findViewById(R.id.userInputLayout);
        progressBar = findViewById(R.id.progressBar);
        // A null cached value leaves that field empty.
        String userName = LocalCache.getUserName(), password = LocalCache.getPassword();
        if(userName != null)
            userInputLayout.getEditText().setText(userName);
        if(password != null)
            passwordInputLayout.getEditText().setText(password);
    }

    /**
     * Click handler. Only the first empty field gets an error, and an error set earlier is not
     * cleared here.
     */
    public void goToMainScreen(View view) {
        if(userInputLayout.getEditText().getText().toString().isEmpty())
            userInputLayout.setError("Username should not be empty.");
        else if (passwordInputLayout.getEditText().getText().toString().isEmpty())
            passwordInputLayout.setError("Password should not be empty.");
        else {
            // Shows progress and locks input before the asynchronous calls start.
            updateUI(View.VISIBLE, false);
            Signin signin = new Signin(userInputLayout.getEditText().getText().toString(), passwordInputLayout.getEditText().getText().toString());
            checkExpiry(signin);
        }
    }

    private void checkExpiry(Signin signin) {
        /**
         * This method is used to call webservice to get user expiry info.
         */
        Call<ArrayList<DateExpire>> call = RetrofitClientManager.getClient().create(Server.class).date(signin);
        call.enqueue(new Callback<ArrayList<DateExpire>>() {
            @Override
            public void onResponse(Call<ArrayList<DateExpire>> call, Response<ArrayList<DateExpire>> response) {
                if (response.isSuccessful()) {
                    // Only the first element's end date is used. It is cached before
                    // SXUtil.isUserExpired is checked.
                    LocalCache.setExpireDate(response.body().get(0).getEnd_date());
                    // An expired account stops the flow and unlocks the form. Otherwise the same
                    // Signin object goes on to the sign-in call.
                    if(SXUtil.isUserExpired()) {
                        updateUI(View.GONE, true);
                        Toast.makeText(LoginScreen.this, "User is expired.", Toast.LENGTH_SHORT).show();
                    }
                    else
                        login(signin);
                }
                else
                    updateUI(View.GONE, true);
            }

            @Override
            public void onFailure(Call<ArrayList<DateExpire>> call, Throwable throwable) {
                DebugLog.console("[LoginScreen] inside onFailure() " + throwable);
                updateUI(View.GONE, true);
            }
        });
    }

    private void login(Signin signin) {
        /**
         * Method to make call for a login
         */
        Call<SigninResponse> call = RetrofitClientManager.getClient().create(Server.class).signin(signin);
        call.enqueue(new Callback<SigninResponse>() {
            @Override
            public void onResponse(Call<SigninResponse> call, Response<SigninResponse> response) {
                DebugLog.console("[LoginScreen] inside onResponse() ");
                // The form is unlocked at the start of every delivered response, whether or not
                // the server accepted the credentials.
                updateUI(View.GONE, true);
                if (response.isSuccessful()) {
                    DebugLog.console("[LoginScreen] inside onResponse() " + response.body());
                    // A non-null success field counts as a successful sign-in. Otherwise the
                    // body's error text is shown in a toast.
                    if(response.body().getSuccess() != null) {
                        LocalCache.setLoginStatus(true);
                        // The saved credentials are the fields' current texts, read right after
                        // they are re-enabled.
                        LocalCache.setUserName(userInputLayout.getEditText().getText().toString());
                        LocalCache.setPassword(passwordInputLayout.getEditText().getText().toString());
                        startActivity(new Intent(LoginScreen.this, MainActivity.class));
                        // Finishing removes the login screen, so going back from MainActivity does
                        // not land here.
                        finish();
                    }
                    else {
                        updateUI(View.GONE, true);
                        Toast.makeText(LoginScreen.this, response.body().getError(), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                    DebugLog.console("[LoginScreen] inside onResponse() response is unsuccessful");
            }

            @Override
            public void onFailure(Call<SigninResponse> call, Throwable t) {
                DebugLog.console("[LoginScreen] inside onFailure() " + t);
                updateUI(View.GONE, true);
            }
        });
    }

    /**
     * visibility is a View constant applied to the progress bar, and setEnabled applies to both
     * inputs. Callers therefore pair VISIBLE with false and GONE with true.
     */
    private void updateUI(int visibility, boolean setEnabled) {
        progressBar.setVisibility(visibility);
        userInputLayout.setEnabled(setEnabled);
        passwordInputLayout.setEnabled(setEnabled);
    }
}
