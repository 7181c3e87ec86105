/*
 * Drives a web player for one exercise question. The constructor wraps this presenter in a bridge
 * and injects it into the web view as IcrJsBridge. loadQuestion stores the question and config and
 * then loads the page; after that, the bridge calls back into this object. Answer requests go out
 * through the bridge and return through onGetAnswerResult, which copies a non-null user answer
 * into the stored question before passing the result on to the listener. A load-error flag is set
 * by onPageLoadedError and cleared by onPageChange; while it is set, getAnswer replies null at
 * once instead of asking the page.
 */
package com.nd.sdp.courseware.exercisemaster.presenter;

import android.app.Activity;
import android.util.Log;

import com.nd.sdp.courseware.exercisemaster.bridge.ExerciseMasterBridge;
import com.nd.sdp.courseware.exercisemaster.inf.IExerciseMasterBridge;
import com.nd.sdp.courseware.exercisemaster.inf.IExerciseMasterListener;
import com.nd.sdp.courseware.exercisemaster.inf.IExerciseMasterPresenter;
import com.nd.sdp.courseware.exercisemaster.model.Answer;
import com.nd.sdp.courseware.exercisemaster.model.Config;
import com.nd.sdp.courseware.exercisemaster.model.Question;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.webview.outerInterface.IWebView;

import org.json.JSONObject;

/**
 * exercise master展示器
 */
public class ExerciseMasterPresenter implements IExerciseMasterPresenter {

    private static final String TAG = "ExerciseMasterPresenter";
    private String mUrl = "file:///android_asset/com.nd.sdp.courseware.exercise/master/mobile-play-access.html";
    private final Activity mActivity;
    private IExerciseMasterListener mExerciseMasterListener;
    /**
     * 保存问题
     */
    private Question mQuestion;
    /**
     * 配置
     */
    private Config mConfig;
    /**
     * 提供给webview注入js的接口
     */
    private IExerciseMasterBridge mExerciseMasterBridge;
    private final IWebView mWebView;
    /**
     * 页面加载是否异常
     */
    private boolean mIsLoadError;

    public ExerciseMasterPresenter(Activity activity, IWebView webView, String url) {
        this.mActivity = activity;
        this.mUrl = url;
        mExerciseMasterBridge = new ExerciseMasterBridge(this);
        this.mWebView = webView;
        mWebView.getJsBridge().injectToJs("IcrJsBridge", mExerciseMasterBridge);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void loadUrl() {
        Log.d(TAG, "loadUrl:" + mUrl);
        // Loading is posted to the view instead of called directly, so it runs on the view's UI
        // thread even when loadQuestion is called from another thread.
        mWebView.getView().post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                mWebView.loadUrl(mUrl);
            }
        });
    }

    @Override
    public void loadQuestion(Question question, Config config) {
        // Question and config are stored before the page is loaded so they are already available
        // through getQuestion and getConfig.
        this.mQuestion = question;
        this.mConfig = config;
        loadUrl();
    }

    @Override
    public Question getQuestion() {
        return this.mQuestion;
    }

    @Override
    public IExerciseMasterBridge getExerciseMasterBridge() {
        return mExerciseMasterBridge;
    }

    @Override
    public Config getConfig() {
        return mConfig;
    }

    @Override
    public void setExerciseMasterListener(IExerciseMasterListener listener) {
        this.mExerciseMasterListener = listener;
    }

    @Override
    public Answer getAnswerByH5(String qid) {
        // Returns null when no listener is set. Otherwise it returns the listener's answer; if the
        // listener has none, it builds a new Answer from the stored question's userAnswer and
        // questionId, so loadQuestion must have run first.
        Answer answer = null;
        if (mExerciseMasterListener != null) {
            answer = mExerciseMasterListener.getAnswer(qid);
            if (answer == null) {
                answer = new Answer();
                answer.userAnswer = mQuestion.userAnswer;
                answer.questionId = mQuestion.questionId;
            }
        }

        return answer;
    }

    @Override
    public void getAnswer() {
        // After a load error the page is not asked; a null result goes through the normal result
        // path instead, so the listener still gets a reply.
        if (mIsLoadError) {
            onGetAnswerResult(null);
        } else {
            mExerciseMasterBridge.playerGetAnswer();
        }
    }

    @Override
    public void onPageChange(String id) {
        // Clearing the flag here lets getAnswer query the page again once a page change is
        // reported.
        mIsLoadError = false;
        if (mExerciseMasterListener != null) {
            mExerciseMasterListener.onChangePage(id);
        }
    }

    @Override
    public void onGetAnswerResult(Answer answerData) {
        // A null result, or one without a userAnswer, leaves the stored answer unchanged, yet the
        // listener still receives the result as is, null included.
        if (answerData != null) {
            if (answerData.userAnswer != null) {
                mQuestion.userAnswer = answerData.userAnswer;
            }
        }
        if (mExerciseMasterListener != null) {
            mExerciseMasterListener.onGetAnswerResult(answerData);
        }
    }

    @Override
    public void onPageLoadedError(JSONObject pData) {
        mIsLoadError = true;
        if (mExerciseMasterListener != null) {
            mExerciseMasterListener.onPageLoadedError(pData);
        }
    }

    @Override
    public void playerDestroy() {
        // Only forwards teardown to the page through the bridge; the stored question, config and
        // listener are kept.
        mExerciseMasterBridge.playerDestroy();
    }
}
