/*
 * Checks which Google token pairs reach native code through callGoogleAccessTokenChanged by
 * playing the sign-in activity's answer; an empty pair means no account. Reports wait for
 * GameActivityBase.initCompleted, which itself reports the current account.
 */
package com.ixmeno;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.a;
import com.google.android.gms.auth.api.signin.c;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends GameTestBase {

  private static final String SIGNED_IN = "callGoogleAccessTokenChanged[id-token, access-token]";
  /**
   * Both tokens are empty, the form every signed-out report takes in these tests.
   */
  private static final String SIGNED_OUT = "callGoogleAccessTokenChanged[, ]";

  @Before
  public void start() {
    launch(new Intent(Intent.ACTION_MAIN), true);
  }

  /** Plays the sign-in screen: an account's tokens, or a cancel without data. */
  private void signIn(boolean account) {
    GameActivityCommon.loginWithGoogle();
    IntentForResult request = nextForResult();
    assertEquals(c.ACTION_SIGN_IN, request.intent.getAction());
    Intent result = new Intent()
        .putExtra(a.EXTRA_ID_TOKEN, "id-token")
        .putExtra(a.EXTRA_ACCESS_TOKEN, "access-token");
    // A cancel carries no data Intent at all, so the tokens are never seen.
    answer(request, account ? Activity.RESULT_OK : Activity.RESULT_CANCELED, account ? result : null);
  }

  @Test
  public void signInReportsTheAccountOrACancel() {
    GameActivityBase.initCompleted();
    // With no sign-in yet, init reports the signed-out pair.
    assertEquals(List.of(SIGNED_OUT), nativeCalls());

    signIn(true);
    assertEquals(List.of(SIGNED_IN), nativeCalls());
    signIn(false);
    assertEquals(List.of(SIGNED_OUT), nativeCalls());
  }

  @Test
  public void refreshReportsTheAccountUntilLogout() {
    GameActivityBase.initCompleted();
    signIn(true);
    nativeCalls();

    GameActivityCommon.refreshAccessTokens();
    assertEquals(List.of(SIGNED_IN), nativeCalls());
    GameActivityCommon.logoutGoogle();
    GameActivityCommon.refreshAccessTokens();
    // One signed-out report comes from the logout and one from the refresh after it.
    assertEquals(List.of(SIGNED_OUT, SIGNED_OUT), nativeCalls());
  }

  @Test
  public void resultBeforeInitReachesNativeCodeOnlyThroughTheRefresh() {
    signIn(true);
    // The OK result before init is not reported on its own; init then reports the account once.
    assertEquals(List.of(), nativeCalls());

    GameActivityBase.initCompleted();
    assertEquals(List.of(SIGNED_IN), nativeCalls());
  }
}
