/*
 * Holds a message string and an Android Bundle, both null under the implicit constructor until
 * their setters run.
 */
package xh.com.trunk.bean.eventbus;

import android.os.Bundle;

public class SearchEvent {

    private String message;
    private Bundle mBundle;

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
