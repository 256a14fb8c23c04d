// Stand-in for androidx.credentials.playservices.HiddenActivity: the Play-services account chooser, with one test account.
package androidx.credentials.playservices;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;

public class HiddenActivity extends Activity {
    /** Result code sent through the receiver when an account was chosen; any other code means cancelled. */
    public static final int c = RESULT_OK;
    public static final String ACCOUNT = "tester@example.com";
    public ResultReceiver receiver;

    /**
     * The library's HiddenActivity draws no screen of its own and relays the Play-services sign-in
     * result; this stub builds its own chooser listing one fixed account.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = getIntent().getParcelableExtra("RESULT_RECEIVER");
        Bundle request = getIntent().getBundleExtra("REQUEST_BUNDLE");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 48);
        TextView title = new TextView(this);
        title.setText("Choose an account");
        root.addView(title);
        TextView account = new TextView(this);
        account.setText(ACCOUNT);
        account.setPadding(0, 32, 0, 32);
        account.setOnClickListener(v -> {
            answer(c, credential(request));
            finish();
        });
        root.addView(account);
        setContentView(root);
    }

    /** Leaving without a choice (back, or finished by the system) cancels the request. */
    @Override
    public void finish() {
        answer(RESULT_CANCELED, null);
        super.finish();
    }

    void answer(int code, Bundle data) {
        if (receiver != null) {
            receiver.send(code, data);
            receiver = null;
        }
    }

    /** The test account's ID token, unsigned, for the server client id the request names. */
    static Bundle credential(Bundle request) {
        Bundle data = new Bundle();
        try {
            // Google issues signed ID tokens, but this one has header alg none, an empty signature
            // part and a fixed subject.
            JSONObject payload = new JSONObject().put("iss", "https://accounts.google.com")
                    .put("aud", request.getString("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_SERVER_CLIENT_ID"))
                    .put("sub", "100000000000000000001").put("email", ACCOUNT).put("email_verified", true);
            Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
            data.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN",
                    encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                    + encoder.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8)) + ".");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        data.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID", ACCOUNT);
        return data;
    }
}
