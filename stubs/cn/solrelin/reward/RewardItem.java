// Stand-in for the task-reward wall SDK (an ad service): one reward, its type and count.
package cn.solrelin.reward;

public class RewardItem {
	private final int type;
	private final int count;

	public RewardItem(int type, int count) {
		this.type = type;
		this.count = count;
	}

	public int getType() {
		return type;
	}

	public int getCount() {
		return count;
	}
}
