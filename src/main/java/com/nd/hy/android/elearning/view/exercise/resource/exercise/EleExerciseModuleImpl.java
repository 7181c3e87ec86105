/*
 * Implements the exercise module's hooks with empty bodies. The data methods never call their
 * callbacks, and the background getters return 0. The view, adapter and dialog getters return
 * null, and the show and afterBuildPaper hooks return false. No state is kept, so the order of
 * calls has no effect.
 */
package com.nd.hy.android.elearning.view.exercise.resource.exercise;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.BaseAdapter;

import com.nd.hy.android.platform.course.view.player.exercise.ExerciseAbstractImpl;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.view.DefaultSubjectInputDialog;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;
import com.nd.up91.module.exercise.view.widget.ElasticView;

import java.util.List;

public class EleExerciseModuleImpl extends ExerciseAbstractImpl {

    public EleExerciseModuleImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The callback is never invoked, so a caller waiting on it receives no paper; the same holds
     * for the other callback methods below.
     */
    @Override public void getPaper(ExerciseCallback<Paper> exerciseCallback) {

    }

    @Override
    public void getQuestionByQids(List<Integer> questionIds, ExerciseCallback<List<Question>> exerciseCallback) {

    }

    @Override public void getQuestionByQid(int qid, ExerciseCallback<Question> exerciseCallback) {

    }

    @Override
    public void submitPaperResult(Paper paper, ExerciseCallback<Boolean> exerciseCallback) {

    }

    @Override public void setPaperStatus(int status) {

    }

    @Override public void initFragmentActivity(FragmentActivity activity) {

    }

    /**
     * Returns 0 rather than a resource id; getHeaderBackground does the same.
     */
    @Override public int getPaperBackground() {
        return 0;
    }

    @Override public int getHeaderBackground() {
        return 0;
    }

    @Override
    public List<ElasticView> getHeaderElasticViews(FragmentManager fragmentManager, Paper paper) {
        return null;
    }

    /**
     * Returns a null Boolean rather than false, so a caller that unboxes it gets a
     * NullPointerException.
     */
    @Override public Boolean getHeaderElasticViewAutoOrder() {
        return null;
    }

    @Override public String getHeaderTitle(Paper paper) {
        return null;
    }

    @Override public List<ElasticView> getFooterFrontElasticViews(FragmentActivity activity, Paper paper) {
        return null;
    }

    @Override public List<ElasticView> getFooterBackElasticViews(FragmentActivity activity, Paper paper) {
        return null;
    }

    @Override public DialogFragment getSubjectInputDialog(Context context, Question question, UserAnswer userAnswer, DefaultSubjectInputDialog.SubjectInputListener subjectInputListener) {
        return null;
    }

    @Override public DialogFragment getExerciseCardDialog(Context context, Paper paper) {
        return null;
    }

    /**
     * Each show hook returns false without showing anything.
     */
    @Override public boolean showDefaultSummaryDialog(FragmentActivity activity, Paper paper) {
        return false;
    }

    @Override public boolean showExitConfirmDialog(FragmentActivity activity, Paper paper) {
        return false;
    }

    @Override public boolean showCommitConfirmDialog(FragmentActivity activity, Paper paper) {
        return false;
    }

    @Override public boolean showScoreDialog(FragmentActivity activity, final Paper paper) {
        return false;
    }

    @Override
    public BaseAdapter getPaperListviewAdapter(FragmentActivity activity, NotifyCallback notifyCallback, Question question, int position, int exerciseStatus) {
        return null;
    }

    @Override public boolean afterBuildPaper(FragmentActivity activity, Paper paper) {
        return false;
    }

    /**
     * Notifications and their params are ignored.
     */
    @Override public void onNotify(NotifyStatus notifyStatus, Bundle params) {

    }
}
