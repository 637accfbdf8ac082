// Stand-in for the Cocos2d-x engine's activity. The engine and the native game are not part of
// this project; here it is a plain Activity, nothing more.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
