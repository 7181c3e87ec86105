package com.nd.hy.android.download.ui.views;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.TaskCreator;
import com.nd.hy.android.download.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** The download list shows the stored tasks of its filter. */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

        /** DownloadManager is a process singleton; each test starts it on its own application. */
    @org.junit.After
    public void resetManager() throws Exception {
        java.lang.reflect.Field f = DownloadManager.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void listsTheTasksOfTheFilter() {
        Application app = RuntimeEnvironment.getApplication();
        File root = new File(app.getFilesDir(), "download");
        root.mkdirs();
        DownloadManager.init(app, root.getAbsolutePath());
        DownloadManager.getInstance().add(TaskCreator.creator().setTitle("Chapter 1 video")
                .setExtraData("user7").addRepository("VIDEO", "http://localhost/v1.mp4", "{}").setStartDirectly(false));
        DownloadManager.getInstance().add(TaskCreator.creator().setTitle("Other user's video")
                .setExtraData("user8").addRepository("VIDEO", "http://localhost/v2.mp4", "{}").setStartDirectly(false));

        Intent intent = new Intent(app, DownloadActivity.class);
        intent.putExtra(DownloadActivity.EXTRA_DATA_FILTER, "user7");
        ActivityController<DownloadActivity> controller =
                Robolectric.buildActivity(DownloadActivity.class, intent).setup();
        DownloadActivity activity = controller.get();

        RecyclerView list = ((SuperRecyclerView) activity.findViewById(R.id.srv_download_task)).getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Chapter 1 video", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("暂停", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        // closed, so its download receiver hears no later test's broadcasts
        controller.pause().stop().destroy();
    }
}
