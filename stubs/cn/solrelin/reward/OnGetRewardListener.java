// Stand-in for the task-reward wall SDK (an ad service): told of the rewards the wall grants.
package cn.solrelin.reward;

import java.util.ArrayList;

public interface OnGetRewardListener {
	void onGetReward(ArrayList<RewardItem> item);
}
