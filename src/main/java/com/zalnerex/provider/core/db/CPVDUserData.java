/*
 * Keeps the current user in three places: a static in-memory field, a JSON cache entry under the
 * key "user", and a row behind CPVDConstants.URI_USER in a content provider. getUser checks these
 * in that order and remembers the first one it finds. saveUser writes to all three. clearCache
 * drops only the in-memory copy, so the next getUser reloads from storage.
 */
package com.zalnerex.provider.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnerex.provider.constants.CPVDConstants;
import com.zalnerex.provider.core.dto.CPVDUser;
import com.zalnerex.provider.utils.CPVDUtil;

public class CPVDUserData {

    /**
     * Null means either not loaded yet or nothing found, and in both cases getUser searches
     * storage again on every call. This is a plain static with no synchronisation.
     */
    private static CPVDUser userCache;

    public static void clearCache(){
        userCache = null;
    }

    public static String getKey(){
        return "user";
    }

    @NonNull
    public static String getSession(@NonNull Context context){
        // Never returns null. It gives an empty string when there is no user, and otherwise
        // whatever CPVDUtil.parserString makes of the token.
        String session = "";
        CPVDUser cpvdUser = getUser(context);
        if(cpvdUser != null){
            session = CPVDUtil.parserString(cpvdUser.getAccessToken());
        }
        return session;
    }

    @Nullable
    public static CPVDUser getUser(@NonNull Context context){
        if(userCache == null){
            // The JSON cache takes precedence, and the provider is queried only when the cache
            // holds no parsable user.
            CPVDUser cpvdUser = CPVDUtil.parseJson(CPVDCacheData.getCacheValue(context, getKey()), CPVDUser.class);
            if(cpvdUser == null){
                try{
                    Cursor cursor = context.getContentResolver().query(
                            CPVDConstants.URI_USER, null, null, null, null);
                    // Only the first row is used. saveUser clears the provider before inserting,
                    // so the provider holds a single row.
                    if(cursor != null) {
                        if(cursor.moveToNext()) {
                            cpvdUser = CPVDUserDao.dealCursorPub(cursor);
                        }
                        cursor.close();
                    }
                }catch (Exception e){
                    // A failure in the provider is printed and treated as no user.
                    e.printStackTrace();
                }
            }
            userCache = cpvdUser;
        }
        return userCache;
    }

    public static void saveUser(Context context, CPVDUser user){
        // The JSON cache is written before the provider, so getUser can find the user there even
        // if the provider write below fails.
        CPVDCacheData.saveCache(context, getKey(), CPVDUtil.objToJson(user));
        try{
            ContentValues contentValues = new ContentValues();
            contentValues.put(CPVDUserDao.Properties.USER_ID, user.getUserId());
            contentValues.put(CPVDUserDao.Properties.USER_NAME, user.getUsername());
            contentValues.put(CPVDUserDao.Properties.USER_TYPE, user.getUserType());
            contentValues.put(CPVDUserDao.Properties.PHONE, user.getPhone());
            contentValues.put(CPVDUserDao.Properties.SCHOOL_ID, user.getSchoolId());
            contentValues.put(CPVDUserDao.Properties.SCHOOL_NAME, user.getSchoolName());
            contentValues.put(CPVDUserDao.Properties.GROUP_ID, user.getGroupId());
            contentValues.put(CPVDUserDao.Properties.SESSION, user.getAccessToken());
            contentValues.put(CPVDUserDao.Properties.HOST, user.getHost());
            contentValues.put(CPVDUserDao.Properties.IP1, user.getIp1());
            contentValues.put(CPVDUserDao.Properties.IP2, user.getIp2());
            contentValues.put(CPVDUserDao.Properties.IP3, user.getIp3());
            contentValues.put(CPVDUserDao.Properties.ACCOUNT_NAME, user.getAccountName());
            contentValues.put(CPVDUserDao.Properties.PASSWORD, user.getPassword());

            // All rows are deleted before the insert, which leaves exactly one user for getUser to
            // read.
            context.getContentResolver().delete(CPVDConstants.URI_USER, null, null);
            context.getContentResolver().insert(CPVDConstants.URI_USER, contentValues);
        }catch (Exception e){
            e.printStackTrace();
        }
        // The in-memory copy is set even if the provider calls failed, because that failure was
        // caught above.
        userCache = user;
    }
}
