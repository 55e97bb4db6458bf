/*
 * Stand-in for Google Play billing (the billing service is not rebuilt here): the parameters of a
 * purchase: the product details it is for.
 */
package com.android.billingclient.api;

public class d {

  final l details;

  private d(l details) {
    this.details = details;
  }

  public static a a() {
    return new a();
  }

  public static class a {

    private l details;

    public a a(l details) {
      this.details = details;
      return this;
    }

    public d a() {
      return new d(details);
    }
  }
}
