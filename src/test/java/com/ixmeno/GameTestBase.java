package com.ixmeno;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Starts GameActivity as the host does; tests begin behind its licence dialog. */
abstract class GameTestBase {

  protected ActivityController<GameActivity> controller;
  protected GameActivity activity;

  /** With playServices, the package com.google.android.gms is installed first. */
  protected void launch(Intent intent, boolean playServices) {
    clearFileProviderCache();
    if ( playServices ) {
      PackageInfo gms = new PackageInfo();
      gms.packageName = "com.google.android.gms";
      shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
    }
    controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
    activity = controller.get();
    idle();
    ShadowNativeCallHelper.calls.clear();
  }

  /** FileProvider keeps its roots in a static cache, while each test has a files directory of its own. */
  private static void clearFileProviderCache() {
    try {
      Field cache = FileProvider.class.getDeclaredField("sCache");
      cache.setAccessible(true);
      ((Map<?, ?>) cache.get(null)).clear();
    } catch ( ReflectiveOperationException e ) {
      throw new AssertionError(e);
    }
  }

  protected static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** What reached the native side since the last read. */
  protected static List<String> nativeCalls() {
    List<String> calls = List.copyOf(ShadowNativeCallHelper.calls);
    ShadowNativeCallHelper.calls.clear();
    return calls;
  }

  protected IntentForResult nextForResult() {
    return shadowOf(activity).getNextStartedActivityForResult();
  }

  protected void answer(IntentForResult request, int resultCode, Intent data) {
    shadowOf(activity).receiveResult(request.intent, resultCode, data);
    idle();
  }
}
