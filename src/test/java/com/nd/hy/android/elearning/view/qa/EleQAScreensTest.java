/*
 * Exercises the question detail, reply, ask, revise and course-filter activities against canned
 * answers. setUp serves a one-reply list, a generic /quiz/ result and a job with one course, and
 * the @After method closes whatever was opened. open() points a bare intent at the activity class,
 * commit() types text, taps the header's right view and waits for the page to finish, and
 * learnedLast() saves a last-learned train record. Tests then read EleScreens.REQUESTS to check
 * the method, the path and that the typed text went out. One test replaces the answers with its
 * own handler to serve paged replies.
 */
package com.nd.hy.android.elearning.view.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.course.EleLastLearnCourseMessage;
import com.nd.hy.android.elearning.data.model.qa.EleQAQuestionFromCloud;
import com.nd.hy.android.elearning.view.EleScreens;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The question-and-answer pages: a question's replies, and the pages that ask, reply and revise. */
@RunWith(RobolectricTestRunner.class)
public class EleQAScreensTest {

    /**
     * Runs after every test, failed or not, so no screen or served answer carries over.
     */
    @After
    public void closeScreens() {
        EleScreens.close();
    }

    @Before
    public void setUp() throws Exception {
        Map<String, String> answers = new LinkedHashMap<String, String>();
        // One reply, id 31 with content "Practice daily"; the detail test waits for this text and
        // the revise-reply test reuses its id and text.
        answers.put("/quiz/replylist", "{\"total\":1,\"items\":[{\"id\":31,\"real_name\":\"Lin\",\"user_type\":\"user\",\"content\":\"Practice daily\","
                + "\"create_time_for_native\":\"2016-06-02T10:00:00\"}]}");
        // A generic success answer for the posts the commit tests make. It is put after the more
        // specific replylist key, and the LinkedHashMap keeps that order.
        answers.put("/quiz/", "{\"result\":\"True\"}");
        // Job 8 with one course, id "41" titled "Knots", which the filter test expects to list and
        // pick.
        answers.put("/project-job", "{\"id\":8,\"title\":\"Nurse\",\"courses\":[{\"id\":\"41\",\"title\":\"Knots\"}]}");
        EleScreens.serve(answers);
    }

    /**
     * setClass fills in the component, so callers can pass a bare intent with only extras; get()
     * returns the started activity.
     */
    private static <A extends Activity> A open(Class<A> type, Intent intent) {
        return EleScreens.open(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).get();
    }

