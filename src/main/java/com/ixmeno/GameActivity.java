/*
 * Sets licenseKey, which GameActivityHd's onCreate passes to its license checker, and
 * flurryApiKey, with which GameActivityBase's onCreate starts analytics.
 */
package com.ixmeno;

public class GameActivity extends GameActivityHd {
  public GameActivity () {
    licenseKey = "YOUR_BASE64_LICENSE_PUBLIC_KEY";
    flurryApiKey = "YOUR_FLURRY_API_KEY";
  }
}
