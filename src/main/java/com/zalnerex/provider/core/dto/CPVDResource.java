/*
 * Plain holder with no logic. Gson reads and writes its fields by name, so renaming a field
 * changes the JSON it expects and produces, and resources stored under the old name no longer read
 * back. A field missing from the JSON keeps its Java default, which is null for dataCode and 0 for
 * the numbers, so a missing status reads as 0.
 */
package com.zalnerex.provider.core.dto;

/**
 * The update state of one shared resource (an api by its data code), kept as JSON in the cache.
 */
public class CPVDResource {

    private String dataCode;
    // 1: needs to be fetched again
    private int status;
    private int errorNum;
    private long latelyErrorTime;

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErrorNum() {
        return errorNum;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    public long getLatelyErrorTime() {
        return latelyErrorTime;
    }

    public void setLatelyErrorTime(long latelyErrorTime) {
        this.latelyErrorTime = latelyErrorTime;
    }
}
