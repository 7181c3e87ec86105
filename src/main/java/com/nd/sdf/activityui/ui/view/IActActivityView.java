/*
 * Callbacks a presenter uses to drive the activity screen. The location, the type list and the
 * server time each come with a success method taking the loaded value and an error or unknown-area
 * counterpart.
 */
package com.nd.sdf.activityui.ui.view;

import com.nd.sdf.activity.service.lbs.IActLocation;
import com.nd.sdf.activityui.base.mvp.MVPView;
import com.nd.sdp.entiprise.activity.sdk.TimeModel.model.TimeModel;
import com.nd.sdp.entiprise.activity.sdk.type.model.ActivityType;

import java.util.ArrayList;

public interface IActActivityView extends MVPView{
    void showCurrentArea(IActLocation iActLocation);
    void showUnknownArea();
    void handleActivityTypeList(ArrayList<ActivityType> list);
    void handleActivityTypeListError(Throwable throwable);
    void handleServerTime(TimeModel timeModel);
    void handleServerTimeError(Throwable throwable);
}
