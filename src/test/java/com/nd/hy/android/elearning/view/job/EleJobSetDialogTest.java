package com.nd.hy.android.elearning.view.job;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.view.EleScreens;
import com.nd.hy.android.elearning.widget.dialog.EleJobModifyPostionConfirmDialog;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Setting a job while another is current asks first, naming the current job (a formatted string). */
@RunWith(RobolectricTestRunner.class)
public class EleJobSetDialogTest {

    /**
     * Kept in fields so tearDown can destroy whichever activities were built.
     */
    private ActivityController<FragmentActivity> host;
    private ActivityController<EleJobIntroActivity> controller;

    @After
    public void tearDown() {
        // The null checks cover a test that failed before building an activity. The intro activity
        // is torn down before its host.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (host != null) {
            host.pause().stop().destroy();
        }
        // Forces a logged-out account state so the next test starts without one.
        UCManager.getInstance().logoutForce();
    }

    @Test
    public void theSetJobDialogNamesTheCurrentJob() throws Exception {
        // current_job id 5 differs from the job id 8, which is the case where setting the job asks
        // first.
        EleScreens.serve(Collections.singletonMap("project-job",
                "{\"id\":8,\"title\":\"Head nurse\",\"course_count\":3,\"exam_count\":0,\"total_hour\":10,\"user_hour\":0,"
                        + "\"current_job\":{\"id\":5,\"title\":\"Ward clerk\"}}"));
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The link's effect is read back as the host's next started activity, then launched
        // separately with buildActivity.
        AppFactory.instance().goPage(host.get(), "cmp://com.nd.hy.elearning/jobInfo?targetId=8&targetName=Head%20nurse");
        Intent intent = Shadows.shadowOf(host.get()).getNextStartedActivity();
        assertEquals(EleJobIntroActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(EleJobIntroActivity.class, intent).setup();
        final EleJobIntroActivity activity = controller.get();

        final View setJob = activity.findViewById(R.id.ele_fg_job_intro_set_current_job);
        final TextView currentJob = (TextView) activity.findViewById(R.id.tv_job_list_current_job);
        // Waits for both the visible set-job view and a non-empty tip, so the click happens only
        // after the served job has been applied.
        assertTrue(EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return setJob.getVisibility() == View.VISIBLE && currentJob.getText().length() > 0;
            }
        }));
        // ele_str_my_job_tips is a format string, here filled with the current job's title, Ward
        // clerk.
        assertEquals(activity.getString(R.string.ele_str_my_job_tips, "Ward clerk"), currentJob.getText().toString());
        setJob.performClick();

        // A one-element array lets the anonymous Callable pass the found dialog's view back out.
        final View[] dialog = new View[1];
        assertTrue(EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // All fragments are scanned again on each idle round until the dialog fragment is
                // present with a view.
                for (Fragment shown : activity.getSupportFragmentManager().getFragments()) {
                    if (shown instanceof EleJobModifyPostionConfirmDialog) {
                        dialog[0] = shown.getView();
                    }
                }
                return dialog[0] != null;
            }
        }));
        // The dialog's content view holds the formatted question naming the current job.
        TextView content = (TextView) dialog[0].findViewById(R.id.tv_dialog_content);
        assertEquals("Your current job is \"Ward clerk\". Make this job your current job instead?",
                content.getText().toString());
    }
}
