/*
 * Robolectric tests for LoginActivity's two sign-in paths: a code sent by email, and a Google
 * account picked through the credentials HiddenActivity. Each test first calls TestEnv.serverUp
 * and then builds a fresh activity. A login counts as done when the activity is finishing and the
 * email sits under "email" in the "login" preferences.
 */
package com.vellenor.vpn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.credentials.playservices.HiddenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiServer;
import unnamed.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    LoginActivity a;

    @Before
    public void up() {
        TestEnv.serverUp(RuntimeEnvironment.getApplication(), true);
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Reads the stored email, which is null until some login has succeeded.
     */
    String login() {
        return a.getSharedPreferences("login", 0).getString("email", null);
    }

    @Test
    public void emailCode() throws Exception {
        a.emailInput.setText("user@example.com");
        a.continueButton.performClick();
        assertTrue(TestEnv.await(() -> a.codePanel.getVisibility() == View.VISIBLE));
        String code = ApiServer.lastLoginCode("user@example.com");
        // Putting "1" in front of the code gives a value that cannot match, so the rejection path
        // runs before the real code is entered.
        a.codeInput.setText("1" + code);
        a.continueButton.performClick();
        // The button is enabled again once the failed check comes back, so waiting on it makes the
        // error assertions run after the reply.
        assertTrue(TestEnv.await(() -> a.continueButton.isEnabled()));
        assertEquals("Wrong or expired code", a.errorText.getText().toString());
        assertEquals(View.VISIBLE, a.codePanel.getVisibility());
        assertNull(login());
        a.codeInput.setText(code);
        a.continueButton.performClick();
        assertTrue(TestEnv.await(a::isFinishing));
        assertEquals("user@example.com", login());
    }

    /**
     * Clicks the Google button, which must disable itself, then builds the activity it started so
     * a test can pick an account or dismiss it.
     */
    HiddenActivity chooser() {
        a.googleButton.performClick();
        assertFalse(a.googleButton.isEnabled());
        Intent next = shadowOf(a).getNextStartedActivity();
        return Robolectric.buildActivity(HiddenActivity.class, next).setup().get();
    }

    @Test
    public void google() throws Exception {
        HiddenActivity h = chooser();
        ((ViewGroup) ((ViewGroup) h.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        assertTrue(TestEnv.await(a::isFinishing));
        assertEquals("tester@example.com", login());
    }

    @Test
    public void googleCancelled() throws Exception {
        // Finishing the chooser without a choice must re-enable the button, leave the error text
        // empty and keep the login screen open.
        chooser().finish();
        assertTrue(TestEnv.await(() -> a.googleButton.isEnabled()));
        assertEquals("", a.errorText.getText().toString());
        assertFalse(a.isFinishing());
    }
}
