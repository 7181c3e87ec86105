/*
 * Callback that receives the chosen time, activity type and any further filter values in
 * oTherFilters, with one method for each activity list the filter can apply to.
 */
package com.nd.sdf.activityui.ui.uiInterface;

import com.nd.sdp.entiprise.activity.sdk.type.model.ActivityType;

import java.util.HashMap;

/**
 * 活动筛选结果回调：全部活动、我的活动、热门活动
 */
public interface IFilterSelect {

    void getActivity(String selectedTime, ActivityType selectedType, HashMap<String, Object> oTherFilters);

    void getMyActivity(String selectedTime, ActivityType selectedType, HashMap<String, Object> oTherFilters);

    void getHotActivity(String selectedTime, ActivityType selectedType, HashMap<String, Object> oTherFilters);
}
