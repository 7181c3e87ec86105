/*
 * Replaces the uncaught-exception handler and logs the exception first. When CrashReportComponent
 * has a non-empty default crash page URL, it opens the crash jump page activity and exits.
 * Otherwise it passes the exception to the previously installed handler, or exits through
 * CrashHelper if there was none.
 */
package com.nd.component.crashreport.library.handler;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nd.component.crashreport.library.component.CrashReportComponent;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

public class CrashExceptionHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Handler that was active before this one; may be null.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashExceptionHandler(Thread.UncaughtExceptionHandler defaultHandler){
        this.defaultHandler = defaultHandler;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("fatal","fatal");
        ex.printStackTrace();
        if(!TextUtils.isEmpty(CrashReportComponent.getDefaultCrashPageUrl())){
            startCrashPage();
        }else {
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            } else {
                CrashHelper.getInstance().exitApp();
            }
        }
    }

    private void startCrashPage(){
        Intent intent = new Intent();
        intent.setClassName(
                AppFactory.instance().getIApfApplication().getApplicationContext().getPackageName(),
                "com.nd.component.crashreport.library.activity.CrashJumpPageActivity");
        // The activity is started from the application context rather than an Activity, which
        // Android only allows with FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppFactory.instance().getIApfApplication().getApplicationContext().startActivity(intent);
        CrashHelper.getInstance().exitApp();
    }
}
