package cn.play.dserv;

/**
 * Stand-in for the exit service's callback: what the player chose on the exit dialog.
 */
public interface ExitCallBack {
	void exit();

	void cancel();
}
