/*
 * Holds a message string and an Android Bundle, both null after the no-arg constructor until their
 * setters are called.
 */
package xh.com.trunk.bean.eventbus;

import android.os.Bundle;

public class GroupEvent {

    private String message;
    private Bundle mBundle;

    public GroupEvent() {
    }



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



}
