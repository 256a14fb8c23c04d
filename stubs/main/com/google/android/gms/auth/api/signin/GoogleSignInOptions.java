// Stand-in for Play services' GoogleSignInOptions: options read back from their stored JSON form (b).
package com.google.android.gms.auth.api.signin;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleSignInOptions {
    public final ArrayList<String> scopes;
    public final String serverClientId;

    public GoogleSignInOptions(ArrayList<String> scopes, String serverClientId) {
        this.scopes = scopes;
        this.serverClientId = serverClientId;
    }

    public static GoogleSignInOptions b(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        JSONArray array = o.getJSONArray("scopes");
        ArrayList<String> scopes = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) scopes.add(array.getString(i));
        // Reads only scopes and serverClientId; the other stored option keys that Play services'
        // parser restores are ignored.
        return new GoogleSignInOptions(scopes, o.has("serverClientId") ? o.getString("serverClientId") : null);
    }
}
