/*
 * Hosts the Cocos2d-x game and carries out, on the main thread, the requests that JniHelper posts.
 * mHandler routes each message code to a method that shows a dialog, opens the more-games screen,
 * runs the exit flow or starts a purchase. A purchase resets the static sms_result array, maps the
 * game's billing code to an SDK alias and calls EgamePay.pay. The pay listener then writes 0 or 1
 * into the slot that getBillingIndex picks, and the static getSmsResultN getters expose those
 * slots. onCreate must run first, because it creates sms_result, sets actInstance and hands
 * mHandler to JniHelper.
 */
package com.rennolia.leimingzhanji;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.WindowManager;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;
import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Lightning extends Cocos2dxActivity{
    static{
        // Runs when the class initialises, so the game library is loaded before onCreate.
        System.loadLibrary("cocos2dcpp");
    }
	public static final String PREFERENCE_NAME = "saveInfo";
	public static final boolean debug = false ;
	/**
	 * Message codes shared with JniHelper; each must stay distinct for mHandler's switch to route
	 * it.
	 */
	public static final int SEND_MESSAGE = 1 ;
	public static final int SHOW_DIALOG = 2; 
	public static final int OPEN_URL = 3;
	public static final int INIT_CHINAMOBILE_MM = 4;
	public static final int SEND_CHINAMOBILE_MM = 5;
	public static final int QUERY_CHINAMOBILE_MM = 6;
	public static final int EXIT_LAYER = 7;
	public static final int SEND_CM = 8;
	/**
	 * JniHelper sends each of these codes but SEND_CM.
	 */
	public static final int SEND_CMT = 9;
//充值渠道	
	public static final int  CHANNEL_CT = 0;  // 电信
	public static final int  CHANNEL_CM_MM = 1;  // 移动MM
	public static final int  CHANNEL_CM = 2;  // cmgame(计费)
	public static final int  CHANNEL_CMT = 3; // cmt(话付宝)
	/**
	 * Equal to CHANNEL_CMT, so onCreate initialises through initCMT.
	 */
	public static final int  CHANNEL_GAME = 3;
	
	/**
	 * Set in onCreate. vibrate, Pay, exitLayer and openURL reach the activity through it, so calls
	 * made before onCreate see null.
	 */
	public static Lightning actInstance;
	private String  mPaycode;
	private static final int  PRODUCT_NUM  = 1;
	private int mProductNum  = PRODUCT_NUM ;
	
	private Context context;
	private Activity activity;

	private static final String  PAYCODE  = "Paycode";
	private static final String  PRODUCTNUM  = "ProductNUM";             //保存道具充值纪录键
	private static final String  LEASE_PAYCODE  = ""; 
	/**
	 * Static, so it outlives one activity instance. It has 19 slots, one per billing index 0..18,
	 * each holding -100 while pending, 0 on success or 1 on failure.
	 */
	private static int sms_result[] ; //短信发送结果数组
	/**
	 * Built during field initialisation on the activity's main thread, so it is bound to the main
	 * looper and every posted request runs there; a code with no case is dropped.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
	    	switch(msg.what){
	    	case SEND_MESSAGE:
	    		sendMessageCT(msg);
	    		break;
	    	case SHOW_DIALOG:
	    		showDialog(msg);
	    		break;
	    	case OPEN_URL:
	    		openURL(msg);
	    		break;
	    	case INIT_CHINAMOBILE_MM:
	    		initMM(msg);
	    		break;
	    	case SEND_CHINAMOBILE_MM:
	    		sendMessageMM(msg);
	    		break;
	    	case QUERY_CHINAMOBILE_MM:
	    		querySMSMM(msg);
	    		break;
	    	case  SEND_CM:
	    		sendMessageCM(msg);
	    		break;
	    	case SEND_CMT:
	    		sendMessageCMT(msg);
	    		break;
	    	case EXIT_LAYER:
	    		exitLayer();
	    		break;
	    		
	    	}
	    }
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		activity = this;
		if (detectOpenGLES20()) {
			Log.d("activity", "this support gles2.0");
		} else {
			Log.d("activity", "don't support gles2.0");
			// finish only asks for the activity to close; the setup below still runs.
			this.finish();
		}

		// Every JniHelper poster needs this handler, so this call must come before any of them.
		JniHelper.init(mHandler);
        JniHelper.setPackageName(getPackageName());
		actInstance = this; 
		// Sized to 19 to cover getBillingIndex results 0..18 and getSmsResult0..18.
		sms_result = new int[19];
		for ( int i = 0 ; i < sms_result.length ; i++)
		{
			sms_result[i] = -100; // -100 代表短信订购刚发送成功还未收到网络返回结果进一步判断。 0 代表成功 1 代表失败
		}

		
		
		// Fixed at CHANNEL_GAME (3), so the switch takes the CHANNEL_CMT branch and calls initCMT.
		int channel = CHANNEL_GAME;  
		
		switch (channel)   //根据选择的计费渠道进行初始化
		{
		case CHANNEL_CM_MM:
	    	initSMSCM();
	        break;
	    case CHANNEL_CM:
		    // cmgame计费初始化
	    	initCM();
	    	break;
	    case CHANNEL_CMT:
	    	// cmt话付宝初始化
	    	initCMT();
	    	break;
		}
		
		setKeepScreenON();
	}
	
	
	/*
	 * 功能：初始化中国移动话付宝
	 */
	private void initCMT()
	{
		// 中国移动话付宝初始化
		EgamePay.init(this);

	}
	
	private void initCM(){
		EgamePay.init(this);
	}
	/**
	 * 功能：初始化中国移动短信计费
	 */
	private void  initSMSCM()
	{
	}
	
	private   void savePaycode( String paycode ) {   // 保存用户Paycode
		// Paycode and product count share the "data" file.
		SharedPreferences sharedata = getSharedPreferences("data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedata.edit();
		editor.putString(PAYCODE, paycode);
		// commit writes synchronously and returns only after the write finishes.
		editor.commit();
	}
	
	private   String readPaycode() {                 // 读取用户Paycode
		SharedPreferences sharedata = getSharedPreferences("data", Context.MODE_PRIVATE);
		return sharedata.getString(PAYCODE, LEASE_PAYCODE);
	}
	 private   void saveProductNUM( int productnum ) {   // 保存用户道具充值数
	        SharedPreferences sharedata = getSharedPreferences("data", Context.MODE_PRIVATE);
	        SharedPreferences.Editor editor = sharedata.edit();
	        editor.putInt(PRODUCTNUM, productnum);
	        editor.commit();
	    }
	    
	    private   int readProductNUM() {                 // 读取用户道具充值数
	        SharedPreferences sharedata = getSharedPreferences("data", Context.MODE_PRIVATE);
	        // Falls back to PRODUCT_NUM (1) when nothing has been saved.
	        return sharedata.getInt(PRODUCTNUM, PRODUCT_NUM);
	    }
	    private boolean detectOpenGLES20() {  
	    	ActivityManager am =
	    			(ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    	ConfigurationInfo info = am.getDeviceConfigurationInfo();
	    	// reqGlEsVersion keeps the major version in the high 16 bits, so 0x00020000 means 2.0
	    	// and any 2.x or later passes.
	    	return (info.reqGlEsVersion >= 0x00020000);
	    	}  

		private void displayBriefMemory() {
			final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(info);
			// Shifting right by 10 divides bytes by 1024, so 2097152 bytes logs as 2048k.
			Log.e("Lightning","系统剩余内存:" + (info.availMem >> 10) + "k");
			Log.e("Lightning","系统是否处于低内存运行：" + info.lowMemory);
			Log.e("Lightning","当系统剩余内存低于" + info.threshold + "时就看成低内存运行");
		}

		public static  void testFun(){
			
		}
		
		
		//动态调用
		private static Object getSingletonInstance() {
				// Returns the last activity that ran onCreate, or null if none has.
				return actInstance;
		}
		
		private  void testUnStatic(){
		}
		
		private void displayMemory() {
			Log.e("Lightning","--------当前设备运行内存--------");
			displayBriefMemory();
			Log.e("Lightning","----------------------------");
		}
		
		int add(int a,int b) {
			
			return a+b;
		}
		//短信计费
	    private void sendMessageCM(Message msg)
	    {
	        //clear smsresult array
			clearSmsResult();
			BillingCode  bc = (BillingCode) msg.obj;
        	String isRepeated = bc.isRepeated;
        	if( isRepeated == "0" )
        	{
        		
        	}
        	String paycode = bc.billingCode;
        	// A code outside 001..019 gives -1 and stops here before any payment. A code that is
        	// found still sends alias 1, whichever code it is.
        	int n = this.getBillingIndex(paycode);
        	if( n == -1)  return;
        	HashMap<String, String> payParams = new HashMap<String, String>();
			payParams.put("toolsAlias", "1");  // 此处1为计费点编号
			Pay(payParams, paycode);
	    }
	    
	    /**
	     * Runs for SEND_CMT. It first resets all 19 slots to -100, so the getters read pending
	     * until a listener reports and earlier results are lost. It then maps the code to an SDK
	     * alias and pays. A null code throws in getCMTStringCode.
	     */
	    private void sendMessageCMT(Message msg)  // 话付宝
	    {
	        //clear smsresult array
			clearSmsResult();
			BillingCode  bc = (BillingCode) msg.obj;        	
        	String paycode = bc.billingCode;
        	String alias = getCMTStringCode(paycode);
        	// Codes 016..019 and any unknown code map to an empty alias and end here, leaving
        	// every slot at -100.
        	if(alias.length() == 0)
        	{
        		return;
        	}
        	HashMap<String, String> payParams = new HashMap<String, String>();			
			payParams.put("toolsAlias", alias);		
			// paycode reaches Pay as billingIndex, and the listener maps it back to a slot. Each
			// code that passes the alias check (001..015) has a slot in 0..18; for example, 004
			// gives alias TOOL5 and slot 5.
			Pay(payParams, paycode);
	    }
	    
	    
	    /**
	     * Starts an asynchronous EgamePay purchase for the given alias. The listener later stores
	     * 0 on success, or 1 on failure or cancel, in the slot that getBillingIndex gives for
	     * billingIndex. A code without a slot gives -1 there, and setSmsResult then throws an
	     * index exception.
	     */
	    private void Pay(HashMap<String, String> payParams,final String billingIndex)
	    {
	    	 final AlertDialog.Builder dialog = new AlertDialog.Builder(actInstance);	     
             EgamePay.pay(actInstance, payParams, new EgamePayListener() {
                 @Override
                 public void paySuccess(Map<String, String> params) {
                     dialog.setMessage("道具"+params.get("toolsAlias")+"支付成功");
     	            setSmsResult(getBillingIndex(billingIndex), 0);
                 }

                @Override
                public void payFailed(Map<String, String> params, int errorInt) {
                     dialog.setMessage("道具"+params.get("toolsAlias")+"支付失败:错误代码: "+errorInt);
     	            setSmsResult(getBillingIndex(billingIndex), 1);
                }

                @Override
               public void payCancel(Map<String, String> params) {
                     dialog.setMessage("道具"+params.get("toolsAlias")+"支付已取消");
     	            setSmsResult(getBillingIndex(billingIndex), 1);
               }
           });
	    }
	    /**
	     * Maps a three-digit billing code to the SDK's toolsAlias. Several codes share one alias
	     * (002, 003 and 007 all give TOOL10), and 016..019 or any unlisted code give an empty
	     * string. The input must not be null, because each test calls equals on it.
	     */
	    private String getCMTStringCode( String billingIndex)
	    {
	    	String index ="";
	    	if( billingIndex.equals("001") )
	    		index = "TOOL14";
	    	else if(billingIndex.equals("002"))
	    		index = "TOOL10";
	    	else if(billingIndex.equals("003"))
	    		index = "TOOL10";
	    	else if(billingIndex.equals("004"))
	    		index = "TOOL5";
	    	else if(billingIndex.equals("005"))
	    		index = "TOOL4";
	    	else if(billingIndex.equals("006"))
	    		index = "TOOL3";
	    	else if(billingIndex.equals("007"))
	    		index = "TOOL10";
	    	else if(billingIndex.equals("008"))
	    		index = "TOOL6";
	    	else if(billingIndex.equals("009"))
	    		index = "TOOL11";
	    	else if(billingIndex.equals("010"))
	    		index = "TOOL12";
	    	else if(billingIndex.equals("011"))
	    		index = "TOOL7";
	    	else if(billingIndex.equals("012"))
	    		index = "TOOL13";
	    	else if(billingIndex.equals("013"))
	    		index = "TOOL8";
	    	else if(billingIndex.equals("014"))
	    		index = "TOOL9";
	    	else if(billingIndex.equals("015"))
	    		index = "TOOL2";
	    	else if(billingIndex.equals("016"))
	    		index = "";
	    	else if(billingIndex.equals("017"))
	    		index = "";
	    	else if(billingIndex.equals("018"))
	    		index = "";
	    	else if(billingIndex.equals("019"))
	    		index = "";
	    	Log.e("index = ", index);
	    	Log.e("billingIndex = ", billingIndex);
	    	return index;
	    }

	    
        /**
         * Always returns 0, whatever code is passed.
         */
        public static int getSMSFlag(String billingCode) // 判断计费返回标志
        {
           return 0;
        }
        
        /**
         * Always returns 1.
         */
        public static int getMusicEnable()
        {
			return 1;
        }
        //计费点找寻，更改计费点 请确认好下列计费点与自身游戏定义相符
        private int getBillingIndex(String billingIndex)
        {      	
        	int index = -1;
        	if( billingIndex.equals("001") )
        		index = 0;
        	else if(billingIndex.equals("002"))
        		index = 2;
        	else if(billingIndex.equals("003"))
        		index = 4;
        	else if(billingIndex.equals("004"))
        		index = 5;
        	else if(billingIndex.equals("005"))
        		index = 6;
        	else if(billingIndex.equals("006"))
        		index = 7;
        	else if(billingIndex.equals("007"))
        		index = 3;
        	else if(billingIndex.equals("008"))
        		index = 9;
        	else if(billingIndex.equals("009"))
        		index = 10;
        	else if(billingIndex.equals("010"))
        		index = 11;
        	else if(billingIndex.equals("011"))
        		index = 18;
        	else if(billingIndex.equals("012"))
        		index = 13;
        	else if(billingIndex.equals("013"))
        		index = 14;
        	else if(billingIndex.equals("014"))
        		index = 15;
        	else if(billingIndex.equals("015"))
        		index = 16;
        	else if(billingIndex.equals("016"))
        		index = 15;
        	else if(billingIndex.equals("017"))
        		index = 16;
        	else if(billingIndex.equals("018"))
        		index = 17;
        	else if(billingIndex.equals("019"))
        		index = 18;
        	return index;
        }
        
        /**
         * Hands the exit choice to CheckTool. On exit, native code is told first, then the
         * activity finishes and System.exit(0) ends the whole process. On cancel, only the native
         * cancelExit runs.
         */
        private void exitLayer(){
			CheckTool.exit(actInstance, new ExitCallBack(){

				@Override
				public void exit() {
					JniHelper.exitApp();
					Lightning.this.finish();
					System.exit(0);
				}

				@Override
				public void cancel() {
					JniHelper.cancelExit();
				}
				
			});
        }
        private void querySMSMM(Message msg){
        }
        private void sendMessageMM(Message msg){
        }
        
        private void initMM(final Message msg){
        }
        
        /**
         * Reads a separate smsResult preferences file and gives -1 when the smsresult key is
         * absent; it does not read sms_result.
         */
        public int getQueryResult()
        {
        	SharedPreferences sp = context.getSharedPreferences("smsResult", Context.MODE_PRIVATE);
        	return sp.getInt("smsresult", -1);
        }
        
        private void openURL(Message msg){
        	// CHANNEL_GAME is CHANNEL_CMT, so only the default branch runs.
        	switch(CHANNEL_GAME){
        	case CHANNEL_CT:
        		Uri uri = Uri.parse("http://wapgame.189.cn/hd/yx?CAF=20110041");
    			Intent it = new Intent(Intent.ACTION_VIEW, uri);
    			actInstance.startActivity(it);
    			break;
        	case CHANNEL_CM:
	    		CheckTool.more(actInstance);
	    		break;
        	default:
        		// runOnUiThread runs the Runnable at once when already on the main thread, where
        		// this handler runs, and posts it otherwise.
        		activity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						CheckTool.more(actInstance);
					}
				});
        		break;
        	}

        }
        private void sendMessageCT(Message msg){
        }
        
        /**
         * msg.obj must be a DialogMessage, as showTipDialog sends. Cancel reports cancelExit and
         * confirm reports exitApp, each after dismissing. Closing the dialog with the back key
         * calls neither.
         */
        private void showDialog(Message msg){
			DialogMessage dm = (DialogMessage)msg.obj;
			new AlertDialog.Builder(this).setTitle(dm.title).setMessage(dm.msg)
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	dialog.dismiss();
                	JniHelper.cancelExit();
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                	dialog.dismiss();
					JniHelper.exitApp();
    			    
                }
            }).create().show();
			
        }
        
        /**
         * setSmsResult0..4 log the old value before writing. setSmsResult writes any slot directly
         * and throws for an index outside 0..18.
         */
        private void setSmsResult0(int r)
        {
        	Log.i("getSmsResult0", String.valueOf(sms_result[0]));
        	sms_result[0] = r;
        }
        private void setSmsResult1(int r)
        {
        	Log.i("getSmsResult1", String.valueOf(sms_result[1]));
        	sms_result[1] = r;
        }
        private void setSmsResult2(int r)
        {
        	Log.i("getSmsResult2", String.valueOf(sms_result[2]));
        	sms_result[2] = r;
        }
        private void setSmsResult3(int r)
        {
        	Log.i("getSmsResult3", String.valueOf(sms_result[3]));
        	sms_result[3] = r;
        }
        private void setSmsResult4(int r)
        {
        	Log.i("getSmsResult4", String.valueOf(sms_result[4]));
        	sms_result[4] = r;
        }
        private void setSmsResult(int index,int r)
        {
        	sms_result[index] = r;
        }
        /**
         * These static getters read sms_result directly and throw until the first onCreate creates
         * the array.
         */
        public static int getSmsResult0()
        {
        	return sms_result[0];
        }
        public static int getSmsResult1()
        {
        	return sms_result[1];
        }
        public static int getSmsResult2()
        {
        	return sms_result[2];
        }
        public static int getSmsResult3()
        {
        	return sms_result[3];
        }
        public static int getSmsResult4()
        {
        	return sms_result[4];
        }
        public static int getSmsResult5()
        {
        	return sms_result[5];
        }
        public static int getSmsResult6()
        {
        	return sms_result[6];
        }
        public static int getSmsResult7()
        {
        	return sms_result[7];
        }
        public static int getSmsResult8()
        {
        	return sms_result[8];
        }
        public static int getSmsResult9()
        {
        	return sms_result[9];
        }
        public static int getSmsResult10()
        {
        	return sms_result[10];
        }
        public static int getSmsResult11()
        {
        	return sms_result[11];
        }
        public static int getSmsResult12()
        {
        	return sms_result[12];
        }
        public static int getSmsResult13()
        {
        	return sms_result[13];
        }
        public static int getSmsResult14()
        {
        	return sms_result[14];
        }
        public static int getSmsResult15()
        {
        	return sms_result[15];
        }
        public static int getSmsResult16()
        {
        	return sms_result[16];
        }
        public static int getSmsResult17()
        {
        	return sms_result[17];
        }
        public static int getSmsResult18()
        {
        	return sms_result[18];
        }
        /**
         * Static; puts every slot back to -100 and needs sms_result already created by onCreate.
         */
        public static void clearSmsResult()
        {
        	for( int i = 0 ; i < sms_result.length ; i++)
			{
				sms_result[i] = -100;
			}
        }
        
	
		@Override
		protected void onPause() {
			super.onPause();		
			// Each pause and resume is forwarded to EgameAgent after the superclass handles it.
			EgameAgent.onPause(this);
    	}
	    @Override
	    protected void onResume() {
	        super.onResume();
	    	EgameAgent.onResume(this);
	    	
	    }
	    
		@Override
		protected void onDestroy() {
			super.onDestroy();
		}
		
		/**
		 * Maps ids "0".."4" to 0..4 and anything else to -1; a null id throws.
		 */
		int getSMSIndex(String id)
		{
			int index = -1; 
			if( id.equals("0"))
				index = 0;
			else if ( id.equals("1"))
				index = 1;
			else if( id.equals("2") )
				index = 2;
			else if( id.equals("3"))
				index = 3;
			else if ( id.equals("4"))
				index = 4;
			return index;
				
		}
		
		void sendMessage()
		{
		}
		
		private void setKeepScreenON()
		{
			// Passing the flag as both value and mask sets only that bit and leaves the other
			// window flags as they were.
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		//信息提示震动封装
		public static void vibrate(long milliseconds) {
			// Static and works through actInstance, so it needs onCreate to have run; milliseconds
			// is the length of a single buzz.
			Vibrator v=(Vibrator)actInstance.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(milliseconds);
		}
		//信息提示震动封装
		public void vibrateWithPattern(long[] pattern,int repeat) {
			Vibrator v=(Vibrator)actInstance.getSystemService(Context.VIBRATOR_SERVICE);
			// repeat is the index in pattern to loop from, or -1 to play the pattern once.
			v.vibrate(pattern, repeat);
		}
		
		public  void cancelVibrate(){
			Vibrator v=(Vibrator)actInstance.getSystemService(Context.VIBRATOR_SERVICE);
			v.cancel();
		}
}
