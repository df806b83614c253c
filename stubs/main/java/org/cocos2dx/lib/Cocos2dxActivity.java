package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the cocos2d-x engine's activity: a plain Activity, as the engine (its GL view,
 * renderer and native bridge) is not rebuilt here. Lightning uses only what Activity offers.
 */
public class Cocos2dxActivity extends Activity {
}
