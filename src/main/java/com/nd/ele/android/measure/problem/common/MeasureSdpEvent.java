/*
 * Groups string constants for exchanges with the container. Name holds event names, Key holds the
 * keys for data passed with those events, and MethodName holds method names. Event names carry an
 * ele.measure prefix, while keys and method names are bare strings.
 */
package com.nd.ele.android.measure.problem.common;

/**
 * Sdp-容器事件常量表
 */
public class MeasureSdpEvent {

    /**
     * 事件名常量类
     */
    public static class Name {

        /**
         * 容器收到，容器bli做开始视频答题的初始化工作
         */
        public static final String ON_EXERCISE_START = "ele.measure.ON_EXERCISE_START";

        /**
         * 成功答完视频后 后续事件(自动练习同步成功事件)
         */
        public static final String ON_EXERCISE_SYNC_SUCCESS = "ele.measure.ON_EXERCISE_SYNC_SUCCESS";

        /**
         * 成功答完视频后 后续事件(自动练习同步失败事件)
         */
        public static final String ON_EXERCISE_SYNC_ERROR = "ele.measure.ON_EXERCISE_SYNC_ERROR";

        /**
         * 保存当前点错题答案时 后续事件
         */
        public static final String ON_SAVE_VIDEO_EXERCISE_ANSWER = "ele.measure.ON_SAVE_VIDEO_EXERCISE_ANSWER";


    }

    /**
     * 提交事件中 Key 类型
     */
    public static class Key {

        /**
         * EXERCISE_ID, VIDEO_EXERCISE_ANSWER and CUSTOM_DATA are plain strings equal to their
         * constant names, so they carry no prefix to keep them apart from other keys in the same
         * data.
         */
        public static final String EXERCISE_ID = "EXERCISE_ID";

        public static final String VIDEO_EXERCISE_ANSWER = "VIDEO_EXERCISE_ANSWER";

        public static final String CUSTOM_DATA = "CUSTOM_DATA";
    }

    /**
     * 方法类
     */
    public static class MethodName {

        /**
         * 通知组件容器 开始进入该视频章节题目（自动补全类型数据用）
         */
        public static final String TEST_ON_EXERCISE_START = "testOnExerciseStart";

        /**
         * 通知组件容器 保存视频练习答案（保存错题答案时调用）
         */
        public static final String TEST_ON_SAVE_VIDEO_EXERCISE_ANSWER = "testOnSaveVideoExerciseAnswer";


        /**
         * 成功答完视频后 后续事件(自动练习同步成功事件)
         */
        public static final String ON_EXERCISE_SYNC_SUCCESS_EVENT = "onExerciseSyncSuccessEvent";

        /**
         * 成功答完视频后 后续事件(自动练习同步失败事件)
         */
        public static final String ON_EXERCISE_SYNC_ERROR_EVENT = "onExerciseSyncErrorEvent";

    }
}
