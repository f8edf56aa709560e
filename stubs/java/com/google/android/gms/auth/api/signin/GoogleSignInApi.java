/* Stand-in for Google Sign-In's GoogleSignInApi (Auth.GoogleSignInApi): reads the result the
   account picker returned, as GoogleSignIn.getSignedInAccountFromIntent does. */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public final class GoogleSignInApi {
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return new GoogleSignInResult(GoogleSignIn.readResult(data));
    }
}
