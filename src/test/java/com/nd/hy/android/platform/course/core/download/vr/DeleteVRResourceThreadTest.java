/*
 * Runs the work of DeleteVRResourceThread inline on a download resource whose local path is a
 * fresh temp file, then checks that the file is still on disk.
 */
package com.nd.hy.android.platform.course.core.download.vr;

import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeleteVRResourceThreadTest {

    @Test
    public void deletingAVrResourceKeepsItsFile() throws Exception {
        File file = File.createTempFile("scene", ".vr");
        DownloadResource resource = DownloadResource.Builder("http://127.0.0.1/scene.vr").build();
        resource.setLocalPath(file.getPath());

        // run, not start, so the work finishes on this thread before the check.
        new DeleteVRResourceThread(resource).run();

        assertTrue(file.exists());
    }
}
