/*
 * Copies the host's component properties into static fields when the component starts, so the
 * weibo screens read plain statics, and hands the microblog and interaction service addresses to
 * the objects that call those services. Until onInit runs, every field keeps its default of empty
 * text or false.
 */
package com.nd.weibo;

import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * The weibo component (com.nd.social.weibo): keeps the switches and addresses the weibo screens
 * read, taken from the component's properties when the host starts it.
 */
public class WeiboComponent extends ComponentBase {

    /** Address of the circle list; empty means circles are not offered. */
    public static String PROPERTY_CIRCLE_LIST_URL = "";
    /** Web page a shared weibo opens; empty means sharing is off. */
    public static String PROPERTY_WEIBO_SHARE_WEBURL = "";
    /** Title of the public weibo list. */
    public static String PROPERTY_PUBLIC_MICROBLOG_TITLE = "";
    /**
     * Each switch becomes true only when its property text parses as true. Boolean.parseBoolean
     * ignores case, so "TRUE" counts, while "yes", "1" or a missing property gives false.
     */
    public static boolean PROPERTY_RETWEET_FUNCTION_HIDE = false;
    public static boolean PROPERTY_COMPOSE_WEIBO_BUTTON_HIDE = false;
    public static boolean PROPERTY_NEED_PANGLU_UPDOWN = false;

    @Override
    public void onInit() {
        if (getContext() != null) {
            // The application context is stored, not the component's own; with no context the
            // earlier value stays.
            GlobalSetting.applicationContext = getContext().getApplicationContext();
        }
        PROPERTY_CIRCLE_LIST_URL = getProperty("circle_list_url", "");
        PROPERTY_WEIBO_SHARE_WEBURL = getProperty("weibo_share_weburl", "");
        PROPERTY_PUBLIC_MICROBLOG_TITLE = getProperty("public_microblog_title", "");
        PROPERTY_RETWEET_FUNCTION_HIDE = Boolean.parseBoolean(getProperty("retweet_function_hide", "false"));
        PROPERTY_COMPOSE_WEIBO_BUTTON_HIDE = Boolean.parseBoolean(getProperty("compose_weibo_button_hide", "false"));
        PROPERTY_NEED_PANGLU_UPDOWN = Boolean.parseBoolean(getProperty("need_panglu_updown", "false"));
        MicroblogManager.INSTANCE.setMicroblogUrl(getProperty("microblog_url", ""));
        String interactionUrl = getProperty("interaction_url", "");
        // An empty property leaves the factory's base address as it was, unlike the microblog
        // address above, which is always set, even to empty text.
        if (interactionUrl.length() > 0) {
            CmtIrtServiceFactory.INSTANCE.setBaseUrl(interactionUrl);
        }
    }
}
