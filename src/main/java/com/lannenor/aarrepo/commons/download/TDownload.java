/*
 * Mutable, serializable record of one download task, with fields for the download id, type, state,
 * source URL, save and install paths, version, time and MD5. It holds values only: no method
 * checks, parses or derives anything, so every getter returns exactly what was last set or passed
 * to a constructor. Java serialization works on it because every field is a primitive, a Long or a
 * String.
 */
package com.lannenor.aarrepo.commons.download;

import java.io.Serializable;

public class TDownload implements Serializable {
    /**
     * Boxed, so it stays null after the no-argument constructor, unlike down_id, which starts at
     * 0.
     */
    private Long id;
    private long down_id;
    private int down_type;
    private int down_state;
    private String down_url;
    private String save_path;
    private String install_path;
    private String version;
    /**
     * Kept as a String and never parsed here, so its format is whatever the caller stores.
     */
    private String down_time;
    private String md5;

    public TDownload() {
    }

    /**
     * Sets only id; the primitive fields stay 0 and the String fields stay null.
     */
    public TDownload(Long id) {
        this.id = id;
    }

    /**
     * Assigns every field exactly as given, with no null or range checks.
     */
    public TDownload(Long id, long down_id, int down_type, int down_state, String down_url, String save_path, String install_path, String version, String down_time,String md5) {
        this.id = id;
        this.down_id = down_id;
        this.down_type = down_type;
        this.down_state = down_state;
        this.down_url = down_url;
        this.save_path = save_path;
        this.install_path = install_path;
        this.version = version;
        this.down_time = down_time;
        this.md5 = md5;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDown_id() {
        return down_id;
    }

    public void setDown_id(long down_id) {
        this.down_id = down_id;
    }

    public int getDown_type() {
        return down_type;
    }

    public void setDown_type(int down_type) {
        this.down_type = down_type;
    }

    public int getDown_state() {
        return down_state;
    }

    public void setDown_state(int down_state) {
        this.down_state = down_state;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    /**
     * 获取保存地址
     */
    public String getSave_path() {
        return save_path;
    }

    /**
     * 设置保存地址
     * @param save_path 保存地址
     */
    public void setSave_path(String save_path) {
        this.save_path = save_path;
    }

    public String getInstall_path() {
        return install_path;
    }

    public void setInstall_path(String install_path) {
        this.install_path = install_path;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDown_time() {
        return down_time;
    }

    public void setDown_time(String down_time) {
        this.down_time = down_time;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

}
