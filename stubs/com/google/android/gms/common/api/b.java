/*
 * Stand-in for Google Play services' API exception (Play services are not rebuilt here): a failure
 * with its status code, a().
 */
package com.google.android.gms.common.api;

public class b extends Exception {

  private final int statusCode;

  public b(int statusCode) {
    super("status " + statusCode);
    this.statusCode = statusCode;
  }

  public int a() {
    return statusCode;
  }
}
