/*
 * Kinds of course resource, each mapped to an integer level from 0 (UNKNOWN) to 5 (LIVE), exposed
 * by getResLevel.
 */
package com.nd.hy.android.platform.course.view.model;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 资源类型
 * 
 */
public enum ResourceType {
    UNKNOWN(0), VIDEO(1), DOCUMENT(2), EXERCISE(3), PAPER(4),LIVE(5);

    private int resLevel;

    ResourceType(int level) {
        this.resLevel = level;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getResLevel() {
        return resLevel;
    }

}
