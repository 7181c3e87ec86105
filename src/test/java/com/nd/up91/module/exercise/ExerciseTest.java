/*
 * Exercises the exercise module under Robolectric with a PaperData strategy that answers the
 * paper, question and submit requests at once on the caller's thread. ExerciseManager gets that
 * strategy as its scene, and the test builds PaperActivity from the intent the manager started.
 * Because the callbacks run immediately, one idle of the main looper after setup is enough for the
 * header and pager pages to be filled. The texts helper flattens a row into its TextView strings
 * so that assertions can search what was rendered. The last test uses Paper alone to grade answers
 * with no screen.
 */
package com.nd.up91.module.exercise;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.android.exercise.exercise.stratrgy.DefaultExerciseImpl;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.Answer;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.type.QuestionType;
import com.nd.up91.module.exercise.view.PaperActivity;
import com.nd.up91.module.exercise.view.PaperBodyAdapter;
import com.nd.up91.module.exercise.view.PaperBodyPageFragment;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;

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
public class ExerciseTest {

    /**
     * Builds a three-option single-choice question whose standard answer names option index right
     * twice: once as a letter and once in checks. For example, right = 1 gives "B" and checks [1];
     * only 0 to 2 name real options.
     */
    static Question choice(int qid, int right) {
        Question q = new Question();
        q.setQid(qid);
        q.setType(QuestionType.SINGLE_CHOICE);
        q.setBody("question " + qid);
        q.setOptions(Arrays.asList("one", "two", "three"));
        // 'A' + right with right = 2 is 'C', cast back to char before it becomes a one-letter
        // string.
        Answer answer = new Answer(String.valueOf((char) ('A' + right)));
        // Arrays.asList is fixed-size, so it is wrapped in an ArrayList to give a list that can
        // change size.
        answer.setChecks(new ArrayList<>(Arrays.asList(right)));
        q.setStdAnswer(answer);
        return q;
    }

    /**
     * Every callback here completes before the call returns, so tests need no waiting. Anonymous
     * subclasses replace single methods, and the paper field stays reachable so tests can inspect
     * what the module wrote into it.
     */
    static class PaperData extends DefaultExerciseImpl {
        final Paper paper = new Paper();

        PaperData() {
            paper.setId("p1");
            paper.setTitle("Unit one drill");
            // The single id 1 matches the qid that getQuestionByQids returns, so the paper and its
            // questions agree.
            paper.setQuestionIds(new ArrayList<>(Arrays.asList(1)));
        }

        @Override public void getPaper(ExerciseCallback<Paper> callback) {
            callback.onSuccess(paper);
        }

        /**
         * The ids are ignored: the answer is always question 1 with option index 1 as its standard
         * answer.
         */
        @Override public void getQuestionByQids(List<Integer> ids, ExerciseCallback<List<Question>> callback) {
            callback.onSuccess(new ArrayList<>(Arrays.asList(choice(1, 1))));
        }

        @Override public void getQuestionByQid(int qid, ExerciseCallback<Question> callback) {
            callback.onSuccess(choice(qid, 1));
        }

        @Override public void submitPaperResult(Paper p, ExerciseCallback<Boolean> callback) {
            callback.onSuccess(true);
        }

        @Override public void setPaperStatus(int status) {
        }
    }

