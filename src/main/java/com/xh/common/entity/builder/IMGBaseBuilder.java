/*
 * Holds the request code shared by all image request builders; each subclass sets it in its
 * constructor, and the whole builder travels as one Serializable value.
 */
package com.xh.common.entity.builder;

import java.io.Serializable;

/**
 * Base of the image screens' request builders; IMGUtils.start sends the builder as the
 * "requestData" extra and its request code as the short "requestCode" extra.
 */
public abstract class IMGBaseBuilder implements Serializable {

    private static final long serialVersionUID = -6237462178394058147L;
    protected short requestCode;

    public short getRequestCode() {
        return requestCode;
    }
}
