/*
 * Prepares every Robolectric test. It points the Retrofit client and the connection-test URL at
 * one AccountServer shared by all tests in the JVM, and empties the in-memory Firestore
 * collections; after each test it stops the tunnel service. The server's users file gives USER an
 * end date a year ahead and EXPIRED_USER one 30 days back, both with PASSWORD. signIn, addServer
 * and waitFor let tests fake a login, publish a server, and run the main looper until a condition
 * holds.
 */
package com.brilavex.v2rayclient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.brilavex.v2rayclient.manager.RetrofitClientManager;
import com.brilavex.v2rayclient.preferences.LocalCache;
import com.brilavex.v2rayclient.util.SXUtil;
import com.google.firebase.firestore.FirebaseFirestore;
import com.v2ray.ang.AngApplication;
import com.v2ray.ang.util.Utils;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import accountserver.AccountServer;

import org.junit.After;
import org.junit.Before;

/** Shared fixture of the tests: the account server replacement, an empty server list, and waiting on the main looper. */
public abstract class TestSupport {
    static final String USER = "alice", EXPIRED_USER = "bob", PASSWORD = "secret";
    static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("d MMM yyyy");
    /**
     * Both dates are computed once, when the class loads, with the default locale and time zone,
     * so the users file and the tests' assertions use the same text.
     */
    static final String END_DATE = DATE_FORMAT.format(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(365)));
    static final String PAST_DATE = DATE_FORMAT.format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30)));

    private static AccountServer server;

    /** Points the app at the account server and empties the server list. */
    @Before
    public void startFixture() throws Exception {
        // The static field keeps a single server for the JVM. Port 0 lets the system pick a free
        // port, which url() then reports.
        if (server == null) {
            File users = File.createTempFile("users", ".txt");
            users.deleteOnExit();
            Files.write(users.toPath(), Arrays.asList(USER + " " + PASSWORD + " " + END_DATE,
                    EXPIRED_USER + " " + PASSWORD + " " + PAST_DATE), StandardCharsets.UTF_8);
            server = new AccountServer(users.getPath(), 0);
        }
        RetrofitClientManager.BASE_URL = server.url();
        Utils.testUrl = server.url() + "generate_204";
        // Clears the private collections map of the FirebaseFirestore instance by reflection, so
        // collections and documents from an earlier test are dropped.
        Field collections = FirebaseFirestore.class.getDeclaredField("collections");
        collections.setAccessible(true);
        ((Map<?, ?>) collections.get(FirebaseFirestore.getInstance())).clear();
    }

    /** Stops a tunnel that a test left running. */
    @After
    public void stopTunnel() {
        Utils.INSTANCE.stopVService(AngApplication.context);
        // Idles the looper so the stop request is handled before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes the login state directly into LocalCache, bypassing the server. The password always
     * matches the users file, so later server lookups succeed for a known user.
     */
    static void signIn(String user) {
        LocalCache.setLoginStatus(true);
        LocalCache.setUserName(user);
        LocalCache.setPassword(PASSWORD);
    }

    /** Adds a server document to the serverList collection, as the console would. */
    static void addServer(String name, String flag) {
        String json = "{\"v\":\"2\",\"ps\":\"" + name + "\",\"add\":\"" + name + ".test\",\"port\":\"443\",\"id\":\"" + name + "\"}";
        Map<String, Object> document = new HashMap<>();
        document.put("serverName", name);
        document.put("vmess", "vmess://" + Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        document.put("flag", flag);
        FirebaseFirestore.getInstance().collection(SXUtil.COLLECTION_SERVER).add(document);
    }

    /** Runs the main looper until condition holds, five seconds at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Idles the looper once before the first check, then polls every 20 ms. The final assert
        // fails the test if the five seconds ran out before the condition came true.
        long end = System.currentTimeMillis() + 5000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
