/*
 * Exercises three parts of the problem module. An Answer moves through its content, judgement and
 * submit states and survives Java serialization. ProblemType decides whether a quiz shows as a
 * response or as an analysis. HtmlImageParser turns an img tag into an ImageSpan whose drawable is
 * a placeholder until loading finishes. The tests share no state.
 */
package com.nd.hy.android.problem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;

import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.nd.hy.android.problem.assist.html.HtmlImageParser;
import com.nd.hy.android.problem.assist.html.MixedUtils;
import com.nd.hy.android.problem.assist.html.URLDrawableProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A user's answer: its content, judgement and submit states; the show types of a problem; and
 * pictures in a question's html, which show a placeholder while they load.
 */
@RunWith(RobolectricTestRunner.class)
public class ProblemAnswerTest {

    @Test
    public void answerIsJudgedAndSubmittedInTurn() throws Exception {
        Answer answer = new Answer();
        // A fresh answer with no result set reports UNDO.
        assertEquals(Answer.UNDO, answer.checkResult(null));

        answer.syncSetContentAndSetWaitSubmitState("B");
        // The content string is expected to be "B" followed by " C " exactly as given: the spaces
        // are kept and nothing is inserted between the parts.
        answer.setContent(2, " C ");
        assertEquals("B C ", answer.getContentStr());
        assertTrue(answer.isWaitSubmit());
        answer.setResult(Answer.ERROR);
        assertEquals(Answer.ERROR, answer.checkResult(null));
        answer.setResult(Answer.RIGHT);
        assertEquals(Answer.RIGHT, answer.checkResult(null));

        // Taking the content for sending returns the same string and moves the answer to
        // submitting; the success call then marks it as submitted.
        assertEquals("B C ", answer.syncGetContentAndSetSubmittingState());
        assertTrue(answer.isSubmitting());
        answer.syncSetSubmitSuccess();
        assertTrue(answer.isSuccessSubmit());

        // Round-trips the answer through Java serialization to check that its content survives.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(answer);
        Answer copy = (Answer) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("B C ", copy.getContentStr());
    }

    @Test
    public void singleResponseTurnsIntoAnalysisOnceTheResultShows() {
        Quiz quiz = new Quiz();
        assertTrue(ProblemType.isResponseType(quiz, ProblemType.SINGLE_RESPONSE_ANALYSE));
        // Once the quiz shows its result, SINGLE_RESPONSE_ANALYSE counts as analysis rather than
        // response.
        quiz.setShowResult(true);
        assertFalse(ProblemType.isResponseType(quiz, ProblemType.SINGLE_RESPONSE_ANALYSE));
        assertTrue(ProblemType.isAnalyseType(quiz, ProblemType.SINGLE_RESPONSE_ANALYSE));
        // ALL_ANALYSE counts as analysis even with no quiz.
        assertTrue(ProblemType.isAnalyseType(null, ProblemType.ALL_ANALYSE));
    }

    @Test
    public void anHtmlPictureShowsThePlaceholderWhileItLoads() {
        TextView question = new TextView(RuntimeEnvironment.application);
        Spanned html = Html.fromHtml("Which sign is this? <img src=\"http://127.0.0.1:9/sign.png\">",
                new HtmlImageParser(question, 600, null), null);
        ImageSpan[] images = html.getSpans(0, html.length(), ImageSpan.class);
        assertEquals(1, images.length);
        URLDrawableProxy picture = (URLDrawableProxy) images[0].getDrawable();
        // The picture is checked before any load can finish, so it still reports not loaded and
        // keeps the placeholder width of 50 dp converted to pixels.
        assertFalse(picture.isLoadedSuccessful());
        assertEquals(MixedUtils.dpToPx(RuntimeEnvironment.application, 50), picture.getIntrinsicWidth());
    }
}
