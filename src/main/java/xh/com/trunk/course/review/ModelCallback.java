/*
 * Stream-style callback: it can receive several values through onNext, and the stream finishes
 * with onCompleted or onError.
 */
package xh.com.trunk.course.review;

import android.support.annotation.NonNull;

public interface ModelCallback<T> {

    void onCompleted();

    void onError(String from, int errorNo, String strMsg);

    /**
     * Each delivered value; the annotation marks that it should not be null.
     */
    void onNext(@NonNull T t);

}
