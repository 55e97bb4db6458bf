/*
 * Stand-in for Google Play billing (the billing service is not rebuilt here): the listener of the
 * connection to the store: a(e) when it is set up, a() when it is lost.
 */
package com.android.billingclient.api;

public interface c {
  void a(e billingResult);

  void a();
}
