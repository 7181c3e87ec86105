/*
 * Checks that ChatImageListActivity shows only the pictures and videos of one conversation.
 * Picture keys are saved through PictureKeyTableOperator for two conversations. The test then
 * waits on the DB executor, opens the activity for one conversation id, and polls until the grid
 * has an adapter. The assertions check the number of cells and that the video icon appears only on
 * the video cell.
 */
package com.nd.module_im.im.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.nd.android.coresdk.common.SDKThreadsPool;
import com.nd.module_im.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;

@RunWith(RobolectricTestRunner.class)
public class ChatImageListActivityTest {

    @Test
    public void listsThePicturesAndVideosOfTheConversation() throws Exception {
        // Two entries belong to "conv-img" at times 1 and 2, and one belongs to "conv-other"; that
        // last one must not appear in the grid.
        savePicture("conv-img", 1, "cat.jpg");
        savePicture("conv-img", 2, "clip.mp4");
        savePicture("conv-other", 3, "dog.jpg");
        // A no-op task is submitted and waited on for up to 10 seconds. This acts as a barrier for
        // work queued earlier on the DB executor, provided the executor runs its tasks in order.
        SDKThreadsPool.getDbExecutor().submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get(10, TimeUnit.SECONDS);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatImageListActivity.class);
        intent.putExtra("key_conversationId", "conv-img");
        ChatImageListActivity activity = Robolectric.buildActivity(ChatImageListActivity.class, intent).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.chat_imagelist_gridview);
        // The grid's adapter is set only later, so the loop polls for up to 100 rounds of about 20
        // ms.
        for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // Two cells are expected: cat.jpg (time 1) at position 0 and clip.mp4 (time 2) at position
        // 1. Only the ".mp4" cell shows the video icon.
        assertEquals(2, grid.getAdapter().getCount());
        View picture = grid.getAdapter().getView(0, null, grid);
        View video = grid.getAdapter().getView(1, null, grid);
        assertEquals(View.GONE, picture.findViewById(R.id.iv_video_icon).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.iv_video_icon).getVisibility());
    }

    private static void savePicture(String conversationId, long time, String name) {
        PictureMessageImpl msg = new PictureMessageImpl();
        msg.setConversationId(conversationId);
        msg.setTime(time);
        PictureFileImpl picture = new PictureFileImpl();
        picture.setUrl("dentry://" + name);
        picture.setName(name);
        picture.setFilesize(10);
        msg.setFile(picture);
        PictureKeyTableOperator.savePictureKey(msg);
    }
}
