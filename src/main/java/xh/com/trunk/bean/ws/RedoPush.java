/*
 * Plain bean carrying a quest id and a topic id, both as strings and null until set.
 */
package xh.com.trunk.bean.ws;

public class RedoPush {

	private String questId;

	private String topicId;

	public String getQuestId() {
		return questId;
	}

	public void setQuestId(String questId) {
		this.questId = questId;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

}
