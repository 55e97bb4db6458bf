/*
 * Checks the Intents that the store, Facebook, share and mail helpers of GameActivityBase start,
 * taking each in turn from the shadow activity's queue of started activities. Share and mail
 * Intents come wrapped in a chooser, which chosen() unwraps. Attachment paths under the files
 * directory come back as content URIs of the com.ixmeno.sharedfiles authority.
 */
package com.ixmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharingTest extends GameTestBase {

  @Before
  public void start() {
    launch(new Intent(Intent.ACTION_MAIN), false);
  }

  private Intent next() {
    // Removes the Intent it returns, so each call sees the next one, and null when none is left.
    return shadowOf(activity).getNextStartedActivity();
  }

  /** The Intent inside the chooser started next. */
  private Intent chosen() {
    Intent chooser = next();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The Intent offered to the user is carried in the chooser's EXTRA_INTENT.
    return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
  }

  @Test
  public void storePagesOpenInTheStoreApp() {
    GameActivityBase.googlePlayStore();
    assertEquals("market://details?id=com.ixmeno", next().getDataString());
    GameActivityBase.googlePlayStoreApp("org.example.other");
    Intent page = next();
    assertEquals(Intent.ACTION_VIEW, page.getAction());
    assertEquals("market://details?id=org.example.other", page.getDataString());
  }

  @Test
  public void storePageFallsBackToTheWebWithoutAStoreApp() {
    // With checkActivities on, Robolectric throws ActivityNotFoundException for an Intent that no
    // activity resolves. The market URI therefore fails, and only the web page, resolved by the
    // browser added below, can open.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    ResolveInfo browser = new ResolveInfo();
    browser.activityInfo = new ActivityInfo();
    browser.activityInfo.packageName = "org.example.browser";
    browser.activityInfo.name = "Browser";
    String web = "http://play.google.com/store/apps/details?id=com.ixmeno";
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);

    GameActivityBase.googlePlayStore();
    assertEquals(web, next().getDataString());
  }

  @Test
  public void facebookPageInTheAppOnlyWhenItIsInstalledAndEnabled() {
    GameActivityBase.openFacebookPage("ixmeno");
    assertEquals("https://www.facebook.com/ixmeno", next().getDataString());

    PackageInfo facebook = new PackageInfo();
    facebook.packageName = "com.facebook.katana";
    facebook.applicationInfo = new ApplicationInfo();
    facebook.applicationInfo.packageName = facebook.packageName;
    // Installed but disabled, the app still leads to the web page.
    facebook.applicationInfo.enabled = false;
    shadowOf(activity.getPackageManager()).installPackage(facebook);
    GameActivityBase.openFacebookPage("ixmeno");
    assertEquals("https://www.facebook.com/ixmeno", next().getDataString());

    facebook.applicationInfo.enabled = true;
    shadowOf(activity.getPackageManager()).installPackage(facebook);
    GameActivityBase.openFacebookPage("ixmeno");
    assertEquals("fb://page/ixmeno", next().getDataString());
  }

  @Test
  public void shareTextInAChooser() {
    GameActivityBase.presentShareActivity("Subject", "Message");
    Intent share = chosen();
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals("text/plain", share.getType());
    assertEquals("Subject", share.getStringExtra(Intent.EXTRA_SUBJECT));
    assertEquals("Message", share.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void mailWithAnAttachmentSendsItsContentUri() {
    // score.png is never written; only its path is turned into the content URI.
    String path = new File(activity.getFilesDir(), "score.png").getPath();

    GameActivityBase.sendEmail("friend@example.com", "Title", "Body", path);
    Intent mail = chosen();
    assertEquals(Intent.ACTION_SEND, mail.getAction());
    assertEquals("message/rfc822", mail.getType());
    assertEquals("friend@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    assertEquals("Title", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));
    assertEquals(Uri.parse("content://com.ixmeno.sharedfiles/files/score.png"), mail.getParcelableExtra(Intent.EXTRA_STREAM));

    // sendImage maps the same path to the same content URI.
    GameActivityBase.sendImage(path);
    assertEquals(Uri.parse("content://com.ixmeno.sharedfiles/files/score.png"), chosen().getParcelableExtra(Intent.EXTRA_STREAM));
  }

  @Test
  public void mailWithoutAnAttachmentIsAMailtoUriAndAnImageWithoutAPathNothing() {
    // An empty attachment path switches the mail to a mailto URI instead of ACTION_SEND.
    GameActivityBase.sendEmail("friend@example.com", "Fish & Chips", "#1 at 100% & more", "");
    Intent mail = chosen();
    assertEquals(Intent.ACTION_VIEW, mail.getAction());
    // Subject and body are percent-encoded, with a space as %20, & as %26, # as %23 and % as %25,
    // while the address is appended after to= as it is.
    assertEquals("mailto:?subject=Fish%20%26%20Chips&body=%231%20at%20100%25%20%26%20more&to=friend@example.com", mail.getDataString());

    GameActivityBase.sendImage("");
    // An empty path starts nothing, not even a chooser.
    assertNull(next());
  }
}
