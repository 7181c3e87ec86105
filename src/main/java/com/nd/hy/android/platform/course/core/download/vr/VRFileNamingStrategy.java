/*
 * Download file naming that never renames a file on a name conflict.
 */
package com.nd.hy.android.platform.course.core.download.vr;

import com.nd.sdp.ele.android.download.core.service.thread.strategy.DefaultFileNamingStrategy;

public class VRFileNamingStrategy extends DefaultFileNamingStrategy {
    @Override
    public boolean isRenameOnConflict() {
        return false;
    }
}
