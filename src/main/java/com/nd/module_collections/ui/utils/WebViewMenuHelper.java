/*
 * Opens web pages through AppFactory with a more-menu in the top-right corner, by adding query
 * parameters to the URL that name the menu items to show and the download start event. openUrl
 * passes the three menu ids declared here. openUrlWithMenus first normalises the scheme, then
 * buildUrl adds the menu-id parameter followed by the download-event parameter.
 * registerWebViewMenus first triggers one registration event per menu item, carrying its id,
 * localized label and click event name. It then binds the copy and open-with click events to the
 * dealMenuCopy and dealMenuOpenWith method names.
 */
package com.nd.module_collections.ui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_collections.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 网页头部右上角更多菜单
 */
public class WebViewMenuHelper {
    /**
     * The same id strings are declared as items in registerMenuItems and requested in the URL by
     * openUrl.
     */
    private static final String COLLECTION_WEB_VIEW_MENU_ID_RELOAD = "collection_web_view_menu_reload";
    private static final String COLLECTION_WEB_VIEW_MENU_ID_COPY = "collection_web_view_menu_copy";
    private static final String COLLECTION_WEB_VIEW_MENU_ID_OPEN_WITH = "collection_web_view_menu_open_with";

    public static void registerWebViewMenus(Context context) {
        registerMenuItems(context);
        registerMenuEvents(context);
    }

    public static void openUrl(Context context, String url) {
        openUrlWithMenus(context, url, COLLECTION_WEB_VIEW_MENU_ID_RELOAD, COLLECTION_WEB_VIEW_MENU_ID_COPY, COLLECTION_WEB_VIEW_MENU_ID_OPEN_WITH);
    }

    public static void openUrlWithMenus(Context context, String url, String... menuIds) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        url = buildUrl(url, menuIds);
        AppFactory.instance().goPage(context, url);
    }

    public static String buildUrl(String url, String... menuIds) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        String temp = url;
        url += buildMenuIdsParam(temp, menuIds);
        url += buildDownloadEventParam(url);
        return url;
    }

    public static String buildMenuIdsParam(String url, String... menuIds) {
        if (TextUtils.isEmpty(url) || menuIds == null || menuIds.length == 0) {
            return "";
        }

        // Uses "&" when the url already has a query string. With null or no ids the whole
        // parameter is omitted and an empty string is returned.
        String flag = "?";
        if (url.contains("?")) {
            flag = "&";
        }
        StringBuilder sb = new StringBuilder(flag + "_maf_menu_ids=");
        for (String id : menuIds) {
            sb.insert(sb.length(), id + ",");
        }
        // Drops the comma left after the last id; there is always one, because menuIds has at
        // least one element here.
        sb.delete(sb.length() - 1, sb.length());
        return sb.toString();
    }

    public static String buildDownloadEventParam(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        if (url.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        sb.append("_maf_down_start_event_name")
                .append("=")
                .append("collection_web_url_download_event_name");
        return sb.toString();

    }

    public static void registerMenuItems(Context context) {
        MapScriptable<String, Object> reloadMenu = new MapScriptable<String, Object>();
        reloadMenu.put("key_menu_id", COLLECTION_WEB_VIEW_MENU_ID_RELOAD);
        // Requires a non-null context, since each label is read from its resources.
        reloadMenu.put("key_menu_name", context.getString(R.string.collections_refresh));
        // The reload item's click event name is not bound in registerMenuEvents; the copy and
        // open-with event names below are.
        reloadMenu.put("key_menu_click_event_name", "appfactory_webcom_reload_event_name");

        //复制链接
        MapScriptable<String, Object> copyMenu = new MapScriptable<String, Object>();
        copyMenu.put("key_menu_id", COLLECTION_WEB_VIEW_MENU_ID_COPY);
        copyMenu.put("key_menu_name", context.getString(R.string.collections_copy_link));
        //点击事件处理
        copyMenu.put("key_menu_click_event_name", "COLLECTION_WEB_VIEW_MENU_EVENT_NAME_COPY");

        MapScriptable<String, Object> openWithMenu = new MapScriptable<String, Object>();
        openWithMenu.put("key_menu_id", COLLECTION_WEB_VIEW_MENU_ID_OPEN_WITH);
        openWithMenu.put("key_menu_name", context.getString(R.string.collections_open_with_browser));
        //点击事件处理
        openWithMenu.put("key_menu_click_event_name", "COLLECTION_WEB_VIEW_MENU_EVENT_NAME_OPEN_WITH");

        AppFactory.instance().triggerEvent(context, "event_register_appfactory_menu", reloadMenu);
        AppFactory.instance().triggerEvent(context, "event_register_appfactory_menu", copyMenu);
        AppFactory.instance().triggerEvent(context, "event_register_appfactory_menu", openWithMenu);
    }

    public static void registerMenuEvents(Context context) {
        //注册点击事件
        AppFactory.instance().registerEvent(context, "COLLECTION_WEB_VIEW_MENU_EVENT_NAME_COPY", "", "dealMenuCopy", true);
        AppFactory.instance().registerEvent(context, "COLLECTION_WEB_VIEW_MENU_EVENT_NAME_OPEN_WITH", "", "dealMenuOpenWith", true);
    }
}
