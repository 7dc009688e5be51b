/*
 * At application start, initializes the payment SDK only when the trimmed SIM operator is "46001"
 * or "50501". For every other operator, Leidian.onCreate performs the initialization instead.
 */
package cn.solrelin.game.leidian;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import cn.solrelin.android.pay.common.EMPayManager;

public class MyApp extends Application {
	public void onCreate(){
		TelephonyManager iPhoneManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		String simOperator = iPhoneManager.getSimOperator();
		if(simOperator != null && (simOperator.trim().equals("46001") || simOperator.trim().equals("50501"))){
			EMPayManager.initMerge(this,1,0);
		}
		else if(simOperator != null && simOperator.trim().equals("46003"))
		{
		}
		
	}
}
