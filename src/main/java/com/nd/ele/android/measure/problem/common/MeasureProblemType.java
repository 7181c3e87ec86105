/*
 * Lists the problem-taking modes and sorts them: isResponse returns true for every mode except
 * ALL_ANALYSE and ERROR_ANALYSE.
 */
package com.nd.ele.android.measure.problem.common;

import java.io.Serializable;

public enum MeasureProblemType implements Serializable {

    NORMAL_RESPONSE(   ),  //正常作答
    CONTINUE_RESPONSE( ),  //继续作答
    ALL_ANALYSE(       ),  // 所有题目的分析
    ERROR_ANALYSE(     ),    //错题分析
    REVIEW_RESPONSE(   ), // 回顾

    BRUSH(  ),   //专注训练





    PASS_BARRIER( );


    public static boolean isResponse(MeasureProblemType type) {

        boolean isResponse = false;

        // A null type throws NullPointerException at this switch instead of returning false.
        switch (type) {
            case NORMAL_RESPONSE:
            case CONTINUE_RESPONSE:
            case REVIEW_RESPONSE:
            case BRUSH:
            case PASS_BARRIER:
                isResponse = true;
                break;
        }

        return isResponse;
    }
}
