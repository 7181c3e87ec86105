/*
 * Lets the Android parcel machinery rebuild Content objects and make typed arrays for them when a
 * Content travels in a Parcel.
 */
package com.nd.module_collections.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for Content; reads through the Content(Parcel) constructor.
 */
final class ContentCreator implements Parcelable.Creator<Content> {
    ContentCreator() {
    }

    @Override
    public Content createFromParcel(Parcel in) {
        return new Content(in);
    }

    @Override
    public Content[] newArray(int size) {
        return new Content[size];
    }
}
