// Stand-in for the maker's MAF log4j configuration (com.nd.smartcan.frame.log), not served by any registry.
// The Logger stand-in writes to logcat only, so the backup folder holds what other code put there.
package com.nd.smartcan.frame.log;

import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.IOException;

/**
 * Where rotated log backups are kept, and handing them over for upload.
 */
public final class ConfigureLog4J {

    private static final ConfigureLog4J INSTANCE = new ConfigureLog4J();

    private ConfigureLog4J() {
    }

    public static ConfigureLog4J getInstance() {
        return INSTANCE;
    }

    /** The folder of rotated log backups. */
    public File getBackupDir() {
        File dir = new File(AppContextUtils.getContext().getFilesDir(), "log/backup");
        dir.mkdirs();
        return dir;
    }

    /** Moves every backup into the target folder. */
    public void moveBackupLogs(String targetDir) throws IOException {
        File target = new File(targetDir);
        if (!target.isDirectory() && !target.mkdirs()) {
            throw new IOException("cannot make " + targetDir);
        }
        File[] backups = getBackupDir().listFiles();
        if (backups == null) {
            return;
        }
        for (File backup : backups) {
            if (!backup.renameTo(new File(target, backup.getName()))) {
                throw new IOException("cannot move " + backup);
            }
        }
    }
}
