/*
 * Builds both content URIs from one authority, so they point at the same provider and differ only
 * in their last path segment.
 */
package com.zalnerex.provider.constants;

import android.net.Uri;

/**
 * Where the platform launcher shares its data: the signed-in user and a key/value cache.
 */
public class CPVDConstants {
    public static final String AUTHORITY = "com.zalnerex.provider";

    public static final Uri URI_USER = Uri.parse("content://" + AUTHORITY + "/user");
    public static final Uri URI_CACHE = Uri.parse("content://" + AUTHORITY + "/cache");
}
