/*
 * Stand-in for Google Play billing (the billing service is not rebuilt here): the result of a
 * request, with its response code, a(): 0 OK, 5 developer error, 8 item not owned.
 */
package com.android.billingclient.api;

public class e {

  private final int responseCode;

  e(int responseCode) {
    this.responseCode = responseCode;
  }

  public int a() {
    return responseCode;
  }
}
