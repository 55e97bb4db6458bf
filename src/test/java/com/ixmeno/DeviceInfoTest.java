/*
 * Checks the identifiers that GameActivityBase and GameActivityCommon report: the package name, a
 * summary of Robolectric's default device, the raw ANDROID_ID, and a device id that is the
 * ANDROID_ID's hash and persists across launches.
 */
package com.ixmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest extends GameTestBase {

  @Test
  public void appIdAndEnvironmentSummary() {
    launch(new Intent(Intent.ACTION_MAIN), false);
    assertEquals("com.ixmeno", GameActivityBase.AppIdentifier());
    assertEquals("Device: robolectric (robolectric) robolectric, API: 35 armeabi-v7a, 320x470 dpi: 160.0",
        GameActivityBase.RuntimeEnvironmentSummary());
  }

  @Test
  public void deviceIdIsTheStoredHashOfTheAndroidId() {
    launch(new Intent(Intent.ACTION_MAIN), false);
    Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
    assertEquals("a1b2c3d4", GameActivityCommon.AnalyticsId());
    // The expected value is the SHA-1 digest of abc in upper-case hex, so getHash yields 40 such
    // digits.
    assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", GameActivityCommon.getHash("abc"));

    String id = GameActivityCommon.DeviceId();
    assertTrue(id, id.matches("[0-9A-F]{40}"));
    assertEquals(GameActivityCommon.getHash("a1b2c3d4"), id);
    assertEquals(id, activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("DeviceID", null));

    // A second launch returns the same stored id.
    launch(new Intent(Intent.ACTION_MAIN), false);
    assertEquals(id, GameActivityCommon.DeviceId());
  }
}
