/*
 * Bridges the form page's submit to native code. submit moves to the UI thread, then either starts
 * an apply task with this object as its callback or closes the screen at once.
 * processOnPostExecute closes the screen only when the apply did not fail. The flag starts at 2,
 * so a submit never applies unless setSubmitFlag(1) was called.
 */
package com.nd.sdf.activityui.business.jsInterface;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.nd.sdf.activityui.ActUICfg;
import com.nd.sdf.activityui.base.ActAsyncTaskCallback;
import com.nd.sdf.activityui.base.ActCallStyle;
import com.nd.sdf.activityui.business.task.ActActivityProcessTask;
import com.nd.sdf.activityui.ui.activity.ActApplyFormActivity;

/**
 * What the apply form's page calls as "ActAndroid": submit(form) applies with the form's answers
 * (submit flag 1) or only closes (2, the form was shown to be read), and the screen closes asking
 * the detail to refresh after an apply.
 */
public class ActActivityListJsInterface implements ActAsyncTaskCallback {

    private final ActApplyFormActivity mActivity;
    private final String mActivityId;
    private int mSubmitFlag = 2;

    /**
     * The cast below needs an ActApplyFormActivity, so any other activity is refused with
     * IllegalAccessException.
     */
    public ActActivityListJsInterface(Activity activity, String activityId) throws IllegalAccessException {
        if (!(activity instanceof ActApplyFormActivity)) {
            throw new IllegalAccessException("the apply form screen only");
        }
        mActivity = (ActApplyFormActivity) activity;
        mActivityId = activityId;
    }

    public void setSubmitFlag(int submitFlag) {
        mSubmitFlag = submitFlag;
    }

    @JavascriptInterface
    public void submit(final String form) {
        // JavaScript interface calls arrive on a WebView background thread, so the task start and
        // the screen calls are posted to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSubmitFlag == 1) {
                    // No process view is passed, and the uid is read when the call arrives; the
                    // task gets activityId, uid and the form string in the order its apply code
                    // expects.
                    new ActActivityProcessTask(mActivity, null, ActActivityProcessTask.TASK_CODE_APPLY,
                            ActCallStyle.CALL_STYLE_SUBMIT, ActActivityListJsInterface.this)
                            .doExecute(mActivityId, ActUICfg.getUid(), form);
                } else {
                    mActivity.fallback(false);
                }
            }
        });
    }

    @Override
    public void processOnPostExecute(int taskCode, ActCallStyle actCallStyle, Object result) {
        // A failed apply returns an Exception, so the screen stays open; any other result, null
        // included, closes it with true.
        if (!(result instanceof Exception)) {
            mActivity.fallback(true);
        }
    }
}
