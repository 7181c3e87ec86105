/*
 * Lets a caller shape an exercise screen. The exercise asks it for backgrounds, the header title
 * and elastic views, the footer views, dialogs and the list adapter, and offers it the paper at
 * each stage.
 */
package com.nd.up91.module.exercise.strategy;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.BaseAdapter;

import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.view.DefaultSubjectInputDialog;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;
import com.nd.up91.module.exercise.view.widget.ElasticView;

import java.util.List;

/**
 * How an exercise looks: bars, dialogs and the question list. A null, 0 or false answer leaves
 * the exercise's own default.
 */
public interface IViewStrategy {

    void initFragmentActivity(FragmentActivity activity);

    int getPaperBackground();

    int getHeaderBackground();

    List<ElasticView> getHeaderElasticViews(FragmentManager fm, Paper paper);

    /**
     * Uses Boolean rather than boolean so that null can leave the default order.
     */
    Boolean getHeaderElasticViewAutoOrder();

    String getHeaderTitle(Paper paper);

    List<ElasticView> getFooterFrontElasticViews(FragmentActivity activity, Paper paper);

    List<ElasticView> getFooterBackElasticViews(FragmentActivity activity, Paper paper);

    DialogFragment getSubjectInputDialog(Context context, Question question, UserAnswer userAnswer,
            DefaultSubjectInputDialog.SubjectInputListener listener);

    DialogFragment getExerciseCardDialog(Context context, Paper paper);

    /**
     * Following the rule above, true means the strategy handled this dialog itself; false leaves
     * the exercise's own dialog.
     */
    boolean showDefaultSummaryDialog(FragmentActivity activity, Paper paper);

    boolean showExitConfirmDialog(FragmentActivity activity, Paper paper);

    boolean showCommitConfirmDialog(FragmentActivity activity, Paper paper);

    boolean showScoreDialog(FragmentActivity activity, Paper paper);

    /**
     * totalCount and currIndex place the given question among the paper's questions.
     */
    BaseAdapter getPaperListviewAdapter(FragmentActivity activity, NotifyCallback callback, Question question,
            int totalCount, int currIndex);

    /**
     * As with the dialogs, false after the paper is built leaves the default handling.
     */
    boolean afterBuildPaper(FragmentActivity activity, Paper paper);
}
