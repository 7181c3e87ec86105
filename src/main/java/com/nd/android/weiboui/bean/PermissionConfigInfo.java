/*
 * Holds a single flag; as a fresh boolean it is false, so posting counts as not allowed until the
 * setter is called.
 */
package com.nd.android.weiboui.bean;

/**
 * What the current user may do in the weibo component.
 */
public class PermissionConfigInfo {

    private boolean havePostWeiboPermission;

    public boolean isHavePostWeiboPermission() {
        return havePostWeiboPermission;
    }

    public void setHavePostWeiboPermission(boolean havePostWeiboPermission) {
        this.havePostWeiboPermission = havePostWeiboPermission;
    }
}
