/*
 * Rebuilds Capture objects from a Parcel for Capture.CREATOR. The untyped createFromParcel and
 * newArray forward to createCapture, which calls Capture's Parcel constructor, and to
 * newCaptureArray, which returns a Capture[] of the requested size with every slot null.
 */
package com.nd.module_collections.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.imapp.fix.Hack;

final class CaptureCreator implements Parcelable.Creator {
    CaptureCreator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return this .createCapture(in);
    }

    @Override
    public Object[] newArray( int size) {
        return this .newCaptureArray(size);
    }

    public Capture createCapture(Parcel in) {
        return new Capture(in);
    }

    public Capture[] newCaptureArray( int size) {
        return new Capture[size];
    }
}
