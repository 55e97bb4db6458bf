/*
 * Stand-in for Google Play billing (the billing service is not rebuilt here): a purchase: a() its
 * state (1 purchased, 2 pending), b() its time in ms, c() the order id, e() the receipt, g() the
 * product ids.
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class i {

  private final int state;
  private final long time;
  private final String orderId;
  private final String productId;

  i(int state, long time, String orderId, String productId) {
    this.state = state;
    this.time = time;
    this.orderId = orderId;
    this.productId = productId;
  }

  public int a() {
    return state;
  }

  public long b() {
    return time;
  }

  public String c() {
    return orderId;
  }

  public String e() {
    return "{\"orderId\":\"" + orderId + "\",\"productId\":\"" + productId + "\",\"purchaseTime\":" + time
        + ",\"purchaseState\":" + state + "}";
  }

  public List<String> g() {
    return Collections.singletonList(productId);
  }
}