    /** Types the text into the page's box, commits it from the header and waits for the page to close. */
    private static void commit(final Activity page, int editId, int headerId, String text) throws Exception {
        ((EditText) page.findViewById(editId)).setText(text);
        ((SimpleHeader) page.findViewById(headerId)).getRightView().performClick();
        // The page finishing is the sign the commit went through; if it never does, the message
        // prints the requests that were sent.
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return page.isFinishing();
            }
        }));
    }

    /**
     * Saves course courseId with target t5 and type train for EleScreens.userId(); the ask test
     * expects both t5 and the course id in its create path.
     */
    private static void learnedLast(String courseId) {
        EleLastLearnCourseMessage last = new EleLastLearnCourseMessage();
        last.setUserId(EleScreens.userId());
        last.setCourseId(courseId);
        last.setTargetId("t5");
        last.setTargetType("train");
        last.save();
    }

    @Test
    public void aQuestionListsItsRepliesAndItsReplyButtonOpensTheReplyPage() throws Exception {
        // Question 7 goes in the bundle_key_question extra, and its id is what the reply button
        // must pass on.
        EleQAQuestionFromCloud question = new EleQAQuestionFromCloud();
        question.setId(7);
        question.setDescription("Why knots?");
        question.setUniformCreatedTime("2016-06-01T10:00:00");
        question.setQuestionerType("user");
        Intent intent = new Intent();
        intent.putExtra("bundle_key_question", question);
        final EleQAQuestionDetailActivity activity = open(EleQAQuestionDetailActivity.class, intent);
        // Waits until the served reply text appears anywhere in the window.
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return EleScreens.shows(activity.getWindow().getDecorView(), "Practice daily");
            }
        }));
        // The first recorded request must be the reply list post.
        assertTrue(EleScreens.REQUESTS.get(0), EleScreens.REQUESTS.get(0).startsWith("POST /v3/42/quiz/replylist"));

        activity.findViewById(R.id.ele_qa_activity_question_detail_add_reply_button_tv).performClick();
        // Robolectric records started intents instead of launching them, so the reply page's
        // intent is read here and checked for its class and question_id 7.
        Intent reply = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(EleQAReplyQuestionActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(7, reply.getIntExtra("question_id", 0));
    }

    @Test
    public void aScrollToTheLastReplyAddsTheNextPageBelowTheFirst() throws Exception {
        // This handler replaces the served answers for this test and pages by what the request
        // body says.
        EleScreens.start(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                // The body is read to find the page asked for; the query string is not used for
                // that.
                String sent = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
                StringBuilder replies = new StringBuilder();
                // twelve replies, ten a page
                for (int i = sent.contains("pageIndex=1") ? 10 : 0; i < (sent.contains("pageIndex=1") ? 12 : 10); i++) {
                    // A comma goes before every item but the first; each reply gets id 100 + i and
                    // content "Reply i", e.g. i = 10 gives id 110, "Reply 10".
                    replies.append(replies.length() == 0 ? "" : ",").append("{\"id\":").append(100 + i)
                            .append(",\"real_name\":\"Lin\",\"user_type\":\"user\",\"content\":\"Reply ").append(i)
                            .append("\",\"create_time_for_native\":\"2016-06-02T10:00:00\"}");
                }
                // Only the reply list path gets the list, with total 12; every other path gets an
                // empty object.
                byte[] body = (ex.getRequestURI().getPath().endsWith("/quiz/replylist")
                        ? "{\"total\":12,\"items\":[" + replies + "]}" : "{}").getBytes("UTF-8");
                ex.getResponseHeaders().add("Content-Type", "application/json");
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            }
        });
        EleQAQuestionFromCloud question = new EleQAQuestionFromCloud();
        question.setId(7);
        question.setDescription("Why knots?");
        question.setUniformCreatedTime("2016-06-01T10:00:00");
        question.setQuestionerType("user");
        EleQAQuestionDetailActivity activity = open(EleQAQuestionDetailActivity.class, new Intent().putExtra("bundle_key_question", question));
        final ListView list = (ListView) activity.findViewById(R.id.ele_qa_activity_question_detail_listview);
        // "Reply 9" is the last of the first page, so the whole first ten are in.
        assertTrue(EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return EleScreens.shows(list, "Reply 9");
            }
        }));
        // Selecting the last position scrolls to the end, which is what should ask for the next
        // page.
        list.setSelection(list.getAdapter().getCount() - 1);
        assertTrue(EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // "Reply 11" shows page two arrived, and "Reply 0" still being shown shows it was
                // added rather than replacing page one.
                return EleScreens.shows(list, "Reply 11") && EleScreens.shows(list, "Reply 0");
            }
        }));
        // the question, each of the twelve replies once, the load-more footer
        assertEquals(14, list.getAdapter().getCount());
    }

    @Test
    public void aReplyIsPostedToItsQuestion() throws Exception {
        // With a saved last course, the reply still goes to pursuecreate and carries the typed
        // text.
        learnedLast("c4");
        EleQAReplyQuestionActivity page = open(EleQAReplyQuestionActivity.class, new Intent().putExtra("question_id", 7));
        commit(page, R.id.ele_qa_activity_reply_question_edittext, R.id.ele_qa_activity_reply_question_simple_header, "Tie it twice");
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.REQUESTS.toString().contains("POST /v1/42/quiz/pursuecreate"));
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.REQUESTS.toString().contains("Tie it twice"));
    }

    @Test
    public void aReplyIsPostedWithoutALastLearnedCourse() throws Exception {
        // No learnedLast here, so no last-course record exists; the reply must still be posted.
        EleQAReplyQuestionActivity page = open(EleQAReplyQuestionActivity.class, new Intent().putExtra("question_id", 7));
        commit(page, R.id.ele_qa_activity_reply_question_edittext, R.id.ele_qa_activity_reply_question_simple_header, "Tie it twice");
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.REQUESTS.toString().contains("POST /v1/42/quiz/pursuecreate"));
    }

    @Test
    public void aQuestionIsAskedOnTheLastLearnedCourse() throws Exception {
        learnedLast("c4");
        // The create path must hold t5 and c4 from the record learnedLast saved.
        EleQAAskQuestionActivity page = open(EleQAAskQuestionActivity.class, new Intent().putExtra("chapter_id", 2));
        commit(page, R.id.ele_qa_activity_ask_question_edittext, R.id.ele_qa_activity_ask_question_simple_header, "How tight?");
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.REQUESTS.toString().contains("POST /v6/42/t5/c4/quiz/create"));
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.REQUESTS.toString().contains("How tight?"));
    }

    @Test
    public void aRevisedQuestionIsSent() throws Exception {
        // The description extra fills the box before editing, as the next assertion checks.
        Intent intent = new Intent().putExtra("question_id", 7).putExtra("question_description", "Why knots?");
        EleQAReviseQuestionActivity page = open(EleQAReviseQuestionActivity.class, intent);
        assertEquals("Why knots?", ((EditText) page.findViewById(R.id.ele_qa_activity_revise_question_edittext)).getText().toString());
        commit(page, R.id.ele_qa_activity_revise_question_edittext, R.id.ele_qa_activity_revise_question_simple_header, "Why do knots slip?");
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.REQUESTS.toString().contains("POST /v3/42/quiz/update"));
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.REQUESTS.toString().contains("Why do knots slip?"));
    }

    @Test
    public void aRevisedReplyIsSent() throws Exception {
        // The reply id travels as a string here, unlike question_id, which is an int.
        Intent intent = new Intent().putExtra("reply_id", "31").putExtra("reply_description", "Practice daily")
                .putExtra("reply_list_position", 1);
        EleQAReviseReplyActivity page = open(EleQAReviseReplyActivity.class, intent);
        commit(page, R.id.ele_qa_activity_revise_reply_edittext, R.id.ele_qa_activity_revise_reply_simple_header, "Practice twice a day");
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.REQUESTS.toString().contains("POST /v3/42/quiz/update"));
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.REQUESTS.toString().contains("Practice twice a day"));
    }

    @Test
    public void theFilterListsTheCoursesOfTheJobAndClosesOnAPick() throws Exception {
        // Job 8 as the channel target; the request below uses it in the project-job path.
        Intent intent = new Intent().putExtra("target_id", "8").putExtra("channel_type", "job").putExtra("course_id", "0");
        final EleQaFilterCourseActivity page = open(EleQaFilterCourseActivity.class, intent);
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return EleScreens.shows(page.getWindow().getDecorView(), "Knots");
            }
        }));
        // The course list is fetched with a GET before any pick.
        assertTrue(EleScreens.REQUESTS.get(0), EleScreens.REQUESTS.get(0).startsWith("GET /v1/projects/42/jobs/8/project-job"));
        android.widget.ListView courses = (android.widget.ListView) page.findViewById(R.id.ele_qa_filter_course_list);
        final List<Object> picked = new ArrayList<Object>();
        EventReceiver<Object> filter = new EventReceiver<Object>() {
            @Override
            public void onEvent(String name, Object data) {
                picked.add(data);
            }
        };
        EventBus.registerReceiver(filter, "quiz_item_filter_course");
        try {
            // Position 1 is the row that carries course 41 here, as the assertion on the picked
            // item shows.
            courses.performItemClick(null, 1, 0);
            // Picking a course finishes the page right away, without waiting on the looper.
            assertTrue(page.isFinishing());
            // The event's data is the picked CoursesItem; its id must be "41".
            assertEquals("41", ((CoursesItem) picked.get(0)).getItemId());
        } finally {
            EventBus.unregisterReceiver(filter);
            // Clearing the sticky copy of this event keeps a later registration on the same name
            // from receiving this pick.
            EventBus.clearStickyEvents("quiz_item_filter_course");
        }
    }
}
