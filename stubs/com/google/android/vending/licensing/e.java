/*
 * Stand-in for the licence library talking to the licence server (not rebuilt here), which always
 * refuses: the callback of a check: a(reason) allowed, b(reason) not allowed, c(errorCode)
 * application error.
 */
package com.google.android.vending.licensing;

public interface e {
  void a(int reason);

  void b(int reason);

  void c(int errorCode);
}
