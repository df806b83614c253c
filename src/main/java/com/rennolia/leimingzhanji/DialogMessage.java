/*
 * Carries a dialog title and message from showTipDialog to showDialog.
 */
package com.rennolia.leimingzhanji;

public class DialogMessage {

	public String title;
	public String msg;

	
}
