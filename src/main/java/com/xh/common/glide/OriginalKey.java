/*
 * Two keys are equal when both their id and their signature are equal, and hashCode mixes the same
 * two fields, so an equal key always lands in the same hash bucket. Glide hashes the bytes fed in
 * updateDiskCacheKey to name the cache file. A lookup therefore finds a url's file only if these
 * bytes match Glide's own key exactly. id and signature must both be non-null, because equals,
 * hashCode and updateDiskCacheKey call methods on them.
 */
package com.xh.common.glide;

import com.bumptech.glide.load.Key;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * The key under which Glide 3 stores the source data of a load in its disk cache (the id plus the
 * signature). Glide keeps its own such key package-private, so GlideUtil builds this equal one to
 * look up a url's cached file.
 */
public class OriginalKey implements Key {
    private final String id;
    private final Key signature;

    public OriginalKey(String id, Key signature) {
        this.id = id;
        this.signature = signature;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OriginalKey that = (OriginalKey) o;
        return id.equals(that.id) && signature.equals(that.signature);
    }

    @Override
    public int hashCode() {
        return 31 * id.hashCode() + signature.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
        // The id bytes go first, in Key.STRING_CHARSET_NAME, and then the signature adds its own
        // bytes. Changing either part or their order yields a different file name.
        messageDigest.update(id.getBytes(STRING_CHARSET_NAME));
        signature.updateDiskCacheKey(messageDigest);
    }
}
