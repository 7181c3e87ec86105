/*
 * A sample JsDataBridgeApi data source for web pages to call from JavaScript. The quiz and
 * user-answer getters return fixed strings for any index, and the remaining getters return null.
 */
package com.nd.hy.android.ele.exam.view.sample.test;

import android.webkit.JavascriptInterface;

import com.nd.ele.android.measure.problem.qti.vp.body.api.JsDataBridgeApi;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

/**
 * Description ： Web 前端调用原生方法提供数据源</p>
 */
public class SampleJsDataBridgeService implements JsDataBridgeApi {

    /**
     * Keeps the ProblemContext passed in, but none of the getters below reads it.
     */
    public SampleJsDataBridgeService(ProblemContext problemContext) {
        Ln.d("JsDataBridgeService create");
        this.mProblemContext = problemContext;
    }

    private ProblemContext mProblemContext;

    @JavascriptInterface
    @Override
    public String getQuizJson(int index) {

        return "quiz:value";
    }

    @JavascriptInterface
    @Override
    public String getUserAnswerJson(int index) {

        return "userAnswer:value";
    }

    @JavascriptInterface
    @Override
    public String getQuizPositionIndicator(int index) {

        return null;
    }

    @JavascriptInterface
    @Override
    public String getQtiType() {

        return null;
    }

    @JavascriptInterface
    @Override
    public String getRefPath() {

        return null;
    }

    @Override
    public String getExplainJson(int index) {
        return null;
    }

}
