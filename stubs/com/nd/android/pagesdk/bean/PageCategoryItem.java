// Stand-in for the maker's page SDK (com.nd.android.pagesdk), not served by any registry.
package com.nd.android.pagesdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of a page: its name and id, the address it opens and the kind of that address
 * (type as the server sends it, targetType as the app reads it), and the message number the
 * screen gives it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PageCategoryItem {

    /** Kinds of address an entry opens. */
    public enum TargetType {
        CMP, URL;

        /** The kind a server type names ("cmp", "url"), or null for another. */
        public static TargetType getTargetType(String type) {
            for (TargetType t : values()) {
                if (t.name().equalsIgnoreCase(type)) {
                    return t;
                }
            }
            return null;
        }
    }

    @JsonProperty("name")
    private String itemName;

    @JsonProperty("id")
    private String itemId;

    @JsonProperty("uri")
    private String targetUri;

    @JsonProperty("type")
    private String type;

    @JsonIgnore
    private TargetType targetType;

    @JsonIgnore
    private int what;

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getTargetUri() {
        return targetUri;
    }

    public void setTargetUri(String targetUri) {
        this.targetUri = targetUri;
    }

    public String getType() {
        return type;
    }

    public void setTargetType(TargetType targetType) {
        this.targetType = targetType;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    /** Where an entry sits in the me list: a group title, a separator, or an item's place in its group. */
    public enum ItemLevel {
        GROUP, SEPARATOR, SINGLE, FIRST, CENTER, END
    }

    @JsonIgnore
    private ItemLevel itemLevel;

    public ItemLevel getItemLevel() {
        return itemLevel;
    }

    public void setItemLevel(ItemLevel itemLevel) {
        this.itemLevel = itemLevel;
    }

    // What the me home page's list reads of an item: its name, icon, remark, extra JSON (need_login, msg_url),
    // message count and tip, whether it shows a jump arrow, its click message and target kind.
    @JsonProperty("icon")
    private String itemIcon;

    @JsonProperty("remark")
    private String remark;

    @JsonProperty("addition")
    private String addition;

    @JsonProperty("jump")
    private int jump;

    @JsonIgnore
    private int msgCount;

    @JsonIgnore
    private int showTip;

    public String getItemName() {
        return itemName;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public String getRemark() {
        return remark;
    }

    public String getAddition() {
        return addition;
    }

    public int getJump() {
        return jump;
    }

    public int getWhat() {
        return what;
    }

    public TargetType getTargetType() {
        return targetType;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    /** 1 shows the tip (a red point). */
    public int isShowTip() {
        return showTip;
    }

    public void setShowTip(int showTip) {
        this.showTip = showTip;
    }
}
