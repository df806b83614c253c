package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the egame pay SDK, a billing service that is not rebuilt here. Every purchase is
 * answered unpaid, through payFailed; only a test's own call to answerForTest makes it answer
 * paid or cancelled.
 */
public class EgamePay {
	public static final int FAILED = 0;
	public static final int PAID = 1;
	public static final int CANCELLED = 2;
	/** The error code that payFailed reports: no billing service answers here. */
	public static final int NO_SERVICE = -1;
	private static final String TAG = "EgamePay";
	private static int answer = FAILED;

	public static void answerForTest(int a) {
		answer = a;
	}

	public static void init(Activity activity) {
		Log.i(TAG, "init " + activity.getPackageName());
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		String alias = params.get("toolsAlias");
		if (answer == PAID) {
			Log.i(TAG, "pay " + alias + ": paid");
			listener.paySuccess(params);
		} else if (answer == CANCELLED) {
			Log.i(TAG, "pay " + alias + ": cancelled");
			listener.payCancel(params);
		} else {
			Log.i(TAG, "pay " + alias + ": unpaid");
			listener.payFailed(params, NO_SERVICE);
		}
	}
}
