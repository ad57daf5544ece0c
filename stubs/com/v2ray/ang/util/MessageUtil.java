/*
 * Stand-in for the VPN engine library's messaging to its service (com.v2ray.ang), which no
 * registry serves: message 1 (a screen registers) is answered with the tunnel's state.
 */
package com.v2ray.ang.util;

import android.content.Context;

public class MessageUtil {

    public static final MessageUtil INSTANCE = new MessageUtil();

    private static final int MSG_REGISTER_CLIENT = 1;

    public void sendMsg2Service(Context context, int what, String content) {
        if (what == MSG_REGISTER_CLIENT) {
            Utils.sendState(context, Utils.running ? Utils.MSG_STATE_RUNNING : Utils.MSG_STATE_NOT_RUNNING);
        }
    }
}
