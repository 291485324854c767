/*
 * Immutable pair of a target type and an id; it implements Serializable, so it can be put into a
 * Bundle or an Intent.
 */
package xh.com.trunk.bean.request;

import java.io.Serializable;

/**
 * One chosen target of a course: a class (type 0) or a person (type 2) and its id.
 */
public class EditClassRoomStuBean implements Serializable {
    private int type;
    /**
     * A long, wide enough for either a class id or a person id.
     */
    private long nameId;

    public EditClassRoomStuBean(int type, long nameId) {
        this.type = type;
        this.nameId = nameId;
    }

    public int getType() {
        return type;
    }

    public long getNameId() {
        return nameId;
    }
}
