/*
 * Plain bean pairing a course id with an opened flag; the flag stays false until setOpened is
 * called.
 */
package xh.com.trunk.bean.ws;

public class PptFullScreen {
    private String courseId;

    private boolean opened;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

}
