/*
 * Wraps an image path as a serializable value whose equality, hash and ordering all come from that
 * path, so it can be used in hash-based or sorted collections.
 */
package com.xh.common.entity;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * 图片实体
 */
public class IMGImageEntity implements Serializable, Comparable {

    private static final long serialVersionUID = -3011781832261529410L;
    private String imgPath;

    public IMGImageEntity(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IMGImageEntity that = (IMGImageEntity) o;

        // A null imgPath throws a NullPointerException here and in hashCode.
        return imgPath.equals(that.imgPath);
    }

    @Override
    public int hashCode() {
        return imgPath.hashCode();
    }

    /**
     * Orders items by imgPath, consistent with equals.
     */
    @Override
    public int compareTo(@NonNull Object another) {
        if (this.equals(another)) return 0;
        // An argument that is not an IMGImageEntity fails this cast with a ClassCastException. For
        // example, "a.jpg" compared with "b.jpg" gives a negative result.
        return imgPath.compareTo(((IMGImageEntity) another).imgPath);
    }
}
