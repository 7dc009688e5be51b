/*
 * Reward screen that receives the rewards reported by its parent activity, flattens them into a
 * "type,count" list joined by "|", and passes that string to native doGetTask. When destroyed, it
 * asks the game activity to run both of its web callbacks.
 */
package cn.solrelin.game.leidian;

import android.os.Bundle;

import cn.solrelin.reward.OnGetRewardListener;
import cn.solrelin.reward.RewardItem;
import cn.solrelin.reward.TaskRewardActivity;

import java.util.ArrayList;

public class GetTaskActivity extends TaskRewardActivity {
	private OnGetRewardListener mTaskLis=new OnGetRewardListener() {
		
		@Override
		public void onGetReward(ArrayList<RewardItem> item) {
			String sRet="";
			for (RewardItem rewardItem : item) {
				sRet+=rewardItem.getType() +","+rewardItem.getCount()+"|";
			}
			sRet=sRet.substring(0,sRet.length()-1);
			doGetTask(sRet);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setOnGetRewardListener(mTaskLis);
	}
	public void onBackPressed(){
		super.onBackPressed();
	}
	protected void onDestroy() {
		// Code 997 makes Leidian's handler call weboutHuodong and then webout.
		Leidian.getInstance().handler.sendEmptyMessage(997);
		super.onDestroy();
	}
	private native void doGetTask(String pkcode);
}
