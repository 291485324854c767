/*
 * Contract for reporting either a typed result or a failure with its origin, error number and
 * message.
 */
package xh.com.trunk.course.review;

/**
 * 成功及错误回调
 */
public interface CallBack<T> {

    /**
     * Receives the result of an operation that succeeded.
     */
    void success(T obj);

    void fail(String from, int errorNo, String strMsg);

}
