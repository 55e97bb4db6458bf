/*
 * Checks that events passed to GameActivityBase.logEvent reach FlurryAgent through
 * ShadowFlurryAgent, which records each event with its parameter map and the status the SDK
 * returned. Each test launches the activity first, with or without the Play services package
 * installed.
 */
package com.ixmeno;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFlurryAgent.class)
public class AnalyticsTest extends GameTestBase {

  @Before
  public void clear() {
    // The recorded list is static and outlives each test, so it is emptied before each one.
    ShadowFlurryAgent.events.clear();
  }

  @Test
  public void eventsReachFlurryWithTheirParams() {
    launch(new Intent(Intent.ACTION_MAIN), true);
    GameActivityBase.logEvent("e", "level,3;mode,hard");
    // An empty parameter string logs the event with no map, so no braces follow its id.
    GameActivityBase.logEvent("e", "");
    assertEquals(List.of("e{level=3, mode=hard} kFlurryEventRecorded", "e kFlurryEventRecorded"),
        ShadowFlurryAgent.events);
  }

  @Test
  public void malformedPairsAreSkipped() {
    launch(new Intent(Intent.ACTION_MAIN), true);
    // The expected map keeps only a=b and mode=easy: a pair without a comma, with an empty key or
    // with an empty value is dropped, and a,b,c keeps its first two fields.
    GameActivityBase.logEvent("e", "level;,x;mode,;a,b,c;mode,easy");
    assertEquals(List.of("e{a=b, mode=easy} kFlurryEventRecorded"), ShadowFlurryAgent.events);
  }

  @Test
  public void eventsAreDroppedWithoutPlayServices() {
    launch(new Intent(Intent.ACTION_MAIN), false);
    GameActivityBase.logEvent("e", "level,3");
    assertEquals(List.of(), ShadowFlurryAgent.events);
  }
}
