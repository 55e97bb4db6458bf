/*
 * Stand-in for the Qt engine's activity, which is not rebuilt here: a plain Activity that gives
 * the game's activities their base class. The engine and the game's native code do not run.
 */
package org.qtproject.qt5.android.bindings;

import android.app.Activity;

public class QtActivity extends Activity {
}
