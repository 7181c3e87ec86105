/*
 * Reads and writes two keys of the private "im_config" preferences on every call, without caching
 * them. Comparing the stored language with getCurrSysLanguage shows whether the system language
 * changed since the last save. Before any save the two are always equal, because the default is
 * the current language.
 */
package com.nd.module_im.common.singleton;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.module_im.common.utils.CommonUtils;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * IM settings kept on the device: whether the default quick replies were seeded, and the system
 * language they were seeded in.
 */
public final class IMConfig {

    private static final String PREFS = "im_config";
    private static final String KEY_QUICK_REPLY_INIT = "quick_reply_init";
    private static final String KEY_QUICK_REPLY_LANGUAGE = "quick_reply_language";

    private static final IMConfig INSTANCE = new IMConfig();

    private IMConfig() {
    }

    public static IMConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The application context is used, so these calls do not depend on any screen being alive.
     */
    private SharedPreferences prefs() {
        return AppContextUtils.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean getIsQuickReplyInit() {
        // False until setQuickReplyInit(true) is called.
        return prefs().getBoolean(KEY_QUICK_REPLY_INIT, false);
    }

    public void setQuickReplyInit(boolean init) {
        prefs().edit().putBoolean(KEY_QUICK_REPLY_INIT, init).apply();
    }

    /** The language the default quick replies are in; the current system language until one is saved. */
    public String getDefaultQuickReplyLanguage() {
        return prefs().getString(KEY_QUICK_REPLY_LANGUAGE, CommonUtils.getCurrSysLanguage());
    }

    /** Saves the current system language as the quick replies' language. */
    public void setDefaultQuickReplyLanguageWithCurr() {
        // apply() stores asynchronously, but a read right after it already sees the new value.
        prefs().edit().putString(KEY_QUICK_REPLY_LANGUAGE, CommonUtils.getCurrSysLanguage()).apply();
    }
}
