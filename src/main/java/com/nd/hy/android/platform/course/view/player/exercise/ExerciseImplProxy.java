/*
 * Process-wide singleton that stands between the exercise module's ExerciseManager and a pluggable
 * ExerciseAbstractImpl policy. init stores the policy, then registers this object with
 * ExerciseManager as exercise scene and as state-notification listener. The manager's requests for
 * paper data, layout pieces and dialogs therefore arrive here and are passed to the policy.
 * Navigation and control calls such as starting, committing or leaving an exercise go the other
 * way, straight to ExerciseManager. Every policy call is null-checked, so before init the proxy
 * answers with 0, null or false and skips void calls.
 */
package com.nd.hy.android.platform.course.view.player.exercise;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.BaseAdapter;

import com.nd.hy.android.exercise.exercise.stratrgy.IExerciseControlInvoker;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.ProjectType;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.view.DefaultExerciseCardPopupWindow;
import com.nd.up91.module.exercise.view.DefaultSubjectInputDialog;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;
import com.nd.up91.module.exercise.view.widget.ElasticView;

import java.lang.ref.WeakReference;
import java.util.List;

public class ExerciseImplProxy extends ExerciseAbstractImpl implements IExerciseControlInvoker
{

    /**
     * Weak so the singleton never keeps a Context alive; it is replaced on each init.
     */
    private WeakReference<Context> mContextWeakRef;

    /**
     * Returns the single instance, which is built lazily and thread-safely when the nested holder
     * class is first loaded.
     */
    public static ExerciseImplProxy getInstance() {
        return ExamImplProxyHolder.INSTANCE;
    }

    private ExerciseImplProxy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Its class initialisation creates the instance exactly once, on the first getInstance call.
     */
    private static class ExamImplProxyHolder {
        private static final ExerciseImplProxy INSTANCE = new ExerciseImplProxy();

        private ExamImplProxyHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Call before starting an exercise. Because the policy is set before registering, any callback
     * ExerciseManager makes during or right after registration already reaches it. A later call
     * replaces both the context and the policy.
     */
    public void init(final Context ctx,final ExerciseAbstractImpl ipolicy)
    {
        mContextWeakRef = new WeakReference<>(ctx) ;
        iPolicy = ipolicy;
        ExerciseManager.INSTANCE.setExerciseScene(this,this);
        ExerciseManager.INSTANCE.regiestStateNotify(this);
    }

    /**
     * Only reassigned by init; each forwarding method checks it for null first.
     */
    private ExerciseAbstractImpl iPolicy;

    /**
     * With no policy set the callback is never invoked, so a caller waiting on it gets no answer.
     */
    @Override
    public void getPaper(final ExerciseCallback<Paper> callback) {
        if (iPolicy!= null)
            iPolicy.getPaper(callback);
    }

    @Override
    public void getQuestionByQids(List<Integer> qids, ExerciseCallback<List<Question>> callback) {
        if (iPolicy!= null)
            iPolicy.getQuestionByQids(qids,callback);
    }

    @Override
    public void getQuestionByQid(int qid, ExerciseCallback<Question> callback) {
        if (iPolicy!= null)
            iPolicy.getQuestionByQid(qid, callback);
    }

    @Override
    public void submitPaperResult(Paper paper, ExerciseCallback<Boolean> callback) {
         if (iPolicy!= null)
             iPolicy.submitPaperResult(paper, callback);
    }

    @Override
    public void setPaperStatus(int state) {
        if (iPolicy!= null)
            iPolicy.setPaperStatus(state);
    }

    /**
     * Position and project type are kept by ExerciseManager, not by the policy.
     */
    @Override
    public void setPaperPosition(Context context, int position) {
         ExerciseManager.INSTANCE.setPaperPosition(context,position);
    }

    @Override
    public void setProjectType(ProjectType projectType) {
        ExerciseManager.INSTANCE.setProjectType(projectType);
    }

    /**
     * 显示答题卡的方法
     */
    @Override
    public void showExerciseCard(Context context) {
        ExerciseManager.INSTANCE.showExerciseCard(context);
    }

    /**
     * 关闭答题卡的方法
     */
    @Override
    public void closeExerciseCard(Context context) {
        ExerciseManager.INSTANCE.closeExerciseCard(context);
    }

    /**
     * 显示交卷提示框的方法
     */
    @Override
    public void showCommitExerciseDialog(Context context) {
        ExerciseManager.INSTANCE.showCommitExerciseDialog(context);
    }

    /**
     * 交卷的方法
     */
    @Override
    public void commitExerciseResult(Context context) {
        ExerciseManager.INSTANCE.commitExerciseResult(context);
    }


    @Override
    public void exitExercisePaper(Context context) {
        ExerciseManager.INSTANCE.exitExercisePaper(context);
    }

    @Override
    public void showPaperSummary(Context context) {
        ExerciseManager.INSTANCE.showPaperSummary(context);
    }


    /**
     * Start, continue and check return ExerciseManager's result unchanged and do not consult the
     * policy.
     */
    @Override
    public boolean startExercise(final Context context) {
        return ExerciseManager.INSTANCE.startExercise(context);
    }

    @Override
    public boolean continueExercise(final Context context) {
        return ExerciseManager.INSTANCE.continueExercise(context);
    }

    @Override
    public boolean checkExercise(final Context context) {
        return ExerciseManager.INSTANCE.checkExercise(context);
    }

