/*
 * Robolectric tests of MainActivity's account tab, run after TestEnv.serverUp(app, true) against
 * ApiServer. They cover voucher redemption, moving a code bound to another device, logging out and
 * deleting the account. redeem submits a code from tab 1, and loggedIn signs in through the
 * email-code calls before the activity starts. Each outcome is polled with TestEnv.await, because
 * the screen updates only some time after the action.
 */
package com.vellenor.vpn;

import static com.vellenor.vpn.MainScreenTest.start;
import static com.vellenor.vpn.MainScreenTest.tap;
import static com.vellenor.vpn.MainScreenTest.text;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.InstallId;
import unnamed.TestEnv;
import unnamed.VpnApi;
import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {
    static final String EMAIL = "tester@example.com";
    final Application app = RuntimeEnvironment.getApplication();
    MainActivity a;

    void redeem(String typed) {
        // Switches to tab 1 first, where the voucher input and activate button are used.
        a.tabButtons[1].performClick();
        a.voucherInput.setText(typed);
        a.activateButton.performClick();
    }

    ActivityController<MainActivity> loggedIn() throws Exception {
        TestEnv.serverUp(app, true);
        // The login code is read back from ApiServer, so sign-in finishes before start and the
        // activity opens already logged in.
        VpnApi.postJson(app, "/api/v1/auth/start", new JSONObject().put("email", EMAIL));
        VpnApi.verifyEmailCode(app, EMAIL, ApiServer.lastLoginCode(EMAIL));
        ActivityController<MainActivity> c = start(app);
        a = c.get();
        // A fresh login is expected to show an active trial, and the callers rely on that state.
        assertTrue(TestEnv.await(() -> text(a.accountState).equals("Active · trial")));
        assertEquals("Logged in as " + EMAIL, text(a.loginInfo));
        return c;
    }

    @Test
    public void redeemBadThenValidCode() throws Exception {
        TestEnv.serverUp(app, true);
        a = start(app).get();
        redeem("phtm-nope-nope-nope");
        assertTrue(TestEnv.await(() -> text(a.voucherStatus).equals("Unknown code")));
        // After a rejected code the button must be enabled again for the next try.
        assertTrue(a.activateButton.isEnabled());
        // The formatter makes the typed code canonical.
        a.voucherInput.setText("phtmtest0030days");
        // Pressing done on the keyboard both formats and submits the code, since no activate click
        // follows.
        a.voucherInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("PHTM-TEST-0030-DAYS", text(a.voucherInput));
        assertTrue(TestEnv.await(() -> text(a.voucherStatus).equals("Code activated")));
        assertEquals("Active", text(a.accountState));
        assertTrue(text(a.accountDetail).contains("Plan: Monthly"));
        assertEquals("Days left: 33", text(a.accountChip));
        assertEquals(1, a.historyList.getChildCount());
        assertEquals(3, a.plansList.getChildCount());
        // The device id field shows the first eight characters of the install id.
        assertEquals(InstallId.getInstallId(app).substring(0, 8), text(a.deviceIdValue));
    }

    @Test
    public void codeElsewhereOffersMove() throws Exception {
        TestEnv.serverUp(app, true);
        a = start(app).get();
        redeem("PHTM-BUSY-ELSE-WHRE");
        // A code bound to another device opens a dialog instead of setting a status.
        assertTrue(TestEnv.await(() -> ShadowDialog.getLatestDialog() != null));
        Dialog d = ShadowDialog.getLatestDialog();
        View box = d.getWindow().getDecorView();
        // Later closes the dialog and leaves the status empty.
        assertTrue(tap(box, "Later") && !d.isShowing());
        assertEquals("", text(a.voucherStatus));
        redeem("PHTM-BUSY-ELSE-WHRE");
        // Waits for a new dialog instance, because the dismissed one stays the latest until
        // another appears.
        assertTrue(TestEnv.await(() -> ShadowDialog.getLatestDialog() != d));
        box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(MainScreenTest.find(box, "device (Google Pixel 7) with 20 days left. Once moved, it cannot move again for 15 days."));
        assertTrue(tap(box, "Move here"));
        assertTrue(TestEnv.await(() -> text(a.voucherStatus).equals("Code moved to this device")));
        assertEquals("Days left: 23", text(a.accountChip));
        // The move must also mark the other device's account as moved out on the server.
        assertTrue(ApiServer.account("other-device-0001").getBoolean("moved_out"));
    }

    @Test
    public void logOutClearsSession() throws Exception {
        loggedIn();
        a.logoutButton.performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Confirms the logout dialog through its positive button.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestEnv.await(() -> VpnApi.getToken(app).isEmpty()));
        assertEquals(View.VISIBLE, a.loginButton.getVisibility());
        assertEquals(View.GONE, a.logoutButton.getVisibility());
        // The device's own account comes back; its trial went with the login.
        assertTrue(TestEnv.await(() -> text(a.accountState).equals("Expired")));
    }

    @Test
    public void deleteClearsUsageAndSession() throws Exception {
        ActivityController<MainActivity> c = loggedIn();
        // Seeds a usage entry so the test can show that deletion wipes the usage prefs.
        app.getSharedPreferences("usage", 0).edit().putLong("rx_20240101", 5).commit();
        a.deleteButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestEnv.await(() -> "Account deleted".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", VpnApi.getToken(app));
        assertTrue(app.getSharedPreferences("usage", 0).getAll().isEmpty());
        // The controller now holds a different activity, so deletion recreated the screen, which
        // shows the login button.
        assertNotSame(a, c.get());
        assertEquals(View.VISIBLE, c.get().loginButton.getVisibility());
    }
}
