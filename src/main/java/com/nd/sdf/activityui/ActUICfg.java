/*
 * A process-wide singleton that init fills. It keeps the host's IActUICfg and pushes the activity
 * and comment base addresses into their SDK singletons; getCfg returns null until init has run.
 */
package com.nd.sdf.activityui;

import com.nd.android.cmtirt.ICmtIrtConfigInterface;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.sdf.activity.ActSdkCfg;
import com.nd.smartcan.accountclient.UCManager;

/**
 * The activity UI's configuration: the host component's settings, handed on to the activity and
 * comment SDKs, and the signed-in user.
 */
public final class ActUICfg {

    private static final ActUICfg INSTANCE = new ActUICfg();

    private IActUICfg mCfg;

    private ActUICfg() {
    }

    public static ActUICfg getInstance() {
        return INSTANCE;
    }

    /**
     * Neither cfg nor cmtIrtConfig may be null, because both are dereferenced below.
     */
    public void init(IActUICfg cfg, ICmtIrtConfigInterface cmtIrtConfig) {
        mCfg = cfg;
        String actBaseUrl = cfg.getActBaseUrl();
        // A null address leaves the SDK's current base address in place, and the comment address
        // below works the same way.
        if (actBaseUrl != null) {
            ActSdkCfg.getInstance().setBaseUrl(actBaseUrl);
        }
        String cmtIrtUrl = cmtIrtConfig.getCmtIrtUrl();
        if (cmtIrtUrl != null) {
            CmtIrtServiceFactory.INSTANCE.setBaseUrl(cmtIrtUrl);
        }
    }

    public IActUICfg getCfg() {
        return mCfg;
    }

    /** The signed-in user's id (0 for a guest). */
    public static long getUid() {
        return UCManager.getInstance().getCurrentUserId();
    }
}
