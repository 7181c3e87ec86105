/*
 * A post body holding platform, addition and accept-language strings, a rebate amount and a list
 * of uid/amount entries, which Jackson maps to JSON through the @JsonProperty names and which can
 * also be passed between Android components as a Parcelable. Parcel writing and reading cover only
 * the three strings and the rebate amount, in one fixed order that writeToParcel and the Parcel
 * constructor must share.
 */
package com.nd.android.backpacksystem.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class SendFlowerPostData implements Parcelable {

    @JsonProperty("platform")
    private String mPlatFrom;

    @JsonProperty("addition")
    private String mAddition;

    @JsonProperty("accept_language")
    private String mLanguage;

    @JsonIgnoreProperties
    private int mRebateFlowerAmount;

    @JsonProperty("items")
    private List<SendFlowerPostDataItem> mItems;

    public SendFlowerPostData() {
        // Boolean.FALSE unboxes to false, so this branch never runs; it only leaves a reference to
        // Hack in the constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: three strings, then an int.
     * Reordering either side would shift values into the wrong fields. mItems is not read here, so
     * it stays null on an instance built this way.
     */
    protected SendFlowerPostData(Parcel in) {
        mPlatFrom = in.readString();
        mAddition = in.readString();
        mLanguage = in.readString();
        mRebateFlowerAmount = in.readInt();
    }

    public String getPlatFrom() {
        return mPlatFrom;
    }

    public void setPlatFrom(String platFrom) {
        this.mPlatFrom = platFrom;
    }

    public String getAddition() {
        return mAddition;
    }

    public void setAddition(String addition) {
        this.mAddition = addition;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String language) {
        this.mLanguage = language;
    }

    public List<SendFlowerPostDataItem> getItems() {
        return mItems;
    }

    public void setItems(List<SendFlowerPostDataItem> items) {
        this.mItems = items;
    }

    public int getRebateFlowerAmount() {
        return mRebateFlowerAmount;
    }

    public void setRebateFlowerAmount(int mRebateFlowerAmount) {
        this.mRebateFlowerAmount = mRebateFlowerAmount;
    }


    /**
     * One entry of the items list: a target uid and an amount, serialized under the JSON names
     * "uid" and "amount".
     */
    public static class SendFlowerPostDataItem {
        @JsonProperty("uid")
        private String mUid;

        @JsonProperty("amount")
        private int mAmount;

        public SendFlowerPostDataItem() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getUid() {
            return mUid;
        }

        public void setUid(String uid) {
            this.mUid = uid;
        }

        public int getAmount() {
            return mAmount;
        }

        public void setAmount(int amount) {
            this.mAmount = amount;
        }
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mPlatFrom);
        parcel.writeString(mAddition);
        parcel.writeString(mLanguage);
        parcel.writeInt(mRebateFlowerAmount);
    }

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Parcelable.Creator<SendFlowerPostData> CREATOR = new Parcelable.Creator<SendFlowerPostData>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public SendFlowerPostData createFromParcel(Parcel parcel) {
            return new SendFlowerPostData(parcel);
        }

        @Override
        public SendFlowerPostData[] newArray(int i) {
            return new SendFlowerPostData[i];
        }
    };
}
