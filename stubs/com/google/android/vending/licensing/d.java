/*
 * Stand-in for the licence library talking to the licence server (not rebuilt here), which always
 * refuses: the checker. Every check answers b(561), not licensed; no key is made or checked.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class d {

  public d(Context context, l policy, String publicKey) {
  }

  public void a(e callback) {
    callback.b(561);
  }

  /** Releases the connection to the server, of which there is none. */
  public void a() {
  }
}
