// Stand-in for the maker's content-service SDK (com.nd.smartcan.content), not served by any registry.
package com.nd.smartcan.content.model;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Extra settings of an upload: where the new entry goes, how long it lives and its info/meta.
 */
public class ExtendUploadData {

    private UUID mDentryId;
    private int mExpireDays;
    private String mFilePath;
    private String mOtherName;
    private UUID mParentId;
    private JSONObject mInfoJson;
    private JSONObject mMetaJson;

    public void setDentryId(UUID dentryId) {
        mDentryId = dentryId;
    }

    public void setExpireDays(int expireDays) {
        mExpireDays = expireDays;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public void setOtherName(String otherName) {
        mOtherName = otherName;
    }

    public void setParentId(UUID parentId) {
        mParentId = parentId;
    }

    public void setInfoJson(JSONObject infoJson) {
        mInfoJson = infoJson;
    }

    public void setMetaJson(JSONObject metaJson) {
        mMetaJson = metaJson;
    }

    UUID getDentryId() {
        return mDentryId;
    }

    int getExpireDays() {
        return mExpireDays;
    }

    String getFilePath() {
        return mFilePath;
    }

    String getOtherName() {
        return mOtherName;
    }

    UUID getParentId() {
        return mParentId;
    }

    JSONObject getInfoJson() {
        return mInfoJson;
    }

    JSONObject getMetaJson() {
        return mMetaJson;
    }
}
