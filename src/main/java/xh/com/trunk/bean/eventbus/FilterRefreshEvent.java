/*
 * A group id plus two independent booleans, all passed in the single constructor and all
 * replaceable by setters; nothing ties the flags together, so every combination of delete or add
 * with rename or count change can be built.
 */
package xh.com.trunk.bean.eventbus;

/**
 * 刷新班级筛选
 */
public class FilterRefreshEvent {

    /**
     * 操作的班级ID
     */
    private int groupId;

    /**
     * 操作的班级是删除 true , 添加 false
     */
    private boolean opreateDel;

    /**
     * 来源于修改名称 , 否则来源于修改数量
     */
    private boolean fromAlterGroupName;

    /**
     * Argument order is id, delete flag, rename flag; the two booleans sit side by side, so
     * swapping them compiles silently.
     */
    public FilterRefreshEvent(int groupId, boolean opreateDel, boolean fromAlterGroupName) {
        this.groupId = groupId;
        this.opreateDel = opreateDel;
        this.fromAlterGroupName = fromAlterGroupName;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public boolean isOpreateDel() {
        return opreateDel;
    }

    public boolean isFromAlterGroupName() {
        return fromAlterGroupName;
    }

    public void setFromAlterGroupName(boolean fromAlterGroupName) {
        this.fromAlterGroupName = fromAlterGroupName;
    }

    public void setOpreateDel(boolean opreateDel) {
        this.opreateDel = opreateDel;
    }
}
