/*
 * Holds string keys for the problem config, the user's exam record, answer card and question
 * lists, quiz positions, scores, attachments and upload info. Each key's value equals its own
 * constant name, so a new key must not reuse an existing string, or two entries would overwrite
 * each other in one map.
 */
package com.nd.ele.android.measure.problem.common;

public class MeasureProblemKeys {

    public static final String MEASURE_PROBLEM_CONFIG = "MEASURE_PROBLEM_CONFIG";

    //答题信息实体对象 UserExam
    public static final String USER_EXAM = "USER_EXAM";

    //错题列表
    public static final String ERROR_ANSWER_CARD_INFO_LIST = "ERROR_ANSWER_CARD_INFO_LIST";

    //本次答题 正确的list
    public static final String CORRECT_QUESTION_LIST =  "CORRECT_QUESTION_LIST" ;

    //题目位置信息
    public static final String QUIZ_CURRENT_POSITION = "QUIZ_CURRENT_POSITION";

    //单选多选 标准分
    public static final String QUIZ_STANDARD_SCORE_VALUE = "QUIZ_STANDARD_SCORE_VALUE";

    //问答题 答案附件
    public static final String USER_ANSWER_ATTACHMENT = "USER_ANSWER_ATTACHMENT";

    //题目 map
    public static final String QUIZ_ID_MAP = "QUIZ_ID_MAP";

    //用户答案标记
    public static final String USER_ANSWER_MARK = "USER_ANSWER_MARK";


    /**
     * PROBLEM_POSITION and QUIZ_CURRENT_POSITION are different strings, so the two position keys
     * address separate entries.
     */
    public static final String PROBLEM_POSITION = "PROBLEM_POSITION";

    public static final String PROBLEM_CONTEXT = "PROBLEM_CONTEXT";

    /**
     * 题目答案信息映射表
     */
    public static final String ANSWER_CARD_INFO_LIST = "ANSWER_CARD_INFO_LIST";


    /**
     * 上一个页面传递的做题数据上传相关信息
     */
    public static final String UPLOAD_INFO = "UPLOAD_INFO";

    public static final String ANSWER_OBTAIN_TYPE = "ANSWER_OBTAIN_TYPE";



}
