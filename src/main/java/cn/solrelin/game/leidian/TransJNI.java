/*
 * Static bridge to the game activity stored by Leidian.onCreate. It posts handler codes and
 * reports whether the SIM operator is outside the three recognised codes. Each method returns
 * early while no activity has been stored.
 */
package cn.solrelin.game.leidian;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

public class TransJNI {

	public static Activity mactActivity=null;
	
	public static void doReactive(int flag){
		if(mactActivity == null)
		{
			return;
		}
		((Leidian)mactActivity).handler.sendEmptyMessageDelayed(flag, 50);
	}
	/**
	 * Returns 1 for any operator other than "46001", "50501" or "46003", including a null
	 * operator. It returns 0 for those three, or when no activity is stored.
	 */
	public static int isYidong()
	{
		if(mactActivity == null)
		{
			return 0;
		}
		TelephonyManager iPhoneManager = (TelephonyManager)mactActivity.getSystemService(Context.TELEPHONY_SERVICE);
		String simOperator = iPhoneManager.getSimOperator();
		int iRet = 0;
		if(simOperator != null && (simOperator.trim().equals("46001") || simOperator.trim().equals("50501")))
		{
			iRet = 0;
		}
		else if(simOperator != null && simOperator.trim().equals("46003"))
		{
			iRet = 0;
		}
		else
		{
			iRet = 1;
		}
		return iRet;
	}
	
}
