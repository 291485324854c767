/*
 * Read-only pair of JSON strings; each has to be parsed again, for example with
 * XmJsonUtil.parseJson, to reach the url inside it.
 */
package xh.com.trunk.bean.response;

/**
 * A board or favourite answer of version > 1: s holds the work JSON ({"url":..}), t the correction JSON ({"correctURL":..}).
 */
public class BroadOutput {
    private String s;
    private String t;

    public String getS() {
        return s;
    }

    public String getT() {
        return t;
    }
}
