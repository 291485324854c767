/*
 * Contract through which an implementer receives a Context, a value of type T and an int.
 */
package com.xh.common.db;

import android.content.Context;

public interface ViewHolderDao<T> {

    void setT(Context context, T t, int i);

}
