/*
 * Checks the first thing a plain launch shows: a not-licensed dialog whose negative button
 * finishes the activity.
 */
package com.ixmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

  @Test
  public void launchShowsNotLicensedDialogAndExitFinishes() {
    // No Play services package is installed, and the launch Intent is the default one.
    GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();

    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    assertEquals("Application not licensed", shadowOf(dialog).getTitle().toString());
    assertEquals("This application is not licensed. Please purchase it from Google Play.",
        shadowOf(dialog).getMessage().toString());

    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    // The click's effect is checked only after the main looper has run what it posted.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
  }
}
