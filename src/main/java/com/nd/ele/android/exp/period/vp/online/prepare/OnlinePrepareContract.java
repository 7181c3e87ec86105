/*
 * Defines the view and presenter pair of the online exam prepare screen. The presenter fetches the
 * exam detail and drives the view's loading, refresh, answer button, enrolment area, analysis
 * button and answer card. The view owns the Android side: context, activity, toasts and the move
 * into answering through goResponse. The contract fixes only the calls each side may make on the
 * other.
 */
package com.nd.ele.android.exp.period.vp.online.prepare;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.StringRes;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.period.OnlineExamDetail;
import com.nd.ele.android.exp.period.vp.online.result.ResultAnswerCardInfo;

import java.util.List;

/**
 * The online exam's prepare screen: the exam's detail, its answer button, enrolment and the last
 * session's analysis and answer card.
 */
public interface OnlinePrepareContract {

    interface View extends BaseView<Presenter> {
        Context getBaseContext();

        Activity getActivity();

        void setLoadingIndicator(boolean active);

        void setRefreshing(boolean refreshing);

        void showErrorIndicator(String message);

        void showToast(String message);

        void refreshView(OnlineExamDetail onlineExamDetail);

        void setResponseBtnEnable(boolean enable);

        /**
         * Sets the text from a string resource; the flag says whether the button can be used.
         */
        void setResponseBtnContent(@StringRes int contentId, boolean enable);

        /**
         * Same as the resource overload, but with literal text.
         */
        void setResponseBtnContent(String content, boolean enable);

        void showResponseLoading(boolean show);

        void goResponse();

        void showWrongQuestionBtn(boolean show);

        void showAnalyseBtn(String sessionId);

        void dismissAnalyseBtn();

        /**
         * The cells are the ones that ResultAnswerCardInfo builds; canAnalysis is passed along
         * with them.
         */
        void showAnswerCard(List<ResultAnswerCardInfo> infos, boolean canAnalysis);

        void setEnrollVisibility(boolean visible);

        void setEnrollHintVisibility(boolean visible);

        /**
         * The enrolment area lives in a container that the view owns; the presenter asks whether
         * it already holds a child and what its id is.
         */
        boolean isEnrollContainChild();

        int getEnrollContainerId();

        void setIsRefreshByResume(boolean refresh);
    }

    interface Presenter extends BasePresenter {
        void getOnlineExamDetail();

        /**
         * Takes the detail as an argument rather than reading a stored one.
         */
        void setResponseStatue(OnlineExamDetail onlineExamDetail);

        void getQuestionMarkAndAnalysisStrategy(String sessionId, boolean isScored);

        void getAnalysisStrategy(String sessionId);

        void clickResponseBtn();

        /**
         * The exam id, name and pass model are read from the presenter, which holds the loaded
         * exam.
         */
        String getExamId();

        String getExamName();

        int getPassModel();
    }
}
