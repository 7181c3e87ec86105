/*
 * Serializable record of one resource to download. Jackson fills it from the JSON keys
 * download_url, last_update and uuid, while the two file-name fields have no JSON mapping and are
 * set only through their setters.
 */
package com.nd.ele.ndr.parse.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class DownloadInfo implements Serializable {
    /**
     * Maps the JSON key download_url, while the resource ID further down is read from the key
     * uuid, not from a key named after its field.
     */
    @JsonProperty("download_url")
    private String downloadUrl;

    /**
     * Kept as the raw JSON string; nothing here parses it as a date.
     */
    @JsonProperty("last_update")
    private String lastUpdate;

    //资源的ID 标识
    @JsonProperty("uuid")
    private String resId;

    //下载资源，保存的文件名称及扩展
    private String realFileName;
    //下载资源 保存的名称
    private String savedFileName;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getRealFileName() {
        return realFileName;
    }

    public void setRealFileName(String realFileName) {
        this.realFileName = realFileName;
    }

    public String getSavedFileName() {
        return savedFileName;
    }

    public void setSavedFileName(String savedFileName) {
        this.savedFileName = savedFileName;
    }
}
