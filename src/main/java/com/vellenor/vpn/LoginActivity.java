package com.vellenor.vpn;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sulitvpn.app.R;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.LoginClickListener;
import unnamed.EditorActionHandler;
import unnamed.LocaleHelper;
import unnamed.TaskRunnable;
import unnamed.UiTask;

/**
 * Log in built in code: the e-mail step sends a code (/auth/start), the code step (the panel)
 * checks it (/auth/verify); Google sign-in runs the credential flow. Opened with "optional" it can
 * be closed without logging in.
 */
public class LoginActivity extends Activity {
    private static final int BG = -16052457;
    private static final int BORDER = -14735049;
    public static int mode;
    public static int requestCode;
    public static int requestId;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public String email = "";
    public boolean optional;
    public float density;
    public EditText emailInput;
    public EditText codeInput;
    public LinearLayout codePanel;
    public TextView codeSentText;
    public TextView errorText;
    public TextView continueButton;
    public TextView googleButton;

    public final int dp(int dpValue) {
        return Math.round(dpValue * this.density);
    }

    public final GradientDrawable roundedBackground(int fillColor, int strokeColor, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dp(radiusDp));
        drawable.setColor(fillColor);
        drawable.setStroke(dp(1), strokeColor);
        return drawable;
    }

    public final TextView text(String value, int sizeSp, int color, boolean bold) {
        TextView view = new TextView(this);
        view.setText(value);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        view.setGravity(17);
        if (bold) {
            view.setTypeface(Typeface.create("sans-serif-medium", 0));
        }
        return view;
    }

    private EditText input(int hint, int inputType) {
        EditText input = new EditText(this);
        input.setHint(hint);
        input.setHintTextColor(-10787465);
        input.setTextColor(-1);
        input.setTextSize(16.0f);
        input.setSingleLine(true);
        input.setInputType(inputType);
        // IME_ACTION_GO: the keyboard's action key submits the step.
        input.setImeOptions(2);
        input.setOnEditorActionListener(new EditorActionHandler(this, (byte) 0));
        input.setBackground(roundedBackground(-15591386, BORDER, 12));
        input.setPadding(dp(14), dp(12), dp(14), dp(12));
        return input;
    }

    private LinearLayout.LayoutParams spaced(int topDp) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = dp(topDp);
        return params;
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.getLocalizedContext(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.density = getResources().getDisplayMetrics().density;
        this.optional = getIntent().getBooleanExtra("optional", false);
        getWindow().setStatusBarColor(BG);
        getWindow().setNavigationBarColor(BG);
        ScrollView scroll = new ScrollView(this);
        scroll.setFillViewport(true);
        scroll.setBackgroundColor(BG);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(24), dp(12), dp(24), dp(24));
        scroll.addView(root);
        TextView close = text("\u2715", 20, -4799786, false);
        close.setGravity(8388613);
        close.setPadding(dp(12), dp(8), dp(4), dp(8));
        close.setContentDescription(getString(R.string.login_close));
        close.setOnClickListener(new LoginClickListener(this, (byte) 4));
        // Only a login opened as optional can be left without logging in.
        close.setVisibility(this.optional ? View.VISIBLE : View.INVISIBLE);
        root.addView(close, new LinearLayout.LayoutParams(-1, -2));
        ImageView logo = new ImageView(this);
        logo.setImageResource(R.drawable.logo);
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(dp(64), dp(64));
        logoParams.gravity = 1;
        root.addView(logo, logoParams);
        root.addView(text(getString(R.string.login_title), 22, -1, true), spaced(16));
        TextView subtitle = text(getString(R.string.login_subtitle), 14, -7629401, false);
        subtitle.setLineSpacing(0.0f, 1.15f);
        root.addView(subtitle, spaced(6));
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(dp(16), dp(16), dp(16), dp(16));
        card.setBackground(roundedBackground(-15788506, BORDER, 16));
        // 33 is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_EMAIL_ADDRESS.
        this.emailInput = input(R.string.login_email_hint, 33);
        card.addView(this.emailInput, new LinearLayout.LayoutParams(-1, -2));
        this.codePanel = new LinearLayout(this);
        this.codePanel.setOrientation(LinearLayout.VERTICAL);
        this.codeSentText = text("", 13, -7629401, false);
        this.codePanel.addView(this.codeSentText, spaced(12));
        // 2 is TYPE_CLASS_NUMBER.
        this.codeInput = input(R.string.login_code_hint, 2);
        this.codePanel.addView(this.codeInput, spaced(8));
        LinearLayout links = new LinearLayout(this);
        TextView resend = text(getString(R.string.login_resend), 13, -14494738, true);
        resend.setOnClickListener(new LoginClickListener(this, (byte) 2));
        links.addView(resend, new LinearLayout.LayoutParams(0, -2, 1.0f));
        TextView change = text(getString(R.string.login_change_email), 13, -14494738, true);
        change.setOnClickListener(new LoginClickListener(this, (byte) 3));
        links.addView(change, new LinearLayout.LayoutParams(0, -2, 1.0f));
        links.setPadding(0, dp(10), 0, 0);
        this.codePanel.addView(links, new LinearLayout.LayoutParams(-1, -2));
        card.addView(this.codePanel, new LinearLayout.LayoutParams(-1, -2));
        this.errorText = text("", 13, -1152139, false);
        card.addView(this.errorText, spaced(10));
        this.continueButton = text("", 16, -1, true);
        GradientDrawable continueBg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{-16215630, -10262799});
        continueBg.setCornerRadius(dp(24));
        this.continueButton.setBackground(continueBg);
        this.continueButton.setPadding(dp(16), dp(13), dp(16), dp(13));
        this.continueButton.setOnClickListener(new LoginClickListener(this, (byte) 1));
        card.addView(this.continueButton, spaced(12));
        root.addView(card, spaced(20));
        root.addView(text(getString(R.string.login_or), 13, -10787465, false), spaced(16));
        this.googleButton = text(getString(R.string.login_google), 16, -14606047, true);
        this.googleButton.setBackground(roundedBackground(-1, -1, 24));
        this.googleButton.setPadding(dp(16), dp(13), dp(16), dp(13));
        this.googleButton.setOnClickListener(new LoginClickListener(this, (byte) 0));
        root.addView(this.googleButton, spaced(16));
        setContentView(scroll);
        showPanel(false);
    }

    @Override
    public final void onDestroy() {
        this.executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        if (this.optional) {
            super.onBackPressed();
        } else {
            moveTaskToBack(true);
        }
    }

    /** The code step when shown, else the e-mail step. */
    public final void showPanel(boolean show) {
        this.codePanel.setVisibility(show ? View.VISIBLE : View.GONE);
        this.emailInput.setEnabled(!show);
        this.continueButton.setText(show ? R.string.login_verify : R.string.login_continue);
        showError("");
        if (show) {
            this.codeSentText.setText(getString(R.string.login_code_sent, this.email));
            this.codeInput.setText("");
            this.codeInput.requestFocus();
        } else {
            this.emailInput.requestFocus();
        }
    }

    public final void showError(String message) {
        this.errorText.setText(message);
    }

    public final String errorMessage(Exception e) {
        if (e instanceof IOException) {
            return getString(R.string.login_network);
        }
        String message = e.getMessage();
        return message == null || message.isEmpty() ? getString(R.string.login_failed) : message;
    }

    public final void setBusy(boolean busy) {
        this.continueButton.setEnabled(!busy);
        this.continueButton.setAlpha(busy ? 0.6f : 1.0f);
    }

    /** The main button: sends the code on the e-mail step, checks it on the code step. */
    public final void onContinue() {
        if (!this.continueButton.isEnabled()) {
            return;
        }
        if (this.codePanel.getVisibility() == View.VISIBLE) {
            String code = this.codeInput.getText().toString().trim();
            if (code.isEmpty()) {
                showError(getString(R.string.login_code_empty));
                return;
            }
            showError("");
            setBusy(true);
            this.executor.execute(new UiTask(this, code, (byte) 9));
        } else {
            String value = this.emailInput.getText().toString().trim();
            if (!Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
                showError(getString(R.string.login_email_invalid));
                return;
            }
            this.email = value;
            onSecondaryAction();
        }
    }

    /** The keyboard's action key does what the main button does. */
    public final void submitLogin() {
        onContinue();
    }

    /** Sends a code to the e-mail address (again, from the code step). */
    public final void onSecondaryAction() {
        if (!this.continueButton.isEnabled()) {
            return;
        }
        showError("");
        setBusy(true);
        this.executor.execute(new TaskRunnable(this, (byte) 5));
    }

    /** Logged in: back to the main screen, whose account tab renders the login on resume. */
    public final void onLoginSuccess() {
        finish();
    }
}
