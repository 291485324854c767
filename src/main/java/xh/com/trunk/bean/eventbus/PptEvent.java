/*
 * Pairs a clId string with a url string; both start null and are filled only through setters.
 */
package xh.com.trunk.bean.eventbus;

public class PptEvent {

    private String clId;
    private String url;

    public String getClId() {
        return clId;
    }

    public void setClId(String clId) {
        this.clId = clId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
