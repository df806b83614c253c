package stubs;

import android.util.Log;

import com.rennolia.leimingzhanji.JniHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native game (libcocos2dcpp), which is not loaded under Robolectric: the
 * native methods of JniHelper that the Java code calls only log their call, under the tag
 * "native", as the game would receive it.
 */
@Implements(JniHelper.class)
public class ShadowJniHelper {
	public static final String TAG = "native";

	@Implementation
	protected static void setPackageName(String str) {
		Log.i(TAG, "setPackageName " + str);
	}

	@Implementation
	protected static void exitApp() {
		Log.i(TAG, "exitApp");
	}

	@Implementation
	protected static void cancelExit() {
		Log.i(TAG, "cancelExit");
	}
}
