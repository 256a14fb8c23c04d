// Stand-in for Play services' SignInHubActivity: the sign-in activity built on the fragment-hosting base.
package com.google.android.gms.auth.api.signin.internal;

public class SignInHubActivity extends unnamed.BaseSignInActivity {
    public void validateRequestPermissionsRequestCode(int requestCode) {
    }
}
