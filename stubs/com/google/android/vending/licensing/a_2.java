/*
 * Stand-in for the licence library talking to the licence server (not rebuilt here), which always
 * refuses: the obfuscator of stored licence data, made from a salt, the package name and a device
 * string. Nothing is ever licensed, so it stores nothing.
 */
package com.google.android.vending.licensing;

public class a_2 {
  public a_2(byte[] salt, String packageName, String deviceId) {
  }
}
