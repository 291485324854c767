/*
 * Plain mutable value holding a row id and the last course update time, with a full constructor
 * and accessors.
 */
package xh.com.trunk.bean;

/**
 * When the course list was last brought up to date; one row in "xh_kt_update_time".
 */
public class ClassRoomTime {

    private long id;
    /**
     * An int cannot hold a millisecond timestamp, unlike the long times elsewhere, so the unit of
     * this value is whatever its writer stores.
     */
    private int updateTime;

    public ClassRoomTime(long id, int updateTime) {
        this.id = id;
        this.updateTime = updateTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }
}
