/*
 * Robolectric tests of the VPN flow on MainActivity: picking a server in the bottom sheet,
 * connecting after VPN consent, the state broadcasts, disconnecting, the connection test and the
 * session timer. Every test signs in through LocalCache first. startMain waits until the expiry
 * lookup against AccountServer has stored the end date. Helpers read the status text, the timer
 * text, the connect button's drawable and the int extra "key" of the last broadcast the
 * application sent. connected() chains a server choice, granted consent and a click into a running
 * session.
 */
package com.brilavex.v2rayclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brilavex.v2rayclient.fragments.BottomSheetFragment;
import com.brilavex.v2rayclient.preferences.LocalCache;
import com.brilavex.v2rayclient.util.SXUtil;
import com.v2ray.ang.dto.AngConfig;
import com.v2ray.ang.util.AngConfigManager;
import com.v2ray.ang.util.MessageUtil;
import com.v2ray.ang.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.util.List;

/** Choose a server, connect, VPN state, disconnect, connection test and session timer. */
@RunWith(RobolectricTestRunner.class)
public class VpnTest extends TestSupport {

    @Before
    public void signIn() {
        TestSupport.signIn(TestSupport.USER);
    }

    private static MainActivity startMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> TestSupport.END_DATE.equals(LocalCache.getExpireDate()));
        return main;
    }

    private static MainActivity startWithServers() throws Exception {
        TestSupport.addServer("Frankfurt", "de.png");
        TestSupport.addServer("Paris", "fr.png");
        return startMain();
    }

    private static AngConfig.VmessBean config(int position) {
        return AngConfigManager.INSTANCE.getConfigs().getVmess().get(position);
    }

    private static String status(Activity main) {
        return ((TextView) main.findViewById(R.id.connection_status_tv)).getText().toString();
    }

    private static String timer(Activity main) {
        return ((TextView) main.findViewById(R.id.timer)).getText().toString();
    }

    /**
     * Compares drawables by resource id: getCreatedFromResId gives the resource the image was
     * loaded from.
     */
    private static int icon(Activity main) {
        return shadowOf(((ImageView) main.findViewById(R.id.connectButton)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Gives 0 if the latest broadcast has no "key" extra, and throws IndexOutOfBoundsException if
     * none was sent at all.
     */
    private static int lastState() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1).getIntExtra("key", 0);
    }

    /**
     * Returns null when no BottomSheetFragment is attached; tests use that to check that the
     * picker stayed closed.
     */
    private static BottomSheetFragment sheet(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BottomSheetFragment) return (BottomSheetFragment) fragment;
        }
        return null;
    }

    private static MainActivity connected() throws Exception {
        MainActivity main = startWithServers();
        LocalCache.setSelectedServer(config(0).getGuid());
        // A null prepare result makes VpnService.prepare report consent as already given, so the
        // click starts the tunnel without a consent activity.
        ShadowVpnService.setPrepareResult(null);
        main.findViewById(R.id.connectButton).performClick();
        TestSupport.waitFor(() -> main.getString(R.string.connected_check_status).equals(status(main)));
        return main;
    }

    @Test
    public void pickerListsConfigsAndStoresTheChoice() throws Exception {
        MainActivity main = startWithServers();
        main.findViewById(R.id.btn_bottom_sheet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet's view exists only after the looper has idled once following the click.
        RecyclerView list = sheet(main).getView().findViewById(R.id.my_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // The list has not been laid out in this test, so it is measured and laid out by hand;
        // this binds the rows before findViewHolderForAdapterPosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 800);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Paris", ((TextView) row.findViewById(R.id.server_name)).getText().toString());

        // Tapping the second row must store its guid, name and flag in LocalCache and show its
        // name on the main screen.
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(config(1).getGuid(), LocalCache.getSelectedServer());
        assertEquals("Paris", LocalCache.getSelectedServerName());
        assertEquals("fr.png", LocalCache.getSelectedServerFlag());
        assertEquals("Paris", ((TextView) main.findViewById(R.id.vpn_country_city_name)).getText().toString());
    }

    @Test
    public void connectNeedsServerUnexpiredAccountAndActiveConfig() throws Exception {
        MainActivity main = startMain();
        // With no server selected, the click must only show a toast.
        main.findViewById(R.id.connectButton).performClick();
        assertEquals("Please select server", ShadowToast.getTextOfLatestToast());

        // A stored guid with an expired end date must open nothing, neither the sheet nor another
        // activity.
        LocalCache.setSelectedServer("gone");
        LocalCache.setExpireDate(TestSupport.PAST_DATE);
        main.findViewById(R.id.connectButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(sheet(main));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Once the date is valid again, a guid that matches no config must open the server picker
        // instead.
        LocalCache.setExpireDate(TestSupport.END_DATE);
        main.findViewById(R.id.connectButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sheet(main).isAdded());
    }

    @Test
    public void connectAfterConsentStartsSessionAndLocksPicker() throws Exception {
        MainActivity main = startWithServers();
        LocalCache.setSelectedServer(config(1).getGuid());
        // Without a prepare result set, the click asks for VPN consent through an activity started
        // for result. Handing RESULT_OK back to the screen lets the connection go ahead.
        main.findViewById(R.id.connectButton).performClick();
        Intent consent = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(consent, Activity.RESULT_OK, null);
        // One second on the timer shows that the session clock is running.
        TestSupport.waitFor(() -> "00:00:01".equals(timer(main)));
        assertEquals(31, lastState());
        // The engine's active index must follow the chosen server, position 1.
        assertEquals(1, AngConfigManager.INSTANCE.getConfigs().getIndex());
        assertEquals(main.getString(R.string.connected_check_status), status(main));
        assertEquals(R.drawable.connected, icon(main));

        // While connected, the picker must refuse to open.
        main.findViewById(R.id.btn_bottom_sheet).performClick();
        assertEquals("Please first disconnect vpn.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownServerFailsAndRunningTunnelIsReported() throws Exception {
        MainActivity main = startWithServers();
        // A guid that no config has makes the start fail, and the status must fall back to not
        // connected.
        LocalCache.setSelectedServer("gone");
        ShadowVpnService.setPrepareResult(null);
        main.findViewById(R.id.connectButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(32, lastState());
        assertEquals(main.getString(R.string.connection_not_connected), status(main));

        // Starting the service directly and then opening a second screen checks that a new screen
        // learns of a tunnel that is already running.
        Utils.INSTANCE.startVService(main, config(0).getGuid());
        MainActivity second = startMain();
        assertEquals(11, lastState());
        assertEquals(main.getString(R.string.connected_check_status), status(second));
        assertEquals(R.drawable.connected, icon(second));
    }

    /**
     * Counts live threads named counter; the disconnect test compares this count before and after
     * the session.
     */
    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> "counter".equals(thread.getName())).count();
    }

    @Test
    public void disconnectStopsServiceAndResetsTimer() throws Exception {
        // Taken before connecting, so threads left over from earlier tests are part of the
        // baseline.
        long threadsBefore = timerThreads();
        MainActivity main = connected();
        TestSupport.waitFor(() -> "00:00:01".equals(timer(main)));
        // The service answers a second registration with "running" while the session's timer exists.
        MessageUtil.INSTANCE.sendMsg2Service(main, 1, "");
        shadowOf(Looper.getMainLooper()).idle();
        // While connected, the connect button asks for confirmation, and its positive button
        // disconnects.
        main.findViewById(R.id.connectButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(41, lastState());
        assertEquals(main.getString(R.string.connection_not_connected), status(main));
        assertEquals("00:00:00", timer(main));
        assertEquals(R.drawable.disconnected, icon(main));
        // The counter thread may end some time after the click, so the count is polled rather than
        // checked once.
        TestSupport.waitFor(() -> timerThreads() == threadsBefore);
    }

    @Test
    public void statusTapShowsConnectionTestResult() throws Exception {
        MainActivity main = connected();
        // Tapping the status starts the connection test: the testing text must show at once, and
        // the result must follow later.
        main.findViewById(R.id.connection_status_tv).performClick();
        assertEquals(main.getString(R.string.connection_test_testing), status(main));
        // The tunnel is a stand-in that carries no traffic: nothing answers on the local proxy port.
        TestSupport.waitFor(() -> status(main).startsWith("Failure: "));
    }

    @Test
    public void timerShowsSessionLengthAsHoursMinutesSeconds() throws Exception {
        MainActivity main = connected();
        // Backdates the session start by 3725000 ms, which is 3600 + 120 + 5 s, or 1 h 2 min 5 s.
        // Calling handleMessage directly renders the time without waiting for the timer thread.
        SXUtil.startVPNSessionTime = System.currentTimeMillis() - 3725000;
        main.mHandler.handleMessage(Message.obtain());
        assertEquals("01:02:05", timer(main));
    }
}
