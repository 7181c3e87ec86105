/*
 * Registry that maps a url scheme to the IResourceProtocol that opens it. The constructor puts a
 * component manager under "cmp" and one shared web-page protocol under both "http" and "https".
 * Start-up calls initialize and then afterBuild, and both go to the "cmp" entry. The map is
 * concurrent, so lookups from any thread see the registered protocols.
 */
package com.nd.smartcan.appfactory.vm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.android.sdp.outer_browser.activity.WebViewActivity;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.component.ICallBackListener;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The protocols of page urls by name; "cmp" is the component manager, "http" and "https" web pages.
 */
public class ProtocolManager {

    private final Map<String, IResourceProtocol> mProtocols = new ConcurrentHashMap<String, IResourceProtocol>();

    public ProtocolManager() {
        // WEB_PAGES is static and is set when the class loads, so it is ready here even though it
        // is declared further down.
        mProtocols.put("cmp", new ComponentManager());
        mProtocols.put("http", WEB_PAGES);
        mProtocols.put("https", WEB_PAGES);
    }

    /** An http(s) url is a web page of that address, shown by the outer browser. */
    private static final IResourceProtocol WEB_PAGES = new IResourceProtocol() {
        @Override
        public PageWrapper getPage(Context context, PageUri pageUri) {
            PageWrapper page = new PageWrapper(WebViewActivity.class.getName(), pageUri);
            // The full url, query included, goes to the web page as its address parameter.
            page.setParam(WebViewActivity.KEY_URL, pageUri.getPageUrl());
            return page;
        }

        @Override
        public void goPage(Context context, PageUri pageUri) {
            Intent intent = ComponentBase.pageIntent(context, pageUri, getPage(context, pageUri));
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK, or Android throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        @Override
        public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
            // Opens the page from the listener's activity; nothing here calls the listener back.
            goPage(listener.getActivityContext(), pageUri);
        }
    };

    public IResourceProtocol getProtocol(String name) {
        // The null check matters because ConcurrentHashMap.get throws on a null key; schemes match
        // case-sensitively, so "HTTP" finds nothing.
        return name == null ? null : mProtocols.get(name);
    }

    /**
     * Creates the announced components (the configuration object is not needed by them).
     */
    public void initialize(List<ComponentEntry> entries, JSONObject config) {
        ((ComponentManager) mProtocols.get("cmp")).initialize(entries);
    }

    /**
     * The cast holds because the constructor always puts a ComponentManager under "cmp"; the
     * entries list is not passed on.
     */
    public void afterBuild(List<ComponentEntry> entries) {
        ((ComponentManager) mProtocols.get("cmp")).afterBuild();
    }
}
