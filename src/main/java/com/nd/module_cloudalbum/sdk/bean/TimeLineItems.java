/*
 * Built in code rather than read from JSON, since no Jackson annotations mark it. TimeLineItem
 * groups PhotoExt objects under a date string, and the outer object keeps the day groups plus two
 * counters.
 */
package com.nd.module_cloudalbum.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The time line loaded so far: photos grouped by day, with the server's total and the number
 * of photos loaded.
 */
public class TimeLineItems implements Serializable {

    private ArrayList<TimeLineItem> items;
    private int total;
    /**
     * Set by callers and never recounted from items, so it changes only through setCurTotal and
     * must be updated whenever photos are added.
     */
    private int curTotal;

    public ArrayList<TimeLineItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<TimeLineItem> items) {
        this.items = items;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCurTotal() {
        return curTotal;
    }

    public void setCurTotal(int curTotal) {
        this.curTotal = curTotal;
    }

    /** The photos of one day (yyyy-MM-dd). */
    public static class TimeLineItem implements Serializable {
        /**
         * A plain string; nothing here checks its format.
         */
        private String date;
        private ArrayList<PhotoExt> photos;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public ArrayList<PhotoExt> getPhotos() {
            return photos;
        }

        public void setPhotos(ArrayList<PhotoExt> photos) {
            this.photos = photos;
        }
    }
}
