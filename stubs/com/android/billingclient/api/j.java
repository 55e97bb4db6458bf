/*
 * Stand-in for Google Play billing (the billing service is not rebuilt here): the listener of an
 * owned purchases query.
 */
package com.android.billingclient.api;

import java.util.List;

public interface j {
  void a(e billingResult, List<i> purchases);
}
