/*
 * Singleton store for the study centre's data, where each request keeps its answer under a key
 * built from its arguments. The matching bind method reads that same key to show the last answer
 * before a new one arrives, so request and bind must be given the same arguments.
 */
package com.nd.hy.android.elearning.mystudy.store;

import com.nd.hy.android.elearning.mystudy.module.EleChannelSetting;
import com.nd.hy.android.elearning.mystudy.module.EleModuleSettings;
import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo;
import com.nd.hy.android.elearning.mystudy.module.UserTaskResult;

import rx.Observable;

/**
 * The study centre's module settings, channel settings, tasks and required courses.
 */
public class MyStudyStore extends BaseStore {

    private static final MyStudyStore INSTANCE = new MyStudyStore();

    public static MyStudyStore get() {
        return INSTANCE;
    }

    public Observable<EleModuleSettings> requestModuleSetting() {
        return keep("module_setting", getClientApi().getModuleSettings());
    }

    public Observable<EleModuleSettings> bindModuleSetting() {
        return last("module_setting");
    }

    public Observable<EleChannelSetting> requestChannelSetting(String channelType) {
        // The channel type is part of the key, so settings of different channels are kept apart. A
        // null type gives the key channel_setting_null.
        return keep("channel_setting_" + channelType, getClientApi().getChannelSetting(channelType));
    }

    public Observable<EleChannelSetting> bindChannelSetting(String channelType) {
        return last("channel_setting_" + channelType);
    }

    /** Tasks of a status (0 under way, 1 completed), one page. */
    public Observable<UserTaskResult> requestTaskData(int status, int page, int size) {
        // Only the status is in the key, not page or size. Binding therefore returns whichever
        // page of that status was fetched last, for example page 2 after a load-more replaces page
        // 1.
        return keep("task_" + status, getClientApi().getTasks(status, page, size));
    }

    public Observable<UserTaskResult> bindTaskData(int status) {
        return last("task_" + status);
    }

    public Observable<PagerResultUserStudyUnitVo> requestRequiredCourse(int page, int size, String unitType,
                                                                        String status) {
        // Every filter combination shares one key, so a request with another unit type or status
        // overwrites the kept page.
        return keep("required_course", getClientApi().getRequiredCourses(page, size, unitType, status));
    }

    public Observable<PagerResultUserStudyUnitVo> bindRequiredCourse() {
        return last("required_course");
    }
}