    /**
     * 根据抽象出来的状态返回到页面切换的方法
     * @param state
     */
    @Override
    public boolean enterPaperActivity(Context context, PaperStatus state) {
            return ExerciseManager.INSTANCE.enterPaperActivity(context,state);
    }


    /**
     * Same as the two-argument form, but also hands the given paper to ExerciseManager.
     */
    @Override
    public boolean enterPaperActivity(Context context, PaperStatus state, Paper paper) {
        return ExerciseManager.INSTANCE.enterPaperActivity(context,state,paper);
    }

    @Override
    public void enterScoreActivity(FragmentActivity fragmentActivity,Paper paper) {
         ExerciseManager.INSTANCE.enterScoreActivity(fragmentActivity,paper);
    }

    @Override
    public void setPaperNextPosition(Context context) {
        ExerciseManager.INSTANCE.setPaperNextPosition(context);
    }

    @Override
    public void initFragmentActivity(FragmentActivity fragmentActivity) {
        if (iPolicy != null)
            iPolicy.initFragmentActivity(fragmentActivity);
    }

    /**
     * 0 is the fallback when no policy is set, and the caller receives it as the background value.
     */
    @Override
    public int getPaperBackground() {
        return iPolicy != null ?  iPolicy.getPaperBackground() :0;
    }

    @Override
    public int getHeaderBackground() {
        return iPolicy != null ? iPolicy.getHeaderBackground() :0;
    }

    @Override
    public List<ElasticView> getHeaderElasticViews(FragmentManager fm, Paper paper) {
        return iPolicy != null ? iPolicy.getHeaderElasticViews(fm, paper) : null;
    }

    /**
     * Boolean.FALSE only when no policy is set; a null from the policy is returned as is.
     */
    @Override
    public Boolean getHeaderElasticViewAutoOrder() {
        return iPolicy != null ? iPolicy.getHeaderElasticViewAutoOrder() : Boolean.FALSE;
    }

    /**
     * Returns a null header title when no policy is set.
     */
    @Override
    public String getHeaderTitle(Paper paper) {
        return iPolicy != null? iPolicy.getHeaderTitle(paper) :null;
    }

    @Override
    public List<ElasticView> getFooterFrontElasticViews(FragmentActivity fragmentActivity, Paper paper) {
        return iPolicy != null ?   iPolicy.getFooterFrontElasticViews(fragmentActivity,paper) :null;
    }

    @Override
    public List<ElasticView> getFooterBackElasticViews(FragmentActivity fragmentActivity, Paper paper) {
        return iPolicy != null ? iPolicy.getFooterBackElasticViews(fragmentActivity,paper) :null;
    }

    @Override
    public DialogFragment getSubjectInputDialog(Context context, Question question, UserAnswer userAnswer, DefaultSubjectInputDialog.SubjectInputListener listener) {
        return iPolicy != null ? iPolicy.getSubjectInputDialog(context,question,userAnswer,listener) :null;
    }

    @Override
    public DialogFragment getExerciseCardDialog(Context context, Paper paper) {
        return iPolicy != null ? iPolicy.getExerciseCardDialog(context,paper) : null;
    }

    /**
     * These show methods return false without a policy; when a policy is set, the policy decides
     * what true means.
     */
    @Override
    public boolean showDefaultSummaryDialog(FragmentActivity fragmentActivity, Paper paper) {
        return iPolicy != null ? iPolicy.showDefaultSummaryDialog(fragmentActivity,paper) :false;
    }

    @Override
    public boolean showExitConfirmDialog(FragmentActivity fragmentActivity, Paper paper) {
        return iPolicy != null ? iPolicy.showExitConfirmDialog(fragmentActivity,paper):false;
    }

    @Override
    public boolean showCommitConfirmDialog(FragmentActivity fragmentActivity, Paper paper) {
        return iPolicy != null ? iPolicy.showCommitConfirmDialog(fragmentActivity,paper) :false;
    }
    @Override
    public boolean showScoreDialog(FragmentActivity fragmentActivity, Paper paper) {
        return iPolicy != null ? iPolicy.showScoreDialog(fragmentActivity,paper) :false;
    }

    @Override
    public BaseAdapter getPaperListviewAdapter(FragmentActivity activity, NotifyCallback callback, Question question, int count, int position) {
        return iPolicy != null ? iPolicy.getPaperListviewAdapter(activity,callback,question,count,position) :null;
    }

    /**
     * false is returned both when the policy answers false and when there is no policy, so callers
     * cannot tell these apart.
     */
    @Override
    public boolean afterBuildPaper(FragmentActivity fragmentActivity, Paper paper) {
        return iPolicy != null ? iPolicy.afterBuildPaper(fragmentActivity,paper) :false;
    }

    /**
     * Notifications reach here through the registration in init and are dropped while no policy is
     * set.
     */
    @Override
    public void onNotify(NotifyStatus state, Bundle bundle) {
        if(iPolicy != null)
            iPolicy.onNotify(state, bundle);
    }

    /**
     * The card popup is built by ExerciseManager, not by the policy.
     */
    public DefaultExerciseCardPopupWindow getExerciseCardPopupWindow(FragmentActivity fragmentActivity,View view) {
        return ExerciseManager.INSTANCE.getExerciseCardPopupWindow(fragmentActivity,view);
    }
}
