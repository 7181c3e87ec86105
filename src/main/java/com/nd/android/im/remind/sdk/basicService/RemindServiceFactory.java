/*
 * An eager singleton that owns one HTTP service, one store service and one database service, so
 * every caller of the getters shares the same instances. clear() resets only the store service.
 */
package com.nd.android.im.remind.sdk.basicService;

import com.nd.android.im.remind.sdk.basicService.dao.AlarmStoreServiceImpl;
import com.nd.android.im.remind.sdk.basicService.dao.IAlarmStoreService;
import com.nd.android.im.remind.sdk.basicService.dao.db.IRemindDbService;
import com.nd.android.im.remind.sdk.basicService.dao.http.AlarmHttpServiceImpl;
import com.nd.android.im.remind.sdk.basicService.dao.http.IAlarmHttpService;

/**
 * The services of the remind SDK.
 */
public final class RemindServiceFactory {
    private static final RemindServiceFactory INSTANCE = new RemindServiceFactory();

    private final IAlarmHttpService mHttpService = new AlarmHttpServiceImpl();
    private final IAlarmStoreService mStoreService = new AlarmStoreServiceImpl();

    private RemindServiceFactory() {
    }

    public static RemindServiceFactory getInstance() {
        return INSTANCE;
    }

    public IAlarmHttpService getAlarmHttpService() {
        return mHttpService;
    }

    public IAlarmStoreService getAlarmStorageService() {
        return mStoreService;
    }

    /**
     * An anonymous implementation of the empty IRemindDbService interface. Although it is declared
     * after the getters, it is set, like the other fields, when INSTANCE is built.
     */
    private final IRemindDbService mRemindDbService = new IRemindDbService() {
    };

    public IRemindDbService getRemindDbService() {
        return mRemindDbService;
    }

    /** Drops what the services keep for the signed-in user. */
    public void clear() {
        mStoreService.clear();
    }
}
