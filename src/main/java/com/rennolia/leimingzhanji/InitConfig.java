/*
 * Carries an app id and key in an INIT_CHINAMOBILE_MM message.
 */
package com.rennolia.leimingzhanji;

public class InitConfig {
	public String appid;
	public String appkey;
}
