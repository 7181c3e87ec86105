/*
 * Declares the actions of an activity's detail screen: load the detail, apply or cancel, and sign
 * in or out at a location.
 */
package com.nd.sdf.activityui.ui.view.interf;

import com.nd.sdf.activityui.base.ActCallStyle;

/**
 * What the detail of an activity lets the user do.
 */
public interface IActivityDetailView {

    void doGetActivityDetail(ActCallStyle ca, String activityId);

    void doApply(String activityId, int isShowApplyForm, String applyFormHtml);

    void doCancelApply(String activityId);

    /**
     * Coordinates are passed longitude first, then latitude.
     */
    void doSignIn(String activityId, double longitude, double latitude, int warningIgnore);

    void doSignOut(String activityId, double longitude, double latitude, int warningIgnore);
}
