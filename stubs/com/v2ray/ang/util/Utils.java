/*
 * Stand-in for the VPN engine library's utilities (com.v2ray.ang), which no registry serves.
 * The tunnel is a device: here it only keeps its running state and carries no traffic. State
 * changes are answered as broadcasts of action com.v2ray.ang.action.activity with the int extra "key".
 */
package com.v2ray.ang.util;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;

import com.v2ray.ang.dto.AngConfig;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;

public class Utils {

    public static final Utils INSTANCE = new Utils();

    private static final String ACTION_ACTIVITY = "com.v2ray.ang.action.activity";
    static final int MSG_STATE_RUNNING = 11;
    static final int MSG_STATE_NOT_RUNNING = 12;
    static final int MSG_STATE_START_SUCCESS = 31;
    static final int MSG_STATE_START_FAILURE = 32;
    static final int MSG_STATE_STOP_SUCCESS = 41;

    /** The URL that testConnection fetches through the local proxy. A setting. */
    public static String testUrl = "https://www.gstatic.com/generate_204";

    /** State of the tunnel stand-in. */
    static boolean running;

    /** Makes the config with this guid the active one and starts the tunnel: answers 31, or 32 when no config has it. */
    public void startVService(Context context, String guid) {
        AngConfig configs = AngConfigManager.INSTANCE.getConfigs();
        ArrayList<AngConfig.VmessBean> vmess = configs.getVmess();
        for (int i = 0; i < vmess.size(); i++) {
            if (vmess.get(i).getGuid().equals(guid)) {
                configs.setIndex(i);
                running = true;
                sendState(context, MSG_STATE_START_SUCCESS);
                return;
            }
        }
        sendState(context, MSG_STATE_START_FAILURE);
    }

    public void stopVService(Context context) {
        running = false;
        sendState(context, MSG_STATE_STOP_SUCCESS);
    }

    static void sendState(Context context, int key) {
        context.sendBroadcast(new Intent(ACTION_ACTIVITY).putExtra("key", key));
    }

    /** Fetches testUrl through the SOCKS proxy at 127.0.0.1:port and tells how long it took, or why it failed. */
    public String testConnection(Context context, int port) {
        long start = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(testUrl).openConnection(
                    new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", port)));
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            int code = connection.getResponseCode();
            return "Success: HTTP " + code + " in " + (System.currentTimeMillis() - start) + " ms";
        } catch (Exception e) {
            return "Failure: " + e.getMessage();
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    public Editable getEditable(String text) {
        return Editable.Factory.getInstance().newEditable(text);
    }
}
