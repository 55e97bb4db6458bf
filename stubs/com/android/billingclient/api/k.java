/*
 * Stand-in for Google Play billing (the billing service is not rebuilt here): the listener that the
 * client reports purchases to.
 */
package com.android.billingclient.api;

import java.util.List;

public interface k {
  void a(e billingResult, List<i> purchases);
}
