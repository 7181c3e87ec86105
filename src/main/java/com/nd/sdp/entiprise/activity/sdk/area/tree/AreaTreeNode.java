/*
 * Models one area in a nested area hierarchy, filled by Jackson from JSON and passed between
 * Android components as a Parcelable. Each node carries its own ids, locale and name, plus a "sub"
 * list of child nodes of the same type, so one node can hold a whole subtree. Writing to a Parcel
 * recurses through the children, and reading rebuilds the tree through CREATOR.
 */
package com.nd.sdp.entiprise.activity.sdk.area.tree;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class AreaTreeNode implements Parcelable {
    @JsonProperty("id")
    private String mId;

    @JsonProperty("area_id")
    private long mAreaId;

    @JsonProperty("locale")
    private String mLocale;

    @JsonProperty("area_name")
    private String mAreaName;

    @JsonProperty("parent_id")
    private long mParentId;

    /**
     * Holds the child areas, each built as an AreaTreeNode from the "sub" array. Unlike the other
     * fields it is package-private, not private.
     */
    @JsonProperty("sub")
    @JsonDeserialize(contentAs = AreaTreeNode.class)
    ArrayList<AreaTreeNode> mAreaTreeNodes;

    public AreaTreeNode() {
    }

    public String getId() {
        return mId;
    }

    public void setId(String pId) {
        mId = pId;
    }

    public long getAreaId() {
        return mAreaId;
    }

    public void setAreaId(long pAreaId) {
        mAreaId = pAreaId;
    }

    public String getLocale() {
        return mLocale;
    }

    public void setLocale(String pLocale) {
        mLocale = pLocale;
    }

    public String getAreaName() {
        return mAreaName;
    }

    public void setAreaName(String pAreaName) {
        mAreaName = pAreaName;
    }

    public long getParentId() {
        return mParentId;
    }

    public void setParentId(long pParentId) {
        mParentId = pParentId;
    }

    public ArrayList<AreaTreeNode> getAreaTreeNodes() {
        return mAreaTreeNodes;
    }

    public void setAreaTreeNodes(ArrayList<AreaTreeNode> pAreaTreeNodes) {
        mAreaTreeNodes = pAreaTreeNodes;
    }

    @Override
    public String toString() {
        return "AreaTreeNode{" +
                "mId='" + mId + '\'' +
                ", mAreaId=" + mAreaId +
                ", mLocale='" + mLocale + '\'' +
                ", mAreaName='" + mAreaName + '\'' +
                ", mParentId=" + mParentId +
                ", mAreaTreeNodes=" + mAreaTreeNodes +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeLong(this.mAreaId);
        dest.writeString(this.mLocale);
        dest.writeString(this.mAreaName);
        dest.writeLong(this.mParentId);
        // writeList writes each child as a generic value, which for a Parcelable includes its
        // class, so a subtree is written recursively node by node.
        dest.writeList(this.mAreaTreeNodes);
    }

    protected AreaTreeNode(Parcel in) {
        this.mId = in.readString();
        this.mAreaId = in.readLong();
        this.mLocale = in.readString();
        this.mAreaName = in.readString();
        this.mParentId = in.readLong();
        // The list is created before reading, so a node read from a Parcel always has a non-null
        // child list.
        this.mAreaTreeNodes = new ArrayList<>();
        // The class loader is needed to resolve AreaTreeNode when readList rebuilds each child
        // from its stored class.
        in.readList(this.mAreaTreeNodes, AreaTreeNode.class.getClassLoader());
    }

    public static final Parcelable.Creator<AreaTreeNode> CREATOR = new Parcelable.Creator<AreaTreeNode>() {
        @Override
        public AreaTreeNode createFromParcel(Parcel source) {
            return new AreaTreeNode(source);
        }

        @Override
        public AreaTreeNode[] newArray(int size) {
            return new AreaTreeNode[size];
        }
    };
}
