/*
 * Immutable holder for one compression outcome, with no setters.
 */
package com.xh.image.code.zip;

/**
 * Result of IMGImageZipTask: code 0 with the output path, or an error code with its message in
 * place of the path.
 */
public class IMGZipResultEntity {
    private int resultCode;
    private String path;

    /**
     * Leaves resultCode at 0, the success code.
     */
    public IMGZipResultEntity(String path) {
        this.path = path;
    }

    public IMGZipResultEntity(int resultCode, String message) {
        this.resultCode = resultCode;
        // The message is stored in path, so for results built with this constructor, getPath
        // returns the error text.
        this.path = message;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getPath() {
        return path;
    }
}
