/*
 * Base class for data managers: each instance gets its ClientApi, OldClientApi and Scheduler by
 * injection in its constructor. A static UserProvider, shared by all managers, supplies the
 * current user id. setUserProvider has to run before getUserId can return a real id.
 */
package com.nd.hy.android.elearning.data.manager;

import com.nd.hy.android.elearning.data.client.ClientApi;
import com.nd.hy.android.elearning.data.client.OldClientApi;
import com.nd.hy.android.elearning.data.depend.ElearningDataComponent;
import com.nd.hy.android.elearning.data.depend.UserProvider;
import com.nd.sdp.imapp.fix.Hack;

import javax.inject.Inject;

import rx.Scheduler;

public class BaseEleDataManager {
    static UserProvider sUserProvider;

    @Inject
    ClientApi mClientApi;

    @Inject
    Scheduler mScheduler;

    @Inject
    OldClientApi mOldClientApi;

    public static UserProvider getUserProvider() {
        return sUserProvider;
    }

    public static void setUserProvider(UserProvider userProvider) {
        sUserProvider = userProvider;
    }


    public static String getUserId() {
        // Returns an empty string instead of failing when no provider has been set.
        return sUserProvider != null ? sUserProvider.getUserId() : "";
    }

    public BaseEleDataManager() {
        // Injection runs in the superclass constructor, so subclass constructors already see the
        // filled fields.
        ElearningDataComponent.Instance.get().inject(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ClientApi getClientApi() {
        return mClientApi;
    }

    public Scheduler getScheduler() {
        return mScheduler;
    }

    public OldClientApi getOldClientApi() {
        return mOldClientApi;
    }
}
