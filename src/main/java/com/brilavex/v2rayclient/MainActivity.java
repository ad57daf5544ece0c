/*
 * Main screen of a VPN client. It loads the server list from a Firestore collection into the v2ray
 * config manager, lets the user pick a server from a bottom sheet, and starts or stops the VPN
 * service through the library's Utils. The service reports its state as broadcasts keyed by
 * integer codes; the receiver sets isRunning, the button image and the status text, and starts or
 * stops a one-second Timer whose ticks pass through mHandler to redraw the elapsed time. At
 * creation the account's expiry date is fetched with Retrofit, and a missing date or a failed
 * request leads to a dialog whose only button logs out. Logout posts to the server, retries up to
 * five times on failure, then clears the login flag and returns to SplashScreen.
 */
package com.brilavex.v2rayclient;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.brilavex.v2rayclient.Interface.Server;
import com.brilavex.v2rayclient.fragments.BottomSheetFragment;
import com.brilavex.v2rayclient.manager.RetrofitClientManager;
import com.brilavex.v2rayclient.model.DateExpire;
import com.brilavex.v2rayclient.model.Logout;
import com.brilavex.v2rayclient.model.Signin;
import com.brilavex.v2rayclient.model.SigninResponse;
import com.brilavex.v2rayclient.model.VpnServer;
import com.brilavex.v2rayclient.preferences.LocalCache;
import com.brilavex.v2rayclient.util.DebugLog;
import com.brilavex.v2rayclient.util.SXUtil;
import com.bumptech.glide.Glide;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.v2ray.ang.dto.AngConfig;
import com.v2ray.ang.util.AngConfigManager;
import com.v2ray.ang.util.MessageUtil;
import com.v2ray.ang.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements BottomSheetFragment.ClickEvent {
    /**
     * Request code sent with the system VPN consent intent; onActivityResult matches it so that
     * V2Ray starts only after the user grants consent and the result is RESULT_OK.
     */
    private final int REQUEST_CODE_VPN_PREPARE = 0;

    Utils utils;
    /**
     * Registered in onStart and unregistered in onStop, so service state only reaches the views
     * while the activity is visible; null means nothing is registered.
     */
    private BroadcastReceiver mMsgReceive = null;

    private CardView btn_bottom_sheet;
    private TextView timerTV;
    private ImageView connectButton;
    private TextView vpn_country_city_name;
    private TextView connection_status_tv;
    private TextView expiryDate;
    private ImageView flag;
    private ImageView btn_menu;
    private ImageView btn_refresh;
    private BottomSheetFragment bottomSheetFragment;
    /**
     * Handle returned by the Firestore snapshot listener in loadServers; onDestroy calls remove on
     * it.
     */
    private ListenerRegistration serverListRegistration;

    // Updates the session duration label on each timer tick
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // The guard drops ticks that were already queued when a stop state cleared isRunning,
            // so they cannot overwrite the "00:00:00" that stopTimer wrote.
            if (isRunning) {
                // Example: durationMS 3725000 gives hours 3725000/3600000 = 1, minutes
                // 3725000/60000 = 62 % 60 = 2 and seconds 3725 % 60 = 5, so the label reads
                // "01:02:05". Hours are taken modulo 24.
                long durationMS = System.currentTimeMillis() - SXUtil.startVPNSessionTime;
                int seconds = (int) (durationMS / 1000L) % 60;
                int minutes = (int) (durationMS / 60000L % 60L);
                String hms = String.format("%02d:%02d:%02d",
                        (int) (durationMS / 3600000L % 24L),
                        minutes,
                        seconds);
                timerTV.setText(hms);
            }
        }

    };

    private String[] SERVER_LIST = {SXUtil.VMESS1, SXUtil.VMESS2, SXUtil.VMESS3};

    private boolean isRunning = false;
    /**
     * Set in ConnectAsync's onPreExecute and cleared in onPostExecute, so a tap on the status text
     * during a test does not start a second one.
     */
    private boolean isConnectionStatusRunning;
    /**
     * Counts failed logout requests against TOTAL_RETRY_COUNT; a successful response sets it back
     * to 0.
     */
    private int retryCount = 0;
    private int TOTAL_RETRY_COUNT = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The library's Utils is reached through its INSTANCE singleton; this field is used to
        // start and stop the VPN service.
        utils = Utils.INSTANCE;

        btn_bottom_sheet = findViewById(R.id.btn_bottom_sheet);
        timerTV = findViewById(R.id.timer);
        connectButton = findViewById(R.id.connectButton);
        vpn_country_city_name = findViewById(R.id.vpn_country_city_name);
        connection_status_tv = findViewById(R.id.connection_status_tv);
        expiryDate = findViewById(R.id.expiryDate);
        flag = findViewById(R.id.flag);
        btn_menu = findViewById(R.id.btn_menu);
        btn_refresh = findViewById(R.id.btn_refresh);

        // The progress dialog shown here is not cancelable and blocks the screen until the first
        // snapshot callback arrives.
        loadServers();

        // Restores the last picked server's name and flag from LocalCache, so the label survives a
        // restart. With no selection the flag is INVISIBLE, which keeps its layout space.
        if (LocalCache.getSelectedServer() != null) {
            vpn_country_city_name.setText(LocalCache.getSelectedServerName());
            flag.setVisibility(View.VISIBLE);
            Glide.with(this).load(LocalCache.getSelectedServerFlag()).into(flag);
        } else {
            flag.setVisibility(View.INVISIBLE);
        }

        // One fragment instance serves every show. This activity is its listener, so a pick
        // arrives in onclick.
        bottomSheetFragment = new BottomSheetFragment();
        bottomSheetFragment.setClickEventListener(this);

        btn_bottom_sheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching servers is blocked while connected, because the running service was
                // started with the previous selection's guid.
                if (isRunning) {
                    Toast.makeText(MainActivity.this, "Please first disconnect vpn.", Toast.LENGTH_SHORT).show();
                } else {
                    bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
                }
            }
        });

        // Runs once per onCreate. Its dialogs can send the user to logout before they try to
        // connect.
        checkExpiryDate();

        connection_status_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRunning) {
                    // The test is offered only while connected; the flag check stops overlapping
                    // tests.
                    if (!isConnectionStatusRunning)
                        new ConnectAsync().execute("");
                }


            }
        });

        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingScreen.class));
            }
        });
    }

    private void loadServers() {
        ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
        progressDialog.setTitle("Loading servers");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // The listener fires on the first load and again on every later change to the collection.
        // Each call rebuilds the whole v2ray config list from the snapshot. onDestroy removes it.
        serverListRegistration = db.collection(SXUtil.COLLECTION_SERVER).addSnapshotListener((snapshots, e) -> {
            // Cancelled on every callback, success or error. Later callbacks that come from
            // collection changes find the dialog already closed.
            progressDialog.cancel();
            if (e != null) {
                DebugLog.console("[MainActivity] inside loadServers() " + e.toString());
            } else {
                // Firestore maps each document in the snapshot to a VpnServer.
                List<VpnServer> vpnServers = snapshots.toObjects(VpnServer.class);

                ArrayList<AngConfig.VmessBean> configs = AngConfigManager.INSTANCE.getConfigs().getVmess();
                DebugLog.console("[MainActivity] inside loadServers() configs.size : " + configs.size());
                // Removes from the highest index downward so each removal leaves the indexes still
                // to remove unchanged. With 3 configs it removes 2, then 1, then 0.
                for (int i = configs.size() - 1; i >= 0; i--) {
                    AngConfigManager.INSTANCE.removeServer(i);
                }
                DebugLog.console("[MainActivity] inside loadServers() vpnServers.size() : " + vpnServers.size());
                // Re-imports every server in snapshot order, so the manager's list always mirrors
                // the whole current collection.
                for (VpnServer server : vpnServers) {
                    importBatchConfig(server);
                }

                // Logs the rebuilt list only; nothing here changes the configs.
                for (AngConfig.VmessBean config : AngConfigManager.INSTANCE.getConfigs().getVmess()) {
                    DebugLog.console("[MainActivity] inside loadServers() guid : " + config.getGuid() + " | Remarks : " + config.getRemarks());
                }
            }
        });
    }

    private void checkExpiryDate() {
        String username = LocalCache.getUserName();
        String password = LocalCache.getPassword();

        // Sends the cached username and password to the date endpoint. Retrofit on Android
        // delivers this callback on the main thread, so it can touch views directly.
        RetrofitClientManager.getClient().create(Server.class).date(new Signin(username, password)).enqueue(new retrofit2.Callback<ArrayList<DateExpire>>() {
            @Override
            public void onResponse(Call<ArrayList<DateExpire>> call, Response<ArrayList<DateExpire>> response) {
                DebugLog.console("[MainActivity] inside onResponse() ");
                ArrayList<DateExpire> body = response.body();
                // A null body, which Retrofit also returns for a non-success HTTP status, or an
                // empty list, is treated as changed credentials.
                if (body == null || body.isEmpty()) {
                    showUpdateUserDialog();
                    return;
                }
                String end_date = response.body().get(0).getEnd_date();
                if (end_date == null || end_date.isEmpty()) {
                    showUpdateUserDialog();
                } else {
                    // Only the first entry is used. Its date string is shown as it is and stored
                    // in LocalCache before SXUtil.isUserExpired runs.
                    expiryDate.setText(response.body().get(0).getEnd_date());
                    LocalCache.setExpireDate(response.body().get(0).getEnd_date());

                    // Expiry Date check
                    if (SXUtil.isUserExpired()) {
                        showExpireUserDialog();
                    }
                }

            }

            @Override
            public void onFailure(Call<ArrayList<DateExpire>> call, Throwable t) {
                DebugLog.console("[MainActivity] inside onFailure() " + t.toString());
                // A network failure leads to the same sign-in-again dialog as bad credentials.
                showUpdateUserDialog();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        DebugLog.console("[MainActivity] inside onStart() ");

        // A new receiver is made on each onStart. The filter action has to match the action the
        // service broadcasts with.
        mMsgReceive = new ReceiveMessageHandler();
        registerReceiver(mMsgReceive, new IntentFilter("com.v2ray.ang.action.activity"));
        // 1: register this client with the service
        MessageUtil.INSTANCE.sendMsg2Service(this, 1, "");
    }

    @Override
    protected void onStop() {
        DebugLog.console("[MainActivity] inside onStop() ");
        super.onStop();
        // The null check avoids unregistering when nothing was registered, and clearing the field
        // marks it as gone.
        if (mMsgReceive != null) {
            unregisterReceiver(mMsgReceive);
            mMsgReceive = null;
        }
    }

    /**
     * broadcast receive handler
     */
    private class ReceiveMessageHandler extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // A missing key defaults to 0, which no case handles, so such a broadcast is ignored.
            int key = intent.getIntExtra("key", 0);
            switch (key) {
                case 31: // start success
                    DebugLog.console("onReceive: AppConfig.MSG_STATE_START_SUCCESS");
                    connectButton.setImageResource(R.drawable.connected);
                    // Only a fresh start resets the session start time. The running case (11)
                    // keeps the stored time, so reopening the screen continues the count rather
                    // than starting again at zero.
                    SXUtil.startVPNSessionTime = System.currentTimeMillis();
                    startTimer();
                    connection_status_tv.setText(R.string.connected_check_status);
                    isRunning = true;
                    break;
                case 32: // start failure
                    DebugLog.console("onReceive: AppConfig.MSG_STATE_START_FAILURE");
                    connectButton.setImageResource(R.drawable.disconnected);
                    SXUtil.startVPNSessionTime = 0;
                    stopTimer();
                    connection_status_tv.setText(R.string.connection_not_connected);
                    isRunning = false;
                    break;
                case 11: // running
                    DebugLog.console("onReceive: AppConfig.MSG_STATE_RUNNING");
                    connectButton.setImageResource(R.drawable.connected);
                    startTimer();
                    connection_status_tv.setText(R.string.connected_check_status);
                    isRunning = true;
                    break;
                case 12: // not running
                    DebugLog.console("onReceive: AppConfig.MSG_STATE_NOT_RUNNING");
                    connectButton.setImageResource(R.drawable.disconnected);
                    SXUtil.startVPNSessionTime = 0;
                    connection_status_tv.setText(R.string.connection_not_connected);
                    isRunning = false;
                    stopTimer();
                    break;
                case 41: // stop success
                    DebugLog.console("onReceive: AppConfig.MSG_STATE_STOP_SUCCESS");
                    connectButton.setImageResource(R.drawable.disconnected);
                    SXUtil.startVPNSessionTime = 0;
                    isRunning = false;
                    connection_status_tv.setText(R.string.connection_not_connected);
                    stopTimer();
                    break;

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops Firestore callbacks into this activity once it is gone.
        serverListRegistration.remove();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.console("[MainActivity] inside onResume() " + isRunning);

        // Only the connected image is restored here; the disconnected state is left to the
        // receiver.
        if (isRunning) {
            connectButton.setImageResource(R.drawable.connected);
        }
    }

    public void connectVpn(View view) {

        // Checks run in this order: a server is chosen, the account has not expired, no session is
        // running (a running one offers disconnect instead), and the manager has a current config.
        if (LocalCache.getSelectedServer() != null) {
            DebugLog.console("[MainActivity] inside connectVpn() Selected GUID " + LocalCache.getSelectedServer());
            // Expiry Date check
            if (SXUtil.isUserExpired()) {
                DebugLog.console("[MainActivity] inside connectVpn() user is expired");
                return;
            }

            // if connected already, then disconnect.
            if (isRunning) {
                showDisconnectDialog();
                return;
            }

            // A negative index means the manager has no current config, so the picker opens
            // instead of starting.
            if (AngConfigManager.INSTANCE.getConfigs().getIndex() >= 0) {
                // prepare returns null when consent was already granted. Otherwise it returns the
                // system consent intent, and the start waits for onActivityResult.
                Intent intent = VpnService.prepare(this);
                if (intent == null) {
                    startV2Ray();
                } else {
                    startActivityForResult(intent, REQUEST_CODE_VPN_PREPARE);
                }
            } else {
                bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());

            }

        } else {
            Toast.makeText(this, "Please select server", Toast.LENGTH_SHORT).show();
        }
    }

    public void logout(View view) {
        logout();
    }

    private void logout() {
        showLogoutDialog();
    }

    public void share(View view) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Download " + getResources().getString(R.string.app_name) + " :  https://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, null));
    }

    private void startV2Ray() {
        // The index guard is repeated because this is also reached from onActivityResult, after
        // the user returns from the consent screen.
        if (AngConfigManager.INSTANCE.getConfigs().getIndex() < 0) return;
        // The service gets the guid saved in LocalCache by onclick, not a position in the
        // manager's list.
        utils.startVService(this, LocalCache.getSelectedServer());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_VPN_PREPARE && resultCode == RESULT_OK) {
            startV2Ray();
        }
    }

    public void importBatchConfig(VpnServer vpnServer) {
        // Called for each server by loadServers after the manager's list has been emptied; it
        // passes the server's vmess text, flag and name.
        AngConfigManager.INSTANCE.importBatchConfig(vpnServer.getVmess(), "", vpnServer.getFlag(), vpnServer.getServerName());
    }

    @Override
    public void onclick(AngConfig.VmessBean vmessBean, int position) {
        // The guid, name and flag saved here are what connectVpn checks, what startV2Ray passes to
        // the service and what onCreate restores.
        bottomSheetFragment.dismiss();
        String guid = vmessBean.getGuid();

        flag.setVisibility(View.VISIBLE);
        Glide.with(this).load(vmessBean.getFlag()).into(flag);

        DebugLog.console("[MainActivity] inside onclick() " + guid);
        LocalCache.setSelectedServer(guid);
        LocalCache.setSelectedServerName(vmessBean.getRemarks());
        LocalCache.setSelectedServerFlag(vmessBean.getFlag());
        vpn_country_city_name.setText(vmessBean.getRemarks());
    }

    // Timer
    private Timer timer;
    TimerTask timerTask;

    protected void startTimer() {

        // A running state can arrive while a session's timer exists: that timer is cancelled first.
        if (timer != null) timer.cancel();
        // Fixed rate with no delay: the first tick fires at once, then one every 1000 ms. The task
        // runs on the Timer's own thread, so it only posts a message; mHandler, made on the main
        // thread, updates the view.
        timer = new Timer("counter");
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.obtainMessage(1).sendToTarget();
            }
        };
        timer.scheduleAtFixedRate(timerTask, 0L, 1000L);
    }

    private void stopTimer() {
        // The null check makes repeated stops harmless, since several stop-type broadcasts can
        // arrive for one session.
        if (timer != null) {
            DebugLog.console("[MainActivity] inside stopTimer() ");
            timer.cancel();
            timer = null;
            timerTask.cancel();
            timerTask = null;
            timerTV.setText("00:00:00");
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it opens the same logout, cancel or minimize choice as the
        // logout button.
        showLogoutDialog();
    }

    private void showLogoutDialog() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle("Logout?");
        builder.setMessage("Are you sure you want to logout and stop vpn?");

        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DebugLog.console("[MainActivity] inside onClick() OK");
                // The service is stopped first only when connected, so logout also ends the VPN
                // session.
                if (isRunning) {
                    utils.stopVService(MainActivity.this);
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                logoutRequest();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DebugLog.console("[MainActivity] inside onClick() cancel");
            }
        });

        // Minimize only finishes this activity; it neither logs out nor stops the service.
        builder.setNeutralButton("MINIMIZE", (dialogInterface, i) -> {
            DebugLog.console("[MainActivity] inside onClick() minimize");
            finish();
        });

        builder.setCancelable(false);

        builder.show();
    }

    private void logoutRequest() {
        // The request carries only the cached username.
        RetrofitClientManager.getClient().create(Server.class).logout(new Logout(LocalCache.getUserName())).enqueue(new retrofit2.Callback<SigninResponse>() {
            @Override
            public void onResponse(Call<SigninResponse> call, Response<SigninResponse> response) {
                DebugLog.console("[MainActivity] inside onResponse() ");
                // Stops the service again if it is still marked as running when the response
                // arrives.
                if (isRunning) {
                    utils.stopVService(MainActivity.this);
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                retryCount = 0;
                // The login flag is cleared before SplashScreen starts, and finish removes this
                // screen from the back stack.
                LocalCache.setLoginStatus(false);
                startActivity(new Intent(MainActivity.this, SplashScreen.class));
                finish();
            }

            @Override
            public void onFailure(Call<SigninResponse> call, Throwable t) {
                DebugLog.console("[MainActivity] inside onFailure() ");
                // The post-increment allows retries while the counter is 0 through 4. That is 5
                // retries and 6 requests in total. After that the user stays on this screen and
                // is told.
                if (retryCount++ < TOTAL_RETRY_COUNT) {
                    logoutRequest();
                } else {
                    Toast.makeText(MainActivity.this, "Logout failed. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs the connection test off the main thread; the status text shows a testing message until
     * the result replaces it.
     */
    private class ConnectAsync extends AsyncTask<String, String, String> {

        public ConnectAsync() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isConnectionStatusRunning = true;
            connection_status_tv.setText(getString(R.string.connection_test_testing));
        }

        @Override
        protected String doInBackground(String... args) {
            // Runs on a background thread and passes port 10808 to the library's test; the string
            // it returns becomes the result.
            return Utils.INSTANCE.testConnection(MainActivity.this, 10808);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread; getEditable turns the result string into text for the
            // status view.
            connection_status_tv.setText(Utils.INSTANCE.getEditable(result));
            isConnectionStatusRunning = false;
        }
    }

    private void showDisconnectDialog() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setMessage("Do you want to disconnect?");

        builder.setPositiveButton(getString(R.string.disconnect), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DebugLog.console("[MainActivity] inside showDisconnectDialog onClick() OK");
                // No isRunning check is needed because connectVpn shows this dialog only while
                // running. The button and timer are reset by the receiver when a stop state
                // arrives, not here.
                utils.stopVService(MainActivity.this);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DebugLog.console("[MainActivity] inside showDisconnectDialog onClick() cancel");
            }
        });

        builder.setCancelable(false);

        builder.show();
    }

    private void showExpireUserDialog() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setMessage("Your user is expired, upgrade or login with new user.");

        // The dialog cannot be dismissed and its only button logs out, so an expired user must
        // leave this screen.
        builder.setPositiveButton(getString(R.string.disconnect), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DebugLog.console("[MainActivity] inside showDisconnectDialog onClick() OK");
                logoutRequest();
            }
        });

        builder.setCancelable(false);

        builder.show();
    }

    private void showUpdateUserDialog() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setMessage("Your User Name or Password changed. Please Signin again.");

        // Like the expiry dialog, this cannot be dismissed; the user has to log out and sign in
        // again.
        builder.setPositiveButton(getString(R.string.logout), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DebugLog.console("[MainActivity] inside showUpdateUserDialog onClick() OK");
                logoutRequest();
            }
        });

        builder.setCancelable(false);

        builder.show();
    }
}
