/*
 * Plain holder with no logic. The two-argument constructor sets only the key and the value, so id
 * stays 0 until setId is called.
 */
package com.zalnerex.provider.core.dto;

/**
 * One key/value entry of the launcher's shared cache.
 */
public class CPVDCache {

    private long id;
    private String key;
    private String value;

    public CPVDCache() {
    }

    public CPVDCache(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
