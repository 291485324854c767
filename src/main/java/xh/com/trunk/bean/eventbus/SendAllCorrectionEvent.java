/*
 * Immutable event carrying two counts for the progress of a send-all.
 */
package xh.com.trunk.bean.eventbus;

/**
 * Progress of sending all corrections of a question: how many of total are still to send.
 */
public class SendAllCorrectionEvent {
    private int total;
    /**
     * total minus unSendNum is the number already sent: total 10 with unSendNum 3 means 7 are
     * sent.
     */
    private int unSendNum;

    public SendAllCorrectionEvent(int total, int unSendNum) {
        this.total = total;
        this.unSendNum = unSendNum;
    }

    public int getTotal() {
        return total;
    }

    public int getUnSendNum() {
        return unSendNum;
    }
}
