/*
 * Kinds of catalog rows, each with a fixed int index that valueOfIndex maps back to its type.
 */
package com.nd.hy.android.platform.course.view.common;

public enum ItemType {
    HEADER(2000),
    CHAPTER(0),
    PART(1),
    RESOURCE(2),
    PLACEHOLDER(1000);

    private int  index;

    ItemType(int index) {
        this.index = index;
    }

    /**
     * Levels 1 and below, including 0 and negatives, give CHAPTER, and any higher level, e.g. 3,
     * gives PART; this method never returns RESOURCE.
     */
    public static ItemType valueOfLevel(int level) {
        return level <= 1 ? CHAPTER : PART;
    }

    public int getIndex() {
        return index;
    }

    public static ItemType valueOfIndex(int index) {
        switch (index) {
            case 0:
                return CHAPTER;
            case 1:
                return PART;
            case 2:
                return RESOURCE;
            case 2000:
                return HEADER;
            case 1000:
              return PLACEHOLDER;
            default:
                // An index with no type, e.g. 3, is rejected here rather than mapped to a default.
                throw new IllegalArgumentException("error index:" + index);
        }
    }
    
}
