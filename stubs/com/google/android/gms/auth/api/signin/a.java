/*
 * Stand-in for Google sign-in (the sign-in service is not rebuilt here). a(Activity, options) gives
 * the client; a(Intent) reads a sign-in result. The sign-in screen belongs to Play services and is
 * absent, so whoever plays it answers with the tokens as the extras EXTRA_ID_TOKEN and
 * EXTRA_ACCESS_TOKEN of the result; without them the sign-in was cancelled. The account signed in
 * is kept in the app's preferences, as Play services keep it on the device.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.b;

public class a {

  public static final String EXTRA_ID_TOKEN = "idToken";
  public static final String EXTRA_ACCESS_TOKEN = "accessToken";

  /** Where the signed-in account is kept; set when a client is made. */
  static SharedPreferences accounts;

  public static c a(Activity activity, GoogleSignInOptions options) {
    accounts = activity.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    return new c(options);
  }

  public static com.google.android.gms.c.c<GoogleSignInAccount> a(Intent data) {
    if ( data == null || data.getStringExtra(EXTRA_ID_TOKEN) == null || data.getStringExtra(EXTRA_ACCESS_TOKEN) == null ) {
      // 12501: the sign-in was cancelled.
      return new com.google.android.gms.c.c<>(null, new b(12501));
    }

    accounts.edit()
        .putString(EXTRA_ID_TOKEN, data.getStringExtra(EXTRA_ID_TOKEN))
        .putString(EXTRA_ACCESS_TOKEN, data.getStringExtra(EXTRA_ACCESS_TOKEN))
        .commit();
    return c.signedIn();
  }
}
