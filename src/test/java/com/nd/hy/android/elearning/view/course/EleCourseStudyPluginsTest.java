/*
 * Drives a real CourseStudyActivity started through EleCourseStudyLauncher from a plain host
 * activity. Each test serves answers, runs CourseStudyModule.initBase and then initMore, and
 * builds the host in mFrom. It then calls a launcher method on the host, takes the Intent that
 * call started from the host's shadow, and builds mStudy from it. The share tests capture the IM
 * forward through ForwardComponent, which is registered for the forward event before the page
 * opens. tearDown resets the static state the tests touch: the enroll-state receiver and its
 * sticky event, the DownloadManager singleton, the player soft reference and the login.
 */
package com.nd.hy.android.elearning.view.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.UcClientConfig;
import com.nd.hy.android.elearning.view.course.plugin.CsSingleResDownloadPlugin;
import com.nd.hy.android.elearning.view.EleScreens;
import com.nd.hy.android.platform.course.view.CourseStudyActivity;
import com.nd.hy.android.platform.course.view.CourseStudyModule;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.player.CoursePlayerLauncher;
import com.nd.hy.android.platform.course.view.player.base.AbsPlayerDialogFragment;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * A public course of one resource, opened through EleCourseStudyLauncher, shows the e-learning
 * plugins' play button (CsSingleResPlugin) in place of the content tab; tapping it opens the resource.
 * Closing the page releases the plugins' download listener (CsSingleResDownloadPlugin). Its share
 * button (CsSharePlugin) sends a course of a training or a job to IM under the training's or job's name.
 */
@RunWith(RobolectricTestRunner.class)
public class EleCourseStudyPluginsTest {

    /**
     * The host that launches the course page; every test sets it, so tearDown destroys it without
     * a null check.
     */
    private ActivityController<Activity> mFrom;
    /**
     * Set to null by the test that destroys the course page itself, which is why tearDown checks
     * it before destroying.
     */
    private ActivityController<CourseStudyActivity> mStudy;
    /**
     * A one-slot array lets the anonymous receiver below store the event's value; it stays null
     * until the enroll-state event arrives.
     */
    private final Object[] mEnrollState = new Object[1];
    private final EventReceiver<Object> mEnrollReceiver = new EventReceiver<Object>() {
        @Override
        public void onEvent(String name, Object courseInfo) {
            mEnrollState[0] = courseInfo;
        }
    };

    /** Stands in for the IM's forward page: keeps what it is asked to forward. */
    public static class ForwardComponent extends ComponentBase {
        public volatile MapScriptable forwarded;

        /** Registers a new one for the IM's forward event, as the IM component would be. */
        public static ForwardComponent register() {
            // The id "test.imforward" must be the same in setId, registerLazyComponent and
            // registerEvent; registerEvent binds the event to this component's method named
            // "forward".
            ForwardComponent im = new ForwardComponent();
            im.setId("test.imforward");
            ((ComponentManager) AppFactory.instance().getProtocol("cmp")).registerLazyComponent("test.imforward", im);
            AppFactory.instance().registerEvent(RuntimeEnvironment.getApplication(), "event_ims_message_forward", "test.imforward", "forward");
            return im;
        }

        @Override
        public void onInit() {
        }

        /**
         * The method name must match the "forward" given to registerEvent; it keeps the parameters
         * for the tests to poll and returns null.
         */
        public MapScriptable forward(Context context, MapScriptable param) {
            forwarded = param;
            return null;
        }
    }

    @After
    public void tearDown() throws Exception {
        if (mStudy != null) {
            // The course page is destroyed before its host, each going through pause, stop and
            // destroy in lifecycle order.
            mStudy.pause().stop().destroy();
        }
        mFrom.pause().stop().destroy();
        CoursePlayerLauncher.sCoursePlayerSoftReference = null;
        EventBus.unregisterReceiver(mEnrollReceiver);
        // Clears DownloadManager's static sInstance by reflection, so the manager this test used
        // does not carry into the next test.
        Field downloads = DownloadManager.class.getDeclaredField("sInstance");
        downloads.setAccessible(true);
        downloads.set(null, null);
        // Drops any sticky enroll-state event, so a receiver registered in a later test is not
        // handed this test's value.
        EventBus.clearStickyEvents("event_change_course_enroll_state");
        UCManager.getInstance().logoutForce();
    }

