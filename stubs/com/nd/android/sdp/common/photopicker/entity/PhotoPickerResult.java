// Stand-in for the maker's photo picker (com.nd.android.sdp.common.photopicker), not served by any registry.
package com.nd.android.sdp.common.photopicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * What the picker hands back (extra "SELECTED_PHOTOS_V2"): the local paths of the picked files.
 */
public class PhotoPickerResult implements Parcelable {

    private final ArrayList<String> mPathList;

    public PhotoPickerResult(ArrayList<String> pathList) {
        mPathList = pathList;
    }

    public ArrayList<String> getPathList() {
        return mPathList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(mPathList);
    }

    public static final Creator<PhotoPickerResult> CREATOR = new Creator<PhotoPickerResult>() {
        @Override
        public PhotoPickerResult createFromParcel(Parcel source) {
            return new PhotoPickerResult(source.createStringArrayList());
        }

        @Override
        public PhotoPickerResult[] newArray(int size) {
            return new PhotoPickerResult[size];
        }
    };
}
