/*
 * Gives int codes for where a cache entry is kept, plus a source-only IntDef annotation so lint
 * flags any other int passed where DataAnno is declared.
 */
package com.lannenor.aarrepo.commons.cache;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Where a cache entry is kept: in memory only, or also on disk.
 */
public class DataLevel {
    public static final int MEMORY = 0;
    public static final int DISK = 1;

    @IntDef({MEMORY, DISK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataAnno {
    }
}
