/*
 * Hosts the Cocos2d-x game and acts as its Java bridge. Static methods reach the running activity
 * through the instance field set in onCreate, and most of them hand work to the handler as
 * numbered messages. The handler performs UI and lifecycle actions such as the quit dialog,
 * toasts, web pages and the reward screen. For any code found in PRO_ID, it starts a purchase
 * through EMPayManager, indexing the parallel price and code arrays with that code's position.
 * Outcomes return to native code through jnicallback and the other native methods. The class also
 * supplies device, network, operator and package data and reports page time to analytics from the
 * lifecycle methods.
 */
package cn.solrelin.game.leidian;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import cn.solrelin.android.pay.common.EMPayManager;
import cn.solrelin.android.pay.common.OnPayFinishListener;
import cn.solrelin.checkversion.CheckVersion;

import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Leidian extends Cocos2dxActivity{
	/**
	 * Assigned in onCreate. Every static helper, TransJNI aside, dereferences it, so none of them
	 * may run before the activity exists.
	 */
	public static Leidian instance;

	/**
	 * Implemented in the cocos2dcpp library. webout and weboutHuodong run for handler codes 998
	 * and 997, jnicallback reports purchase outcomes, and quitGame runs just before the process
	 * ends.
	 */
	private native void webout();
	private native void weboutHuodong();
	private native void jnicallback(int jifeicode);
	private native void quitGame(int k1, int k2);
	private native void finishDuijiang(String msg);
	static {
        // Loading happens in the static initializer, so the native methods are bound before any
        // instance method can call them.
        System.loadLibrary("cocos2dcpp");
    }
	/**
	 * Must equal the length of PRO_ID and of every parallel array, because the handler loops up to
	 * this count and indexes all of them with the same i.
	 */
	private static final int JIFEICOUNT=25;//计费点数量
	private static final Boolean JIFEIDEBUG = false;//计费debug
	/**
	 * Index i across PRO_ID, PAY_RMB, PAY_CODE_MM, PAY_CODE_UNICOM, PAY_CODE_SMS and PAY_NAME
	 * describes one item, and each array holds 25 entries. For example, product 134015 sits at
	 * index 4, so it is paid with amount 200, unicom code "029" and sms code "5085850".
	 */
	public int[] PRO_ID ={134001,134002,134003,134004,134015,134016,134017,134018,
			134019,134035,134022,134023,134024,134025,134040,
			134028,134037,134030,134031,134032,134033,134034,134036,134038,134039,
			};
	/**
	 * Amount passed to payMerge for the item at the same index.
	 */
	public int[] PAY_RMB ={200,400,600,1000,200,200,200,1500,
			1500,10,100,800,900,2900,400,
			2000,1800,2000,2500,2500,2900,400,1500,1000,200,
			};
	public String[] PAY_CODE_MM ={"30000891907001","30000891907002","30000891907003","30000891907004","30000891907005","30000891907006","30000891907007","30000891907008",
			"30000891907009","30000891907024","30000891907011","30000891907012","30000891907013","30000891907014","30000891907029",
			"30000891907017","30000891907026","30000891907019","30000891907020","30000891907021","30000891907022","30000891907023","30000891907025","30000891907027","30000891907028"};
	public String[] PAY_CODE_UNICOM ={"009","010","011","012","029","030","031","032","033","018","034","035","036","037","050",
			"040","047","041","042","043","044","045","046","048","049",};
	public String[] PAY_CODE_SMS ={"5065551","5065552","5065553","5065554","5085850","5085851","5085852","5085853",
			"5085854","0","5133634","5133635","5133636","5133637","TOOL44",
			"5144481","TOOL41","5160827","5160828","5160829","5160830","TOOL39","TOOL40","TOOL42","TOOL43",};
	public String[] PAY_NAME ={"200钻石","500钻石","1000钻石","2000钻石","绝境复活","必杀绝技","量子护盾","自由战神解锁","重生大礼包","新手礼包","特惠礼包",
			"强化礼包","豪华礼包","土豪金礼包","高级模式解锁","战神礼包","终生VIP特权","雷电魔神解锁","魔神礼包","黄金魔神解锁","黄金礼包","解锁急速红燕","重生超级礼包",
			"购买20000金币","补满全部体力"
	};
	public Cocos2dxGLSurfaceView mGLView;
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that
	 * constructs the activity. The static entry points post here instead of touching the UI
	 * directly, and any code without its own case reaches the purchase branch.
	 */
	public Handler handler =new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Tells native code the game is quitting, finishes the activity and then
				// terminates the process.
				case 100:
					quitGame(1,221);
					Leidian.this.finish();
					System.exit(1);
					android.os.Process.killProcess(android.os.Process.myPid());
					break;
				// Only the positive button proceeds, and it posts 100 so that shutdown runs as a
				// separate message after the dialog closes.
				case 101:
					AlertDialog.Builder builder = new AlertDialog.Builder(Leidian.this);
					builder.setMessage(getString(R.string.quitgame_title));						
					builder.setTitle(getString(R.string.quitgame_tishi));
					builder.setPositiveButton(getString(R.string.queren), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							handler.sendEmptyMessage(100);
						}
					});

					builder.setNegativeButton(getString(R.string.quxiao),new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
					break;
				case 999:
					startActivity(new Intent(Leidian.this,GetTaskActivity.class));
					break;
				// Posted by openUrlFanKui. It copies url and data from the bundle into a
				// WebActivity intent.
				case 988:
					Bundle b=msg.getData();
					Intent intent=new Intent(Leidian.this,WebActivity.class);
					intent.putExtra("url", b.getString("url"));
					intent.putExtra("data", b.getString("data"));
					instance.startActivity(intent);
					break;
				case 800:
					Toast.makeText(getApplicationContext(), "无网络连接", Toast.LENGTH_LONG).show();
					break;
				case 9999:
					Toast.makeText(getApplicationContext(), msg.getData().getString("msg"), Toast.LENGTH_LONG).show();
					break;
				// There is no break here, so 997, which GetTaskActivity posts on destroy, runs
				// weboutHuodong and then webout exactly as 998 does.
				case 997:
					weboutHuodong();
				case 998:
					webout();
					break;
				// A code is treated as a purchase only when it appears in PRO_ID. Any other
				// unmatched code is dropped without a response.
				default:
					//计费
					int iJifei = msg.what;
					boolean bJifei = false;
					for (int i = 0; i < JIFEICOUNT; i++) {
						if (PRO_ID[i] == msg.what) {
							bJifei = true;
							break;
						}
					}
					if (bJifei) {
						// With the debug flag on, the item is reported as bought without
						// contacting the payment SDK.
						if (JIFEIDEBUG) {
							Log.e("qq",iJifei+"<===ijifei");
							jnicallback(iJifei);
							return;
						}
						// A second search recovers the index of the matched product. The default
						// of 0 is never used, because bJifei guarantees a match.
						int iPayIndex = 0;
						for (int i = 0; i < JIFEICOUNT; i++) {
							if (PRO_ID[i] == msg.what) {
								iPayIndex = i;
								break;
							}
						}
						Log.e("qq",iJifei+"<===ijifei");
						// Statistics text placed in the "data" entry by doJifei. It is sent with a
						// "101|" prefix, so an absent entry yields "101|null".
						String tongjiMsg = msg.getData().getString("data");
						EMPayManager.payMerge(Leidian.this, PRO_ID[iPayIndex], PAY_RMB[iPayIndex], PAY_CODE_UNICOM[iPayIndex],
								PAY_CODE_SMS[iPayIndex], PAY_NAME[iPayIndex], PAY_CODE_MM[iPayIndex], 0, 0, null, false, "101|"+tongjiMsg,
								new OnPayFinishListener() {
									@Override
									public void onPayFinish(int payResult) {
										// A result of 1 reports the product id back to native
										// code, and any other result reports -1.
										if (payResult == 1) {
											jnicallback(iJifei);
										} else {
											jnicallback(-1);
										}
									}
								});
					}
					break;
			}
		}

	};
	/**
	 * Set in onCreate only when OpenGL ES 2.0 is available. playVideo starts it.
	 */
	public static Intent intent;
	public static void UMStatistics(int iIndex)
	{
		// The event id is the decimal text of iIndex, so 7 is sent as "7".
		MobclickAgent.onEvent(instance, ""+iIndex);
	}

	public static void resultInfo(String result)
	{
		
	}

	/**
	 * pName must be a product id from PRO_ID. The message is posted 50 ms later, so the purchase
	 * starts on the handler's thread with msg in its "data" entry.
	 */
	public static void doJifei(int pName,String msg)
	{
		Message msg2 = instance.handler.obtainMessage();
		Bundle dataBundle = new Bundle();
		dataBundle.putString("data", msg);
		msg2.what = pName;
		msg2.setData(dataBundle);
		instance.handler.sendMessageDelayed(msg2, 50);
	}
	/**
	 * Posts a bare handler code 50 ms later, for example 101 for the quit dialog or 999 for the
	 * reward screen.
	 */
	public static void doReactive(int flag){
		instance.handler.sendEmptyMessageDelayed(flag, 50);
	}
	/**
	 * Wraps the text in code 9999 so the handler shows it as a long toast.
	 */
	public static void doReactive(String msg){
		Message msg2 = new Message();
		msg2.what=9999;
		Bundle data=new Bundle();
		data.putString("msg", msg);
		msg2.setData(data);
		instance.handler.sendMessageDelayed(msg2, 50);
	}
	public static void playVideo(){
		instance.startActivity(intent);
	}

	public void toQuitGame()
	{
		// Code 101 shows the quit confirmation dialog.
		handler.sendEmptyMessage(101);
	}

	/**
	 * Returns 1 when an active network exists and reports itself available. It returns 0
	 * otherwise, including when there is no active network at all.
	 */
	public static int CheckNetWork()
	{
		int iRet = 0;
		ConnectivityManager connectivityManager = (ConnectivityManager)instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable())
		{
			iRet = 1;
		}
		return iRet;
	}

	/**
	 * The operator code is trimmed first. "46001" or "50501" gives 2, "46003" gives 1, and
	 * anything else, or null, gives 0.
	 */
	public static int CheckYunyingshang()
	{
		int iRet = 0;//1电信2联通
		TelephonyManager iPhoneManager = (TelephonyManager)instance.getSystemService(Context.TELEPHONY_SERVICE);
		String simOperator = iPhoneManager.getSimOperator();
		if(simOperator != null && (simOperator.trim().equals("46001") || simOperator.trim().equals("50501")))
		{
			iRet = 2;
		}else if(simOperator != null && simOperator.trim().equals("46003"))
		{
			iRet = 1;
		}
		return iRet;
	}

	public static String getUDID(){
        // The method is synchronized on the class. Normally it returns a name-based UUID built
        // from the ANDROID_ID bytes. When ANDROID_ID equals that one fixed value, it hashes the
        // telephony device id instead. If that id is null, it returns a random UUID that differs
        // on every call.
        synchronized (Leidian.class) {
            String androidId = Settings.Secure.getString(instance.getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                return "9774d56d682e549c".equals(androidId) ?
                        (((TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId() != null ?
                        UUID.nameUUIDFromBytes(((TelephonyManager)
                        instance.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId().getBytes("utf8")).toString() :
                                UUID.randomUUID().toString()) :
                                        UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
            }
            catch (UnsupportedEncodingException uee) {
                throw new RuntimeException(uee);
            }
        }
	}
	
	/**
	 * Reads "EMChannel" from the application's manifest meta-data. It returns null when the
	 * package lookup fails or the key is absent.
	 */
	public static String getChannelCode(){
		String result = null;
		try{
			PackageManager pm = instance.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(instance.getPackageName(), PackageManager.GET_META_DATA);
			result = ai.metaData.getString("EMChannel");
		}catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads "appKey" from the manifest meta-data. It returns null when the package lookup fails or
	 * the key is absent.
	 */
	public static String getAPPKEY(){
		String result = null;
		try{
			PackageManager pm = instance.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(instance.getPackageName(), PackageManager.GET_META_DATA);
			result = ai.metaData.getString("appKey");
		}catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static Leidian getInstance(){
		return instance;
	}
	/**
	 * Returns the package versionCode as decimal text, for example 12 becomes "12".
	 */
	public static String getAppVersionCode() {
		PackageInfo info = null;
		PackageManager manager = instance.getPackageManager();
		try {
			info = manager.getPackageInfo(instance.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return String.valueOf(info.versionCode);
	}
	/**
	 * Builds a query asking for five entries on page 1, sorted descending, for the given
	 * difficulty. It opens the query in WebActivity alongside the base url, starting the activity
	 * directly rather than through the handler.
	 */
	public static void doRank(int difficulty){
		String data="id="+getUDID()+
				"&difficulty="+difficulty+
				"&sort=desc"+
				"&game="+getAPPKEY()+
				"&page=1"+
				"&display=5"+
				"&packages="+instance.getPackageName()+
				"&version=1";
		Intent intent=new Intent(instance,WebActivity.class);
		intent.putExtra("url", "http://rank.gamestudio.example/app/leidian2.php?");
		intent.putExtra("data", data);
		instance.startActivity(intent);
	}

	/**
	 * Type 0 builds a path-style URL. Its segments are the UUID, app key, package, version code, a
	 * constant 0, a fixed serial, the screen size such as "1080x1920", model, OS release,
	 * operator, a constant "1.0" and device id. Any other type builds a query from the app key and
	 * UUID. Both URLs reach WebActivity with empty data through handler code 988.
	 */
	public static void openUrlFanKui(int type){
		String responseUrl="";
		String uuId = getUDID();
		String appKey = getAPPKEY();
		String versionCode = getAppVersionCode();
		TelephonyManager  tm=(TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);
		String tmSerial="121324242";
		DisplayMetrics dm = new DisplayMetrics();
		instance.getWindowManager().getDefaultDisplay().getMetrics(dm);
		String tmFenbianlv = dm.widthPixels+"x"+dm.heightPixels;
		String strSimOperator = tm.getSimOperator();
		// A missing or empty operator string is replaced with "46003".
		if (strSimOperator== null ||strSimOperator.equals("")) {
			strSimOperator = "46003";
		}
		if (type==0) {
			responseUrl="http://app.gamestudio.example/feedback/"+
					uuId+"/"+
					appKey+"/"+
					"cn.solrelin.game.leidian"+"/"+
					versionCode+"/"+
					"0"+"/"+
					tmSerial+"/"+
					tmFenbianlv+"/"+
					android.os.Build.MODEL+"/"+
					android.os.Build.VERSION.RELEASE+"/"+
					strSimOperator+"/"+
					"1.0"+"/"+tm.getDeviceId();//反馈
		}else {
			responseUrl = "http://app.gamestudio.example/feedback/my.php?"+"app="+ appKey
					+"&dv="+uuId;//我的问题
		}
		String data="";
		Message msg = instance.handler.obtainMessage();
		msg.what=988;
		Bundle b=new Bundle();
		b.putString("url", responseUrl);
		b.putString("data", data);
		msg.setData(b);
		instance.handler.sendMessage(msg);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Both references are set right after super.onCreate, so the static helpers here and
		// TransJNI work from this point on.
		instance = this;
		TransJNI.mactActivity = this;
		MobclickAgent.setDebugMode(true);
		// Automatic activity timing is turned off, and page time is reported by hand in onResume
		// and onPause under mPageName.
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
		if (detectOpenGLES20()) {
			intent=new Intent(this,VedioActivity.class);
		} else {
			Log.d("activity","don't support gles2.0");
		}
		new CheckVersion(this).Check();
		
		TelephonyManager iPhoneManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		String simOperator = iPhoneManager.getSimOperator();
		int iRet = 0;//1电信2联通
		if(simOperator != null && (simOperator.trim().equals("46001") || simOperator.trim().equals("50501"))){
			iRet = 2;
		}
		else if(simOperator != null && simOperator.trim().equals("46003"))
		{
			iRet = 1;
		}
		// This uses the same operator test as CheckYunyingshang. The payment SDK is not
		// initialized here for result 2, because MyApp initializes it at application start for
		// exactly "46001" and "50501". Every other operator, including none, is initialized here.
		if (iRet != 2) {
			EMPayManager.initMerge(this,1,0);
		}
		
	}
	private boolean detectOpenGLES20() {
        ActivityManager am =
            (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 or more means
        // OpenGL ES 2.0 or newer.
        return (info.reqGlEsVersion >= 0x20000);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // The config chooser below requests 5/6/5 RGB with no alpha, a 16-bit depth buffer and an
        // 8-bit stencil buffer.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Leidian  should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        
        return glSurfaceView;
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Page end and pause are reported in the reverse order of the start and resume calls in
        // onResume.
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
    private String mPageName = "Leidian";
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
}
