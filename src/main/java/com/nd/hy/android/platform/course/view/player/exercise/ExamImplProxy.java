/*
 * Process-wide singleton that sits between the exam module's ExamManager and a pluggable
 * ExamAbstractImpl policy. init stores the policy and registers this object with ExamManager as
 * both exam scene and state-notification listener. The manager's data, layout and dialog requests
 * therefore come back here and are forwarded to the policy. Control calls in the other direction,
 * such as starting, continuing or committing an exam, go straight to ExamManager. The policy field
 * is the state the forwarding methods share, and it must be set by init or setExamPolicy before
 * any method that uses it without a null check is called.
 */
package com.nd.hy.android.platform.course.view.player.exercise;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.BaseAdapter;

import com.nd.hy.android.exercise.exam.ExamManager;
import com.nd.hy.android.exercise.exam.data.ExamPaper;
import com.nd.hy.android.exercise.exam.data.OnlineExamInfo;
import com.nd.hy.android.exercise.exam.strategy.IExamControlInvoker;
import com.nd.hy.android.exercise.exam.view.DefaultExamCardPopupWindow;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.view.DefaultSubjectInputDialog;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;
import com.nd.up91.module.exercise.view.widget.ElasticView;

import java.lang.ref.WeakReference;
import java.util.List;

public class ExamImplProxy extends ExamAbstractImpl implements IExamControlInvoker
{

    /**
     * The online exam fragment class comes from ExamManager, not from the policy, so changing the
     * policy does not change it.
     */
    @Override
    public Class<? extends Fragment> getOnlineExamFgClazz(){
        return ExamManager.getInstance().getOnlineExamFgClazz();
    }

    /**
     * Held weakly so that this long-lived singleton does not keep an Activity or other Context
     * from being garbage collected; it is replaced on each init.
     */
    private WeakReference<Context> mContextWeakRef;

    /**
     * Returns the single instance, which is created when the holder class is first loaded; the JVM
     * does this once and thread-safely, on the first call here.
     */
    public static ExamImplProxy getInstance() {
        return ExamImplProxyHolder.INSTANCE;
    }

    private ExamImplProxy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Holder whose class initialisation builds the instance lazily, so no instance exists until
     * getInstance is first called.
     */
    private static class ExamImplProxyHolder {
        private static final ExamImplProxy INSTANCE = new ExamImplProxy();

        private ExamImplProxyHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Must be called before the exam flow starts. The policy is stored before registering with
     * ExamManager, so any callback or notification the manager sends back already finds it.
     * Calling init again replaces the context and the policy and registers this same object again.
     */
    public void init(final Context ctx,final ExamAbstractImpl ipolicy)
    {
        mContextWeakRef = new WeakReference<>(ctx) ;
        iExamPolicy = ipolicy;
        ExamManager.getInstance().setExamScene(this,this);
        ExamManager.getInstance().regiestStateNotify(this);
    }

    /**
     * Target of nearly all forwarding; null until init or setExamPolicy. Methods that forward
     * without a null check throw NullPointerException while it is null, while the checked ones
     * return null or Boolean.FALSE or do nothing.
     */
    private ExamAbstractImpl iExamPolicy;

    @Override
    public void getExaminfo(Bundle bu,ExerciseCallback<OnlineExamInfo> callback) {
        iExamPolicy.getExaminfo(bu,callback);
    }

    @Override
    public void getPaper(final ExerciseCallback<ExamPaper> callback) {
        iExamPolicy.getPaper(callback);
    }

    @Override
    public void getQuestionByQids(List<Integer> qids, ExerciseCallback<List<Question>> callback) {
        iExamPolicy.getQuestionByQids(qids,callback);
    }

    @Override
    public void getQuestionByQid(int qid, ExerciseCallback<Question> callback ) {
        iExamPolicy.getQuestionByQid(qid,callback);
    }

    @Override
    public void submitPaperResult(Paper paper, ExerciseCallback<Boolean> callback) {
        iExamPolicy.submitPaperResult(paper,callback);
    }

    @Override
    public void setPaperStatus(int state) {
        iExamPolicy.setPaperStatus(state);
    }

    /**
     * Guarded so that finishing an exam with no policy set does nothing; the callback is then
     * never invoked.
     */
    @Override
    public <T> void  finishExam(ExerciseCallback<T> callback) {
        if (iExamPolicy!=null)
            iExamPolicy.finishExam(callback);
    }

    /**
     * Returns null rather than an empty list when no policy is set, so callers must handle null.
     */
    @Override
    public List<UserAnswer> getExamAnswerFromDb(String paperId) {
        return iExamPolicy != null ? iExamPolicy.getExamAnswerFromDb(paperId):null;
    }

    @Override
    public void initFragmentActivity(FragmentActivity fragmentActivity) {
        iExamPolicy.initFragmentActivity(fragmentActivity);
    }

    @Override
    public int getPaperBackground() {
        return iExamPolicy.getPaperBackground();
    }

    @Override
    public int getHeaderBackground() {
        return iExamPolicy.getHeaderBackground();
    }

    @Override
    public List<ElasticView> getHeaderElasticViews(Context ctx, Paper paper) {
        return iExamPolicy.getHeaderElasticViews(ctx, paper);
    }

    /**
     * Falls back to false when no policy is set; a policy's null is passed on (the header bar
     * reads it as false).
     */
    @Override
    public Boolean getHeaderElasticViewAutoOrder() {
        return iExamPolicy != null ? iExamPolicy.getHeaderElasticViewAutoOrder() : Boolean.FALSE;
    }

