// Stand-in for the carrier billing SDK's callback: 1 means paid, anything else unpaid.
package cn.solrelin.android.pay.common;

public interface OnPayFinishListener {
	void onPayFinish(int payResult);
}
