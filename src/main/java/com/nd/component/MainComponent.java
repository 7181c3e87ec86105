/*
 * Registers the main component's event with the app factory and maps page names to activities.
 * getPage first seeds the stored tab list from the generated pages map. It then sends main and
 * main_virtual to MainContainerActivity and set_tab to DragGridViewActivity; any other name gets
 * null. The check_new_version event ends in checkNewVersion, which starts a background update
 * check.
 */
package com.nd.component;

import android.content.Context;
import android.text.TextUtils;

import com.nd.component.utils.MainComponentTagsUtils;
import com.nd.component.utils.MainComponentUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.generate.G_zhCN_pages_pages;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import org.json.JSONArray;

import java.util.List;
import java.util.Map;

/**
 * The app's main component (com.nd.smartcan.appfactory.main_component): its main page shows the
 * main page's tabs, its set_tab page sorts them by dragging; its check_new_version event asks the
 * update server for a newer version (VersionChecker).
 */
public class MainComponent extends ComponentBase {

    private static final String DEMO_ID = "com.nd.smartcan.appfactory.demo.main_component";

    @Override
    public void onInit() {
        // the first commit also names this component com.nd.smartcan.appfactory.demo.main_component
        ((ComponentManager) AppFactory.instance().getProtocol("cmp")).registerLazyComponent(DEMO_ID, this);
        // The last argument names checkNewVersion as a string, so renaming that method means
        // changing this string too.
        AppFactory.instance().registerEvent(getContext(), "cmp://" + DEMO_ID + "/check_new_version", getId(), "checkNewVersion");
    }

    /** The settings screen's "check update". */
    public void checkNewVersion(Context context, com.nd.smartcan.appfactory.nativejs.util.MapScriptable param) {
        // The application context is handed on because the check runs on its own thread and may
        // outlive the calling screen.
        com.nd.component.update.VersionChecker.check(context.getApplicationContext());
    }

    /**
     * Until the user has sorted them, the tabs shown are those of the main page in the pages map.
     */
    @SuppressWarnings("unchecked")
    private static void seedTabs(Context context) {
        // Runs on every getPage call but writes only once: any non-empty stored show_items wins,
        // including an order the user chose.
        if (!TextUtils.isEmpty(MainComponentUtils.readStringFromStorage(context, MainComponentTagsUtils.SHOW_ITEMS))) {
            return;
        }
        // Takes the first page whose template's page name is main and copies its properties.items,
        // as a JSON array, into show_items. When no page matches, nothing is stored and the next
        // call scans again.
        for (Object value : new G_zhCN_pages_pages().createMap().values()) {
            Map<String, Object> page = (Map<String, Object>) value;
            Object template = page.get("template");
            if (template != null && "main".equals(new PageUri(template.toString()).getPageName())) {
                Map<String, Object> properties = (Map<String, Object>) page.get("properties");
                List<Object> items = (List<Object>) properties.get("items");
                MainComponentUtils.wirteStringToStorage(context, new JSONArray(items).toString(),
                        MainComponentTagsUtils.SHOW_ITEMS);
                return;
            }
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        String page = pageUri.getPageName();
        seedTabs(context);
        if ("main".equals(page) || "main_virtual".equals(page)) {
            return new PageWrapper(MainContainerActivity.class.getName(), pageUri);
        }
        if ("set_tab".equals(page)) {
            return new PageWrapper(DragGridViewActivity.class.getName(), pageUri);
        }
        return null;
    }
}
