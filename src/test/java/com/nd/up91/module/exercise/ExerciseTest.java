package com.nd.up91.module.exercise;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.nd.hy.android.exercise.exercise.stratrgy.DefaultExerciseImpl;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.Answer;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.type.QuestionType;
import com.nd.up91.module.exercise.view.PaperActivity;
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

    static Question choice(int qid, int right) {
        Question q = new Question();
        q.setQid(qid);
        q.setType(QuestionType.SINGLE_CHOICE);
        q.setBody("question " + qid);
        q.setOptions(Arrays.asList("one", "two", "three"));
        Answer answer = new Answer(String.valueOf((char) ('A' + right)));
        answer.setChecks(new ArrayList<>(Arrays.asList(right)));
        q.setStdAnswer(answer);
        return q;
    }

    static class PaperData extends DefaultExerciseImpl {
        final Paper paper = new Paper();

        PaperData() {
            paper.setId("p1");
            paper.setTitle("Unit one drill");
            paper.setQuestionIds(new ArrayList<>(Arrays.asList(1)));
        }

        @Override public void getPaper(ExerciseCallback<Paper> callback) {
            callback.onSuccess(paper);
        }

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
        ExerciseManager.INSTANCE.setExerciseScene(data, data);
        assertTrue(ExerciseManager.INSTANCE.startExercise(app));

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(PaperActivity.class.getName(), started.getComponent().getClassName());
        PaperActivity activity = Robolectric.buildActivity(PaperActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("Unit one drill", ((TextView) ExerciseManager.INSTANCE.getExerciseScene().getHeaderBar()
                .findViewById(com.nd.hy.android.exercise.R.id.tv_header_title)).getText().toString());
        assertEquals(1, data.paper.getQuestions().size());
    }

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
