/*
 * Adds account sign-in, in-app purchases, photo picking and a persistent device id to the base
 * activity, and reports every outcome to native code through NativeCallHelper. onCreate creates
 * signInClient and billingClient only when Google Play services are available, and the static
 * entry points that use them depend on that. purchaseProduct can only find a product in productMap
 * after queryProductInformation has stored it. The image flows put a gallery pick or a camera shot
 * into PickedImage.jpg in the files directory and then request a square crop of that file. When
 * the crop returns, onActivityResult notifies native code.
 */
package com.ixmeno;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.android.billingclient.api.a;
import com.android.billingclient.api.d;
import com.android.billingclient.api.e;
import com.android.billingclient.api.f;
import com.android.billingclient.api.g;
import com.android.billingclient.api.i;
import com.android.billingclient.api.j;
import com.android.billingclient.api.k;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;
import com.android.billingclient.api.n;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.c;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GameActivityCommon extends GameActivityBase {

  /**
   * Request codes passed to startActivityForResult and matched in onActivityResult; they only need
   * to differ from each other.
   */
  private static final int PICK_IMAGE = 23;
  private static final int TAKE_PHOTO = 24;
  private static final int CROP_IMAGE = 25;
  private static final int RC_SIGN_IN = 9002;

  /**
   * Set in onCreate after the base handles; static entry points reach the sign-in and billing
   * fields through it.
   */
  static GameActivityCommon commonInstance;

  private a billingClient;
  private c signInClient;

  /**
   * Filled by queryProductInformation and keyed by the value its callback reads with d();
   * purchaseProduct looks the sku up here.
   */
  private Map<String, l> productMap = new HashMap<String, l>();
  private File pickedImageFile = null;
  private Uri pickedImageUri = null;
  private File cropImageFile = null;
  private Uri cropImageUri = null;

  /**
   * Cached result of DeviceId, shared by all instances for the life of the process.
   */
  private static String deviceId;

  //--------------------------------------------------------------------------------------------------------------------

  public static String AnalyticsId() {
    // Returns the raw secure Android id, whereas DeviceId hashes it and stores the result.
    return Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  //--------------------------------------------------------------------------------------------------------------------

  public static String DeviceId() {
    // Preferences are read only on the first call; a missing key yields the default "0".
    if ( deviceId == null ) {
      SharedPreferences prefs = commonInstance.getSharedPreferences("MyPrefs", MODE_PRIVATE);
      deviceId = prefs.getString("DeviceID","0");
    }

    if ( deviceId == "0" ) {
      // A new id is persisted with a synchronous commit, so later launches return the same hash.
      deviceId = generateDeviceId();
      if ( deviceId != null ) {
        SharedPreferences prefs = commonInstance.getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("DeviceID", deviceId);
        prefsEditor.commit();
      }
    }

    return deviceId;
  }

  //--------------------------------------------------------------------------------------------------------------------

  private void handleSignInResult(GoogleSignInAccount account) {
    Log.d("SignInActivity", "handleSignInResult");

    // Results that arrive before initCompleted are dropped; handleDeepLink then runs
    // refreshAccessTokens, which reports the state again.
    if ( ! deepLinkReady ) {
      return;
    }

    if ( account != null ) {
      Log.d("SignInActivity", "  successfully");

      // Forwards the account's a() and b() values as the two token arguments.
      commonInstance.nativeHelper.callGoogleAccessTokenChanged(account.a(), account.b());

    } else {
      Log.d("SignInActivity", "  signed out");

      // Empty strings tell native code that no account is signed in.
      commonInstance.nativeHelper.callGoogleAccessTokenChanged("", "");
    }

  }

  //--------------------------------------------------------------------------------------------------------------------

  public static void consumeProduct(String productId) {
    // Builds the parameters from the given productId; the listener reads the result code and does
    // nothing further with it.
    f consumeParams = f.a()
        .a(productId)
        .a();

    g consumeListener = new g() {
      @Override
      public void a(e billingResult, String purchaseToken) {
        billingResult.a();
      }
    };

    // Needs onCreate to have created billingClient, which happens only when Play services are
    // available.
    commonInstance.billingClient.a(consumeParams, consumeListener);
  }

  //--------------------------------------------------------------------------------------------------------------------

  private static String generateDeviceId() {
    String androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);

    // A null id, or one matching the fixed value here, is replaced by a random long, which differs
    // per call; the stored hash is what keeps the id stable across launches.
    if ( "9774d56d682e549c".equals(androidId) || androidId == null ) {
      androidId = String.valueOf((new Random()).nextLong());
    }

    // The id is always hashed, so callers get a 40-character hex string rather than the raw value.
    return getHash(androidId);
  }

  //--------------------------------------------------------------------------------------------------------------------

  public static String getHash(String hashString) {
    MessageDigest digest = null;
    try {
      digest = MessageDigest.getInstance("SHA-1");
    } catch (NoSuchAlgorithmException noSuchAlgorithmException) {
      noSuchAlgorithmException.printStackTrace();
    }

    byte[] hash = null;
    try {
      // Hashes the UTF-8 bytes; SHA-1 yields 20 bytes.
      hash = digest.digest(hashString.getBytes("UTF-8"));
    } catch (UnsupportedEncodingException unsupportedEncodingException) {
      unsupportedEncodingException.printStackTrace();
    }

    StringBuilder  hex = new StringBuilder();
    for ( byte b : hash) {
      // Two uppercase hex digits per byte, e.g. byte -1 gives "FF" and 10 gives "0A", so 20 bytes
      // become 40 characters.
      hex.append(String.format("%02X", b));
    }

    return hex.toString();
  }

  //--------------------------------------------------------------------------------------------------------------------

  public static void loginWithGoogle() {
    Log.d("GameActivity", "loginWithGoogle");

    // The outcome comes back in onActivityResult under RC_SIGN_IN.
    Intent signInIntent = commonInstance.signInClient.a();
    commonInstance.startActivityForResult(signInIntent, RC_SIGN_IN);
  }

  //--------------------------------------------------------------------------------------------------------------------

  public static void logoutGoogle() {
    Log.d("GameActivity", "logoutGoogle");

    // Native code is told that no account is signed in before c() is invoked on signInClient.
    commonInstance.nativeHelper.callGoogleAccessTokenChanged("", "");

    commonInstance.signInClient.c();
  }

  //--------------------------------------------------------------------------------------------------------------------

  public static void pickImage() {
    Log.d("GameActivity", "pickImage");

    Intent intent = new Intent(
        Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

    String[] mimetypes = {"image/jpeg", "image/png"};
    intent.setType("image/*");
    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);

    commonInstance.startActivityForResult(intent, PICK_IMAGE);
  }

  //--------------------------------------------------------------------------------------------------------------------

  public static void purchaseProduct(String sku) {
    // Looks up the entry stored by queryProductInformation; for an sku that was never queried, the
    // map returns null.
    d purchaseParams = d.a()
        .a( commonInstance.productMap.get(sku) )
        .a();

    commonInstance.billingClient.a(commonInstance, purchaseParams);
  }

  //--------------------------------------------------------------------------------------------------------------------

  public static void queryProductInformation(String sku) {
    Log.d("GameActivity", "queryProductInformation");

    List<String> skuList = new ArrayList<>();
    skuList.add(sku);
    // Parameters are a one-element list holding the sku plus the type string "inapp".
    m.a params = m.a();
    params.a(skuList).a("inapp");

    commonInstance.billingClient.a(params.a(), new n() {
      @Override
      public void a(e billingResult, List<l> skuDetailsList) {
        // Only result code 0 is handled; any other code leaves productMap and native code
        // untouched.
        if ( billingResult.a() == 0 ) {

          // Each entry is cached for purchaseProduct and announced to native code with its d(),
          // e(), a() and c() values as sku, title, price and description.
          for ( l details : skuDetailsList ) {
            String sku = details.d();
            String title = details.e();
            String price = details.a();
            String description = details.c();

            commonInstance.productMap.put(sku, details);

            commonInstance.nativeHelper.callMarkProductAvailable(sku, title, price, description);
          }

        }
      }
    });

  }

  //--------------------------------------------------------------------------------------------------------------------

  public static void refreshAccessTokens() {
    Log.d("GameActivity", "refreshAccessTokens");

    // Gets a task from signInClient via b() and registers a completion listener tied to this
    // activity.
    com.google.android.gms.c.c<GoogleSignInAccount> task = commonInstance.signInClient.b();
    task.a(commonInstance,new com.google.android.gms.c.a<GoogleSignInAccount>() {
      @Override
      public void  a(com.google.android.gms.c.c<GoogleSignInAccount> task) {
        // A successful task passes its account on; a failure is logged with its cause and reported
        // as signed out with empty tokens.
        if ( task.a() ) {
          Log.d("SignInActivity", "signInSilently(): success");
          commonInstance.handleSignInResult(task.b());

        } else {
          Log.d("SignInActivity", "signInSilently(): failure", task.c());

          commonInstance.handleSignInResult(null);
        }
      }
    });
  }

  //--------------------------------------------------------------------------------------------------------------------

  public static void restoringPurchases() {
    // Queries with type "inapp" and reports purchases the same way as the listener set up in
    // onCreate.
    commonInstance.billingClient.a("inapp", new j() {
      @Override
      public void a(e billingResult, List<i> purchases) {
        // A null list ends the callback without telling native code anything.
        if ( purchases == null ) {
          return;
        }

        // Each purchase becomes one callHandleTransaction with c(), e(), the first entry of g()
        // and b() as transaction id, payload, product id and timestamp.
        for ( i purchase : purchases ) {
          // Status is "purchased" only when the result code is 0 and the purchase's a() is 1;
          // every other combination reports "failed".
          String status = "failed";
          if ( billingResult.a() == 0 ) {
            if ( purchase.a() == 1 ) {
              status = "purchased";
            }
          }

          // Process the result.
          commonInstance.nativeHelper.callHandleTransaction(
            status,
            purchase.c(),
            purchase.e(),
            (String) purchase.g().get(0),
            purchase.b());
        }
      }
    });
  }

  //--------------------------------------------------------------------------------------------------------------------

  public static void takePhoto() {
    Log.d("GameActivity", "takePhoto");

    // The camera writes straight into PickedImage.jpg in the private files directory, the same
    // file requestCropImage later crops.
    File imageFile = new File(commonInstance.getFilesDir(), "PickedImage.jpg");
    Uri imageUri = FileProvider.getUriForFile(
        commonInstance, commonInstance.getApplicationContext().getPackageName() + ".sharedfiles", imageFile);

    Intent intentPicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // The grant flags let the camera app read and write through the content URI, since it cannot
    // reach the private files directory otherwise.
    intentPicture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intentPicture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    intentPicture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

    commonInstance.startActivityForResult(intentPicture, TAKE_PHOTO);
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
  // Private Android Methods
  //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  protected void handleDeepLink() {
    // The base marks deep links ready and forwards any link first; the token refresh follows only
    // when Play services exist, because signInClient is null otherwise.
    super.handleDeepLink();

    if ( ! commonInstance.isPlayServicesAvailable() ) {
      return;
    }

    refreshAccessTokens();
  }

  //--------------------------------------------------------------------------------------------------------------------

  public void requestCropImage() {
    Log.d("GameActivity", "requestCropImage");

    // Always crops PickedImage.jpg, whether it came from the gallery or the camera.
    File imageFile = new File(getFilesDir(), "PickedImage.jpg");
    Uri imageUri = FileProvider.getUriForFile(
        appContext, appContext.getApplicationContext().getPackageName() + ".sharedfiles", imageFile);

    // Intent to crop the captured image
    final int MIN_SIDE = 512;

    Intent intentCrop = new Intent("com.android.camera.action.CROP");

    intentCrop.setDataAndType(imageUri, "image/*");
    intentCrop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intentCrop.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    // Output goes to the same URI as the input, so the cropped image replaces the original file.
    intentCrop.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
    intentCrop.putExtra("outputX", MIN_SIDE);
    intentCrop.putExtra("outputY", MIN_SIDE);
    // A 1:1 aspect with 512x512 output gives a square image, scaled to fit.
    intentCrop.putExtra("aspectX", 1);
    intentCrop.putExtra("aspectY", 1);
    intentCrop.putExtra("scale", true);
    intentCrop.putExtra("crop", "true");
    intentCrop.putExtra("return-data", true);

    // The result arrives in onActivityResult under CROP_IMAGE.
    commonInstance.startActivityForResult(intentCrop, CROP_IMAGE);

  }

  //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
  // Activity Base Event Methods
  //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    Log.d("GameActivity", "onActivityResult");

    switch ( requestCode ) {
      // Native code is notified whatever the result code, so after a cancelled crop the file still
      // holds the uncropped image.
      case CROP_IMAGE:
        nativeHelper.callHandlePickedImage();
        break;

      case PICK_IMAGE:
        // A cancelled pick ends the flow with no crop and no native call.
        if ( RESULT_OK == resultCode ) {

          try {
            // Save picked image to application files directory
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());

            // Re-encodes the chosen image as JPEG at quality 85 into PickedImage.jpg, overwriting
            // any earlier pick or photo.
            FileOutputStream out = openFileOutput("PickedImage.jpg", MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.flush();
            out.close();

          } catch (Exception e) {
            e.printStackTrace();
            break;
          }

          // A failure above is printed and ends the flow like a cancelled pick, with no crop.
          requestCropImage();
        }

        break;

      case TAKE_PHOTO:
        if ( RESULT_OK == resultCode ) {
          // The camera has already written the file, so only the crop remains.
          requestCropImage();
        }
        break;

      case RC_SIGN_IN:
        // Reads the sign-in outcome from the returned intent; the b exception carries the failure
        // code logged below and leads to a signed-out report.
        com.google.android.gms.c.c<GoogleSignInAccount> task = com.google.android.gms.auth.api.signin.a.a(data);
        try {
          GoogleSignInAccount account = task.a(com.google.android.gms.common.api.b.class);
          handleSignInResult(account);

        } catch (com.google.android.gms.common.api.b e) {
          Log.w("SignInActivity", "signInResult:failed code=" + e.a());
          handleSignInResult(null);
        }
        break;
    }

  }

  //--------------------------------------------------------------------------------------------------------------------

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    // Set after super.onCreate, which has already set the base's activityInstance and appContext.
    commonInstance = this;

    // Hardware volume keys then change music playback volume while this activity is in front.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);

    // ---- Services ----

    if ( ! commonInstance.isPlayServicesAvailable() ) {
      // Without Play services neither signInClient nor billingClient is created, so the sign-in
      // and billing entry points must not be called.
      return;
    }

    try {
      ApplicationInfo app = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
      Bundle metaData = app.metaData;
      // The client id comes from the manifest meta-data key google.ApplicationId.
      String clientId = metaData.getString("google.ApplicationId");

      // -- set up client to use Google --
      GoogleSignInOptions gso = (
          new GoogleSignInOptions.a(GoogleSignInOptions.f)
          .a(clientId)
          .b()
          .d()
      );

      signInClient = com.google.android.gms.auth.api.signin.a.a(this, gso);

    } catch ( PackageManager.NameNotFoundException e ) {
      Log.e("SignInActivity", "Failed to load meta-data, NameNotFound: " + e.getMessage());
    } catch ( NullPointerException e ) {
      // A missing meta-data bundle surfaces as NullPointerException and is logged; signInClient
      // then stays null while billing setup still runs.
      Log.e("SignInActivity", "Failed to load meta-data, NullPointer: " + e.getMessage());
    }

    // -- set up client to use Google Play Billing library --
    billingClient = a.a(appContext)
        .a(new k() {
          @Override
          public void a(e billingResult, List<i> purchases) {
            // Same reporting as restoringPurchases: a null list is ignored, and each purchase is
            // sent as "purchased" only for result code 0 with a() equal to 1.
            if ( purchases == null ) {
              return;
            }

            for ( i purchase : purchases ) {
              String status = "failed";
              if ( billingResult.a() == 0 ) {
                if ( purchase.a() == 1 ) {
                  status = "purchased";
                }
              }

              // Process the result.
              nativeHelper.callHandleTransaction(
                status,
                purchase.c(),
                purchase.e(),
                (String) purchase.g().get(0),
                purchase.b());
            }

          }
        })
        .a()
        .b();

    // Invoked right after building; the listener only reads the result code and leaves the second
    // callback empty.
    billingClient.a(new com.android.billingclient.api.c() {
      @Override
      public void a(e billingResult) {
        billingResult.a();
      }

      @Override
      public void a() {
      }
    });
  }

}
