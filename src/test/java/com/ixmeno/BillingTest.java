/*
 * Drives the billing calls of GameActivityCommon against the client in
 * com.android.billingclient.api and reads what each step hands to native code. The client's static
 * a.paid decides whether a purchase ends purchased or pending. Every test starts with a launch
 * that installs the Play services package.
 */
package com.ixmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.billingclient.api.a;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingTest extends GameTestBase {

  @Before
  public void start() {
    launch(new Intent(Intent.ACTION_MAIN), true);
  }

  @After
  public void unpaid() {
    // paid is static, so it is reset after each test to keep the next one unpaid.
    a.paid = false;
  }

  private static void assertTransaction(String status, String sku, String call) {
    // The order id is GPA. followed by a UUID, the receipt is brace-wrapped JSON and the last
    // field is the purchase time in ms; the call itself is the failure message.
    assertTrue(call, call.matches("callHandleTransaction\\[" + status + ", GPA\\.[-0-9a-f]+, \\{.*\\}, " + sku + ", \\d+\\]"));
  }

  @Test
  public void productInformationOfKnownSkusOnly() {
    GameActivityCommon.queryProductInformation("coins_100");
    GameActivityCommon.queryProductInformation("no_such_sku");
    assertEquals(List.of("callMarkProductAvailable[coins_100, 100 Coins, €0.99, A bag of one hundred coins]"),
        nativeCalls());
  }

  @Test
  public void purchaseIsFailedWhenUnpaidPurchasedWhenPaidAndNothingUnqueried() {
    GameActivityCommon.queryProductInformation("coins_100");
    // Drops the availability call, leaving only purchase results to count.
    nativeCalls();

    GameActivityCommon.purchaseProduct("coins_100");
    a.paid = true;
    GameActivityCommon.purchaseProduct("coins_100");
    // remove_ads was never queried in this test, and no call is expected from it.
    GameActivityCommon.purchaseProduct("remove_ads");
    List<String> calls = nativeCalls();
    assertEquals(2, calls.size());
    assertTransaction("failed", "coins_100", calls.get(0));
    assertTransaction("purchased", "coins_100", calls.get(1));
  }

  @Test
  public void restoreReportsOwnedPurchasesUntilConsumed() {
    a.paid = true;
    GameActivityCommon.queryProductInformation("coins_100");
    GameActivityCommon.queryProductInformation("remove_ads");
    GameActivityCommon.purchaseProduct("coins_100");
    GameActivityCommon.purchaseProduct("remove_ads");
    nativeCalls();

    GameActivityCommon.restoringPurchases();
    List<String> calls = nativeCalls();
    assertEquals(2, calls.size());
    assertTransaction("purchased", "coins_100", calls.get(0));
    assertTransaction("purchased", "remove_ads", calls.get(1));

    GameActivityCommon.consumeProduct("coins_100");
    GameActivityCommon.restoringPurchases();
    calls = nativeCalls();
    assertEquals(1, calls.size());
    assertTransaction("purchased", "remove_ads", calls.get(0));
  }
}
