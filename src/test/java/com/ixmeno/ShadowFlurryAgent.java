/*
 * Replaces both FlurryAgent.logEvent overloads. Each still calls the real SDK method through the
 * Real reflector, then appends one line to the static events list: the event id, the parameter
 * map's toString if one was given, and the returned status.
 */
package com.ixmeno;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/** Records the events handed to FlurryAgent, with the status of the real SDK's call. */
@Implements(FlurryAgent.class)
public class ShadowFlurryAgent {

  /**
   * Shared by all tests in the JVM; the tests clear it themselves.
   */
  static final List<String> events = new ArrayList<>();

  @Implementation
  protected static FlurryEventRecordStatus logEvent(String eventId) {
    FlurryEventRecordStatus status = reflector(Real.class).logEvent(eventId);
    events.add(eventId + " " + status);
    return status;
  }

  @Implementation
  protected static FlurryEventRecordStatus logEvent(String eventId, Map<String, String> params) {
    FlurryEventRecordStatus status = reflector(Real.class).logEvent(eventId, params);
    events.add(eventId + params + " " + status);
    return status;
  }

  @ForType(FlurryAgent.class)
  interface Real {
    /**
     * Direct calls the real static method rather than this shadow, so logging does not recurse.
     */
    @Static @Direct
    FlurryEventRecordStatus logEvent(String eventId);

    @Static @Direct
    FlurryEventRecordStatus logEvent(String eventId, Map<String, String> params);
  }
}
