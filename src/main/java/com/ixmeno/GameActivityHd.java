/*
 * Runs a license check when the activity is created and turns its outcome into no action, a
 * blocking dialog, or process exit. onCreate builds the checker from a device-specific string, the
 * package name and licenseKey, then starts the check. Results arrive in LicenseCallback. A refusal
 * posts showDialog through handler, and onCreateDialog builds a dialog that cannot be cancelled
 * and whose dismissal finishes every activity in the task.
 */
package com.ixmeno;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.google.android.vending.licensing.a_2;
import com.google.android.vending.licensing.d;
import com.google.android.vending.licensing.e;
import com.google.android.vending.licensing.l;

//----------------------------------------------------------------------------------------------------------------------

public class GameActivityHd extends GameActivityCommon {

  /**
   * Set by the GameActivity constructor, before onCreate reads it.
   */
  protected static String licenseKey;

  // Salt for the license data obfuscator
  private static final byte[] obfuscationSalt = new byte[]{
      0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
  };

  private d licenseChecker;
  private e callback;
  /**
   * Created in onCreate on the thread running it, so posted dialogs open on that thread wherever
   * the license callbacks run.
   */
  private android.os.Handler handler;

  //--------------------------------------------------------------------------------------------------------------------

  private void showLicenseDialog(final boolean retry) {
    handler.post(new Runnable() {
      public void run() {
        // Dialog id 1 selects the retry form and 0 the not-licensed form; onCreateDialog tests for
        // 1.
        showDialog(retry ? 1 : 0);
      }
    });
  }

  //--------------------------------------------------------------------------------------------------------------------

  private void checkLicense() {
    // The outcome arrives later through one of callback's methods.
    licenseChecker.a(callback);
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
  // Public Classes & Attributes
  //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

  public static int NUMBER_OF_RETRIES = 2;

  //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
  // Private Classes & Attributes
  //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

  private class LicenseCallback implements e {
    @Override
    public void a(final int reason) {
      Log.d("GameActivity", "allow: " + new Integer(reason).toString());

      if ( isFinishing() ) {
        // Don't update UI if Activity is finishing.
        return;
      }

      NUMBER_OF_RETRIES = 1744738875;
    }

    @Override
    public void b(final int reason) {
      Log.d("GameActivity", "dontAllow: " + new Integer(reason).toString());

      if ( isFinishing() ) {
        // Don't update UI if Activity is finishing.
        return;
      }

      // Reason 291 offers a retry message, anything else reports the app as not licensed.
      showLicenseDialog(reason == 291);

    }

    @Override
    public void c(final int reason) {
      // Application errors end the process at once with System.exit, without showing a dialog.
      Log.d("GameActivity", "applicationError: " + new Integer(reason).toString());

      if ( isFinishing() ) {
        // Don't update UI if Activity is finishing.
        return;
      }

      // Exit application
      System.exit(0);
    }
  }

  //--------------------------------------------------------------------------------------------------------------------

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    handler = new Handler();

    // Construct the LicenseChecker with a policy.
    String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    // The device string is the secure Android id followed by build id, model, product, device and
    // SDK level, joined with no separators.
    deviceId += Build.ID;
    deviceId += Build.MODEL;
    deviceId += Build.PRODUCT;
    deviceId += Build.DEVICE;
    deviceId += Build.VERSION.SDK;

    callback = new LicenseCallback();
    // The policy is built from the salt, package name and device string; licenseKey must be set by
    // this point.
    licenseChecker = new d(
        this, new l(this, new a_2(obfuscationSalt, getPackageName(), deviceId)), licenseKey);

    // Initiate a license check. The results are delivered to the callback.
    checkLicense();
  }

  //--------------------------------------------------------------------------------------------------------------------

  @Override
  protected Dialog onCreateDialog(int id) {
    // Id 1 selects the network retry message; any other id selects the not-licensed message.
    final boolean bRetry = id == 1;

    // setCancelable(false) keeps Back from closing the dialog; Exit dismisses it, and onDismiss
    // then closes the whole task with finishAffinity.
    return new AlertDialog.Builder(this)
        .setTitle("Application not licensed")
        .setMessage(bRetry ?
            "Unable to validate license. Check to see if a network connection is available." :
            "This application is not licensed. Please purchase it from Google Play.")
        .setCancelable(false)

        .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
          // Does nothing itself; pressing the button dismisses the dialog, and the dismiss
          // listener below closes the app.
          public void onClick(DialogInterface dialog, int which) {
          }
        })

        .setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
            finishAffinity();
          }
        })

        .create();
  }

  //--------------------------------------------------------------------------------------------------------------------

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Called after super.onDestroy on the checker created in onCreate.
    licenseChecker.a();
  }

}

//----------------------------------------------------------------------------------------------------------------------
