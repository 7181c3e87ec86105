/*
 * Opens the score screen from a plain host activity through ExerciseManager and checks the total,
 * right, wrong and undone counts it renders for a paper, including after the screen is recreated.
 * The launch goes out as a start-for-result, so the intent is read from the host's shadow and
 * replayed to build ScoreActivity.
 */
package com.nd.up91.module.exercise;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.type.QuestionType;
import com.nd.up91.module.exercise.view.ScoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

    @Test
    public void enterScoreActivityShowsTheCountsOfThePaper() {
        Paper paper = new Paper();
        paper.setId("p2");
        // Three question ids set the total. Each question's right option is its qid minus one.
        paper.setQuestionIds(new ArrayList<>(Arrays.asList(1, 2, 3)));
        paper.addQuestionToList(ExerciseTest.choice(1, 0));
        paper.addQuestionToList(ExerciseTest.choice(2, 1));
        paper.addQuestionToList(ExerciseTest.choice(3, 2));
        UserAnswer right = new UserAnswer(1, QuestionType.SINGLE_CHOICE);
        right.checkAnswer(0, true);
        paper.addUserAnswerToList(right);
        UserAnswer wrong = new UserAnswer(2, QuestionType.SINGLE_CHOICE);
        // Question 2's right option is index 1, so checking 2 counts as wrong. Question 1 is right
        // and question 3 has no answer, which gives 1 right, 1 wrong and 1 undone out of 3.
        wrong.checkAnswer(2, true);
        paper.addUserAnswerToList(wrong);

        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ExerciseManager.INSTANCE.enterScoreActivity(caller, paper);
        Intent started = Shadows.shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(ScoreActivity.class.getName(), started.getComponent().getClassName());

        ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class, started).setup().get();
        // The total text is the total-count string formatted with 3, while each of the other three
        // labels has its count appended to the plain string.
        assertEquals(score.getString(R.string.score_total_count, 3),
                ((TextView) score.findViewById(R.id.tv_statistics_total)).getText().toString());
        assertEquals(score.getString(R.string.score_result_right_count) + 1,
                ((TextView) score.findViewById(R.id.tv_statistics_right)).getText().toString());
        assertEquals(score.getString(R.string.score_result_wrong_count) + 1,
                ((TextView) score.findViewById(R.id.tv_statistics_error)).getText().toString());
        assertEquals(score.getString(R.string.score_result_undo_count) + 1,
                ((TextView) score.findViewById(R.id.tv_statistics_undo)).getText().toString());
    }

    @Test
    public void theScoreStaysWhenTheScreenIsTurned() {
        Paper paper = new Paper();
        // Two ids and no questions or answers, so only the total is checked.
        paper.setQuestionIds(new ArrayList<>(Arrays.asList(1, 2)));
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ExerciseManager.INSTANCE.enterScoreActivity(caller, paper);
        Intent started = Shadows.shadowOf(caller).getNextStartedActivityForResult().intent;

        // recreate() tears the activity down and rebuilds it, so the total must survive the
        // rebuild.
        ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class, started).setup().recreate().get();
        assertFalse(score.isFinishing());
        assertEquals(score.getString(R.string.score_total_count, 2),
                ((TextView) score.findViewById(R.id.tv_statistics_total)).getText().toString());
    }
}
