// Stand-in for the task-reward wall SDK (an ad service): an empty wall. grantRewards stands for
// the wall's server handing the rewards of finished tasks to the listener.
package cn.solrelin.reward;

import android.app.Activity;

import java.util.ArrayList;

public class TaskRewardActivity extends Activity {
	private OnGetRewardListener listener;

	public void setOnGetRewardListener(OnGetRewardListener listener) {
		this.listener = listener;
	}

	public void grantRewards(ArrayList<RewardItem> items) {
		if (listener != null) {
			listener.onGetReward(items);
		}
	}
}
