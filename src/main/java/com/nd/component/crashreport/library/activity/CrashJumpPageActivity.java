/*
 * Trampoline activity with no layout: it reads the crash page url saved by
 * CrashReportComponent.onInit and forwards to it.
 */
package com.nd.component.crashreport.library.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.component.crashreport.library.component.CrashReportComponent;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * Started by CrashExceptionHandler after a crash: opens the crash page configured on the crash
 * report component and closes itself.
 */
public class CrashJumpPageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = CrashReportComponent.getDefaultCrashPageUrl();
        if (!TextUtils.isEmpty(url)) {
            AppFactory.instance().goPage(this, url);
        }
        // Finishes in every case, even with no url, so the activity never remains on the back
        // stack.
        finish();
    }
}
