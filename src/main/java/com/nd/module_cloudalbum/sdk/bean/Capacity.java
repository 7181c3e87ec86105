/*
 * Plain holder with no JSON mapping, so code fills it through the setters.
 */
package com.nd.module_cloudalbum.sdk.bean;

/**
 * How much an album takes to download (bytes), and the title a screen shows for it.
 */
public class Capacity {

    /**
     * A long, so sizes past Integer.MAX_VALUE bytes fit.
     */
    private long capacity;
    private String albumTitle;

    public long getCapacity() {
        return capacity;
    }

    public void setCapacity(long capacity) {
        this.capacity = capacity;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }
}
