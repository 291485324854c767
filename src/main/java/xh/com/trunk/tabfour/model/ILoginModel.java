/*
 * Declares a login call that reports its outcome through OnLoginFinishedListener, as success or an
 * error message.
 */
package xh.com.trunk.tabfour.model;

import android.content.Context;

public interface ILoginModel {
    interface OnLoginFinishedListener{
        void onError(String msg);
        void onSuccess();
    }
    void login(Context context, String user, String password,OnLoginFinishedListener l);
}
