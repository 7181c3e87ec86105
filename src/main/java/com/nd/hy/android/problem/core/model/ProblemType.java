/*
 * Defines the display modes for quiz pages as IntDef constants and sorts each mode into response
 * (the user is still answering) or analysis (answers and explanations are shown).
 * SINGLE_RESPONSE_ANALYSE is the one mode whose class depends on the quiz. It counts as response
 * before quiz.isShowResult() is true and as analysis after, and a null quiz makes it count as
 * neither.
 */
package com.nd.hy.android.problem.core.model;

import android.support.annotation.IntDef;

import com.nd.hy.android.problem.core.model.quiz.Quiz;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description：题型数据
 */
public class ProblemType {

    @ShowType
    public static final int NORMAL_RESPONSE = 1;//普通回答

    @ShowType
    public static final int REVIEW_RESPONSE = 2;//查看回答，回答后，只能查看用户自己回答的内容

    @ShowType
    public static final int SINGLE_RESPONSE_ANALYSE = 3;//回答完成后获取题解

    @ShowType
    public static final int BARRIER = 4;//防弹墙


    //----------------------------------------------------------------------//
    @ShowType
    public static final int ERROR_ANALYSE = 16;//全部题目答案错误后，才能看解析

    @ShowType
    public static final int ALL_ANALYSE = 17;//全部题目显示题目答案，显示解析

    @ShowType
    public static final int REFER_ANALYSE = 18;//回答后，能看到答案解析，参照答案解析

    @ShowType
    public static final int REVIEW_ANALYSE = 19;//回答完毕后，能查看答案解析（题目、用户回答信息、标准答案信息、题目解析

    /**
     * 根据题目类型，判断是响应题目
     *
     * @param type 题目类型
     * @return 是响应题解则 true
     */
    public static boolean isResponseType(Quiz quiz, @ShowType int type) {
        // Example: BARRIER gives true whatever the quiz is. SINGLE_RESPONSE_ANALYSE gives true
        // only for a non-null quiz that is not showing its result. Any analysis constant or
        // unknown int gives false.
        switch (type) {
            case NORMAL_RESPONSE:
            case REVIEW_RESPONSE:
            case BARRIER:
                return true;
            case SINGLE_RESPONSE_ANALYSE:
                return quiz != null && !quiz.isShowResult();
            default:
                return false;
        }
    }

    /**
     * 根据回答结果，判断是分析类题目
     *
     * @param type 题目类型
     * @return 是分析题解则 true
     */
    public static boolean isAnalyseType(Quiz quiz, @ShowType int type) {
        // Mirror of isResponseType: for a non-null quiz, every ShowType constant is true in
        // exactly one of the two methods.
        switch (type) {
            case ERROR_ANALYSE:
            case ALL_ANALYSE:
            case REFER_ANALYSE:
            case REVIEW_ANALYSE:
                return true;
            case SINGLE_RESPONSE_ANALYSE:
                return quiz != null && quiz.isShowResult();
            default:
                return false;
        }
    }


    /**
     * Retained only in source, so it only lets lint check arguments; at runtime the values are
     * plain ints.
     */
    @IntDef(value = {
            NORMAL_RESPONSE,
            REVIEW_RESPONSE,
            SINGLE_RESPONSE_ANALYSE,
            BARRIER,

            ERROR_ANALYSE,
            ALL_ANALYSE,
            REFER_ANALYSE,
            REVIEW_ANALYSE
    }
    )
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowType {
    }
}
