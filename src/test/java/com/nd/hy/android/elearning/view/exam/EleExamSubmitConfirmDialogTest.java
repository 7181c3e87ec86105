/*
 * Tests the confirmation the exam module shows when a paper is submitted with a question
 * unanswered. A two-question paper gets one answer, and a local broadcast receiver records the
 * commit action. The module's showCommitConfirmDialog places a dialog fragment on a plain
 * FragmentActivity. The test reads the undone count from the dialog text, clicks the right button,
 * and checks that exactly one commit broadcast arrived and the dialog fragment is gone.
 */
package com.nd.hy.android.elearning.view.exam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.up91.module.exercise.base.ReceiverAction;
import com.nd.up91.module.exercise.data.Answer;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.type.QuestionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Submitting an exam with a question left asks first, telling how many are undone; confirming commits the paper. */
@RunWith(RobolectricTestRunner.class)
public class EleExamSubmitConfirmDialogTest {

    @Test
    public void theConfirmationCountsTheUndoneQuestionsAndCommitsThePaper() {
        // Both the id list and the question list are filled, each as a mutable ArrayList copy
        // rather than the fixed-size Arrays.asList view.
        Paper paper = new Paper();
        paper.setQuestionIds(new ArrayList<>(Arrays.asList(1, 2)));
        paper.setQuestions(new ArrayList<>(Arrays.asList(choice(1), choice(2))));
        // Only question 1 gets an answer, so 2 − 1 = 1 question is undone, the count the dialog
        // text must show.
        UserAnswer answer = new UserAnswer(1, QuestionType.SINGLE_CHOICE);
        answer.setAnswer("B");
        paper.addUserAnswerToList(answer);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        final List<String> committed = new ArrayList<>();
        // Registered before the dialog is shown, so no commit broadcast can be missed.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                committed.add(intent.getAction());
            }
        };
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter(ReceiverAction.ACTION_EXERCISE_COMMIT_PAPER));

        // The call must return true, and its dialog fragment appears only once the main looper is
        // drained.
        assertTrue(EleExamModuleImpl.getInstance().showCommitConfirmDialog(activity, paper));
        ShadowLooper.idleMainLooper();
        // Index 0 is safe because the bare activity holds no other fragment.
        EleExamSubmitConfirmDialog dialog = (EleExamSubmitConfirmDialog) activity.getSupportFragmentManager().getFragments().get(0);
        TextView content = (TextView) dialog.getDialog().findViewById(R.id.tv_dialog_content);
        // The expected text is built from the same format resource with the count as the string
        // "1".
        assertEquals(activity.getString(R.string.confirm_submit_content_undoned, "1"), content.getText().toString());

        // Clicking the right button confirms; the commit broadcast is delivered when the looper
        // idles next.
        dialog.getDialog().findViewById(R.id.tv_right_button).performClick();
        ShadowLooper.idleMainLooper();
        // The receiver is removed before the asserts, so a failing assert does not leave it
        // registered.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        assertEquals(Arrays.asList(ReceiverAction.ACTION_EXERCISE_COMMIT_PAPER), committed);
        // After confirming, the dialog fragment has been removed, leaving none.
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
        // The activity is taken through pause, stop and destroy so it does not outlive the test.
        controller.pause().stop().destroy();
    }

    /**
     * Builds a single choice question with two options whose standard answer is B, with check
     * index 1.
     */
    private static Question choice(int qid) {
        Question question = new Question();
        question.setQid(qid);
        question.setType(QuestionType.SINGLE_CHOICE);
        question.setOptions(Arrays.asList("one", "two"));
        Answer right = new Answer("B");
        right.setChecks(new ArrayList<>(Arrays.asList(1)));
        question.setStdAnswer(right);
        return question;
    }
}
