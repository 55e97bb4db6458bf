/*
 * Supplies static entry points that native game code calls for store pages, sharing, mail,
 * analytics events and device info. All of them go through the activity stored in activityInstance
 * during onCreate, so every static method needs onCreate to have run first. Deep links are held
 * back until initCompleted marks the activity ready. At that point handleDeepLink forwards the
 * launch intent's link, and onNewIntent forwards any later ones.
 */
package com.ixmeno;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import androidx.core.content.FileProvider;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import org.qtproject.qt5.android.bindings.QtActivity;

//----------------------------------------------------------------------------------------------------------------------

public class GameActivityBase extends QtActivity {

  /**
   * Set in onCreate; every static method dereferences it, so calls made before onCreate throw
   * NullPointerException.
   */
  static GameActivityBase activityInstance;
  /**
   * Application context set alongside activityInstance; used for the package manager, file
   * provider and Play services lookups.
   */
  static Context appContext;
  /**
   * Becomes true in handleDeepLink and stays true; until then onNewIntent only stores the intent,
   * so the link is read once initialization completes.
   */
  protected boolean deepLinkReady = false;
  /**
   * Its call methods are static, so invoking them through this field does not read the field's
   * value.
   */
  protected NativeCallHelper nativeHelper;
  /**
   * Set by the GameActivity constructor; onCreate starts analytics with it.
   */
  protected static String flurryApiKey;

  //--------------------------------------------------------------------------------------------------------------------

  public static String AppIdentifier() {
    return activityInstance.getPackageName();
  }

  //--------------------------------------------------------------------------------------------------------------------

  public static String RuntimeEnvironmentSummary() {
    String result;

    // Reads the default display's size in pixels for a one-line summary meant for logs or reports.
    Display display = activityInstance.getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);

    DisplayMetrics metrics = activityInstance.getResources().getDisplayMetrics();

    // Built piece by piece, e.g. "Device: M (P) D, API: 29 arm64-v8a, 1080x2340 dpi: 409.4"; only
    // the first supported ABI is included.
    result  = "Device: "  + Build.MODEL   + " (" + Build.PRODUCT + ") ";
    result += Build.DEVICE;
    result += ", API: "   + Build.VERSION.SDK + " " + Build.SUPPORTED_ABIS[0];
    result += ", " + size.x + "x" + size.y + " dpi: " + metrics.xdpi;

