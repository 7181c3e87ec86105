/*
 * Learning states of a resource, each carrying an integer level from 1 (UNDO) to 3 (FINISH),
 * exposed by getResLevel.
 */
package com.nd.hy.android.platform.course.view.model;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 资源状态类型
 * 
 */
public enum ResourceStatus {
    UNDO(1), STUDYING(2), FINISH(3);

    private int resLevel;

    ResourceStatus(int level) {
        this.resLevel = level;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getResLevel() {
        return resLevel;
    }

}
