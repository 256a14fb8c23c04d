package com.vellenor.vpn;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sulitvpn.app.R;

import unnamed.LocaleHelper;

/** The privacy consent asked for before the first API call; its accept button stores the consent. */
public class ConsentActivity extends Activity {

    public static boolean isConsentAccepted(Context context) {
        return context.getSharedPreferences("consent", Context.MODE_PRIVATE).getBoolean("accepted", false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.getLocalizedContext(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = Math.round(24 * getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText(R.string.consent_title);
        title.setTextSize(22);
        title.setTextColor(-1);
        TextView text = new TextView(this);
        text.setText(R.string.consent_text);
        text.setTextSize(15);
        text.setTextColor(-3353137);
        text.setPadding(0, pad / 2, 0, pad);
        Button accept = new Button(this);
        accept.setText(R.string.consent_accept);
        accept.setOnClickListener(v -> {
            getSharedPreferences("consent", Context.MODE_PRIVATE).edit().putBoolean("accepted", true).apply();
            setResult(RESULT_OK);
            finish();
        });
        box.addView(title);
        box.addView(text);
        box.addView(accept);

        ScrollView scroll = new ScrollView(this);
        scroll.setBackgroundColor(-16052457);
        scroll.addView(box);
        setContentView(scroll);
    }
}
