/*
 * Stand-in for Google Play services' availability check (Play services are not rebuilt here):
 * they count as available when the package com.google.android.gms is installed on the device.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class GoogleApiAvailability {

  private static final GoogleApiAvailability instance = new GoogleApiAvailability();

  public static GoogleApiAvailability getInstance() {
    return instance;
  }

  public int isGooglePlayServicesAvailable(Context context) {
    try {
      context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
      return ConnectionResult.SUCCESS;
    } catch ( PackageManager.NameNotFoundException e ) {
      // 1: the service is missing.
      return 1;
    }
  }
}
