/*
 * Pairs a StuGroup with a boolean selected flag that can change independently of it; the no-arg
 * constructor leaves the group null and the flag false, and the group reference is stored as
 * given.
 */
package xh.com.trunk.bean;

public class ClassNameBean  {

    private StuGroup mStuGroup;
    private boolean isSelected;

    public ClassNameBean() {
    }

    public ClassNameBean(StuGroup stuGroup, boolean isSelected) {
        mStuGroup = stuGroup;
        this.isSelected = isSelected;
    }

    public StuGroup getStuGroup() {
        return mStuGroup;
    }

    public void setStuGroup(StuGroup stuGroup) {
        mStuGroup = stuGroup;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
