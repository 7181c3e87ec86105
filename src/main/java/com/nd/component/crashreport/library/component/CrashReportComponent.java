/*
 * onInit stores the configured crash page url in a static field for CrashJumpPageActivity. It then
 * installs CrashExceptionHandler, handing it the previous default handler.
 */
package com.nd.component.crashreport.library.component;

import com.nd.component.crashreport.library.handler.CrashExceptionHandler;
import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * Crash report component (com.nd.sdp.component.crashreport): installs CrashExceptionHandler in
 * front of the app's uncaught-exception handler. When the property "default_crash_page_url" names
 * a page, a crash opens that page instead of the system's crash handling.
 */
public class CrashReportComponent extends ComponentBase {

    public static final String PROPERTY_DEFAULT_CRASH_PAGE_URL = "default_crash_page_url";

    /**
     * Null until onInit has run; static because another activity reads it.
     */
    private static String sDefaultCrashPageUrl;

    public static String getDefaultCrashPageUrl() {
        return sDefaultCrashPageUrl;
    }

    @Override
    public void onInit() {
        sDefaultCrashPageUrl = getProperty(PROPERTY_DEFAULT_CRASH_PAGE_URL);
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // The instance check keeps a repeated onInit from wrapping the handler in itself a second
        // time.
        if (!(current instanceof CrashExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashExceptionHandler(current));
        }
    }
}