    @Override
    public View getHeaderTitleView(Context ctx, Paper paper) {
        return iExamPolicy.getHeaderTitleView(ctx, paper);
    }

    @Override
    public List<ElasticView> getFooterFrontElasticViews(Paper paper) {
        return iExamPolicy.getFooterFrontElasticViews(paper);
    }

    @Override
    public List<ElasticView> getFooterBackElasticViews(Paper paper) {
        return iExamPolicy.getFooterBackElasticViews(paper);
    }

    @Override
    public DialogFragment getSubjectInputDialog(Context context, Question question, UserAnswer userAnswer, DefaultSubjectInputDialog.SubjectInputListener listener) {
        return iExamPolicy.getSubjectInputDialog(context,question,userAnswer,listener);
    }
    @Override
    public DialogFragment getExerciseCardDialog(Context context, Paper paper) {
        return iExamPolicy.getExerciseCardDialog(context,paper);
    }

    @Override
    public boolean showDefaultSummaryDialog(FragmentActivity fragmentActivity, Paper paper) {
        return iExamPolicy.showDefaultSummaryDialog(fragmentActivity,paper);
    }

    @Override
    public boolean showDefaultExamTimeupDialog(FragmentActivity fragmentActivity, Paper paper) {
        return iExamPolicy.showDefaultExamTimeupDialog(fragmentActivity,paper);
    }

    @Override
    public boolean showExitConfirmDialog(FragmentActivity fragmentActivity, Paper paper) {
        return iExamPolicy.showExitConfirmDialog(fragmentActivity,paper);
    }

    @Override
    public boolean showCommitConfirmDialog(FragmentActivity fragmentActivity, Paper paper) {
        return iExamPolicy.showCommitConfirmDialog(fragmentActivity,paper);
    }
    @Override
    public boolean showScoreDialog(FragmentActivity fragmentActivity, Paper paper) {
        return iExamPolicy.showScoreDialog(fragmentActivity,paper);
    }

    /**
     * The policy builds the adapter for one question, count and position are passed through
     * unchanged, and null comes back when no policy is set.
     */
    @Override
    public BaseAdapter getPaperListviewAdapter(FragmentActivity activity, NotifyCallback callback, Question question, int count, int position) {
        return iExamPolicy != null?iExamPolicy.getPaperListviewAdapter(activity,callback,question,count,position):null;
    }

    @Override
    public View getCardFooterView(FragmentActivity act, Paper paper) {
        return iExamPolicy != null ? iExamPolicy.getCardFooterView(act,paper)  :null;
    }

    @Override
    public void afterPagerDataLoaded(FragmentActivity act, Paper paper) {
        if (iExamPolicy != null)
            iExamPolicy.afterPagerDataLoaded(act,paper);
    }

    public ExamAbstractImpl getExamPolicy() {
        return iExamPolicy;
    }

    /**
     * Replaces the policy without registering again with ExamManager; the registration from init
     * still points at this proxy, so the new policy takes effect on the next forwarded call.
     */
    public void setExamPolicy(ExamAbstractImpl iExamPolicy) {
        this.iExamPolicy = iExamPolicy;
    }

    /**
     * The card popup comes from ExamManager, not from the policy.
     */
    public DefaultExamCardPopupWindow getExamCardPopupWindow(FragmentActivity fragmentActivity,View view) {
        return ExamManager.getInstance().getExamCardPopupWindow(fragmentActivity,view);
    }

    /**
     * Notifications arrive here because init registered this proxy with ExamManager; they are
     * dropped when no policy is set.
     */
    @Override
    public void onNotify(NotifyStatus state, Bundle bundle) {
        if(iExamPolicy != null)
            iExamPolicy.onNotify(state, bundle);
    }

    /**
     * From here to the end, control calls go straight to ExamManager and never touch the policy;
     * any boolean result is the manager's.
     */
    @Override
    public boolean startExam(final Context context, ExamPaper paper){
        return ExamManager.getInstance().startExam(context,paper);
    }
    @Override
    public boolean continueExam(final Context context) {
        return ExamManager.getInstance().continueExam(context);
    }

    @Override
    public boolean checkExam(Context context) {
        return ExamManager.getInstance().checkExam(context);
    }

    @Override
    public void setPaperPosition(Context context, int position) {
        ExamManager.getInstance().setPaperPosition(context,position);
    }

    @Override
    public void showExamCard(Context context) {
        ExamManager.getInstance().showExamCard(context);
    }

    @Override
    public void closeExamCard(Context context) {
        ExamManager.getInstance().closeExamCard(context);
    }

    @Override
    public void showCommitExamDialog(Context context) {
        ExamManager.getInstance().showCommitExamDialog(context);
    }

    @Override
    public void commitExamResult(Context context) {
        ExamManager.getInstance().commitExamResult(context);
    }

    @Override
    public void showExamTimeupDialog(Context context) {
        ExamManager.getInstance().showExamTimeupDialog(context);
    }

    @Override
    public void exitExamPaper(Context context) {
        ExamManager.getInstance().exitExamPaper(context);
    }

    @Override
    public void showPaperSummary(Context context) {
        ExamManager.getInstance().showPaperSummary(context);
    }

    /**
     * The caller supplies the activity class to launch, and it is passed through together with the
     * bundle.
     */
    @Override
    public void enterExamInfoActivity(FragmentActivity fragmentActivity,Bundle bundle,Class<? extends Activity> clazz) {
        ExamManager.getInstance().enterExamInfoActivity(fragmentActivity,bundle,clazz);
    }
}
