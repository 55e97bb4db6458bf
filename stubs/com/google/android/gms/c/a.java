/*
 * Stand-in for Google Play services' task completion listener (Play services are not rebuilt here).
 */
package com.google.android.gms.c;

public interface a<T> {
  void a(c<T> task);
}
