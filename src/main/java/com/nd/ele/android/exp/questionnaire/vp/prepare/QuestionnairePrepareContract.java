/*
 * Pairs the questionnaire prepare view with its presenter: the presenter loads the detail and sets
 * the answer button, and the view shows loading, errors and toasts and starts the response.
 */
package com.nd.ele.android.exp.questionnaire.vp.prepare;

import android.app.Activity;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.questionnaire.QuestionnaireDetailVo;

/**
 * 问卷准备页面接口
 */
public interface QuestionnairePrepareContract {

    interface View extends BaseView<Presenter> {

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(String msg);

        void showToast(String msg);

        Activity getActivity();

        void refreshView(QuestionnaireDetailVo questionnaireDetail);

        void setResponseBtnEnable(boolean enable);

        /**
         * The flag says whether the button can be used; the overload below takes literal text
         * instead of a resource.
         */
        void setResponseBtnContent(int stringId, boolean isClick);

        void setResponseBtnContent(String content, boolean isClick);

        void setIsRefreshByResume(boolean isRefresh);

        void setRefreshing(boolean isRefresh);

        /**
         * Given the questionnaire's exam id by the presenter's clickResponseBtn.
         */
        void startResponse(String measureId);

        void showResponseLoading(boolean isShow);
    }

    interface Presenter extends BasePresenter {

        void getQuestionnaireDetail();

        void setResponseStatue(QuestionnaireDetailVo questionnaireDetail);

        void clickResponseBtn();

        /**
         * Starts the answer with the server and opens the response container on the new session.
         */
        void handleResponseClick();
    }
}