    @Test
    public void startExerciseOpensThePaperOfTheDataStrategy() {
        Application app = RuntimeEnvironment.getApplication();
        PaperData data = new PaperData();
        // The same object fills both roles of the scene.
        ExerciseManager.INSTANCE.setExerciseScene(data, data);
        assertTrue(ExerciseManager.INSTANCE.startExercise(app));

        // Robolectric only records the started intent and does not launch the activity, so the
        // test builds PaperActivity from that intent itself.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(PaperActivity.class.getName(), started.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<PaperActivity> screen =
                Robolectric.buildActivity(PaperActivity.class, started).setup();
        PaperActivity activity = screen.get();
        // Runs the tasks that were posted while the activity was being set up, before the header
        // and pages are read.
        ShadowLooper.idleMainLooper();

        assertEquals("Unit one drill", ((TextView) ExerciseManager.INSTANCE.getExerciseScene().getHeaderBar()
                .findViewById(com.nd.hy.android.exercise.R.id.tv_header_title)).getText().toString());
        // The question count is read from the strategy's own paper object, so the module must have
        // stored the fetched questions into the instance that getPaper handed out.
        assertEquals(1, data.paper.getQuestions().size());
        // the pager's page lists the question's options
        assertTrue(((ViewPager) activity.findViewById(com.nd.hy.android.exercise.R.id.vp_paper_body)).getAdapter() instanceof PaperBodyAdapter);
        PaperBodyPageFragment page = ExerciseDialogsTest.shown(activity, PaperBodyPageFragment.class);
        ListView list = (ListView) page.getView().findViewById(com.nd.hy.android.exercise.R.id.lv_paper_body);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Passing null as convertView makes the adapter inflate row 0 fresh; its texts must
        // include the question body.
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("question 1"));
        screen.pause().stop().destroy();
    }

    @Test
    public void aContinuedPaperShowsTheSavedBriefAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        final Question brief = new Question();
        brief.setQid(1);
        brief.setType(QuestionType.BRIEF);
        brief.setBody("question 1");
        brief.setStdAnswer(new Answer("reference"));
        // Only the question fetch is replaced, so the continued paper holds the brief question
        // instead of a choice.
        PaperData data = new PaperData() {
            @Override public void getQuestionByQids(List<Integer> ids, ExerciseCallback<List<Question>> callback) {
                callback.onSuccess(new ArrayList<>(Arrays.asList(brief)));
            }
        };
        UserAnswer saved = new UserAnswer(1, QuestionType.BRIEF);
        saved.setAnswer("first draft");
        // The saved answer must sit in the paper before continueExercise runs, since the page is
        // expected to show it as the user's text.
        data.paper.addUserAnswerToList(saved);
        ExerciseManager.INSTANCE.setExerciseScene(data, data);
        assertTrue(ExerciseManager.INSTANCE.continueExercise(app));
        org.robolectric.android.controller.ActivityController<PaperActivity> screen = Robolectric.buildActivity(
                PaperActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();

        PaperBodyPageFragment page = ExerciseDialogsTest.shown(screen.get(), PaperBodyPageFragment.class);
        ListView list = (ListView) page.getView().findViewById(com.nd.hy.android.exercise.R.id.lv_paper_body);
        String shown = texts(list.getAdapter().getView(0, null, list));
        // Passing the rendered text as the message prints it if the assertion fails.
        assertTrue(shown, shown.contains("first draft"));
        screen.pause().stop().destroy();
    }

    @Test
    public void aPassedPaperIsKeptWhenTheScreenIsRecreated() {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous subclass count calls, because a captured local
        // must be effectively final.
        final int[] fetched = {0};
        PaperData data = new PaperData() {
            @Override public void getPaper(ExerciseCallback<Paper> callback) {
                fetched[0]++;
                super.getPaper(callback);
            }
        };
        Paper given = new Paper();
        given.setId("p2");
        given.setTitle("Given drill");
        given.setQuestionIds(new ArrayList<>(Arrays.asList(1)));
        ExerciseManager.INSTANCE.setExerciseScene(data, data);
        // The paper is handed over directly with NEW_PAPER status, so the strategy's own paper,
        // titled "Unit one drill", should never be fetched.
        assertTrue(ExerciseManager.INSTANCE.enterPaperActivity(app, com.nd.up91.module.exercise.data.PaperStatus.NEW_PAPER, given));
        org.robolectric.android.controller.ActivityController<PaperActivity> screen = Robolectric.buildActivity(
                PaperActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();

        // the user turns the device
        screen.recreate();
        ShadowLooper.idleMainLooper();
        // A count of zero proves that neither the first start nor the recreation asked the
        // strategy for a paper.
        assertEquals(0, fetched[0]);
        assertEquals("Given drill", ExerciseManager.INSTANCE.getExerciseScene().getCurrentPaper().getTitle());
        screen.pause().stop().destroy();
    }

    /**
     * Walks the tree depth first, in child order. A TextView, which includes EditText and Button,
     * contributes its text and a newline. Any other leaf adds "", so an empty group yields "".
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * Question 7 has index 2 as its right option. Checking index 0 grades as ERROR, and checking
     * index 2 grades as RIGHT.
     */
    @Test
    public void aChoiceIsMarkedAgainstTheStandardAnswer() {
        Paper paper = new Paper();
        paper.addQuestionToList(choice(7, 2));
        UserAnswer wrong = new UserAnswer(7, QuestionType.SINGLE_CHOICE);
        wrong.checkAnswer(0, true);
        assertEquals(AnswerResult.ERROR, paper.checkUserAnswerResult(wrong));
        UserAnswer right = new UserAnswer(7, QuestionType.SINGLE_CHOICE);
        right.checkAnswer(2, true);
        assertEquals(AnswerResult.RIGHT, paper.checkUserAnswerResult(right));
    }
}
