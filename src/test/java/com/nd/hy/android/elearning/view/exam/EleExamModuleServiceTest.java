/*
 * Builds one Paper in memory with a group question of qid 12 and a single-choice question of qid
 * 312. It adds answers for qid 120, the group's first sub-question, and for 312. It then checks
 * that the group's saved answers take only "A", and that the full conversion keeps each answer on
 * its own question.
 */
package com.nd.hy.android.elearning.view.exam;

import com.nd.hy.android.elearning.data.model.exam.EleExamAnswer;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.view.exam.biz.EleExamUserAnswerHelper;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.type.QuestionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A group question's saved answers are those of its own sub-questions (qid times ten plus position). */
@RunWith(RobolectricTestRunner.class)
public class EleExamModuleServiceTest {

    @Test
    public void aGroupTakesOnlyItsSubQuestionsAnswers() {
        Question group = new Question();
        group.setQid(12);
        group.setType(QuestionType.GROUP);
        Question other = new Question();
        other.setQid(312);
        other.setType(QuestionType.SINGLE_CHOICE);
        Paper paper = new Paper();
        paper.setQuestionIds(new ArrayList<>(Arrays.asList(12, 312)));
        paper.setQuestions(new ArrayList<>(Arrays.asList(group, other)));
        UserAnswer sub = new UserAnswer(120, QuestionType.SINGLE_CHOICE);
        sub.setAnswer("A");
        UserAnswer plain = new UserAnswer(312, QuestionType.SINGLE_CHOICE);
        plain.setAnswer("C");
        paper.setUserAnswers(new ArrayList<>(Arrays.asList(sub, plain)));

        // The list [0] selects the paper's first question, the group, so only its answers come
        // back.
        List<EleExamAnswer> saved = EleExamUserAnswerHelper.getInstance().getUnSubmitAnswerList(paper, Arrays.asList(0));
        assertEquals(Arrays.asList("A"), saved.get(0).getAnswers());

        // The module singleton's params are swapped for an empty EleExamInfo and put back in
        // finally, even when an assert fails, so other tests see the singleton as before.
        EleExamInfo before = EleExamModuleImpl.getInstance().getParams();
        EleExamModuleImpl.getInstance().setParams(new EleExamInfo());
        try {
            List<EleExamAnswer> all = EleExamModuleService.getInstance().convertUserAnswerToExamAnswer(paper);
            // Answers come back in the paper's question order: the group first, then 312.
            assertEquals(Arrays.asList("A"), all.get(0).getAnswers());
            assertEquals(Arrays.asList("C"), all.get(1).getAnswers());
        } finally {
            EleExamModuleImpl.getInstance().setParams(before);
        }
    }
}
