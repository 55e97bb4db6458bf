/*
 * Stand-in for Google Play billing (the billing service is not rebuilt here): the listener of a
 * consume request, told the result and the product id consumed.
 */
package com.android.billingclient.api;

public interface g {
  void a(e billingResult, String productId);
}
