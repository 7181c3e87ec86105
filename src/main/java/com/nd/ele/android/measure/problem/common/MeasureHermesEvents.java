package com.nd.ele.android.measure.problem.common;

/**
 * Hermes事件实体
 */
public class MeasureHermesEvents {


    /**
     * 提交试卷
     */
    public static final String SUBMIT_PAPER = "ele.measure.problem.SUBMIT_PAPER";

    /**
     * 改变题目位置
     */
    public static final String CHANGE_QUIZ_POSITION = "ele.measure.problem.CHANGE_QUIZ_POSITION";

    /**
     * 容器设备物理返回键
     */
    public static final String CONTAINER_DEVICE_BACK_PRESS = "ele.measure.problem.CONTAINER_DEVICE_BACK_PRESS";

    /**
     * 通知js去准备qiti 初始化成功
     */
    public static final String ON_PREPARE_QUIZ_READY = "ele.measure.problem.ON_PREPARE_QUIZ_READY";

    /**
     * 通知js去准备qiti
     */
    public static final String ON_PREPARE_QUIZ = "ele.measure.problem.ON_PREPARE_QUIZ";

    /**
     *js通知容器 题目加载成功
     */
    public static final String ON_JS_LOAD_QUIZ_SUCCESS = "ele.measure.problem.ON_JS_LOAD_QUIZ_SUCCESS";

    /**
     * js通知容器 题目加载失败
     */
    public static final String ON_JS_LOAD_QUIZ_ERROR = "ele.measure.problem.ON_JS_LOAD_QUIZ_ERROR";

}
