/*
 * Robolectric tests for MainActivity's main screen: usage totals read from stored days, ping and
 * signal bars after a server refresh, the connected view with its timer and speed, and how the
 * connect button handles VPN permission and an expired account. Static state in PhantomVpnService,
 * VpnApi and VpnUtils outlives each activity. For that reason start resets it before building one,
 * and tests that change it set it back at the end. SettingsTabTest reuses the start, find, tap and
 * text helpers.
 */
package com.vellenor.vpn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import unnamed.ConnectionState;
import unnamed.InstallId;
import unnamed.TestEnv;
import unnamed.VpnApi;
import unnamed.VpnUtils;
import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Resets the shared state to disconnected, with bestPingMs at -1 and usage cleared, then
     * builds the activity through setup so it is created, started and resumed.
     */
    static ActivityController<MainActivity> start(Application app) {
        PhantomVpnService.state = ConnectionState.DISCONNECTED;
        PhantomVpnService.statusDetail = null;
        VpnApi.bestPingMs = -1;
        VpnUtils.resetUsage(app);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Depth-first search that checks each view before its children and returns the first TextView
     * whose text ends with the suffix, or null.
     */
    static TextView find(View v, String end) {
        if (v instanceof TextView && ((TextView) v).getText().toString().endsWith(end)) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), end);
            if (t != null) return t;
        }
        return null;
    }

    /** Clicks the nearest clickable view around the text. */
    static boolean tap(View root, String end) {
        // The text must be found, and the loop then climbs from the label to the first ancestor
        // with a listener, so a label inside a row clicks the whole row.
        View v = find(root, end);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v.performClick();
    }

    static String text(TextView v) {
        return v.getText().toString();
    }

    @Test
    public void usageFromStoredDays() throws Exception {
        TestEnv.serverUp(app, true);
        VpnUtils.resetUsage(app);
        // Stores 45 days going back from today, each with rx 1 and tx 2 bytes, under keys built by
        // formatDateKey.
        SharedPreferences.Editor e = app.getSharedPreferences("usage", 0).edit();
        Calendar day = Calendar.getInstance();
        for (int d = 0; d < 45; d++, day.add(Calendar.DAY_OF_YEAR, -1))
            e.putLong("rx_" + VpnUtils.formatDateKey(day), 1).putLong("tx_" + VpnUtils.formatDateKey(day), 2);
        e.commit();
        Calendar now = Calendar.getInstance();
        // Days of the current week so far, today included: with Monday first and today Wednesday,
        // (4 - 2 + 7) % 7 + 1 = 3.
        int weekDays = (now.get(Calendar.DAY_OF_WEEK) - now.getFirstDayOfWeek() + 7) % 7 + 1;
        // Bytes not yet saved count for their day.
        VpnUtils.usageDay = VpnUtils.formatDateKey(now);
        // The 100 unsaved received bytes count for today, so today shows 1 + 2 + 100 = 103 B, with
        // 101 down and 2 up.
        VpnUtils.rxSinceSave = 100;
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("103 B", text(a.dataUsageViews[0][0]));
        assertEquals("↓ 101 B\n↑ 2 B", text(a.dataUsageViews[0][1]));
        // 45 stored days cover the whole week and month so far, so on the 10th the month total
        // reads 3 * 10 + 100 = 130 B.
        assertEquals(3 * weekDays + 100 + " B", text(a.dataUsageViews[1][0]));
        assertEquals(3 * now.get(Calendar.DAY_OF_MONTH) + 100 + " B", text(a.dataUsageViews[2][0]));
        // Clears the stored days so later tests don't see them.
        VpnUtils.resetUsage(app);
    }

    @Test
    public void serverRefreshSetsSignalBars() throws Exception {
        TestEnv.serverUp(app, true);
        MainActivity a = start(app).get();
        // The level stays 0 until ping results arrive, so waiting for a positive level puts the
        // checks after the refresh.
        assertTrue(TestEnv.await(() -> a.signalBars.level > 0));
        // The down server (Toronto) must not count as the best ping.
        assertEquals(4, a.signalBars.level);
        assertEquals(VpnApi.bestPingMs + " ms", text(a.pingText));
    }

    @Test
    public void connectedStateTimerAndSpeeds() {
        TestEnv.serverUp(app, true);
        MainActivity a = start(app).get();
        PhantomVpnService.state = ConnectionState.CONNECTED;
        PhantomVpnService.statusDetail = "Amsterdam";
        // 3661000 ms is 1 h 1 min 1 s, which the timer must show as 01:01:01.
        PhantomVpnService.connectedSince = System.currentTimeMillis() - 3661000;
        VpnUtils.rxRate = 2048;
        // Moves the main looper on by one second so the screen shows the static state set above
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Connected", text(a.stateText));
        assertEquals("Disconnect", text(a.connectButton));
        assertEquals("Amsterdam", text(a.detailText));
        assertEquals("01:01:01", text(a.timerText));
        assertEquals(VpnUtils.formatBytesPerSecond(2048), text(a.downloadSpeed));
        a.connectButton.performClick();
        // While connected, the button sends the DISCONNECT action to the service.
        assertEquals("com.vellenor.vpn.DISCONNECT", shadowOf(app).getNextStartedService().getAction());
        // Puts the static state back so other tests start disconnected.
        PhantomVpnService.state = ConnectionState.DISCONNECTED;
        PhantomVpnService.statusDetail = null;
        PhantomVpnService.connectedSince = VpnUtils.rxRate = 0;
    }

    @Test
    public void connectAsksVpnPermissionUnlessExpired() throws Exception {
        TestEnv.serverUp(app, true);
        MainActivity a = start(app).get();
        // Waits for the account fetch so the connect click sees an active account.
        assertTrue(TestEnv.await(() -> text(a.accountChip).startsWith("Days left")));
        Intent ask = new Intent("android.net.vpn.SETUP");
        // A non-null prepare result means permission is needed, and the activity must launch that
        // same intent with request code 1.
        ShadowVpnService.setPrepareResult(ask);
        a.connectButton.performClick();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertSame(ask, r.intent);
        assertEquals(1, r.requestCode);
        // Granting the permission lets the activity start the service with the CONNECT action.
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals("com.vellenor.vpn.CONNECT", shadowOf(app).getNextStartedService().getAction());

        // Expires this install's account on the server, then fetches again so the chip switches to
        // Expired.
        ApiServer.expire(InstallId.getInstallId(app), 0);
        a.fetchAccountInfo();
        assertTrue(TestEnv.await(() -> text(a.accountChip).startsWith("Expired")));
        // With an expired account the click neither asks for permission nor starts the service. A
        // dialog appears instead, and its "Activate a code" row must open page 1 with the voucher
        // input focused.
        a.connectButton.performClick();
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Activate a code"));
        assertEquals(View.VISIBLE, a.pages[1].getVisibility());
        assertTrue(a.voucherInput.hasFocus());
    }
}
