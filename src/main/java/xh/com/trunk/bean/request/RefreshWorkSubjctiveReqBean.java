/*
 * Carries one long version, reachable both as a public field and through its accessors; the
 * no-argument constructor leaves it at 0.
 */
package xh.com.trunk.bean.request;

public class RefreshWorkSubjctiveReqBean {
    public long version;

    public RefreshWorkSubjctiveReqBean(long version) {
        this.version = version;
    }

    public RefreshWorkSubjctiveReqBean() {
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
