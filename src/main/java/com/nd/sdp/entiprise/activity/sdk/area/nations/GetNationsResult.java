/*
 * Holds the nation list response: Jackson fills the private node list straight from the JSON
 * "items" array, and the class is Parcelable so the list can travel between Android components.
 * The top-level nodes go through the typed-list Parcel calls, while each node writes its own
 * children with writeList.
 */
package com.nd.sdp.entiprise.activity.sdk.area.nations;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.entiprise.activity.sdk.area.tree.AreaTreeNode;

import java.util.ArrayList;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class GetNationsResult implements Parcelable {

    public ArrayList<AreaTreeNode> getAreaTreeNodes() {
        return mAreaTreeNodes;
    }

    public void setAreaTreeNodes(ArrayList<AreaTreeNode> pAreaTreeNodes) {
        mAreaTreeNodes = pAreaTreeNodes;
    }

    /**
     * Maps the response "items" array, and each element is built as an AreaTreeNode; because
     * getter and setter detection is off, this annotation is what binds the field.
     */
    @JsonProperty("items")
    @JsonDeserialize(contentAs = AreaTreeNode.class)
    private ArrayList<AreaTreeNode> mAreaTreeNodes;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Pairs with createTypedArrayList(AreaTreeNode.CREATOR) in the Parcel constructor, so both
        // sides must keep using the AreaTreeNode typed-list form.
        dest.writeTypedList(this.mAreaTreeNodes);
    }

    public GetNationsResult() {
    }

    protected GetNationsResult(Parcel in) {
        // A typed list written from a null field reads back as null, and a list written with
        // elements reads back as a fresh ArrayList of new nodes.
        this.mAreaTreeNodes = in.createTypedArrayList(AreaTreeNode.CREATOR);
    }

    public static final Parcelable.Creator<GetNationsResult> CREATOR = new Parcelable.Creator<GetNationsResult>() {
        @Override
        public GetNationsResult createFromParcel(Parcel source) {
            return new GetNationsResult(source);
        }

        @Override
        public GetNationsResult[] newArray(int size) {
            return new GetNationsResult[size];
        }
    };
}
