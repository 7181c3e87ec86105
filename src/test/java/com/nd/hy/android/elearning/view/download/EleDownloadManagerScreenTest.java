/*
 * Fills the process-wide DownloadManager with two stored tasks, one for user "u1" and one for
 * "u2", and checks that only u1's task is listed. The first test opens EleDownloadManagerActivity
 * the way "my study" does and lays out its list to read the row's title and pause status. The
 * second adds EleDownloadManagerFrag to a plain host whose intent carries the user under
 * "extraData". Each test destroys its screen before the @After method clears the singleton.
 */
package com.nd.hy.android.elearning.view.download;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.TaskCreator;
import com.nd.hy.android.elearning.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The e-learning download manager as "my study" opens it for the user: it lists that user's stored
 * download tasks with their titles and states.
 */
@RunWith(RobolectricTestRunner.class)
public class EleDownloadManagerScreenTest {

    /** DownloadManager is a process singleton that each test's start makes on its own application. */
    @After
    public void resetManager() throws Exception {
        // Writes null into the private static field, so the next getInstance() starts from an
        // empty manager and no tasks carry over.
        java.lang.reflect.Field f = DownloadManager.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void listsTheUsersDownloads() throws Exception {
        // the download manager of the e-learning start
        com.nd.hy.android.elearning.view.EleScreens.serve(java.util.Collections.<String, String>emptyMap());
        // The task's extra data holds the owner's user id. setStartDirectly(false) only stores the
        // task, so nothing is fetched from the local address.
        DownloadManager.getInstance().add(TaskCreator.creator().setTitle("Nursing basics")
                .setExtraData("u1").addRepository("VIDEO", "http://127.0.0.1:1/v1.mp4", "{}").setStartDirectly(false));
        DownloadManager.getInstance().add(TaskCreator.creator().setTitle("Someone else's course")
                .setExtraData("u2").addRepository("VIDEO", "http://127.0.0.1:1/v2.mp4", "{}").setStartDirectly(false));

        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The helper starts the screen with "u1" as its user. The next line builds the activity
        // from the intent the caller's shadow kept.
        EleDownloadManagerActivity.startActivity(EleDownloadManagerActivity.class, caller, "u1");
        org.robolectric.android.controller.ActivityController<EleDownloadManagerActivity> screen = Robolectric.buildActivity(
                EleDownloadManagerActivity.class, Shadows.shadowOf(caller).getNextStartedActivity()).setup();
        EleDownloadManagerActivity activity = screen.get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = ((SuperRecyclerView) activity.findViewById(R.id.srv_download_task)).getRecyclerView();
        // The RecyclerView makes child views only during layout, so without this measure and
        // layout, getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // One item out of two stored tasks: the u2 task is filtered out.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Nursing basics", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // A task that was never started shows the pause status text.
        assertEquals(activity.getString(R.string.ele_download_status_pause),
                ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        // closed, so its download receiver hears no later test's broadcasts
        screen.pause().stop().destroy();
    }

    @Test
    public void thePageAloneListsTheTasksOfTheUserItIsOpenedFor() throws Exception {
        com.nd.hy.android.elearning.view.EleScreens.serve(java.util.Collections.<String, String>emptyMap());
        DownloadManager.getInstance().add(TaskCreator.creator().setTitle("Nursing basics")
                .setExtraData("u1").addRepository("VIDEO", "http://127.0.0.1:1/v1.mp4", "{}").setStartDirectly(false));
        DownloadManager.getInstance().add(TaskCreator.creator().setTitle("Someone else's course")
                .setExtraData("u2").addRepository("VIDEO", "http://127.0.0.1:1/v2.mp4", "{}").setStartDirectly(false));

        // The page is added without arguments, so the user can only reach it through its host's
        // intent under "extraData".
        android.content.Intent opened = new android.content.Intent().putExtra("extraData", "u1");
        org.robolectric.android.controller.ActivityController<android.support.v4.app.FragmentActivity> hostScreen =
                Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class, opened).setup();
        android.support.v4.app.FragmentActivity host = hostScreen.get();
        EleDownloadManagerFrag page = new EleDownloadManagerFrag();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = ((SuperRecyclerView) host.findViewById(R.id.srv_download_task)).getRecyclerView();
        // Only the count is checked, so no layout pass is needed here.
        assertEquals(1, list.getAdapter().getItemCount());
        // its download receiver goes with it, before a later test resets the download manager
        hostScreen.pause().stop().destroy();
    }
}