    return result;
  }

  //--------------------------------------------------------------------------------------------------------------------

  public static void googlePlayStore() {
    Log.d("GameActivity", "googlePlayStore");
    String appId = activityInstance.getPackageName();

    try {
      // Tries the market: scheme first, which only an installed store app can open; when no
      // activity handles it, startActivity throws ActivityNotFoundException and the web URL is
      // opened instead.
      activityInstance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));

    } catch ( ActivityNotFoundException anfe ) {
      activityInstance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appId)));

    }
  }

  //--------------------------------------------------------------------------------------------------------------------

  public static void googlePlayStoreApp(String appId) {
    Log.d("GameActivity", "googlePlayStoreApp");

    // Same two-step fallback as googlePlayStore, but for any given package id rather than this
    // app's own.
    try {
      activityInstance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));

    } catch ( ActivityNotFoundException anfe ) {
      activityInstance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appId)));

    }

  }

  //--------------------------------------------------------------------------------------------------------------------

  public static void initCompleted() {
    Log.d("GameActivity", "initCompleted");

    // Native code calls this once it is ready for callbacks; the virtual call lets
    // GameActivityCommon's override add its sign-in refresh after the link is handled.
    activityInstance.handleDeepLink();
  }

  //--------------------------------------------------------------------------------------------------------------------

  public static void logEvent(String eventId, String params) {
    // Events are dropped entirely on devices where Google Play services are not available.
    if ( ! activityInstance.isPlayServicesAvailable() ) {
      return;
    }

    // An empty string logs the bare event; params must not be null, since isEmpty is called on it.
    if ( params.isEmpty() ) {
      FlurryAgent.logEvent(eventId);
    } else {
      // params is a semicolon-separated list of key,value pairs, e.g. "level,3;mode,hard" becomes
      // {level=3, mode=hard}.
      String[] list = params.split(";");

      Map<String, String> paramMap = new TreeMap<String, String>();
      for ( String p : list ) {
        String[] pair = p.split(",");
        // Entries without a comma or with an empty key or value are skipped; text after a second
        // comma is ignored, so "a,b,c" stores a=b, and "a," splits to one element and is skipped.
        if ( pair.length < 2 || pair[0].isEmpty() || pair[1].isEmpty() ) {
          continue;
        }

        // A repeated key overwrites the earlier value; the TreeMap keeps keys sorted.
        paramMap.put(pair[0], pair[1]);
      }

      FlurryAgent.logEvent(eventId, paramMap);
    }
  }

  //--------------------------------------------------------------------------------------------------------------------

  public static void openFacebookPage(String pageUrl) {
    Log.d("GameActivity", "openFacebookPage");

    String baseUrl = "https://www.facebook.com/";
    PackageManager packageManager = appContext.getPackageManager();

    try {
      ApplicationInfo appInfo = packageManager.getPackageInfo("com.facebook.katana", 0).applicationInfo;
      if ( appInfo.enabled ) {
        baseUrl = "fb://page/";
      }

    } catch ( PackageManager.NameNotFoundException e ) {
      baseUrl = "https://www.facebook.com/";
    }

    String fullUrl = baseUrl + pageUrl;
    Log.d("GameActivity", fullUrl);

    activityInstance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl)));
  }

  //--------------------------------------------------------------------------------------------------------------------

  public static void presentShareActivity(String subject, String message) {
    Log.d("GameActivity", "presentShareActivity: " + subject + " - " + message);

    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("text/plain");
    shareIntent.putExtra(Intent.EXTRA_SUBJECT , subject);
    shareIntent.putExtra(Intent.EXTRA_TEXT , message);

    // Wrapping the intent in a chooser shows the app picker every time instead of using a default
    // handler.
    activityInstance.startActivity(Intent.createChooser(shareIntent, "Choose app to contact a friend"));
  }

  //--------------------------------------------------------------------------------------------------------------------

  public static void sendEmail(String recipient, String title, String message, String attachmentPath) {
    Log.d("GameActivity", "sendEmail: " + message);

    // With an attachment the mail goes out as ACTION_SEND with a stream; without one, a mailto:
    // URI carries subject, body and recipient as query parameters.
    if ( attachmentPath != null && ! attachmentPath.isEmpty() ) {
      Log.d("GameActivity", "sendEmail filename: (" + attachmentPath + ")");

      Intent shareIntent = new Intent(Intent.ACTION_SEND);
      shareIntent.setData(Uri.parse("mailto:"));    // Note: Always use "message/rfc822" to only allow email clients
      shareIntent.setType("message/rfc822");

      shareIntent.putExtra(Intent.EXTRA_EMAIL,   new String[]{ recipient });
      shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
      shareIntent.putExtra(Intent.EXTRA_TEXT,    message);
      // The file must lie in a directory exposed by the FileProvider registered under the package
      // name plus ".sharedfiles"; getUriForFile throws IllegalArgumentException otherwise.
      shareIntent.putExtra(Intent.EXTRA_STREAM,  FileProvider.getUriForFile(appContext, activityInstance.getPackageName() + ".sharedfiles", new File(attachmentPath)));

      activityInstance.startActivity(Intent.createChooser(shareIntent, "Choose app to send a mail"));

    } else {
      Intent shareIntent = new Intent(Intent.ACTION_VIEW);
      // Values are percent-encoded, e.g. title T, message M and recipient R give
      // mailto:?subject=T&body=M&to=R.
      shareIntent.setData(Uri.parse("mailto:" + "?subject=" + Uri.encode(title) + "&body=" + Uri.encode(message) + "&to=" + Uri.encode(recipient, "@")));

      activityInstance.startActivity(Intent.createChooser(shareIntent, "Choose app to send a mail"));
    }
  }

  //--------------------------------------------------------------------------------------------------------------------

  public static void sendImage(String attachmentPath) {
    Log.d("GameActivity", "sendImage: " + attachmentPath);

    // A null or empty path does nothing; otherwise the image is sent through the same file
    // provider and email-only type as sendEmail.
    if ( attachmentPath != null && ! attachmentPath.isEmpty() ) {
      Intent shareIntent = new Intent(Intent.ACTION_SEND);
      shareIntent.setData(Uri.parse("mailto:"));    // Note: Always use "message/rfc822" to only allow email clients
      shareIntent.setType("message/rfc822");

      shareIntent.putExtra(Intent.EXTRA_STREAM,  FileProvider.getUriForFile(appContext, activityInstance.getPackageName() + ".sharedfiles", new File(attachmentPath)));

      activityInstance.startActivity(Intent.createChooser(shareIntent, "Choose app to send an image"));
    }
  }

  //--------------------------------------------------------------------------------------------------------------------

  public boolean isPlayServicesAvailable() {
    GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
    // Any result other than SUCCESS, such as a missing, outdated or disabled service, counts as
    // unavailable.
    int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(appContext);
    if ( resultCode == ConnectionResult.SUCCESS ) {
      return true;
    }

    return false;
  }

  //--------------------------------------------------------------------------------------------------------------------

  protected void handleDeepLink() {
    // Set first, so sign-in results and later onNewIntent links are accepted even when the launch
    // intent carries no link.
    activityInstance.deepLinkReady = true;

    Uri data = activityInstance.getIntent().getData();
    // Only hierarchical URIs have a path and query; opaque ones such as mailto: are ignored.
    if ( data == null || ! data.isHierarchical() ) {
      return;
    }

    Log.d("GameActivity", "::processDeepLink Action: " + data.getPath() + data.getQuery());

    activityInstance.nativeHelper.callHandleDeepLink(data.getPath(), data.getQuery());
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
  // Activity Base Event Methods
  //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    // Stores the static handles right after super.onCreate, so native calls made afterwards can
    // reach this activity.
    activityInstance = this;
    appContext = getApplicationContext();

    if ( ! activityInstance.isPlayServicesAvailable() ) {
      return;
    }

    // FlurryAgent drops every event until it is started.
    new FlurryAgent.Builder().build(this, flurryApiKey);
  }

  //--------------------------------------------------------------------------------------------------------------------

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    // Replacing the stored intent makes later getIntent calls, including the one in
    // handleDeepLink, see the newest link.
    setIntent(intent);

    // Before initCompleted the link is only stored; handleDeepLink reads it later from getIntent.
    if ( ! deepLinkReady ) {
      return;
    }

    Uri data = intent.getData();
    if ( data == null || ! data.isHierarchical() ) {
      return;
    }

    Log.d("GameActivity", "::processDeepLink Action: " + data.getPath() + data.getQuery());

    nativeHelper.callHandleDeepLink(data.getPath(), data.getQuery());
  }

}
