/*
 * Declares static native methods the activities use to report results to the game's native side.
 * Each one needs a matching native implementation registered before it is called, or the call
 * throws UnsatisfiedLinkError.
 */
package com.ixmeno;

//----------------------------------------------------------------------------------------------------------------------

public class NativeCallHelper {

  //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
  // MARK: Public Qt calls
  //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

  public static native void callFullscreenAdClosed();
  /**
   * Empty strings for both arguments mean no signed-in account.
   */
  public static native void callGoogleAccessTokenChanged(String tokenId, String tokenAccess);
  public static native void callHandleDeepLink(String action, String query);
  /**
   * Status is "purchased" or "failed"; the other values come straight from the purchase object.
   */
  public static native void callHandleTransaction(
      String status, String transactionId, String receiptCipheredPayload, String productId, long timestamp);
  /**
   * Carries no data; the image is in PickedImage.jpg in the files directory.
   */
  public static native void callHandlePickedImage();
  /**
   * Called once per product returned with result code 0.
   */
  public static native void callMarkProductAvailable(String sku, String title, String price, String description);

}

//----------------------------------------------------------------------------------------------------------------------
