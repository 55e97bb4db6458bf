/*
 * Stand-in for Google sign-in options (the sign-in service is not rebuilt here): f is the default,
 * and the builder a adds the client id the tokens are asked for.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

  public static final GoogleSignInOptions f = new GoogleSignInOptions(null);

  final String clientId;

  private GoogleSignInOptions(String clientId) {
    this.clientId = clientId;
  }

  public static class a {

    private String clientId;

    public a(GoogleSignInOptions options) {
      clientId = options.clientId;
    }

    public a a(String clientId) {
      this.clientId = clientId;
      return this;
    }

    /** A further request, which the stand-in's accounts, holding only the two tokens, leave as they are. */
    public a b() {
      return this;
    }

    public GoogleSignInOptions d() {
      return new GoogleSignInOptions(clientId);
    }
  }
}
