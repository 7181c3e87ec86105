/*
 * Supplies the activity UI's dependencies by handing out shared instances from the host and the
 * SDK. No method keeps state of its own. Each ActModule_ factory calls one of these methods on
 * every get.
 */
package com.nd.sdf.activityui.di.module;

import android.app.Application;

import com.nd.sdf.activity.service.lbs.ILBSService;
import com.nd.sdf.activity.service.lbs.LBSService;
import com.nd.sdf.activityui.util.error.ErrorInterface;
import com.nd.sdf.activityui.util.error.ErrorInterfaceImpl;
import com.nd.sdp.entiprise.activity.sdk.ActivityOperator;
import com.nd.sdp.entiprise.activity.sdk.IActivityOperator;
import com.nd.smartcan.appfactory.AppFactory;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the application, the host, the error hints, the location service and the activity
 * operator.
 */
@Module
public class ActModule {

    @Provides
    Application application() {
        // Casts the host's application context to Application; this throws ClassCastException if
        // the context is not an Application.
        return (Application) AppFactory.instance().getApplicationContext();
    }

    @Provides
    AppFactory appFactory() {
        return AppFactory.instance();
    }

    @Provides
    ErrorInterface error() {
        return ErrorInterfaceImpl.instance();
    }

    @Provides
    ILBSService lbsService() {
        return LBSService.instance();
    }

    @Provides
    IActivityOperator operator() {
        return ActivityOperator.instance();
    }
}
