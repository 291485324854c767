/*
 * Request naming a long question id, an int topic id and an int student id; all three are
 * package-private with public accessors and stay 0 until set.
 */
package xh.com.trunk.bean.request;

public class SendRepeatBean {
    long questId;
    int topicId;
    int stdId;

    public long getQuestId() {
        return questId;
    }

    public void setQuestId(long questId) {
        this.questId = questId;
    }

    public int getStdId() {
        return stdId;
    }

    public void setStdId(int stdId) {
        this.stdId = stdId;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }
}
