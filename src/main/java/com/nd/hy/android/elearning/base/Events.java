/*
 * Wraps one shared EventBus instance and names the events that parts of the module post and
 * subscribe to. Only sticky-event clearing goes through this class; the constants are plain names
 * that senders and receivers must match exactly. All event values here are distinct, and several
 * differ from their field names (for example, EVENT_REFRESH_HOME is event_fresh_home).
 */
package com.nd.hy.android.elearning.base;

import com.nd.hy.android.commons.bus.EventBus;

/**
 * 方便EventBus管理而抽取的类
 *
 */
public class Events {

    /**
     * Created once when the class loads and shared by every caller; clearStickyEvents is the only
     * method that touches it.
     */
    private static final EventBus BUS = new EventBus();

    /** 清除多个key对应的粘性事件 */
    public static void clearStickyEvents(String... keys) {
        // Passes the varargs array straight to the bus, so a call with no arguments hands over an
        // empty array.
        BUS.clearStickyEvents(keys);
    }

    /** 刷新首页数据 */
    public static final String EVENT_REFRESH_HOME = "event_fresh_home";

    public static final String SWAP_TAB_FRAGMENT = "swapTabFragment";

    /** 请求课程数据 */
    public static final String EVENT_REQUEST_COURSE = "event_request_course";

    public static final String AFTER_INDUSTRYEDUAPP_INIT = "afterIndustryEduAppInit";

    /**
     * The value is aucUserLoginSuccess, not a lowercase form of the field name; subscribers must
     * match this exact string.
     */
    public static final String USER_LOGIN_SUCCESS = "aucUserLoginSuccess";

    /**
     * 修改解答栏，更新题目描述的状态
     */
    public static final String EVENT_QA_REVISE_QUESTION_DESCRIPTION_SUCCEEDED = "event_qa_revise_question_description_succeed";

    /**
     * 修改解答栏，更新回答描述的状态
     */
    public static final String EVENT_QA_REVISE_REPLY_DESCRIPTION_SUCCEEDED = "event_qa_revise_reply_description_succeed";

    public static final String EVENT_MYSTUDYREFRESH = "event_mystudy_refresh";

    /**
     * 公开课报名事件
     **/
    public static final String EVENT_PUBLIC_COURSE_DO_ENROLL = "event_public_course_do_enroll";
    /**
     * 云课程报名事件
     **/
    public static final String EVENT_CLOUD_COURSE_DO_ENROLL = "event_cloud_course_do_enroll";

    /**
     * 删除历史记录
     **/
    public static final String EVENT_DEL_ITEM_KEYWORD_HISTORY = "event_del_item_keyword";

    //强制学习更新课程信息
    public static final String EVENT_FORCE_STUDY_UPDATE_COURSE_INFO = "event_force_study_update_course_info";

    /**
     * 培训信息更新事件
     **/
    public static final String EVENT_TRAIN_INFO_UPDATE = "event_train_info_update";

    //选课成功 保存单个培训信息 通知根据最新的信息刷新最新的申请页面
    public static final String SAVE_TRAIN_2_COURSE_APPLY_SUCCESS_NOTIFY_APPLY_FRG = "saveTrain2CourseApplySuccessNotifyApplyFrg";

    /**
     * 点击搜索列表条件项
     */
    public static final String EVENT_OPEN_SEARCH_ITEM = "event_open_search_item";
    /**
     * 点击搜索列表更多
     */
    public static final String EVENT_SEARCH_MORE = "event_search_more";

    /**
     * 更改课程报名状态
     */
    public static final String EVENT_CHANGE_COURSE_ENROLL_STATE = "event_change_course_enroll_state";

    /**
     * 关闭课程学习界面
     */
    public static final String EVENT_CLOSE_COURSE_STUDY_ACTIVITY = "event_close_course_study_activity";

    /**
     * 培训取消报名
     */
    public static final String EVENT_TRAIN_CANCLE_ENROLL = "event_train_cancle_enroll";

    /**
     * 关闭随堂练页面
     *
     */
    public static final String EVENT_CLOSE_MINI_EXERCISE = "closeMiniExercise";

    public static final String EVENT_UPDATE_INTRO_VIEW = "event_update_intro_view";

    /**
     * 练习最高分更新
     */
    public static final String EXERCISE_BEST_SCORE_UPDATE = "exercise_best_score_update";

    /**
     * 测试组件调用原生sdp层的事件
     */
    public static final String STUDY_EXERCISE_CALLBACK = "studyExerciseCallback";

    /**
     * 接收课程事件
     */
    public static final String EVENT_SINGLE_COURSE = "event_single_course";

    /**
     * 问答按课程筛选
     */
    public static final String QUIZ_ITEM_FILTER_COURSE = "quiz_item_filter_course";

}
