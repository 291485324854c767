/*
 * Reads and writes key/value cache entries through the content provider at CPVDConstants.URI_CACHE
 * rather than a local database. A read takes the first row that matches the key. A write deletes
 * any rows with that key and then inserts a new one. Errors are printed and swallowed, so a failed
 * read returns null and a failed write throws nothing.
 */
package com.zalnerex.provider.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.zalnerex.provider.constants.CPVDConstants;
import com.zalnerex.provider.core.dto.CPVDCache;
import com.zalnerex.provider.utils.CPVDUtil;

public class CPVDCacheData {


    public static String getCacheValue(Context cContext, String key) {
        // Stays null both when no entry exists and when the query failed, so callers cannot tell
        // these cases apart.
        String value = null;
        CPVDCache userCache = getCache(cContext, key);
        if (null != userCache) {
            value = userCache.getValue();
        }

        if (CPVDUtil.isNeedLog()) {
            Log.i("CPVD[数据共享]", "getCache key : " + key + "; value : " + value);
        }
        return value;
    }

    public static CPVDCache getCache(Context cContext, String keyValue) {
        CPVDCache mCache = null;
        try {
            Cursor cursor = cContext.getContentResolver().query(
                    CPVDConstants.URI_CACHE, null, String.format("%s=?", CPVDCacheDao.Properties.KEY),
                    new String[]{keyValue}, null);
            if (cursor != null) {
                // Only the first row is read. If several rows share the key, the provider's row
                // order decides which value is returned.
                if (cursor.moveToNext()) {
                    mCache = CPVDCacheDao.dealCursorPub(cursor);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCache;
    }

    public static void saveCache(Context context, String key, String value) {
        if (CPVDUtil.isNeedLog()) {
            Log.i("CPVD[数据共享]", "saveCache key : " + key);
            Log.i("CPVD[数据共享]", "saveCache value : " + value);
        }
        CPVDCache cache = new CPVDCache(key, value);
        saveCache(context, cache);
    }

    public static void saveCache(Context cContext, CPVDCache cache) {
        try {
            ContentValues values = new ContentValues();
            values.put(CPVDCacheDao.Properties.KEY, cache.getKey());
            values.put(CPVDCacheDao.Properties.VALUE, cache.getValue());
            // replace any existing entry for this key
            cContext.getContentResolver().delete(CPVDConstants.URI_CACHE,
                    String.format("%s=?", CPVDCacheDao.Properties.KEY),
                    new String[]{cache.getKey()});
            // Delete and insert are two separate provider calls. A reader between them sees no
            // entry, and if the insert fails after the delete, the key stays absent.
            cContext.getContentResolver().insert(
                    CPVDConstants.URI_CACHE, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
