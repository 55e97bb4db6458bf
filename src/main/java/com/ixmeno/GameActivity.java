/*
 * Sets licenseKey, which GameActivityHd's onCreate passes to its license checker.
 */
package com.ixmeno;

public class GameActivity extends GameActivityHd {
  public GameActivity () {
    licenseKey = "YOUR_BASE64_LICENSE_PUBLIC_KEY";
  }
}
