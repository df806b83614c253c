package com.rennolia.leimingzhanji;

/**
 * Message.obj payload for SEND_MESSAGE (code 1), built by JniHelper.sendMessage.
 */
public class SmsInfo {
	public String id;
	public String name;
	public String des;
	public String restxt;
	public String feecode;
	public boolean repay;
}
