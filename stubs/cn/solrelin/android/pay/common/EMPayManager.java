// Stand-in for the carrier billing SDK: no payment is ever made. It logs each call and answers
// unpaid; only a test may set payResult to 1.
package cn.solrelin.android.pay.common;

import android.content.Context;
import android.util.Log;

public class EMPayManager {
	private static final String TAG = "EMPayManager";
	public static int payResult = 0;

	public static void initMerge(Context context, int a, int b) {
		Log.i(TAG, "initMerge " + a + "," + b);
	}

	public static void payMerge(Context context, int proId, int rmb, String codeUnicom, String codeSms, String name,
			String codeMm, int a, int b, String extra, boolean c, String data, OnPayFinishListener listener) {
		Log.i(TAG, "payMerge " + proId + "," + rmb + "," + codeUnicom + "," + codeSms + "," + name + "," + codeMm + "," + data);
		listener.onPayFinish(payResult);
	}
}
