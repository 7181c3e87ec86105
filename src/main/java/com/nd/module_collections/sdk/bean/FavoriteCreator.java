/*
 * Rebuilds Favorite objects from a Parcel for Favorite.CREATOR; the untyped methods forward to the
 * typed createFavorite and newFavoriteArray. createFavorite starts from the no-argument
 * constructor, so isChecked, progress and state keep their declared defaults.
 */
package com.nd.module_collections.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

final class FavoriteCreator implements Parcelable.Creator {
    FavoriteCreator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return this .createFavorite(in);
    }

    @Override
    public Object[] newArray( int size) {
        return this .newFavoriteArray(size);
    }

    /**
     * Fields are read in writeToParcel order.
     */
    public Favorite createFavorite(Parcel in) {
        Favorite dest = new Favorite();
        dest.fav_id = in.readString();
        dest.title = in.readString();
        dest.icon = in.readString();
        // Content's class loader is needed to resolve the nested Content; a null content that was
        // written reads back as null.
        dest.content = in.readParcelable(Content.class.getClassLoader());
        dest.content_type = in.readString();
        // readStringList fills a list it is given, so a new ArrayList must exist before the call.
        dest.tags = new ArrayList<>();
        in.readStringList(dest.tags);
        dest.source = in.readString();
        dest.source_id = in.readString();
        dest.create_time = in.readString();
        dest.update_time = in.readString();
        return dest;
    }

    public Favorite[] newFavoriteArray( int size) {
        return new Favorite[size];
    }
}
