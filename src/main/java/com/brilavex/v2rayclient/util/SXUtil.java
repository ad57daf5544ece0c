/*
 * Holds shared constants and static state, plus an expiry check on the stored account date.
 * isUserExpired reads the expiry string from LocalCache, parses it and compares it with the
 * current time. A missing or unparseable date counts as not expired.
 */
package com.brilavex.v2rayclient.util;

import com.brilavex.v2rayclient.preferences.LocalCache;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SXUtil {

    public static String VMESS1 = "vmess://eyJhZGQiOiJ0ZXN0LmR1c2FmYXJpLnNpdGUiLCJhaWQiOiIyIiwiaG9zdCI6IiIsImlkIjoiOGQ1MmNkNmMtMzY0MC00YWE5LTg1M2MtMTA5ZDEzNThlYmFmIiwibmV0Ijoid3MiLCJwYXRoIjoiLyIsInBvcnQiOiI0NDMiLCJwcyI6IlNlcnZlciBMUyIsInRscyI6InRscyIsInR5cGUiOiJub25lIiwidiI6IjIifQ==";
    public static String VMESS2 = "vmess://eyJhZGQiOiJ0ZXN0LmR1ZXRpbmV0Lnh5eiIsImFpZCI6IjIiLCJob3N0IjoiIiwiaWQiOiI4ZDUyY2Q2Yy0zNjQwLTRhYTktODUzYy0xMDlkMTM1OGViYWYiLCJuZXQiOiJ3cyIsInBhdGgiOiIvIiwicG9ydCI6IjQ0MyIsInBzIjoiU2VydmVyIFRlc3QiLCJ0bHMiOiJ0bHMiLCJ0eXBlIjoibm9uZSIsInYiOiIyIn0=";
    public static String VMESS3 = "vmess://eyJhZGQiOiJ0ZXN0LmR1ZXRpbmV0Lnh5eiIsImFpZCI6IjAiLCJob3N0IjoidGVzdC5kdWV0aW5ldC54eXoiLCJpZCI6Ijk3NGZkYmVjLWE4NDgtNDVjMi05MThiLTkzZWZiMzk3NDVkZSIsIm5ldCI6IndzIiwicGF0aCI6Ii9hYm91dCIsInBvcnQiOiI0NDMiLCJwcyI6InNlcnZlcjAxIiwidGxzIjoidGxzIiwidHlwZSI6Im5vbmUiLCJ2IjoiMiJ9";

    public static final String VMESS_DOC = "vmess";
    public static final String COLLECTION_SERVER = "serverList";
    public static long startVPNSessionTime = 0;




    /**
     * Parsing gives midnight at the start of the stored day in the default time zone, so the
     * account counts as expired from that midnight onward, not after the day ends.
     */
    public static boolean isUserExpired(){
        boolean expired = false;
        try {

            String date = LocalCache.getExpireDate();
            if (date != null) {
                DebugLog.console("[SXUtil] inside parseExpiryDateToMillis() date : "+date);
                // The pattern expects an unpadded day, a short month name in the device's default
                // locale, and a four-digit year.
                SimpleDateFormat formatter = new SimpleDateFormat("d MMM yyyy");
                Date firstDate = formatter.parse(date);
                Date secondDate = new Date();
                expired = firstDate.before(secondDate);
            }
            return expired;
        } catch (Exception e) {
            DebugLog.console("[SXUtil] inside parseExpiryDateToMillis() Exception is :"+e.toString());

            return expired;
        }
    }
}
