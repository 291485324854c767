/*
 * Request callbacks: start, status finish, parsed success with up-id, and error.
 */
package com.velrotro.httpclient;

/**
 * 对应于HTTP结果处理.
 *
 * @param <E>
 */
public interface HttpResponseHandler<E>{

    void start();

    void finish(int statusCode, String statusCodeTip);

    void onSuccess(E e, String up);

    void onError(Throwable throwable);

}
