/*
 * Mutable holder of a post's favourite id, save count and a flag, filled through setters.
 */
package com.nd.android.weiboui.bean;

import java.io.Serializable;

/**
 * A post's favourite state as the collection component reports it: the favourite's id (0 when the
 * current user has not saved the post), the number of saves and the current user's flag.
 */
public class FavoriteInfo implements Serializable {

    private long favId;
    private long count;
    private boolean isFavorite;

    /** A favourite exists when the collection component gave it an id. */
    public static boolean isFavorite(FavoriteInfo info) {
        // Reads favId, not the isFavorite flag, and treats null as not saved. For example, favId 0
        // gives false even when the flag is set.
        return info != null && info.favId > 0;
    }

    public long getFavId() {
        return favId;
    }

    public void setFavId(long favId) {
        this.favId = favId;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }
}
