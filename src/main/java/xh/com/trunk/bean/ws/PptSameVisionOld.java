/*
 * Plain bean with two integers, pptIndex and pptIndexRaw, both zero until set; the class keeps no
 * link between them.
 */
package xh.com.trunk.bean.ws;

public class PptSameVisionOld {

    private int pptIndex;

    private int pptIndexRaw;

    public int getPptIndex() {
        return pptIndex;
    }

    public void setPptIndex(int pptIndex) {
        this.pptIndex = pptIndex;
    }

    public int getPptIndexRaw() {
        return pptIndexRaw;
    }

    public void setPptIndexRaw(int pptIndexRaw) {
        this.pptIndexRaw = pptIndexRaw;
    }

}
