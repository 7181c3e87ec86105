/*
 * Reads module settings through the AppFactory config manager, always under the current component
 * id. That id starts as COMPONENT_ID and can be replaced with setComponentId. The host is looked
 * up first in the service bean and then in the module's private SharedPreferences, where cacheHost
 * writes it. Missing beans give defaults rather than errors.
 */
package com.nd.hy.android.elearning.mystudy.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

/**
 * What the my-study module reads from the app factory: its component id, its settings, its
 * service host, and which other components the app has.
 */
public class AppFactoryConfWrapper {

    public static final String COMPONENT_ID = "com.nd.sdp.component.ele-my-study";
    public static final String KEY_HOST = "emylearn_host";
    private static final String PRE_FILE_NAME = "ele_mystudy_app_factory_config";

    private static final AppFactoryConfWrapper INSTANCE = new AppFactoryConfWrapper();
    /**
     * This field is static and changed by setComponentId, so every later lookup by any caller uses
     * the last id set.
     */
    private static String sComponentId = COMPONENT_ID;

    public static AppFactoryConfWrapper get() {
        return INSTANCE;
    }

    public static void setComponentId(String componentId) {
        sComponentId = componentId;
    }

    public static String getComponentId() {
        return sComponentId;
    }

    /** Whether the study centre shows the required-course section (setting show_request_tab, on by default). */
    public boolean isShowRequestTab() {
        IConfigBean bean = AppFactory.instance().getConfigManager().getComponentConfigBean(sComponentId);
        // A missing config bean counts as showing the tab, the same as the true default used for a
        // missing property.
        return bean == null || bean.getPropertyBool("show_request_tab", true);
    }

    /** Whether the app has the component a cmp:// url points at. */
    public boolean componentExist(String cmpUrl) {
        String id = cmpUrl;
        int start = id.indexOf("://");
        if (start >= 0) {
            id = id.substring(start + 3);
        }
        int end = id.indexOf('/');
        if (end >= 0) {
            id = id.substring(0, end);
        }
        return AppFactory.instance().componentExist(id);
    }

    /**
     * The my-study service host: the service setting emylearn_host, else the one kept in the
     * module's preferences; "" when neither is set.
     */
    public String getHost(Context context) {
        IConfigBean service = AppFactory.instance().getConfigManager().getServiceBean(sComponentId);
        String host = service == null ? null : service.getProperty(KEY_HOST, "");
        // The preferences are read only when the service value is null or empty, so a stored host
        // never overrides a non-empty configured one.
        if (TextUtils.isEmpty(host)) {
            host = context.getSharedPreferences(PRE_FILE_NAME, Context.MODE_PRIVATE).getString(KEY_HOST, "");
        }
        return host;
    }

    public void cacheHost(Context context, String host) {
        // Apply writes to disk in the background, but the in-memory preferences hold the new host
        // at once, so the next getHost already returns it.
        context.getSharedPreferences(PRE_FILE_NAME, Context.MODE_PRIVATE).edit().putString(KEY_HOST, host).apply();
    }

    /** The all-study tab titles the project may set (title_require_course ...); "" keeps the default. */
    public String getTitleOfRequireCourse() {
        return getProperty("title_require_course");
    }

    public String getTitleOfLearning() {
        return getProperty("title_learning");
    }

    public String getTitleOfCompleted() {
        return getProperty("title_completed");
    }

    public String getTitleOfObligations() {
        return getProperty("title_obligations");
    }

    private String getProperty(String key) {
        IConfigBean bean = AppFactory.instance().getConfigManager().getComponentConfigBean(sComponentId);
        // Returns an empty string both when the bean is missing and when the key is unset, so
        // callers cannot tell those cases apart.
        return bean == null ? "" : bean.getProperty(key, "");
    }
}
