/*
 * Keeps a small status record per data code as a JSON cache entry keyed by that code, with
 * CPVDCacheData doing the storage and CPVDUtil the JSON conversion. Every public method reads the
 * stored record, changes it, and writes the whole record back through updateResource. There is no
 * locking between the read and the write. A status of 1 is the flag that updateApi sets and that
 * isApiNeedUpdate tests for.
 */
package com.zalnerex.provider.core.db;

import android.content.Context;
import android.support.annotation.Nullable;

import com.zalnerex.provider.core.dto.CPVDResource;
import com.zalnerex.provider.utils.CPVDUtil;

public class CPVDResourceData {

    /**
     * Stores the record under its own data code, so that code must be set first; the callers fill
     * it in before calling.
     */
    private static void updateResource(Context context, CPVDResource resource){
        CPVDCacheData.saveCache(context, resource.getDataCode(), CPVDUtil.objToJson(resource));
    }

    public static void updateApi(Context context, String dataCode){

        CPVDResource cpvdResource = CPVDUtil.parseJson(CPVDCacheData.getCacheValue(context, dataCode), CPVDResource.class);

        // A missing or unparsable entry starts as a new record, and a stored record without a code
        // takes the key it was read under, so the write lands on the same key.
        if(cpvdResource == null){
            cpvdResource = new CPVDResource();
            cpvdResource.setDataCode(dataCode);
        }else if(cpvdResource.getDataCode() == null){
            cpvdResource.setDataCode(dataCode);
        }

        // Writes only when the status actually changes, so repeated calls leave the cache
        // untouched.
        if(cpvdResource.getStatus() != 1){
            cpvdResource.setStatus(1);
            updateResource(context, cpvdResource);
        }
    }

    public static boolean isApiNeedUpdate(Context context, String dataCode){

        CPVDResource cpvdResource = CPVDUtil.parseJson(CPVDCacheData.getCacheValue(context, dataCode), CPVDResource.class);

        // An absent or unparsable entry counts as not flagged.
        return cpvdResource != null && cpvdResource.getStatus() == 1;
    }

    public static void updateApiErrorInfo(Context context, String dataCode){

        CPVDResource cpvdResource = CPVDUtil.parseJson(CPVDCacheData.getCacheValue(context, dataCode), CPVDResource.class);

        if(cpvdResource == null){
            cpvdResource = new CPVDResource();
            cpvdResource.setDataCode(dataCode);
        }else if(cpvdResource.getDataCode() == null){
            cpvdResource.setDataCode(dataCode);
        }

        // The count grows from the stored value, so a stored 2 becomes 3, and the time is set to
        // now in epoch milliseconds.
        cpvdResource.setErrorNum(cpvdResource.getErrorNum() + 1);
        cpvdResource.setLatelyErrorTime(System.currentTimeMillis());
        updateResource(context, cpvdResource);
    }

    @Nullable
    public static CPVDResource getApiInfo(Context context, String dataCode){
        return CPVDUtil.parseJson(CPVDCacheData.getCacheValue(context, dataCode), CPVDResource.class);
    }

    public static void clearApiErrorInfo(Context context, String dataCode){

        CPVDResource cpvdResource = CPVDUtil.parseJson(CPVDCacheData.getCacheValue(context, dataCode), CPVDResource.class);

        // An absent entry stays absent; no zeroed record is created for it.
        if(cpvdResource != null){
            if(cpvdResource.getDataCode() == null){
                cpvdResource.setDataCode(dataCode);
            }
            // Skips the write when both fields are already zero.
            if(cpvdResource.getErrorNum() != 0 || cpvdResource.getLatelyErrorTime() != 0){
                cpvdResource.setLatelyErrorTime(0);
                cpvdResource.setErrorNum(0);
                updateResource(context, cpvdResource);
            }
        }
    }
}
