package cn.play.dserv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

/**
 * Stand-in for the exit and "more games" service. exit asks the player with a plain dialog and
 * hands the answer to the callback; more only logs a line, as no game list is served here.
 */
public class CheckTool {
	private static final String TAG = "CheckTool";

	public static void exit(Activity activity, final ExitCallBack callBack) {
		new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("确定要退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callBack.exit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callBack.cancel();
					}
				}).create().show();
	}

	public static void more(Activity activity) {
		Log.i(TAG, "more games for " + activity.getPackageName());
	}
}
