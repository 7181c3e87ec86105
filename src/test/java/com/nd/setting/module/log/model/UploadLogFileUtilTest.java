/*
 * Checks that preparing a new upload moves the MAF backup out of its folder, keeps a copy that
 * later counts as an old file and records the upload path, and that removing the upload deletes
 * that file.
 */
package com.nd.setting.module.log.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nd.smartcan.frame.log.ConfigureLog4J;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A new log upload takes the MAF log backup, keeps a copy for later, and remembers both; removing the
 * upload forgets it again.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadLogFileUtilTest {

    @Test
    public void newUploadTakesTheBackupAndKeepsACopy() throws Exception {
        File backup = new File(ConfigureLog4J.getInstance().getBackupDir(), "maf-1.zip");
        try (FileOutputStream out = new FileOutputStream(backup)) {
            out.write("log lines".getBytes("UTF-8"));
        }
        // No old upload may be left over before the call, or the copy check below would prove
        // nothing.
        assertFalse(UploadLogFileUtil.isExistOldFile());

        // The true argument is the new-upload case this test covers.
        File upload = UploadLogFileUtil.getUpLoadLogFile(true);

        assertNotNull(upload);
        assertEquals("maf-1.zip", upload.getName());
        assertTrue(upload.exists());
        assertFalse("moved out of the backup folder", backup.exists());
        assertTrue("a copy is kept for a later upload", UploadLogFileUtil.isExistOldFile());
        assertEquals(upload.getAbsolutePath(), UploadLogFileUtil.getUploadFilePath().getAbsolutePath());

        UploadLogFileUtil.removeUploadLogFile();
        assertFalse(upload.exists());
    }
}
