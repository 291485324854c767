/*
 * Callback that receives a Context and a result typed as E.
 */
package com.velrotro.httpclient;

import android.content.Context;

public interface ResultHandler<E> {

    void processor(Context context, E result);
}