    @Test
    public void aOneResourceCourseShowsThePlayButtonThatOpensTheResource() throws Exception {
        // Course 11 is enrolled and has one resource of type 2, and the catalog holds one chapter
        // with that one resource, id "12".
        Map<String, String> answers = new HashMap<>();
        answers.put("/public-course-info", "{\"id\":11,\"title\":\"Knots\",\"enroll_status\":\"success_enroll\",\"resources\":[{\"type\":2,\"count\":1}]}");
        answers.put("/catalog/catalogall", "[{\"title\":\"One\",\"catalog_id\":1,\"resources\":"
                + "[{\"id\":\"12\",\"title\":\"Handout\",\"type\":2,\"duration\":3,\"status\":0}]}]");
        EleScreens.serve(answers);
        // Registered before the launch so that the enroll-state event from opening the page is
        // caught.
        EventBus.registerReceiver(mEnrollReceiver, "event_change_course_enroll_state");
        // what ElearningStudy.init sets up at the program's start: the course platform and its downloads
        CourseStudyModule.initBase(RuntimeEnvironment.getApplication(), new UcClientConfig());
        CourseStudyModule.initMore(RuntimeEnvironment.getApplication());
        PlatformCourseInfo course = new PlatformCourseInfo();
        course.setCourseId("11");
        course.setTitle("Knots");
        mFrom = Robolectric.buildActivity(Activity.class).setup();
        EleCourseStudyLauncher.goFromPublicCourse(mFrom.get(), "42", "2", course, 0);
        // The launcher only starts an Intent; Robolectric records it on the host's shadow, and the
        // test builds the course page from it.
        Intent intent = Shadows.shadowOf(mFrom.get()).getNextStartedActivity();
        mStudy = Robolectric.buildActivity(CourseStudyActivity.class, intent).setup();
        final CourseStudyActivity study = mStudy.get();

        // the catalog of one resource and the enroll state reach the plugins of course_study_single_res_expand.xml
        final View play = study.findViewById(R.id.ele_btn_single_play);
        assertNotNull(play);
        // Waits until the button is shown and the receiver holds an enroll state, with the request
        // list as the failure message.
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return play.isShown() && mEnrollState[0] != null;
            }
        }));

        // The tap counts as handled once a fragment appears under AbsPlayerDialogFragment.TAG.
        play.performClick();
        assertTrue(EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return study.getSupportFragmentManager().findFragmentByTag(AbsPlayerDialogFragment.TAG) != null;
            }
        }));

        // once the page is closed, the download manager calls its download button no more
        mStudy.pause().stop().destroy();
        // Nulled so tearDown does not destroy the page a second time.
        mStudy = null;
        // The manager's private list mDownloadListeners holds references. Each one must be cleared
        // or point to something other than a class nested in CsSingleResDownloadPlugin, and an
        // empty list passes as well.
        Field listeners = DownloadManager.class.getDeclaredField("mDownloadListeners");
        listeners.setAccessible(true);
        for (Object held : (java.util.List<?>) listeners.get(DownloadManager.getInstance())) {
            Object listener = ((java.lang.ref.Reference<?>) held).get();
            assertTrue(listener == null || listener.getClass().getEnclosingClass() != CsSingleResDownloadPlugin.class);
        }
    }

    @Test
    public void aCourseOfATrainingWithoutATitleIsSharedToIm() throws Exception {
        // the training's page gives its course the training it has, here one without a title
        org.json.JSONObject content = shareToIm(from -> EleCourseStudyLauncher.goFromTrain(from, "42", "t5", knots(), 0, new TrainInfo()));
        // the link to the course carries the training's default name, which the share's text uses too
        String name = mFrom.get().getString(R.string.ele_train_auth);
        // With an empty TrainInfo, the expected title is the ele_train_auth string, and the link's
        // targetName is that same string URL-encoded as UTF-8.
        assertEquals(name, content.getString("title"));
        assertTrue(content.toString(), content.getString("link").contains("targetName=" + java.net.URLEncoder.encode(name, "utf-8")));
    }

    @Test
    public void aCourseOfAJobWithoutATitleIsSharedToIm() throws Exception {
        // An empty ProjectJobInfo is expected to share under the ele_career_planning string.
        org.json.JSONObject content = shareToIm(from -> EleCourseStudyLauncher.goFromJob(from, "42", "j5", knots(), 0, new ProjectJobInfo()));
        assertEquals(mFrom.get().getString(R.string.ele_career_planning), content.getString("title"));
    }

    /**
     * A fresh course on each call, its id 11 matching the served public-course-info answer.
     */
    private static PlatformCourseInfo knots() {
        PlatformCourseInfo course = new PlatformCourseInfo();
        course.setCourseId("11");
        course.setTitle("Knots");
        return course;
    }

    /** Opens the course as launch does, taps its share button and the IM target; gives the content forwarded. */
    private org.json.JSONObject shareToIm(java.util.function.Consumer<Activity> launch) throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/public-course-info", "{\"id\":11,\"title\":\"Knots\",\"enroll_status\":\"success_enroll\",\"resources\":[{\"type\":2,\"count\":1}]}");
        answers.put("/catalog/catalogall", "[{\"title\":\"One\",\"catalog_id\":1,\"resources\":"
                + "[{\"id\":\"12\",\"title\":\"Handout\",\"type\":2,\"duration\":3,\"status\":0}]}]");
        // Adds the image-resource and project-info answers to the two answers the play test
        // serves.
        answers.put("/im-image-resource", "{\"md5\":\"ab12\",\"source_id\":\"s1\"}");
        answers.put("/project-info", "{\"id\":42,\"domain\":\"party\",\"web_domain\":\"learn.example\"}");
        EleScreens.serve(answers);
        // Registered before the page opens, so the forward event has a target when the share is
        // sent.
        final ForwardComponent im = ForwardComponent.register();
        CourseStudyModule.initBase(RuntimeEnvironment.getApplication(), new UcClientConfig());
        CourseStudyModule.initMore(RuntimeEnvironment.getApplication());
        mFrom = Robolectric.buildActivity(Activity.class).setup();
        launch.accept(mFrom.get());
        // Builds the course page from the Intent that launch started on the host.
        mStudy = Robolectric.buildActivity(CourseStudyActivity.class, Shadows.shadowOf(mFrom.get()).getNextStartedActivity()).setup();
        final View share = mStudy.get().findViewById(R.id.ele_img_share);
        assertTrue(EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return share.isShown();
            }
        }));

        // The tap opens a dialog whose menu_list grid holds the share targets; item 0 is clicked
        // with a view that the grid's own adapter makes for that position.
        share.performClick();
        GridView targets = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.menu_list);
        targets.performItemClick(targets.getAdapter().getView(0, null, targets), 0, 0);
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return im.forwarded != null;
            }
        }));
        // The forwarded "message" is a JSON array in text form, and the "content" of its first
        // element is returned.
        return new org.json.JSONArray(String.valueOf(im.forwarded.get("message"))).getJSONObject(0).getJSONObject("content");
    }
}
