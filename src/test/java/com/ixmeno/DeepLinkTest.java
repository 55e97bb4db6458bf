/*
 * Checks that a deep link reaches native code as its path and query only after
 * GameActivityBase.initCompleted, whether it came with the launch or arrived earlier through a new
 * Intent. After that, later links arrive at once.
 */
package com.ixmeno;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest extends GameTestBase {

  private static Intent link(String uri) {
    return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
  }

  @Test
  public void launchLinkWaitsForInitAndLaterLinksArriveOnce() {
    launch(link("ixmeno://open/level?id=3"), false);
    assertEquals(List.of(), nativeCalls());

    // The link held since the launch is delivered here, once.
    GameActivityBase.initCompleted();
    assertEquals(List.of("callHandleDeepLink[/level, id=3]"), nativeCalls());

    controller.newIntent(link("ixmeno://open/shop?item=7"));
    assertEquals(List.of("callHandleDeepLink[/shop, item=7]"), nativeCalls());
  }

  @Test
  public void linkBeforeInitIsKeptAndOpaqueLinksAreIgnored() {
    launch(new Intent(Intent.ACTION_MAIN), false);
    controller.newIntent(link("ixmeno://open/shop?item=7"));
    assertEquals(List.of(), nativeCalls());

    GameActivityBase.initCompleted();
    assertEquals(List.of("callHandleDeepLink[/shop, item=7]"), nativeCalls());

    // A mailto URI is opaque, with no path or query, and the test expects nothing from it.
    controller.newIntent(link("mailto:someone@example.com"));
    assertEquals(List.of(), nativeCalls());
  }
}
