/*
 * Turns static calls into Handler messages so the work runs on the handler's thread. Each poster
 * takes a message from the stored handler, puts a Lightning code in what and, where needed, a
 * small carrier object (DialogMessage, SmsInfo, InitConfig, PayCode, BillingCode) in obj, then
 * sends it. init must run before any poster, because mHandler stays null until then. The native
 * methods go the other way and hand results and exit choices to native code.
 */
package com.rennolia.leimingzhanji;

import android.os.Handler;
import android.os.Message;

public class JniHelper {

	/**
	 * Set once by Lightning.onCreate, and every poster below dereferences it.
	 */
	private static Handler mHandler;
	public static void init(Handler h)
	{
		mHandler = h;
	}
	private static void showTipDialog(String title,String msg)
	{
		Message m =  mHandler.obtainMessage();
		m.what = Lightning.SHOW_DIALOG;
	    DialogMessage dm = new DialogMessage();
	    dm.title = title;
	    dm.msg = msg;
	    m.obj = dm;
	    m.sendToTarget();
	}
	private static void showExitLayer(String title,String msg)
	{
		Message m =  mHandler.obtainMessage();
		m.what = Lightning.EXIT_LAYER;
		m.sendToTarget();
	}
	
	private static void sendMessage(String id,String name,String des,String restxt,String feecode,String repay)
	{
		Message m =  mHandler.obtainMessage();
		m.what = Lightning.SEND_MESSAGE;
		SmsInfo si = new SmsInfo();
	    si.id = id;
	    si.name = name;
	    si.des = des;
	    si.restxt = restxt;
	    si.feecode = feecode;
	    // Any repay other than exactly "0", null included, gives true.
	    if( "0".equals(repay))
		    si.repay = false;
	    else 
	    	si.repay = true;
	    m.obj = si;
	    m.sendToTarget();
	}
	
	private static void initMobileSDK(String appid,String appkey)
	{
		Message m =  mHandler.obtainMessage();
		m.what = Lightning.INIT_CHINAMOBILE_MM;
		InitConfig initConfig = new InitConfig();
		initConfig.appid = appid;
		initConfig.appkey = appkey;
		m.obj = initConfig;
		m.sendToTarget();
	}
	
	private static void sendMobile(String paycode,int productCount)
	{
		Message m =  mHandler.obtainMessage();
		m.what = Lightning.SEND_CHINAMOBILE_MM;
		PayCode pc = new PayCode();
	    pc.paycode = paycode;
	    m.obj = pc;
	    m.sendToTarget();
	}
    private static void queryMobile(String paycode)
    {
		Message m =  mHandler.obtainMessage();
		m.what = Lightning.QUERY_CHINAMOBILE_MM;
		PayCode pc = new PayCode();
	    pc.paycode = paycode;
	    m.obj = pc;
	    m.sendToTarget();
    }
    
	//功能：打开更多界面
	public static void openUrl(){	
		Message m =  mHandler.obtainMessage();
		m.what = Lightning.OPEN_URL;
	    m.sendToTarget();
	}
	
	/**
	 * 功能:计费点调用
	 * @param isrepeated 此参数设置为0或1
	 * @param paycode 计费点编号 如 001
	 */
	private static void sendBillingSMS(String isrepeated,String paycode)
	{

		// obtainMessage ties the message to mHandler, so sendToTarget lands in Lightning's
		// handleMessage with what set to SEND_CMT.
		Message m =  mHandler.obtainMessage();
		// Handled by sendMessageCMT.
		m.what = Lightning.SEND_CMT;
		BillingCode bc = new BillingCode();
		bc.isRepeated = isrepeated;
		bc.billingCode = paycode;
	    m.obj = bc;
	    m.sendToTarget();
	}
	/**
	 * Lightning.onCreate calls setPackageName, and the exit and dialog callbacks in Lightning call
	 * exitApp and cancelExit.
	 */
	public static native void setPackageName(String str);
	public static native void gameOver(int success, int score);
	public static native void activeGameOk();
	public static native void activeGameFailed();
	
	public static native void sendSmsOk(String paycode);
	public static native void sendSmsFailed(String paycode);
	public static native void exitApp();
	public static native void cancelExit();
}
