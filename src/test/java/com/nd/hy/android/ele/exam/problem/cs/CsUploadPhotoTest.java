/*
 * Checks that CsUploadPhoto, once it watches a session, reacts to an upload task that
 * CsWrapperManager receives for that session. A small temporary photo is registered as the
 * session's task, and the test blocks on a latch that the NotifyListener counts down when an event
 * is posted. It then expects the upload event's name, one task for the session pointing at the
 * photo's path, and that task marked as successful, before unwatching.
 */
package com.nd.hy.android.ele.exam.problem.cs;

import com.nd.hy.android.cs.wrap.CsContext;
import com.nd.hy.android.cs.wrap.CsWrapperManager;
import com.nd.hy.android.cs.wrap.model.UploadTask;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CsUploadPhotoTest {

    @Test
    public void postsUploadEventOnceThePhotosOfTheSessionAreUploaded() throws Exception {
        // Three bytes are enough because the test only checks the file's path and the task state,
        // never its content.
        File photo = File.createTempFile("answer", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        final CountDownLatch posted = new CountDownLatch(1);
        // A one-element array lets the anonymous listener hand the event name back to the test
        // thread.
        final String[] name = new String[1];
        CsUploadPhoto upload = CsUploadPhoto.create(new ProblemContext(0, ProblemType.NORMAL_RESPONSE),
                new NotifyListener() {
                    @Override
                    public void postEvent(FlowEvent event) {
                        name[0] = event.getName();
                        posted.countDown();
                    }
                });
        // The watch is started before the task is added, so the task for session-1 reaches this
        // listener.
        upload.watchUploadTask("session-1");

        CsWrapperManager.putUploadTask(new CsContext("session-1", "/exam"), "task-1", photo.getPath());

        // Waits at most five seconds; await returns false on timeout, so a missing event fails the
        // assertion instead of hanging the test.
        assertTrue(posted.await(5, TimeUnit.SECONDS));
        assertEquals("ele.exam.ON_CS_UPLOAD_TASK", name[0]);
        List<UploadTask> tasks = CsUploadPhoto.getUploadTask("session-1");
        assertEquals(1, tasks.size());
        assertEquals(photo.getPath(), tasks.get(0).getLocalFile());
        assertEquals(UploadTask.STATE_SUCCESS, tasks.get(0).getState());
        upload.unwatchUploadTask();
    }
}
