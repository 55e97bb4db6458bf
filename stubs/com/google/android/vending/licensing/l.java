/*
 * Stand-in for the licence library talking to the licence server (not rebuilt here), which always
 * refuses: the policy that keeps the server's answers through an obfuscator; it has none to keep.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class l {
  public l(Context context, a_2 obfuscator) {
  }
}
