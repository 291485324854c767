/*
 * Extends BaseOutput with a single nkName string, null until setNkName is called.
 */
package xh.com.trunk.bean.response;

public class NickNameOutput extends BaseOutput {
    private String nkName;

    public String getNkName() {
        return nkName;
    }

    public void setNkName(String nkName) {
        this.nkName = nkName;
    }
}
