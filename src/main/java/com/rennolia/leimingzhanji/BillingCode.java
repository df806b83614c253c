/*
 * Carries a repeat flag and billing code from sendBillingSMS to sendMessageCMT.
 */
package com.rennolia.leimingzhanji;

// 计费点参数：是否可重复购买及计费点编号
public class BillingCode {
    public String isRepeated;
    public String billingCode;

}
