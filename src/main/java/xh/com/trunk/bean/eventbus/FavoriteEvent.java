/*
 * Carries either a message string or an Android Bundle; each constructor sets only one of them, so
 * the other stays null until its setter is called.
 */
package xh.com.trunk.bean.eventbus;

import android.os.Bundle;

public class FavoriteEvent {
    private String message;
    private Bundle mBundle;


    public FavoriteEvent(String message) {
        this.message = message;
    }

    public FavoriteEvent(Bundle bundle) {
        mBundle = bundle;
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
