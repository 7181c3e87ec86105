/*
 * Walks the e-learning pages under Robolectric, from the launcher through the main container's
 * study tab, with EleScreens given a map from path fragments to JSON answers and recording the
 * requests it sees in REQUESTS. Every activity is built through open, which keeps its controller
 * so that tearDown can pause, stop and destroy them newest first, then force a logout and reset
 * the compulsory project id. Navigation is followed through shadow Intents: next polls with
 * EleScreens.idleUntil until a page has been started, and tap binds a list row by hand and clicks
 * one of its views. Assertions read views after polling and match the request strings that were
 * recorded.
 */
package com.nd.hy.android.elearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.app.factory.party.home.LaunchActivity;
import com.nd.component.MainContainerActivity;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.TaskCreator;
import com.nd.hy.android.elearning.compulsory.initial.ProjectConfig;
import com.nd.hy.android.elearning.view.EleCompHomepageActivity;
import com.nd.hy.android.elearning.view.EleScreens;
import com.nd.hy.android.elearning.view.download.EleDownloadManagerActivity;
import com.nd.hy.android.elearning.view.exam.EleExamScoreActivity;
import com.nd.hy.android.elearning.view.exam.EleOnlineExamActivity;
import com.nd.hy.android.elearning.view.job.adapter.EleJobintroViewPagerAdapter;
import com.nd.hy.android.elearning.view.train.EleTrainIntroActivity;
import com.nd.hy.android.exercise.exam.view.ExamPaperActivity;
import com.nd.hy.android.platform.course.view.CourseStudyActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * E-learning from the main page's 学习 tab, signed in, the e-learning settings pointed at a local
 * server: the forcestudy page and the pages it leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyTabTest {

    /**
     * Controllers in the order their activities were opened, kept for tearDown.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // Walks backwards so each page is torn down before the page that opened it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        UCManager.getInstance().logoutForce();
        // the compulsory module keeps the project id its first request took for the process
        ProjectConfig.setProjectId(-868686);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> page = Robolectric.buildActivity(type, intent).setup();
        opened.add(page);
        return page.get();
    }

    /** The launcher's main page, then a tap on its 学习 tab: the forcestudy page it opens. */
    private EleCompHomepageActivity openStudyTab(Map<String, String> answers) throws Exception {
        EleScreens.serve(answers);
        Activity launcher = open(LaunchActivity.class, null);
        MainContainerActivity main = open(MainContainerActivity.class, shadowOf(launcher).getNextStartedActivity());
        ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2).performClick();
        return open(EleCompHomepageActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** Taps the view of the list's first row, as it shows, and gives the page the host opened then. */
    private static Intent tap(RecyclerView list, int viewId, Activity host) {
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(viewId).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    /** The page the host opens next (it may open it after a server's answer). */
    private static Intent next(Activity host) throws Exception {
        // A one-element array lets the lambda store the Intent it found, since lambdas can only
        // capture effectively final locals.
        final Intent[] next = new Intent[1];
        // On timeout the failure message lists the recorded requests.
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null));
        return next[0];
    }

    /** A finger's tap, for the views that act on touch. */
    private static void touch(View view) {
        // Sends a down and an up event at (0, 0) with zero times, reaching views that act on touch
        // events rather than on click listeners.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * Answers for a forcestudy page with two study tasks and one banner, kept in a LinkedHashMap
     * so insertion order is kept; tests add paths to it or replace entries.
     */
    private static Map<String, String> forceStudy() {
        Map<String, String> answers = new LinkedHashMap<>();
        answers.put("/study_task_status", "{\"status\":\"1\"}");
        answers.put("/recommends", "{\"count\":1,\"items\":[{\"title\":\"Safety month\",\"logo_url\":\"http://127.0.0.1/b.png\"}]}");
        answers.put("/study_stat", "{\"study_days\":2}");
        answers.put("/study_tasks", "{\"count\":2,\"items\":[{\"task_id\":\"t1\",\"title\":\"Fire safety\",\"type\":1},"
                + "{\"task_id\":\"t2\",\"title\":\"First aid\",\"type\":1}]}");
        answers.put("/activityicon", "{\"show_type\":0}");
        return answers;
    }

    /**
     * Waits for both served task titles to show, then checks that the task request named project
     * 42 and the signed-in user's id.
     */
    @Test
    public void theForceStudyPageShowsTheTasksTheServerGives() throws Exception {
        final EleCompHomepageActivity page = openStudyTab(forceStudy());
        final ViewGroup root = (ViewGroup) page.findViewById(android.R.id.content);
        assertTrue(EleScreens.idleUntil(() -> EleScreens.shows(root, "Fire safety") && EleScreens.shows(root, "First aid")));
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.REQUESTS.toString().contains("/v1/projects/42/users/" + EleScreens.userId() + "/study_tasks"));
    }

    /**
     * Follows a banner into training 57, enrolls, opens its online exam, answers the single
     * question, hands the paper in, and expects a score of 100 together with the saved answer.
     */
    @Test
    public void aTrainingIsEnrolledInAndItsOnlineExamTakenToItsScore() throws Exception {
        Map<String, String> answers = forceStudy();
        // A banner with channel "train" and link_id 57 is what leads to training 57's page.
        answers.put("/recommends", "{\"count\":1,\"items\":[{\"title\":\"Safety\",\"channel\":\"train\",\"link_id\":57,"
                + "\"logo_url\":\"http://127.0.0.1/b.png\"}]}");
        // Before enrolling, enroll_status is -1, and the page is expected to offer the sign-up
        // button.
        answers.put("/train-info-and-courses", "{\"id\":57,\"title\":\"Safety\",\"status\":1,\"exam_count\":1,\"course_count\":0,"
                + "\"total_hour\":2,\"user_hour\":0,\"enroll_status\":-1,\"courses\":[]}");
        answers.put("servertime", "{\"now\":\"2026-12-14T10:00:00\"}");
        answers.put("/exam/getonlineexaminfo", "{\"target_id\":\"57\",\"title\":\"Safety exam\",\"begin_time\":\"2026-12-14T09:59:00\","
                + "\"end_time\":\"2026-12-31T00:00:00\",\"pass_score\":60,\"can_resit_times\":2,\"limit_seconds\":3600,\"user_status\":0}");
        answers.put("/exam/start", "{\"paper_id\":700,\"title\":\"Safety exam\",\"question_count\":1,\"begin_time\":\"2026-12-14T10:00:00\","
                + "\"paper_part\":[{\"title\":\"Choices\",\"question_ids\":[1]}]}");
        answers.put("/exam/getquestions", "[{\"id\":1,\"base_question_type\":10,\"sub_questions\":[{\"body\":\"Which puts out an oil fire?\","
                + "\"options\":[\"Water\",\"A lid\"],\"answer\":\"B\"}]}]");
        answers.put("/exam/saveanswers", "true");
        answers.put("/exam/end", "{\"has_marked\":true,\"current_score\":100,\"is_pass\":true,\"paper_check_status\":1}");
        answers.put("/getRegField", "{\"project_optional_field_list\":[]}");
        answers.put("/saveuserenrollinfo", "{\"enroll_status\":\"0\"}");
        answers.put("/exam/getuserexamlist", "[{\"exam_id\":9,\"target_exam_id\":90,\"unit_id\":3,\"exam_type\":0,\"title\":\"Safety exam\","
                + "\"begin_time\":\"2020-01-01T00:00:00\",\"end_time\":\"2099-01-01T00:00:00\"}]");
        EleCompHomepageActivity home = openStudyTab(answers);
        // the forcestudy page's banner names the training
        final ViewPager banner = (ViewPager) home.findViewById(R.id.re_viewpager);
        assertTrue(EleScreens.idleUntil(() -> banner.getChildCount() > 0));
        banner.getChildAt(0).performClick();
        EleTrainIntroActivity intro = open(EleTrainIntroActivity.class, next(home));
        final Button enroll = (Button) intro.findViewById(R.id.ele_enroll_train_button);
        final String signUp = intro.getString(R.string.ele_train_sign_up_this_train);
        assertTrue(EleScreens.idleUntil(() -> enroll.isShown() && signUp.equals(String.valueOf(enroll.getText()))));
        enroll.performClick();
        // After the sign-up tap, the training's entry in the same served map changes to
        // enroll_status 2, which the page's next load is meant to read.
        answers.put("/train-info-and-courses", "{\"id\":57,\"title\":\"Safety\",\"status\":1,\"exam_count\":1,\"course_count\":0,"
                + "\"total_hour\":2,\"user_hour\":0,\"enroll_status\":2,\"courses\":[]}");
        final ViewPager tabs = (ViewPager) intro.findViewById(R.id.ele_train_viewpager);
        // Waits both for the enrolment POST and for the training pager to come up with three tabs.
        assertTrue(EleScreens.idleUntil(() -> EleScreens.REQUESTS.toString().contains("POST /v5/42/57/target/saveuserenrollinfo")
                && tabs.getAdapter() != null && tabs.getAdapter().getCount() == 3));
        // The third tab holds the exam list.
        tabs.setCurrentItem(2);
        final RecyclerView exams = (RecyclerView) ((EleJobintroViewPagerAdapter) tabs.getAdapter()).getItem(2).getView().findViewById(R.id.rv_exam_list);
        // the exam row opens once the page knows the learner enrolled
        final Intent[] exam = new Intent[1];
        // Polls until the exam list has more than one item and tapping row 0's exam view starts a
        // page, which happens only once the page knows the learner has enrolled.
        assertTrue(EleScreens.idleUntil(() -> exams.getAdapter().getItemCount() > 1 && (exam[0] = tap(exams, R.id.exam_list_item, intro)) != null));

        EleOnlineExamActivity online = open(EleOnlineExamActivity.class, exam[0]);
        final TextView passLine = (TextView) online.findViewById(R.id.tv_score_threshold);
        assertTrue(EleScreens.idleUntil(() -> passLine.getText().toString().contains("60")));
        online.findViewById(R.id.tv_enter_exam).performClick();
        FragmentActivity paper = open(ExamPaperActivity.class, next(online));
        final ListView body = (ListView) paper.findViewById(com.nd.hy.android.exercise.R.id.lv_paper_body);
        assertTrue(EleScreens.idleUntil(() -> body.getAdapter() != null && body.getAdapter().getCount() > body.getHeaderViewsCount()));
        View question = body.getAdapter().getView(body.getHeaderViewsCount(), null, body);
        assertEquals("Which puts out an oil fire?", ((TextView) question.findViewById(R.id.tv_question_body)).getText().toString().trim());
        ((ViewGroup) question.findViewById(R.id.oig_question_opts)).getChildAt(1).findViewById(R.id.vw_topview).performClick();
        // the header's answer card, whose footer hands the paper in
        touch(((ViewGroup) ((ViewGroup) paper.findViewById(R.id.evg_buttons)).getChildAt(0)).getChildAt(0));
        // The submit button is found inside the latest popup window; its parent is what gets
        // clicked.
        final View[] submit = new View[1];
        assertTrue(EleScreens.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && (submit[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ele_exam_submit_btn)) != null));
        ((View) submit[0].getParent()).performClick();
        // Two fragments means the confirmation dialog has joined the paper's own fragment; its
        // right button confirms the hand-in.
        assertTrue(EleScreens.idleUntil(() -> paper.getSupportFragmentManager().getFragments().size() == 2));
        ((DialogFragment) paper.getSupportFragmentManager().getFragments().get(1)).getDialog().findViewById(R.id.tv_right_button).performClick();
        EleExamScoreActivity score = open(EleExamScoreActivity.class, next(paper));
        final TextView points = (TextView) score.findViewById(R.id.tv_score_value);
        // 100 is the current_score served by /exam/end.
        assertTrue(EleScreens.idleUntil(() -> "100".equals(points.getText().toString())));
        // The save request takes unitId 3 and examId 9 from getuserexamlist and paperId 700 from
        // /exam/start.
        assertTrue(EleScreens.REQUESTS.toString().contains("POST /v5/42/57/exam/saveanswers?unitId=3&examId=9&paperId=700&app_id=7 [{"));
        assertTrue(EleScreens.REQUESTS.toString().contains("\"answers\":[\"B\"]"));
    }

    /**
     * Opens training 57 straight from the main container and expects the very first request
     * recorded to be its info fetch, already naming project 42.
     */
    @Test
    public void theFirstRequestAfterTheStartCarriesTheProjectId() throws Exception {
        Map<String, String> answers = forceStudy();
        answers.put("/train-info-and-courses", "{\"id\":57,\"title\":\"Safety\",\"status\":1,\"total_hour\":2,\"enroll_status\":-1,\"courses\":[]}");
        EleScreens.serve(answers);
        MainContainerActivity main = open(MainContainerActivity.class, shadowOf(open(LaunchActivity.class, null)).getNextStartedActivity());
        // the training page, as the forcestudy page's banners and tasks open it
        AppFactory.instance().goPage(main, "cmp://com.nd.hy.elearning/trainInfo?targetId=57&targetName=Safety");
        open(EleTrainIntroActivity.class, next(main));
        assertTrue(EleScreens.idleUntil(() -> !EleScreens.REQUESTS.isEmpty()));
        assertTrue(EleScreens.REQUESTS.get(0), EleScreens.REQUESTS.get(0).startsWith("GET /v1/projects/42/train-info-and-courses?train_id=57"));
    }

    /**
     * Adds two downloads tagged with different user ids, opens the download list from the page's
     * menu, and expects only the signed-in learner's task to be listed.
     */
    @Test
    public void theMenuOpensTheDownloadList() throws Exception {
        EleCompHomepageActivity home = openStudyTab(forceStudy());
        // a download of the signed-in learner, and one of someone else
        DownloadManager.getInstance().add(TaskCreator.creator().setTitle("Nursing basics").setExtraData(EleScreens.userId())
                .addRepository("VIDEO", "http://127.0.0.1:1/v1.mp4", "{}").setStartDirectly(false));
        DownloadManager.getInstance().add(TaskCreator.creator().setTitle("Someone else's course").setExtraData("u2")
                .addRepository("VIDEO", "http://127.0.0.1:1/v2.mp4", "{}").setStartDirectly(false));
        home.findViewById(R.id.mand_home_page_header_more_iv).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_list);
        // Picks the menu item at position 2, which the test expects to open the download manager.
        menu.performItemClick(null, 2, 2);
        EleDownloadManagerActivity downloads = open(EleDownloadManagerActivity.class, next(home));
        final RecyclerView list = ((SuperRecyclerView) downloads.findViewById(R.id.srv_download_task)).getRecyclerView();
        assertTrue(EleScreens.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        assertTrue(EleScreens.shows(downloads.findViewById(android.R.id.content), "Nursing basics"));
    }

    /**
     * Opens business course bc1, whose view config enables exams with a count of 2, and expects an
     * Introduction tab followed by "Exams (2)".
     */
    @Test
    public void aBusinessCourseWithExamsShowsItsExamTab() throws Exception {
        Map<String, String> answers = forceStudy();
        // The exams path goes in before the course path it extends, so the longer key comes first
        // in the map's order.
        answers.put("/v1/business_courses/bc1/exams", "{\"count\":0,\"items\":[]}");
        answers.put("/v1/business_courses/bc1", "{\"business_course_id\":\"bc1\",\"status_code\":10,\"is_accessed\":true,"
                + "\"title\":\"Safe driving\",\"business_type\":\"teaching_course\",\"biz_view_config\":{\"exam\":{\"enabled\":true,\"count\":2}}}");
        EleCompHomepageActivity home = openStudyTab(answers);
        AppFactory.instance().goPage(home, "cmp://com.nd.sdp.component.elearning-businesscourse/course?course_id=bc1");
        CourseStudyActivity course = open(CourseStudyActivity.class, next(home));
        final TabLayout tabs = (TabLayout) course.findViewById(R.id.tab_course_study);
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(() -> tabs.getTabCount() == 2));
        assertEquals("Introduction", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("Exams (2)", String.valueOf(tabs.getTabAt(1).getText()));
        assertTrue(EleScreens.REQUESTS.toString().contains("GET /v1/business_courses/bc1"));
    }
}
