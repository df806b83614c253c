/*
 * Carries one pay code in sendMobile and queryMobile handler messages.
 */
package com.rennolia.leimingzhanji;

public class PayCode {
	
	public String paycode;

}
