package com.nd.hy.android.elearning.compulsory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.nd.hy.android.elearning.compulsory.view.MainActivity;
import com.nd.hy.android.elearning.compulsory.view.task.detail.CurrentTaskProvider;
import com.nd.hy.android.elearning.compulsory.view.task.detail.TaskDetailActivity;
import com.nd.hy.android.elearning.compulsory.view.task.rank.TaskRankActivity;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The compulsory-study component's pages: the home is handed to the host as a page, the rank and
 * the task detail (with the task id of the address) are started by the component itself, and the
 * after-login address starts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CompulsoryComponentTest {

    private static final String BASE = "cmp://com.nd.sdp.elearning.force-learning/";

    @After
    public void tearDown() {
        CurrentTaskProvider.INSTANCE.clear();
    }

    @Test
    public void eachPageOfTheComponentOpensItsScreen() {
        CompulsoryComponent component = new CompulsoryComponent();
        // A fully set-up activity whose shadow records every intent that goPage starts from it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertEquals(MainActivity.class.getName(),
                component.getPage(activity, new PageUri(BASE + "main")).getClassName());
        // Null means the host gets no page for the task detail, which opens only through goPage.
        assertNull(component.getPage(activity, new PageUri(BASE + "force-learning_taskdetail")));

        component.goPage(activity, new PageUri(BASE + "force-learning_ranksummary"));
        // getNextStartedActivity removes the intent from the queue, so each check sees only the
        // intent from the goPage call just before it.
        Intent rank = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskRankActivity.class.getName(), rank.getComponent().getClassName());

        component.goPage(activity, new PageUri(BASE + "force-learning_taskdetail?taskid=t9"));
        Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The query "taskid=t9" leaves "t9" as the current task id.
        assertEquals("t9", CurrentTaskProvider.INSTANCE.getCurrentTaskId());

        component.goPage(activity, new PageUri(BASE + "afterlogin?x=1"));
        // Both earlier intents were already consumed, so null here shows the after-login address
        // started nothing.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
