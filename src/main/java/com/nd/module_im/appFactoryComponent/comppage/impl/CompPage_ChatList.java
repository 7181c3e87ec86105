/*
 * Reads display switches for the recent-conversation page from that page's config bean. The bean
 * is looked up by the page's cmp URI through the config manager on every call. When no config is
 * present, every getter returns its default.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

/**
 * The settings of the IM component's recent-conversation page (cmp://com.nd.social.im/chat_list).
 */
public final class CompPage_ChatList {

    static final String PAGE_ID = "cmp://com.nd.social.im/chat_list";
    static final String PROPERTY_SHOW_CONTACT_TAB = "im_show_contact_tab";
    static final String PROPERTY_MORE_MENU_VISIBLE = "im_recent_more_menu_visible";
    static final String PROPERTY_MORE_ICON = "im_recent_more_icon";
    static final String PROPERTY_TOP_BTN_VISIBLE = "im_chatlist_top_btn_visible";
    static final String PROPERTY_ALL_READ_VISIBLE = "im_recent_all_readed_visible";

    private CompPage_ChatList() {
    }

    private static IConfigBean getConfig() {
        AppFactory factory = AppFactory.instance();
        // A null manager, or no bean for PAGE_ID, gives null, which the callers treat as "use the
        // default".
        return factory.getConfigManager() == null ? null : factory.getConfigManager().getPageConfigBean(PAGE_ID);
    }

    private static boolean getBool(String key, boolean defaultValue) {
        IConfigBean config = getConfig();
        // Shared by the boolean getters so that each one needs only its key and default.
        return config == null ? defaultValue : config.getPropertyBool(key, defaultValue);
    }

    /** Whether the contact tab (friends, groups ...) shows above the conversations. */
    public static boolean getShowContactTabInRecentList() {
        return getBool(PROPERTY_SHOW_CONTACT_TAB, false);
    }

    public static boolean getRecentMoreMenuVisable() {
        // The more menu is the only switch here that defaults to on.
        return getBool(PROPERTY_MORE_MENU_VISIBLE, true);
    }

    /** The drawable name of the more-menu's icon; empty for the default one. */
    public static String getMoreIconResName() {
        IConfigBean config = getConfig();
        return config == null ? "" : config.getProperty(PROPERTY_MORE_ICON, "");
    }

    /** Whether the title's right button opens the contacts. */
    public static boolean getRecentContactRightBtnVisible() {
        return getBool(PROPERTY_TOP_BTN_VISIBLE, false);
    }

    /** Whether the title's right button marks every conversation read. */
    public static boolean getRecentAllReadVisable() {
        return getBool(PROPERTY_ALL_READ_VISIBLE, false);
    }
}
