/*
 * Robolectric test of a first launch in which MainActivity sends the user to ConsentActivity. Once
 * consent is accepted, the main screen must fetch the server list, cache it and show the best
 * ping. Unlike the other tests, TestEnv.serverUp gets false here, and the consent screen is
 * expected to be the first activity started.
 */
package com.vellenor.vpn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.sulitvpn.app.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.TestEnv;
import unnamed.VpnApi;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = standin.ShadowVpnBuilder.class)
public class StartTest {
    @Test
    public void startShowsMainScreenAndFetchesServers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnv.serverUp(app, false);
        // -1 means no ping has been measured, so the wait below passes only after a fresh
        // measurement.
        VpnApi.bestPingMs = -1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ConsentActivity.class.getName(), next.getComponent().getClassName());
        Activity consent = Robolectric.buildActivity(ConsentActivity.class, next).setup().get();
        assertTrue(clickText(consent.getWindow().getDecorView(), consent.getString(R.string.consent_accept)));
        assertTrue(ConsentActivity.isConsentAccepted(app));
        // Each poll moves the main looper on by one second so queued UI work runs, until a ping
        // exists and the text ends in " ms".
        assertTrue(TestEnv.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return VpnApi.bestPingMs >= 0 && main.pingText.getText().toString().endsWith(" ms");
        }));
        // The fetched list must be cached as JSON under "json" in the "servers" preferences.
        assertTrue(app.getSharedPreferences("servers", 0).getString("json", "").contains("Amsterdam"));
        assertEquals(VpnApi.bestPingMs + " ms", main.pingText.getText().toString());
        assertEquals(main.getString(R.string.main_state_off), main.stateText.getText().toString());
    }

    /**
     * Depth-first search over the tree that clicks each Button whose text equals the given string.
     * It returns true as soon as one click reports being handled, and false if none does.
     */
    static boolean clickText(android.view.View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return v.performClick();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                if (clickText(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
