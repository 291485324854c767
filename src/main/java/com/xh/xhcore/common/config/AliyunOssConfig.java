/*
 * Holds both keys unchanged, set once in the constructor; the class has no getters, so nothing
 * here reads them.
 */
package com.xh.xhcore.common.config;

/**
 * The object storage's two keys, kept as the app hands them over (encoded).
 */
public class AliyunOssConfig {
    private final String accessKey;
    private final String secretKey;

    public AliyunOssConfig(String accessKey, String secretKey) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }
}
