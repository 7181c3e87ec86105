/*
 * Opens EleTrainIntroActivity straight from an Intent with train_id and study_type, plus
 * train_name in two of the tests. The "/train-info-and-courses" answer drives the pager's tabs,
 * the collapsing toolbar's title and the sign-up button. The share test reuses ForwardComponent
 * from the course plugins test to capture what is forwarded to IM, reaching the share through the
 * toolbar's menu and then the target dialog. Screens are closed after each test.
 */
package com.nd.hy.android.elearning.view.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.view.EleScreens;
import com.nd.hy.android.elearning.view.course.EleCourseStudyPluginsTest.ForwardComponent;
import com.nd.hy.android.elearning.view.exam.fragment.EleExamInfoListFragment;
import com.nd.hy.android.elearning.view.job.adapter.EleJobintroViewPagerAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** A training's page: its title, the intro, course and (while it has exams) exam tabs, and its share to IM. */
@RunWith(RobolectricTestRunner.class)
public class EleTrainIntroScreenTest {

    @After
    public void closeScreens() {
        EleScreens.close();
    }

    @Test
    public void theTrainingShowsItsTitleAndItsCourseAndExamTabs() throws Exception {
        Map<String, String> answers = new LinkedHashMap<String, String>();
        answers.put("/exam/getuserexamlist", "[]");
        // exam_count 1 and course_count 1 are the case in which three tabs are expected, with the
        // exam list last; the exam-list request is answered with an empty array.
        answers.put("/train-info-and-courses", "{\"id\":57,\"title\":\"Safety\",\"status\":1,\"exam_count\":1,\"course_count\":1,\"total_hour\":2,\"user_hour\":0,"
                + "\"enroll_status\":2,\"pass_condition\":{\"optional_hour\":2},"
                + "\"courses\":[{\"id\":\"41\",\"title\":\"Knots\",\"total_hour\":2,\"course_type\":0,\"resources\":[]}]}");
        EleScreens.serve(answers);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EleTrainIntroActivity.class);
        intent.putExtra("train_id", "57");
        intent.putExtra("train_name", "Safety");
        intent.putExtra("study_type", "train");
        final EleTrainIntroActivity activity = EleScreens.open(EleTrainIntroActivity.class, intent).get();
        final ViewPager tabs = (ViewPager) activity.findViewById(R.id.ele_train_viewpager);
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return tabs.getAdapter().getCount() == 3;
            }
        }));
        // The first recorded request fetches the training with train_id 57 under project 42,
        // although none of the extras here sets 42.
        assertTrue(EleScreens.REQUESTS.get(0).startsWith("GET /v1/projects/42/train-info-and-courses?train_id=57"));
        assertEquals("Safety", String.valueOf(((CollapsingToolbarLayout) activity.findViewById(R.id.train_intro_collapsing_toolbar)).getTitle()));
        EleJobintroViewPagerAdapter pages = (EleJobintroViewPagerAdapter) tabs.getAdapter();
        assertTrue(pages.getItem(0) instanceof EleTrainIntroSubFragment);
        assertTrue(pages.getItem(1) instanceof EleTrainIntroCourseFragment);
        // The course tab must be attached to the activity, not only created by the adapter.
        assertTrue(pages.getItem(1).isAdded());
        assertTrue(pages.getItem(2) instanceof EleExamInfoListFragment);
    }

    @Test
    public void aTrainingWithoutAnEnrollStatusOffersItsSignUp() throws Exception {
        Map<String, String> answers = new LinkedHashMap<String, String>();
        // the server leaves out the status of a learner who has not signed up
        answers.put("/train-info-and-courses", "{\"id\":58,\"title\":\"Fire drill\",\"status\":1,\"exam_count\":0,\"course_count\":0,"
                + "\"total_hour\":1,\"user_hour\":0,\"courses\":[]}");
        EleScreens.serve(answers);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EleTrainIntroActivity.class);
        intent.putExtra("train_id", "58");
        intent.putExtra("train_name", "Fire drill");
        intent.putExtra("study_type", "train");
        final EleTrainIntroActivity activity = EleScreens.open(EleTrainIntroActivity.class, intent).get();
        final TextView signUp = (TextView) activity.findViewById(R.id.ele_enroll_train_button);
        // The ele_train_sign_up_this_train text expected on the button when the answer carries no
        // enroll_status.
        final String offer = activity.getString(R.string.ele_train_sign_up_this_train);
        // The wait's result is not asserted; the asserts below report the button's actual
        // visibility and text if the title or text never arrive.
        EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Fire drill".equals(String.valueOf(((CollapsingToolbarLayout) activity.findViewById(R.id.train_intro_collapsing_toolbar)).getTitle()))
                        && offer.equals(signUp.getText().toString());
            }
        });
        assertEquals(View.VISIBLE, signUp.getVisibility());
        assertEquals(EleScreens.REQUESTS.toString(), offer, signUp.getText().toString());
    }

    @Test
    public void aTrainingWithoutATitleIsSharedToIm() throws Exception {
        Map<String, String> answers = new LinkedHashMap<String, String>();
        // No title here, and the Intent below carries no train_name, so the page has no name of
        // its own to share under.
        answers.put("/train-info-and-courses", "{\"id\":59,\"status\":1,\"exam_count\":0,\"course_count\":0,"
                + "\"total_hour\":1,\"user_hour\":0,\"courses\":[]}");
        answers.put("/im-image-resource", "{\"md5\":\"ab12\",\"source_id\":\"s1\"}");
        answers.put("/project-info", "{\"id\":42,\"domain\":\"party\",\"web_domain\":\"learn.example\"}");
        EleScreens.serve(answers);
        // Registered before the page opens, as in the course share test.
        final ForwardComponent im = ForwardComponent.register();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EleTrainIntroActivity.class);
        intent.putExtra("train_id", "59");
        intent.putExtra("study_type", "train");
        final EleTrainIntroActivity activity = EleScreens.open(EleTrainIntroActivity.class, intent).get();
        final TextView signUp = (TextView) activity.findViewById(R.id.ele_enroll_train_button);
        final String offer = activity.getString(R.string.ele_train_sign_up_this_train);
        // The sign-up text appearing is taken as the sign that the training's answer has been
        // applied.
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return offer.equals(signUp.getText().toString());
            }
        }));

        // the header's menu, its share entry, then the IM target
        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) activity.findViewById(R.id.ele_train_intro_toolbar);
        // Opens the header menu's popup; item 0 of its menu_list is the share entry, and item 0 of
        // the menu_list in the dialog that follows is the IM target.
        toolbar.getMenu().performIdentifierAction(R.id.action_main, 0);
        AdapterView<?> menu = (AdapterView<?>) org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_list);
        // performItemClick is given no view, only the position.
        menu.performItemClick(null, 0, 0);
        AdapterView<?> targets = (AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.menu_list);
        targets.performItemClick(null, 0, 0);
        // Polls the volatile field until the forward has reached the component, with the request
        // list as the failure message.
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return im.forwarded != null;
            }
        }));
        org.json.JSONObject content = new org.json.JSONArray(String.valueOf(im.forwarded.get("message"))).getJSONObject(0).getJSONObject("content");
        // With no title anywhere, the shared title is expected to be the ele_train_auth string.
        assertEquals(activity.getString(R.string.ele_train_auth), content.getString("title"));
    }
}
