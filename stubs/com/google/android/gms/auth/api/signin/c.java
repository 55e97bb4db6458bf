/*
 * Stand-in for the Google sign-in client (the sign-in service is not rebuilt here): a() the Intent
 * of the sign-in screen, b() a silent sign-in with the account signed in last, c() signs out.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.b;

public class c {

  public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";
  public static final String EXTRA_CLIENT_ID = "clientId";

  private final GoogleSignInOptions options;

  c(GoogleSignInOptions options) {
    this.options = options;
  }

  /** The account kept in a.accounts; without one, a failure with status 4, sign-in required. */
  static com.google.android.gms.c.c<GoogleSignInAccount> signedIn() {
    String idToken = a.accounts.getString(a.EXTRA_ID_TOKEN, null);
    if ( idToken == null ) {
      return new com.google.android.gms.c.c<>(null, new b(4));
    }
    return new com.google.android.gms.c.c<>(
        new GoogleSignInAccount(idToken, a.accounts.getString(a.EXTRA_ACCESS_TOKEN, null)), null);
  }

  public Intent a() {
    return new Intent(ACTION_SIGN_IN).putExtra(EXTRA_CLIENT_ID, options.clientId);
  }

  public com.google.android.gms.c.c<GoogleSignInAccount> b() {
    return signedIn();
  }

  public void c() {
    a.accounts.edit().clear().commit();
  }
}
