/*
 * Jackson bean of an item type: each field takes the JSON name on its annotation, unknown names
 * are skipped, and getters and setters give plain access, so it can also be filled by hand.
 * Because it is Serializable, it can be passed whole wherever serialization is used.
 */
package com.nd.android.backpacksystem.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A kind of backpack item (a flower and the like), kept in the item_type table.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemType implements Serializable {

    /**
     * Kept fixed so serialized copies still load after compatible changes; a field added later
     * comes out at its default when an older copy is read.
     */
    private static final long serialVersionUID = 1L;

    @JsonProperty("item_type_id")
    private int mTypeId;
    @JsonProperty("item_group_id")
    private int mItemGroupId;
    @JsonProperty("title")
    private String mTitle;
    @JsonProperty("note")
    private String mNote;
    @JsonProperty("icon_path")
    private String mIconPath;
    /**
     * Kept as the int the JSON carries; nothing in this class gives its values a meaning.
     */
    @JsonProperty("need_join")
    private int mNeedJoin;
    @JsonProperty("expire_enable")
    private int mExpireEnable;
    /**
     * An int: a JSON number beyond Integer.MAX_VALUE makes Jackson fail the whole parse rather
     * than clip the value.
     */
    @JsonProperty("expire_seconds")
    private int mExpireSeconds;
    /**
     * A JSON array of strings, unlike send_msg, which is one string; it stays null when the JSON
     * lacks it.
     */
    @JsonProperty("receive_msg")
    private String[] mReceiveMsg;
    @JsonProperty("send_msg")
    private String mSendMsg;
    /**
     * An int here, unlike the long update time of FlowerMsgSet.
     */
    @JsonProperty("update_time")
    private int mUpdateTime;
    @JsonProperty("use_action_url")
    private String mUseActionUrl;
    /**
     * Both show flags are kept as the ints received; this class doesn't interpret them.
     */
    @JsonProperty("usebtn_show_flag")
    private int mUseButtonShowFlag;
    @JsonProperty("sendbtn_show_flag")
    private int mSendButtonShowFlag;

    public int getTypeId() {
        return mTypeId;
    }

    public void setTypeId(int typeId) {
        mTypeId = typeId;
    }

    public int getItemGroupId() {
        return mItemGroupId;
    }

    public void setItemGroupId(int itemGroupId) {
        mItemGroupId = itemGroupId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getNote() {
        return mNote;
    }

    public void setNote(String note) {
        mNote = note;
    }

    public String getIconPath() {
        return mIconPath;
    }

    public void setIconPath(String iconPath) {
        mIconPath = iconPath;
    }

    public int getNeedJoin() {
        return mNeedJoin;
    }

    public void setNeedJoin(int needJoin) {
        mNeedJoin = needJoin;
    }

    public int getExpireEnable() {
        return mExpireEnable;
    }

    public void setExpireEnable(int expireEnable) {
        mExpireEnable = expireEnable;
    }

    public int getExpireSeconds() {
        return mExpireSeconds;
    }

    public void setExpireSeconds(int expireSeconds) {
        mExpireSeconds = expireSeconds;
    }

    /**
     * Returns the array itself, so a caller's change to an element changes this object too.
     */
    public String[] getReceiveMsg() {
        return mReceiveMsg;
    }

    /**
     * Keeps the given array, not a copy.
     */
    public void setReceiveMsg(String[] receiveMsg) {
        mReceiveMsg = receiveMsg;
    }

    public String getSendMsg() {
        return mSendMsg;
    }

    public void setSendMsg(String sendMsg) {
        mSendMsg = sendMsg;
    }

    public int getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(int updateTime) {
        mUpdateTime = updateTime;
    }

    public String getUseActionUrl() {
        return mUseActionUrl;
    }

    public void setUseActionUrl(String useActionUrl) {
        mUseActionUrl = useActionUrl;
    }

    public int getUseButtonShowFlag() {
        return mUseButtonShowFlag;
    }

    public void setUseButtonShowFlag(int useButtonShowFlag) {
        mUseButtonShowFlag = useButtonShowFlag;
    }

    public int getSendButtonShowFlag() {
        return mSendButtonShowFlag;
    }

    public void setSendButtonShowFlag(int sendButtonShowFlag) {
        mSendButtonShowFlag = sendButtonShowFlag;
    }
}
