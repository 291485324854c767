/*
 * Mutable event holding a list of image urls and a free-text source tag, both set before posting.
 */
package xh.com.trunk.bean.eventbus;

import java.util.List;

/**
 * The uploaded image urls of a question and where they come from.
 */
public class UploadImageEventBus {
    private List<String> pathList;
    /**
     * No fixed values are defined here, so the sender and the receiver must use the same text.
     */
    private String fromWhere;

    public List<String> getPathList() {
        return pathList;
    }

    public void setPathList(List<String> pathList) {
        this.pathList = pathList;
    }

    public String getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }
}
