/*
 * Robolectric tests for MainActivity's settings tab: switching language, opening the FAQ in
 * InfoActivity, and the update flow from check to installer result. Rows are reached through tab
 * index 3 and found by their visible text with MainScreenTest's helpers. ApiServer decides what
 * the update check returns and whether the APK arrives corrupted. UpdateReceiver is called
 * directly with installer status extras to drive the dialog's last steps.
 */
package com.vellenor.vpn;

import static com.vellenor.vpn.MainScreenTest.start;
import static com.vellenor.vpn.MainScreenTest.tap;
import static com.vellenor.vpn.MainScreenTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import unnamed.TestEnv;
import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {
    final Application app = RuntimeEnvironment.getApplication();
    MainActivity a;

    /**
     * Opens the settings tab first so the row's text is in the view tree that tap searches.
     */
    void settingsTap(String row) {
        a.tabButtons[3].performClick();
        tap(a.getWindow().getDecorView(), row);
    }

    /**
     * Taps the version row by its current label to run an update check, then waits until the label
     * reads the expected text.
     */
    boolean checkShows(String label) throws Exception {
        settingsTap(a.versionLabel.getText().toString());
        return TestEnv.await(() -> text(a.versionLabel).equals(label));
    }

    @Test
    public void frenchAfterLanguageSwitch() throws Exception {
        TestEnv.serverUp(app, true);
        ActivityController<MainActivity> c = start(app);
        a = c.get();
        settingsTap("Language");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Français");
        // The language change recreates the activity; idling the looper completes that, and
        // c.get() then returns the new French instance.
        shadowOf(Looper.getMainLooper()).idle();
        a = c.get();
        assertEquals("Connecter", text(a.connectButton));
        settingsTap("Questions fréquentes");
        Intent faq = shadowOf(a).getNextStartedActivity();
        // The FAQ row must start InfoActivity with "page" set to "faq", and building InfoActivity
        // from that intent must show the French title.
        assertEquals("faq", faq.getStringExtra("page"));
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, faq).setup().get();
        assertNotNull(MainScreenTest.find(info.getWindow().getDecorView(), "Questions fréquentes"));
    }

    @Test
    public void updateCheckFillsDialogAndForceBlocksConnect() throws Exception {
        TestEnv.serverUp(app, true);
        a = start(app).get();
        assertTrue(checkShows("You have the latest version"));
        // Version code 46, name 2.0.6, with notes and not forced; the check must open the dialog
        // filled from these values.
        ApiServer.setUpdate(46, "2.0.6", "Faster connects", false);
        assertTrue(checkShows("Update available: 2.0.6"));
        assertTrue(a.updateDialog.isShowing());
        assertEquals("Update available", text(a.updateTitle));
        assertTrue(text(a.updateVersion).contains("2.0.6"));
        assertEquals("Faster connects", text(a.updateNotes));

        // A forced update (true) must retitle the dialog "Update required". After Later closes it,
        // connect must reopen it and start neither the permission request nor the service.
        ApiServer.setUpdate(47, "2.0.7", "", true);
        assertTrue(checkShows("Update available: 2.0.7"));
        assertEquals("Update required", text(a.updateTitle));
        tap(a.updateDialog.getWindow().getDecorView(), "Later");
        assertFalse(a.updateDialog.isShowing());
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.SETUP"));
        a.connectButton.performClick();
        assertTrue(a.updateDialog.isShowing());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void downloadChecksFileThenInstallerResult() throws Exception {
        TestEnv.serverUp(app, true);
        a = start(app).get();
        ApiServer.setUpdate(46, "2.0.6", "", false);
        // The first download is corrupted so that it fails the file check.
        ApiServer.corruptApk(true);
        assertTrue(checkShows("Update available: 2.0.6"));
        View box = a.updateDialog.getWindow().getDecorView();
        TextView status = a.updateStatus;
        // Without the install permission it opens the unknown-sources setting.
        tap(box, "Update now");
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(a).getNextStartedActivity().getAction());
        assertEquals("Allow installs from this app, then tap Update now.", text(status));

        // Once installs are allowed, the corrupted file must be rejected before any installer
        // session opens, and the button must come back enabled for a retry.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        PackageInstaller installer = app.getPackageManager().getPackageInstaller();
        tap(box, "Update now");
        assertTrue(TestEnv.await(() -> text(status).equals("file check failed (SHA-256)")));
        assertTrue(installer.getAllSessions().isEmpty());
        assertTrue(a.updateNowButton.isEnabled());

        ApiServer.corruptApk(false);
        tap(box, "Update now");
        // A good file must open exactly one installer session.
        assertTrue(TestEnv.await(() -> text(status).equals("Installing…")));
        assertEquals(1, installer.getAllSessions().size());
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        // -1 is PackageInstaller.STATUS_PENDING_USER_ACTION: the receiver must launch the confirm
        // intent it carries through the activity and relabel the button "Install".
        new UpdateReceiver().onReceive(app, new Intent().putExtra(PackageInstaller.EXTRA_STATUS, -1).putExtra(Intent.EXTRA_INTENT, confirm));
        assertSame(confirm, shadowOf(a).getNextStartedActivity());
        assertEquals("Install", text(a.updateNowButton));
        // 3 is PackageInstaller.STATUS_FAILURE_ABORTED, which must show "Update cancelled" and
        // enable the button again.
        new UpdateReceiver().onReceive(app, new Intent().putExtra(PackageInstaller.EXTRA_STATUS, 3));
        assertEquals("Update cancelled", text(status));
        assertTrue(a.updateNowButton.isEnabled());
    }
}
