/*
 * Declares the contract between the submit dialog and its presenter. The presenter exposes one
 * submit entry point, and the view receives success, failure, forced-exit, loading, toast and
 * back-button callbacks.
 */
package com.nd.ele.android.exp.core.extra.submit;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;

interface SubmitContract {

    interface View extends BaseView<Presenter> {
        void onSubmitSuccess(UserPaperAnswer userPaperAnswer);

        void onSubmitError(String msg);

        void exitByStateError(String msg);

        void setLoadingIndicator(boolean active);

        void setLoadingContent(int resID);

        void showToast(String msg);

        void disableBack(boolean disable);

        /**
         * The presenter calls this inside asynchronous callbacks before touching the view, so
         * results that arrive after the view is gone are dropped.
         */
        boolean isViewAdd();
    }

    interface Presenter extends BasePresenter {
        void submitAnswerAndPaper(boolean isAutoSubmit);
    }
}
