/*
 * Stand-in for a Google Play services task (Play services are not rebuilt here). The stand-ins
 * answer at once, so every task is finished: it holds a result or the exception it failed with.
 */
package com.google.android.gms.c;

import android.app.Activity;

public class c<T> {

  private final T result;
  private final Exception exception;

  public c(T result, Exception exception) {
    this.result = result;
    this.exception = exception;
  }

  /** Whether the task succeeded. */
  public boolean a() {
    return exception == null;
  }

  public T b() {
    return result;
  }

  public Exception c() {
    return exception;
  }

  /** The result; a failure of the given type is thrown as it is, any other wrapped. */
  public <X extends Throwable> T a(Class<X> type) throws X {
    if ( exception == null ) {
      return result;
    }
    if ( type.isInstance(exception) ) {
      throw type.cast(exception);
    }
    throw new IllegalStateException(exception);
  }

  /** Calls the listener at once, as the task is finished. */
  public c<T> a(Activity activity, a<T> listener) {
    listener.a(this);
    return this;
  }
}
