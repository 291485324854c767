/*
 * Carries a single indexPage int, required by the only constructor and changeable later through
 * setIndexPage.
 */
package xh.com.trunk.bean.eventbus;

public class SyncPpt {
    public SyncPpt(int indexPage) {
        this.indexPage = indexPage;
    }

    public int getIndexPage() {
        return indexPage;
    }

    public void setIndexPage(int indexPage) {
        this.indexPage = indexPage;
    }

    private  int indexPage;
}
