/*
 * Writes messages to Logcat at info level, under the fixed SX_VPN tag unless the caller passes
 * one. The exception variant prefixes the exception's text.
 */
package com.brilavex.v2rayclient.util;

import android.util.Log;

public class DebugLog {
    public static String DEBUG_TAG = "SX_VPN";
    public static void console(String msg){
        Log.i(DEBUG_TAG, msg);}
    public static void tagConsole(String TAG, String msg){
        Log.i(TAG, msg);
    }
    public static void console(Exception e, String msg){
        Log.i(DEBUG_TAG, " - "+e.toString()+" : "+msg);
    }
}
