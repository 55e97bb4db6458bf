/*
 * The start: does the Android host's part, as Android would at a tap on the launcher icon. It
 * builds GameActivity with a launcher Intent, lets the main looper run, and prints what the screen
 * shows. Run with: mvn test -Dtest=Launch
 */
package com.ixmeno;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class Launch {

  @Test
  public void start() {
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    Robolectric.buildActivity(GameActivity.class, launcher).setup();
    shadowOf(Looper.getMainLooper()).idle();

    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    System.out.println(dialog == null ? "No dialog shows." :
        "Dialog: " + shadowOf(dialog).getTitle() + "\n" + shadowOf(dialog).getMessage());
  }
}
