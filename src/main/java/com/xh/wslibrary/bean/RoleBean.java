/*
 * Plain data holder for a role entry: a tag list, an integer role, and two id strings, each read
 * and written through an unchecked getter and setter pair.
 */
package com.xh.wslibrary.bean;

import java.util.List;

public class RoleBean {

    /**
     * boundId : 绑定此角色的用户id
     * tags : 标签
     */

    private List<String> tags ;
    /**
     * Kept as a raw int; no range or meaning is enforced here.
     */
    private int role;
    private String boundId;
    private String userId;

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getBoundId() {
        return boundId;
    }

    public void setBoundId(String boundId) {
        this.boundId = boundId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
