/*
 * Drives the exam flow end to end under Robolectric. A stub strategy serves a fixed two-question
 * paper, the exam manager is pointed at it, and the launch intent the manager records is replayed
 * to build the exam paper screen. ExamData answers every data callback synchronously, so once the
 * main looper is idled the header, pager and first page can be checked directly. The nested class
 * is reused by ExerciseDialogsTest, and its questions come from ExerciseTest.choice.
 */
package com.nd.up91.module.exercise;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.hy.android.exercise.exam.ExamManager;
import com.nd.hy.android.exercise.exam.data.ExamPaper;
import com.nd.hy.android.exercise.exam.strategy.DefaultExamImpl;
import com.nd.hy.android.exercise.exam.view.ExamPaperActivity;
import com.nd.hy.android.exercise.exam.view.ExamPaperBodyAdapter;
import com.nd.hy.android.exercise.exam.view.ExamPaperBodyPageFragment;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.view.DefaultSubjectInputDialog;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;
import com.nd.up91.module.exercise.view.widget.ElasticView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExamPaperTest {

    /**
     * Stub strategy that serves as both data source and UI provider. Every view or dialog hook
     * returns null, 0 or false except the header title hook, and the stored-answer hook returns an
     * empty list.
     */
    static class ExamData extends DefaultExamImpl {
        /**
         * Kept in a field so tests can add answers to it and read back the questions the screen
         * loads into it.
         */
        final ExamPaper paper = new ExamPaper();
        TextView title;

        ExamData() {
            paper.setId("e1");
            paper.setTitle("Final exam");
            // Two ids, matching the two questions getQuestionByQids returns; the test expects a
            // pager count of 2.
            paper.setQuestionIds(new ArrayList<>(Arrays.asList(1, 2)));
        }

        @Override public void getPaper(ExerciseCallback<ExamPaper> callback) { callback.onSuccess(paper); }
        /**
         * Ignores the requested ids and always answers with questions 1 and 2, whose right options
         * are index 0 and 1. The callback fires before the method returns.
         */
        @Override public void getQuestionByQids(List<Integer> ids, ExerciseCallback<List<Question>> callback) {
            callback.onSuccess(new ArrayList<>(Arrays.asList(ExerciseTest.choice(1, 0), ExerciseTest.choice(2, 1))));
        }
        @Override public void getQuestionByQid(int qid, ExerciseCallback<Question> callback) {
            callback.onSuccess(ExerciseTest.choice(qid, 0));
        }
        @Override public void submitPaperResult(Paper p, ExerciseCallback<Boolean> callback) { callback.onSuccess(true); }
        @Override public void setPaperStatus(int status) { }
        @Override public <T> void finishExam(ExerciseCallback<T> callback) { }
        /**
         * An empty list gives the paper no earlier answers to restore.
         */
        @Override public List<UserAnswer> getExamAnswerFromDb(String paperId) { return new ArrayList<>(); }

        @Override public void initFragmentActivity(FragmentActivity activity) { }
        @Override public int getPaperBackground() { return 0; }
        @Override public int getHeaderBackground() { return 0; }
        @Override public List<ElasticView> getHeaderElasticViews(Context ctx, Paper p) { return null; }
        @Override public Boolean getHeaderElasticViewAutoOrder() { return false; }
        /**
         * Keeps the created view so the test can read the title the screen passed in. The field
         * stays null until the screen asks for a header title.
         */
        @Override public View getHeaderTitleView(Context ctx, Paper p) {
            title = new TextView(ctx);
            title.setText(p.getTitle());
            return title;
        }
        @Override public List<ElasticView> getFooterFrontElasticViews(Paper p) { return null; }
        @Override public List<ElasticView> getFooterBackElasticViews(Paper p) { return null; }
        @Override public DialogFragment getSubjectInputDialog(Context context, Question question, UserAnswer userAnswer,
                DefaultSubjectInputDialog.SubjectInputListener listener) { return null; }
        @Override public DialogFragment getExerciseCardDialog(Context context, Paper p) { return null; }
        @Override public boolean showDefaultSummaryDialog(FragmentActivity activity, Paper p) { return false; }
        @Override public boolean showDefaultExamTimeupDialog(FragmentActivity activity, Paper p) { return false; }
        @Override public boolean showExitConfirmDialog(FragmentActivity activity, Paper p) { return false; }
        @Override public boolean showCommitConfirmDialog(FragmentActivity activity, Paper p) { return false; }
        @Override public boolean showScoreDialog(FragmentActivity activity, Paper p) { return false; }
        @Override public BaseAdapter getPaperListviewAdapter(FragmentActivity activity, NotifyCallback callback,
                Question question, int count, int position) { return null; }
        @Override public View getCardFooterView(FragmentActivity activity, Paper p) { return null; }
        @Override public void afterPagerDataLoaded(FragmentActivity act, Paper p) { }
    }

    @Test
    public void startExamOpensTheExamPaperOfTheDataStrategy() {
        Application app = RuntimeEnvironment.getApplication();
        ExamData data = new ExamData();
        // The same object is passed as both arguments of setExamScene.
        ExamManager.getInstance().setExamScene(data, data);
        // The second argument is null here, and startExam must still report true before the launch
        // is inspected.
        assertTrue(ExamManager.getInstance().startExam(app, null));

        // Robolectric records the intent instead of launching it, so the screen is built from that
        // intent by hand.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ExamPaperActivity.class.getName(), started.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<ExamPaperActivity> screen =
                Robolectric.buildActivity(ExamPaperActivity.class, started).setup();
        ExamPaperActivity activity = screen.get();
        // Runs tasks posted to the main thread, so work queued during setup finishes before the
        // checks.
        ShadowLooper.idleMainLooper();

        // If the header title view had never been requested, data.title would still be null and
        // this line would throw.
        assertEquals("Final exam", data.title.getText().toString());
        ViewPager pager = (ViewPager) activity.findViewById(com.nd.hy.android.exercise.R.id.vp_paper_body);
        assertTrue(pager.getAdapter() instanceof ExamPaperBodyAdapter);
        // Two pages, one per question returned by getQuestionByQids.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, data.paper.getQuestions().size());
        // the pager's first page shows the first question's list
        ExamPaperBodyPageFragment page = ExerciseDialogsTest.shown(activity, ExamPaperBodyPageFragment.class);
        assertEquals(View.VISIBLE, page.getView().findViewById(com.nd.hy.android.exercise.R.id.lv_paper_body).getVisibility());
        // Driving the screen through the rest of its lifecycle releases it before the next test.
        screen.pause().stop().destroy();
    }
}
