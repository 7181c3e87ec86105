package com.nd.hy.android.elearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.nd.app.factory.party.home.LaunchActivity;
import com.nd.component.MainContainerActivity;
import com.nd.hy.android.elearning.view.EleCompHomepageActivity;
import com.nd.hy.android.elearning.view.EleScreens;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        UCManager.getInstance().logoutForce();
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

    @Test
    public void theForceStudyPageShowsTheTasksTheServerGives() throws Exception {
        final EleCompHomepageActivity page = openStudyTab(forceStudy());
        final ViewGroup root = (ViewGroup) page.findViewById(android.R.id.content);
        assertTrue(EleScreens.idleUntil(() -> EleScreens.shows(root, "Fire safety") && EleScreens.shows(root, "First aid")));
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.REQUESTS.toString().contains("/v1/projects/42/users/" + EleScreens.userId() + "/study_tasks"));
    }
}
