/*
 * Carries a message, an Android Bundle, a pptPath string and an operation-step string; the first
 * three are null until set, and there is only the implicit constructor.
 */
package xh.com.trunk.bean.eventbus;

import android.os.Bundle;

public class MessageEvent {
    private String message;
    private Bundle mBundle;
    private String pptPath;
    /**
     * Starts as the empty string rather than null, so getOpreateStep returns non-null unless a
     * caller sets null.
     */
    private String opreateStep="";

    public String getMessage() {
        return message;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

    public String getPptPath() {
        return pptPath;
    }

    public void setPptPath(String pptPath) {
        this.pptPath = pptPath;
    }

    public String getOpreateStep() {
        return opreateStep;
    }

    public void setOpreateStep(String opreateStep) {
        this.opreateStep = opreateStep;
    }
}
