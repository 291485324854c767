/*
 * Read-only holder of a pushed PPT message, with getters but no setters.
 */
package xh.com.trunk.bean.response;

/**
 * TCP push of a PPT: c is the code (33 = new PPT url), m the url.
 */
public class PptOutput {
    private int c;
    private String m;

    public int getC() {
        return c;
    }

    public String getM() {
        return m;
    }
}
