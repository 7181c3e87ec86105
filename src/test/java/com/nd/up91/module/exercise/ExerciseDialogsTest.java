/*
 * Drives the exercise and exam dialogs end to end under Robolectric. A paper or exam is started
 * through its manager with test data, the started intent is taken from the shadow, and the paper
 * activity is built from it. The tests then open each dialog through the scene, find it among the
 * activity's fragments and click a button by id. They check the outcome: the activity finishing,
 * the paper submitted, the dialog gone, the answer handed over or the question index moved. The
 * controller kept in `screen` is torn down after each test so its receivers stop listening. The
 * last test enters the exam through its info screen instead.
 */
package com.nd.up91.module.exercise;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nd.hy.android.exercise.R;
import com.nd.hy.android.exercise.exam.ExamManager;
import com.nd.hy.android.exercise.exam.ExamScene;
import com.nd.hy.android.exercise.exam.data.OnlineExamInfo;
import com.nd.hy.android.exercise.exam.view.DefaultExamExitConfirmDialog;
import com.nd.hy.android.exercise.exam.view.DefaultExamSummaryDialog;
import com.nd.hy.android.exercise.exam.view.DefaultExamTimeupTipsDialog;
import com.nd.hy.android.exercise.exam.view.ExamInfoActivity;
import com.nd.hy.android.exercise.exam.view.ExamPaperActivity;
import com.nd.hy.android.exercise.exam.view.OnlineExamInfoFrag;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.PaperStructure;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.type.QuestionType;
import com.nd.up91.module.exercise.view.DefaultExerciseCardDialog;
import com.nd.up91.module.exercise.view.DefaultExitConfirmDialog;
import com.nd.up91.module.exercise.view.DefaultSubjectInputDialog;
import com.nd.up91.module.exercise.view.DefaultSubmitConfirmDialog;
import com.nd.up91.module.exercise.view.DefaultSummaryDialog;
import com.nd.up91.module.exercise.view.PaperActivity;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExerciseDialogsTest {

    /**
     * Marks that a submit reached the data source, then hands the call to the base paper data.
     */
    static class Data extends ExerciseTest.PaperData {
        boolean submitted;
        @Override public void submitPaperResult(Paper p, ExerciseCallback<Boolean> callback) {
            submitted = true;
            super.submitPaperResult(p, callback);
        }
    }

    /**
     * Set afresh by paperActivity; tests read its paper and submitted flag.
     */
    Data data;
    private org.robolectric.android.controller.ActivityController<?> screen;

    /** The paper screen goes, and its broadcast receivers with it, so no later test's broadcast reaches them. */
    @After
    public void closeScreen() {
        // Null when a test built no paper screen, as in the exam info test.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    /**
     * The manager only asks the application to start an activity. The intent is taken from the
     * application's shadow and built by hand, then the main looper is idled so work posted during
     * setup has run.
     */
    private PaperActivity paperActivity(Integer... questionIds) {
        data = new Data();
        // With no ids given, the paper keeps the question ids it already has.
        if (questionIds.length > 0) {
            data.paper.setQuestionIds(new ArrayList<>(Arrays.asList(questionIds)));
        }
        data.paper.setSummary("summary text");
        ExerciseManager.INSTANCE.setExerciseScene(data, data);
        ExerciseManager.INSTANCE.startExercise(RuntimeEnvironment.getApplication());
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        screen = Robolectric.buildActivity(PaperActivity.class, started).setup();
        PaperActivity activity = (PaperActivity) screen.get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Same flow as paperActivity, for the exam manager and exam paper screen.
     */
    private ExamPaperActivity examActivity(ExamPaperTest.ExamData exam) {
        exam.paper.setSummary("summary text");
        ExamManager.getInstance().setExamScene(exam, exam);
        ExamManager.getInstance().startExam(RuntimeEnvironment.getApplication(), null);
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        screen = Robolectric.buildActivity(ExamPaperActivity.class, started).setup();
        ExamPaperActivity activity = (ExamPaperActivity) screen.get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Records an answer to question 1, single choice, with option 1 checked, so the paper holds
     * one user answer.
     */
    static void answer(Paper paper) {
        UserAnswer a = new UserAnswer(1, QuestionType.SINGLE_CHOICE);
        a.checkAnswer(1, true);
        paper.addUserAnswerToList(a);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        return null;
    }

    static void click(DialogFragment dialog, int id) {
        // Idling after the click lets a dismissal or other posted work finish before the
        // assertions.
        dialog.getView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private ExerciseScene scene() {
        return ExerciseManager.INSTANCE.getExerciseScene();
    }

    @Test
    public void exitConfirmFinishesThePaper() {
        PaperActivity activity = paperActivity();
        answer(data.paper);
        scene().exitExercisePaper(activity);
        // The right button confirms the exit.
        click(shown(activity, DefaultExitConfirmDialog.class), R.id.tv_right_button);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void submitConfirmSubmitsThePaper() {
        PaperActivity activity = paperActivity();
        answer(data.paper);
        scene().showSubmitDialog(activity);
        // Confirming must reach the data's submitPaperResult, which sets the flag.
        click(shown(activity, DefaultSubmitConfirmDialog.class), R.id.tv_right_button);
        assertTrue(data.submitted);
    }

    @Test
    public void summaryCloses() {
        PaperActivity activity = paperActivity();
        scene().showSummaryDialog(activity);
        click(shown(activity, DefaultSummaryDialog.class), R.id.img_cancle);
        assertNull(shown(activity, DefaultSummaryDialog.class));
    }

    @Test
    public void subjectInputHandsTheAnswerToTheListener() {
        PaperActivity activity = paperActivity();
        final UserAnswer[] got = new UserAnswer[1];
        // The scene returns the dialog without showing it, so the test shows it itself.
        DialogFragment dialog = scene().getSubjectInputDialog(activity, ExerciseTest.choice(1, 1),
                new UserAnswer(1, QuestionType.SINGLE_CHOICE), new DefaultSubjectInputDialog.SubjectInputListener() {
                    @Override public void onSubmit(UserAnswer userAnswer) { got[0] = userAnswer; }
                });
        dialog.show(activity.getSupportFragmentManager(), "input");
        click(shown(activity, DefaultSubjectInputDialog.class), R.id.tv_commit);
        assertNotNull(got[0]);
    }

    @Test
    public void exerciseCardCloses() {
        PaperActivity activity = paperActivity();
        PaperStructure part = new PaperStructure();
        part.setTitle("Part one");
        part.setQuestionIds(new ArrayList<>(Arrays.asList(1)));
        // The card is given one part holding question 1.
        data.paper.addStructure(part);
        DialogFragment dialog = scene().getExerciseCardDialog(activity, data.paper);
        dialog.show(activity.getSupportFragmentManager(), "card");
        click(shown(activity, DefaultExerciseCardDialog.class), R.id.tv_cancel);
        assertNull(shown(activity, DefaultExerciseCardDialog.class));
    }

    @Test
    public void exerciseCardCellOpensItsQuestion() {
        PaperActivity activity = paperActivity(1, 2);
        PaperStructure part = new PaperStructure();
        part.setQuestionIds(new ArrayList<>(Arrays.asList(1, 2)));
        data.paper.addStructure(part);
        scene().getExerciseCardDialog(activity, data.paper).show(activity.getSupportFragmentManager(), "card");
        DefaultExerciseCardDialog card = shown(activity, DefaultExerciseCardDialog.class);
        View grid = card.getView().findViewById(R.id.gv_card_list);
        // Measuring and laying out the grid at 480 by 1600 makes it create its cells as child
        // views. Without this, findViewWithTag finds no cell.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 1600);
        // The cell of the second question.
        grid.findViewWithTag(1).performClick();
        ShadowLooper.idleMainLooper();
        // The current index is expected to be 1 after the click, and the card closed.
        assertEquals(1, data.paper.getCurrentIndex());
        assertNull(shown(activity, DefaultExerciseCardDialog.class));
    }

    @Test
    public void examExitConfirmFinishesThePaper() {
        ExamPaperTest.ExamData exam = new ExamPaperTest.ExamData();
        ExamPaperActivity activity = examActivity(exam);
        answer(exam.paper);
        ExamManager.getInstance().getExamScene().exitExamPaper(activity);
        click(shown(activity, DefaultExamExitConfirmDialog.class), R.id.tv_right_button);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void examSummaryCloses() {
        ExamPaperTest.ExamData exam = new ExamPaperTest.ExamData();
        ExamPaperActivity activity = examActivity(exam);
        ExamManager.getInstance().getExamScene().showSummaryDialog(activity);
        click(shown(activity, DefaultExamSummaryDialog.class), R.id.img_cancle);
        assertNull(shown(activity, DefaultExamSummaryDialog.class));
    }

    @Test
    public void examTimeupSubmitFinishesThePaper() {
        ExamPaperTest.ExamData exam = new ExamPaperTest.ExamData();
        ExamPaperActivity activity = examActivity(exam);
        ExamScene examScene = ExamManager.getInstance().getExamScene();
        examScene.showExamTimeupDialog(activity);
        // Showing the time-up dialog alone must not finish the paper; only the left button does.
        assertFalse(activity.isFinishing());
        click(shown(activity, DefaultExamTimeupTipsDialog.class), R.id.tv_left_button);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void examInfoActivityShowsTheOnlineExamInfoAndEntersTheExam() {
        // an exam open from an hour ago to an hour ahead, free mode, with two attempts left
        ExamPaperTest.ExamData exam = new ExamPaperTest.ExamData() {
            // Begin and end are millisecond strings one hour either side of now, mode 1, with two
            // resits. The success callback runs at once.
            @Override public void getExaminfo(Bundle bundle, ExerciseCallback<OnlineExamInfo> callback) {
                OnlineExamInfo info = new OnlineExamInfo();
                info.setTargetId("t1");
                info.setMode(1);
                info.setCanResitTimes(2);
                info.setBeginTime(String.valueOf(System.currentTimeMillis() - 3600000));
                info.setEndTime(String.valueOf(System.currentTimeMillis() + 3600000));
                callback.onSuccess(info);
            }
        };
        ExamManager.getInstance().setExamScene(exam, exam);
        // A plain host activity starts the info screen, so the intent is taken from the host's
        // shadow.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ExamManager.getInstance().enterExamInfoActivity(host, new Bundle(), null);
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        ExamInfoActivity activity = Robolectric.buildActivity(ExamInfoActivity.class, started).setup().get();
        OnlineExamInfoFrag info = shown(activity, OnlineExamInfoFrag.class);
        assertNotNull(info);

        // Entering must start an activity whose component is ExamPaperActivity.
        info.getView().findViewById(R.id.tv_enter_exam).performClick();
        Intent paper = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(paper);
        assertEquals(ExamPaperActivity.class.getName(), paper.getComponent().getClassName());
    }
}
