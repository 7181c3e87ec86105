/*
 * Creates one log and one sync object per OrgCmp instance and hands out the same ones on every
 * call; isAppMigrated is true whenever Util.getHost returns non-null.
 */
package com.nd.social3.org.internal.di;

import com.nd.ent.AndroidLog;
import com.nd.ent.ILog;
import com.nd.social3.org.internal.orgsync.Sync;
import com.nd.social3.org.internal.utils.Util;

/**
 * The org module's shared objects: its log and its sync delegate.
 */
public class OrgCmp {

    private final ILog mLog = new AndroidLog();
    private final Sync mSync = new Sync();

    public ILog getILog() {
        return mLog;
    }

    public Sync getSyncDelegate() {
        return mSync;
    }

    /**
     * The app is migrated to the org service once its host is set up.
     */
    public boolean isAppMigrated() {
        return Util.getHost() != null;
    }
}
