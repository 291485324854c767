/*
 * Read-only reply with the group id and its member ids as Integer, the same types GroupStus uses,
 * so the values copy across directly.
 */
package xh.com.trunk.bean.response;

import java.util.List;

/**
 * Members of a custom group after a change.
 */
public class GroupChangeOutput {
    private int clazzId;
    private List<Integer> members;

    public int getClazzId() {
        return clazzId;
    }

    public List<Integer> getMembers() {
        return members;
    }
}
