/*
 * A Serializable holder that pairs an item's zip path with its course id, so it can be put into an
 * intent or bundle as one extra.
 */
package com.nd.ele.ndr.parse.data;

import java.io.Serializable;

/**
 * An item to parse: the zip file of the item and the course it belongs to.
 */
public class ItemData implements Serializable {
    /**
     * Both fields stay null until their setters are called.
     */
    private String courseId;
    private String itemPath;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getItemPath() {
        return itemPath;
    }

    public void setItemPath(String itemPath) {
        this.itemPath = itemPath;
    }
}
