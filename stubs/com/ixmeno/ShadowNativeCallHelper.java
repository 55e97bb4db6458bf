/*
 * Stand-in for the game's native side, which is not rebuilt here: a Robolectric shadow of
 * NativeCallHelper's native methods. Each call is logged and recorded in order in calls, as its
 * name followed by its arguments, e.g. "callHandleDeepLink[/level, id=3]".
 */
package com.ixmeno;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeCallHelper.class)
public class ShadowNativeCallHelper {

  public static final List<String> calls = new ArrayList<>();

  private static void record(String name, Object... args) {
    String call = name + Arrays.toString(args);
    Log.i("NativeCallHelper", call);
    calls.add(call);
  }

  @Implementation
  public static void callFullscreenAdClosed() {
    record("callFullscreenAdClosed");
  }

  @Implementation
  public static void callGoogleAccessTokenChanged(String tokenId, String tokenAccess) {
    record("callGoogleAccessTokenChanged", tokenId, tokenAccess);
  }

  @Implementation
  public static void callHandleDeepLink(String action, String query) {
    record("callHandleDeepLink", action, query);
  }

  @Implementation
  public static void callHandleTransaction(
      String status, String transactionId, String receiptCipheredPayload, String productId, long timestamp) {
    record("callHandleTransaction", status, transactionId, receiptCipheredPayload, productId, timestamp);
  }

  @Implementation
  public static void callHandlePickedImage() {
    record("callHandlePickedImage");
  }

  @Implementation
  public static void callMarkProductAvailable(String sku, String title, String price, String description) {
    record("callMarkProductAvailable", sku, title, price, description);
  }
}
