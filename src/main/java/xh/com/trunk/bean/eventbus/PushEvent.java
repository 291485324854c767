/*
 * Carries one incoming message: an opCode with optional json text, a classId string, a raw byte
 * array and a nested PenMotion record, plus a fromBox flag. All fields are package-private with
 * setters and no constructor arguments, so a sender fills whichever it uses and the rest stay
 * null, zero or false.
 */
package xh.com.trunk.bean.eventbus;

public class PushEvent {

    public static final String TAG = "PushEvent";
    int opCode;
    String json;
    String classId;
    /**
     * The array reference is stored and returned as is, so changes made to it after setContent are
     * seen by every holder of the event.
     */
    byte[] content;
    PenMotion penMotion;
    /**
     * false unless setFromBox(true) is called.
     */
    boolean fromBox = false;

    public int getOpCode() {
        return opCode;
    }

    public void setOpCode(int opCode) {
        this.opCode = opCode;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public PenMotion getPenMotion() {
        return penMotion;
    }

    public void setPenMotion(PenMotion penMotion) {
        this.penMotion = penMotion;
    }

    public boolean isFromBox() {
        return fromBox;
    }

    public void setFromBox(boolean fromBox) {
        this.fromBox = fromBox;
    }

    /**
     * Nested pen record: ints ipage, ifall and packId, a one-byte motionType, and its own json
     * string kept apart from the outer event's json.
     */
    public static class PenMotion {

        int ipage;
        int ifall;
        int packId;
        /**
         * Java byte is signed, so a code of 0x80 or above arrives negative; for example 0xFF is
         * read back as -1.
         */
        byte motionType;
        String json;

        public int getIpage() {
            return ipage;
        }

        public void setIpage(int ipage) {
            this.ipage = ipage;
        }

        public int getIfall() {
            return ifall;
        }

        public void setIfall(int ifall) {
            this.ifall = ifall;
        }

        public int getPackId() {
            return packId;
        }

        public void setPackId(int packId) {
            this.packId = packId;
        }

        public byte getMotionType() {
            return motionType;
        }

        public void setMotionType(byte motionType) {
            this.motionType = motionType;
        }

        public String getJson() {
            return json;
        }

        public void setJson(String json) {
            this.json = json;
        }
    }
}
