// Stand-in for the maker's activity SDK (com.nd.sdf.activity), not served by any registry.
package com.nd.sdf.activity;

import com.nd.sdf.activity.service.activity.ActActivityService;
import com.nd.sdf.activity.service.activity.IActActivityService;

/**
 * Hands out the activity SDK's services.
 */
public final class ActivitySdkFactory {

    private static final ActivitySdkFactory INSTANCE = new ActivitySdkFactory();

    private final IActActivityService mActivityService = new ActActivityService();

    private ActivitySdkFactory() {
    }

    public static ActivitySdkFactory getInstance() {
        return INSTANCE;
    }

    public IActActivityService getActActivityService() {
        return mActivityService;
    }
}
