/*
 * Stand-in for a Google sign-in account (the sign-in service is not rebuilt here): its id token,
 * a(), and access token, b().
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

  private final String idToken;
  private final String accessToken;

  GoogleSignInAccount(String idToken, String accessToken) {
    this.idToken = idToken;
    this.accessToken = accessToken;
  }

  public String a() {
    return idToken;
  }

  public String b() {
    return accessToken;
  }
}
