/*
 * Stand-in for Google Play billing (the billing service is not rebuilt here): the listener of a
 * product details query.
 */
package com.android.billingclient.api;

import java.util.List;

public interface n {
  void a(e billingResult, List<l> details);
}
