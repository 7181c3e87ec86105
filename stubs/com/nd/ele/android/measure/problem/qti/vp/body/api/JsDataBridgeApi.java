// Stand-in for the maker's measure problem SDK JS bridge contract (com.nd.ele.android.measure.problem.qti.vp.body.api), not served by any registry.
package com.nd.ele.android.measure.problem.qti.vp.body.api;

/**
 * What the quiz web page asks the app for, quiz by quiz.
 */
public interface JsDataBridgeApi {

    String getQuizJson(int index);

    String getUserAnswerJson(int index);

    String getQuizPositionIndicator(int index);

    String getQtiType();

    String getRefPath();

    String getExplainJson(int index);
}
