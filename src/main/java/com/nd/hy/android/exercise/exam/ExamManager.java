/*
 * Process-wide entry point for the exam flow. It holds the current ExamScene, built from a data
 * strategy and a view strategy, and forwards most control calls to an IExamControlInvoker. It also
 * launches the paper and score activities itself. setExamScene must run before startExam,
 * continueExam, checkExam or enterPaperActivity can succeed; without a scene they return false.
 * ExamScene calls back into this singleton to report exits and to open the score screen, so both
 * share the one instance.
 */
package com.nd.hy.android.exercise.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nd.hy.android.exercise.exam.data.ExamPaper;
import com.nd.hy.android.exercise.exam.strategy.ExamControlInvoker;
import com.nd.hy.android.exercise.exam.strategy.IExamControlInvoker;
import com.nd.hy.android.exercise.exam.strategy.IExamDataStrategy;
import com.nd.hy.android.exercise.exam.strategy.IExamViewStrategy;
import com.nd.hy.android.exercise.exam.view.DefaultExamCardPopupWindow;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.view.PaperActivity;
import com.nd.up91.module.exercise.view.ScoreActivity;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;

public class ExamManager implements IExamControlInvoker {
    /**
     * Only one listener is kept, and registering another replaces it.
     */
    private NotifyCallback mNotifyCallback;
    private ExamScene mExamScene;
    /**
     * Created eagerly. enterExamInfoActivity rebuilds it if it has become null.
     */
    private IExamControlInvoker mInvoker = new ExamControlInvoker();

    private ExamManager(){}

    public static ExamManager getInstance(){
        return ExamManagerHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM initializes this class once, on the first getInstance call, which
     * gives a lazy, thread-safe single instance.
     */
    private static class ExamManagerHolder{
        private static final ExamManager INSTANCE = new ExamManager();
    }

    public ExamScene getExamScene() {
        return mExamScene;
    }

    /**
     * Replaces any earlier scene outright. The new scene has no current paper until
     * ExamScene.setCurrentPaper is called.
     */
    public void setExamScene(IExamDataStrategy data, IExamViewStrategy view) {
        this.mExamScene = new ExamScene(data, view);
    }

    @Override
    public void setPaperPosition(Context context, int index) {
        // Like the other forwarding methods, this quietly does nothing while the invoker is null.
        if (null != mInvoker) mInvoker.setPaperPosition(context, index);
    }

    @Override
    public void showExamCard(Context context) {
        if (null != mInvoker) mInvoker.showExamCard(context);
    }

    @Override
    public void closeExamCard(Context context) {
        if (null != mInvoker) mInvoker.closeExamCard(context);
    }

    @Override
    public void showCommitExamDialog(Context context) {
        if (null != mInvoker) mInvoker.showCommitExamDialog(context);
    }

    @Override
    public void commitExamResult(Context context) {
        if (null != mInvoker) mInvoker.commitExamResult(context);
    }

    @Override
    public void showExamTimeupDialog(Context context) {
        if (null != mInvoker) mInvoker.showExamTimeupDialog(context);
    }

    /**
     * Builds a new popup on each call from the scene's current paper. It needs setExamScene to
     * have run first.
     */
    public DefaultExamCardPopupWindow getExamCardPopupWindow(FragmentActivity fragmentActivity, View mTitilebarBack) {
        return new DefaultExamCardPopupWindow(fragmentActivity, mExamScene.getCurrentPaper(), mTitilebarBack);
    }

    @Override
    public void exitExamPaper(Context context) {
        if (null != mInvoker) mInvoker.exitExamPaper(context);
    }

    @Override
    public void showPaperSummary(Context context) {
        if (null != mInvoker) mInvoker.showPaperSummary(context);
    }

    /**
     * 注册通知
     * @param callback
     */
    public void regiestStateNotify(NotifyCallback callback) {
        this.mNotifyCallback = callback;
    }

    /**
     * 通知状态
     * @param status
     * @param bundle
     */
    public void notifyPaperState(NotifyStatus status, Bundle bundle) {
        // Status changes are dropped when no callback has been registered.
        if (null != mNotifyCallback)
            mNotifyCallback.onNotify(status, bundle);
    }

    @Override
    public boolean startExam(Context mContext, ExamPaper paper) {
        // The status code is pushed to the scene's data strategy before delegating. With no scene,
        // neither step happens and false is returned.
        boolean isSuccess = false;
        if (null != mExamScene) {
            mExamScene.setPaperStatus(0);
            isSuccess = mInvoker.startExam(mContext, paper);
        }

        return isSuccess;
    }

    @Override
    public boolean continueExam(Context context) {
        // Each entry point (start, continue, check, check wrong) sends its own code, 0 to 3, to
        // the data strategy. It then opens the paper with the matching PaperStatus.
        if (null != mExamScene) {
            mExamScene.setPaperStatus(1);
        }

        return enterPaperActivity(context, PaperStatus.CONTINUE_PAPER);
    }

    @Override
    public boolean checkExam(Context context) {
        if (null != mExamScene) {
            mExamScene.setPaperStatus(2);
        }

        return enterPaperActivity(context, PaperStatus.CHECK_PAPER);
    }

    /**
     * Not part of IExamControlInvoker, so it can only be reached through this class.
     */
    public boolean checkWrongExam(Context context) {
        if (null != mExamScene) {
            mExamScene.setPaperStatus(3);
        }

        return enterPaperActivity(context, PaperStatus.CHECK_WRONG_PAPER);
    }

    public boolean enterPaperActivity(Context mContext, PaperStatus status) {
        return enterPaperActivity(mContext, status, null);
    }

    /**
     * Reports true once the start request is made, not when PaperActivity actually appears.
     * PaperActivity must read the same keys, "BkeyExerciseStatus" and "BkeyPaper". The paper extra
     * is omitted when null.
     */
    public boolean enterPaperActivity(Context mContext, PaperStatus status, Paper paper) {
        boolean isSuccess = false;
        if (null != mExamScene) {
            Intent intent = new Intent(mContext, PaperActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("BkeyExerciseStatus", status);
            if (paper != null) bundle.putSerializable("BkeyPaper", paper);
            intent.putExtras(bundle);
            // Required by Android when the Context is not an Activity, for example the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * A null paper does nothing. Otherwise the score screen opens with request code 1, and the
     * result comes back to this FragmentActivity.
     */
    public void enterScoreActivity(FragmentActivity fragmentActivity, Paper paper) {
        if (null != paper) {
            Intent intent = new Intent(fragmentActivity, ScoreActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("BkeyPaper", paper);
            intent.putExtras(bundle);
            fragmentActivity.startActivityForResult(intent, 1);
        }
    }


    @Override
    public void enterExamInfoActivity(FragmentActivity act, Bundle params, Class<? extends Activity> desClazz) {
        // Recreates the invoker if it was cleared, so this entry point always delegates.
        if (null == mInvoker) {
            mInvoker = new ExamControlInvoker();
        }

        mInvoker.enterExamInfoActivity(act, params, desClazz);
    }

    @Override
    public Class<? extends Fragment> getOnlineExamFgClazz() {
        // Unlike the other forwarders, this has no null check on mInvoker.
        return mInvoker.getOnlineExamFgClazz();
    }
}
