/*
 * Stand-in for Google Play billing (the billing service is not rebuilt here): the parameters of a
 * consume request: the product id whose owned purchase is consumed.
 */
package com.android.billingclient.api;

public class f {

  final String productId;

  private f(String productId) {
    this.productId = productId;
  }

  public static a a() {
    return new a();
  }

  public static class a {

    private String productId;

    public a a(String productId) {
      this.productId = productId;
      return this;
    }

    public f a() {
      return new f(productId);
    }
  }
}
