/*
 * Reads this component's configured properties at startup into the shared OuterBrowser settings,
 * and maps the page name PAGE_QA_WEBVIEW to WebViewActivity. onInit must run before any page
 * opens, because WebViewActivity reads its fallback URL, header and progress-bar settings from
 * OuterBrowser. goPage resolves the page through getPage. It then starts WebViewActivity with the
 * URL from the page parameters, or with the stored default URL when that parameter is missing or
 * empty. goPageForResult only logs and opens nothing.
 */
package com.nd.android.sdp.outer_browser;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.nd.android.sdp.outer_browser.activity.WebViewActivity;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class OutBrowserComponent extends ComponentBase {
    public static final String PROPERTY_DEFAULT_URL = "property_default_url";
    public static final String PROPERTY_ACTIONBAR_ENABLE = "property_header_enable";
    public static final String PROPERTY_ACTIONBAR_BACKGROUND = "property_header_background_android";
    public static final String PROPERTY_ACTIONBAR_TITLE = "property_header_title";
    public static final String PROPERTY_ACTIONBAR_TITLE_COLOR = "property_header_title_color";
    public static final String PROPERTY_PROGRESSBAR_ENABLE = "property_progressbar_enable";
    /**
     * Opaque white, written in the property's RRGGBBAA order; "ffffffff" reads the same after
     * reordering to AARRGGBB.
     */
    public static final String DEFAULT_ACTIONBAR_TITLE_COLOR = "ffffffff";

    /**
     * Page name compared case-insensitively in getPage; KEY_GOVERNMENT_QA_URL names the page
     * parameter that holds the URL to open.
     */
    public static final String PAGE_QA_WEBVIEW = "government_qa_webview";
    public static final String KEY_GOVERNMENT_QA_URL = "government_qa_key_url";


    private static final String TAG = OutBrowserComponent.class.getCanonicalName();

    @Override
    public void onInit() {
        Log.i(TAG, "onInit ");

        String url = getProperty(PROPERTY_DEFAULT_URL);
        // The header is shown unless the property turns it off, while the progress bar below stays
        // hidden unless the property turns it on.
        boolean actionbarEnable = getPropertyBool(PROPERTY_ACTIONBAR_ENABLE, true);
        BitmapDrawable actionbarBackground = getPropertyImage(PROPERTY_ACTIONBAR_BACKGROUND);
        // Without a configured title, the header shows the app name string resource.
        String actionbarTitle = getProperty(PROPERTY_ACTIONBAR_TITLE, getContext().getString(R.string.outer_browser_app_name));
        String actionbarTitleColor = getProperty(PROPERTY_ACTIONBAR_TITLE_COLOR, DEFAULT_ACTIONBAR_TITLE_COLOR);
        // The property is written as RRGGBBAA and is reordered here to the AARRGGBB form that
        // Color.parseColor reads.
        actionbarTitleColor = getColorARGB(actionbarTitleColor);
        boolean progressbarEnable = getPropertyBool(PROPERTY_PROGRESSBAR_ENABLE, false);

        Log.i(TAG, "init with url = [" + url + "] " + "actionbarEnable = [" + actionbarEnable +
                "] actionbarBackground = [" + actionbarBackground + "] actionbarTitle = [" + actionbarTitle + "] actionbarTitleColor = [" + actionbarTitleColor +
                "] progressbarEnable = [" + progressbarEnable + "] ");

        OuterBrowser.instance.setDefaultUrl(url);
        OuterBrowser.instance.setActionbarEnable(actionbarEnable);
        OuterBrowser.instance.setActionbarBackground(actionbarBackground);
        OuterBrowser.instance.setActionbarTitle(actionbarTitle);
        // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB", so the reordered value must be six or
        // eight hex digits.
        OuterBrowser.instance.setActionbarTitleColor(Color.parseColor("#" + actionbarTitleColor));
        OuterBrowser.instance.setProgressBarEnable(progressbarEnable);

    }

    /**
     * convert RGBA to ARGB
     */
    private String getColorARGB(String pColorRGBA) {
        String color = "";
        try {
            // Moves everything after the sixth character to the front: "11223344" becomes
            // "44112233", and a six-character value comes back unchanged. A null value, or one
            // shorter than six characters, throws and falls back to white.
            color = pColorRGBA.substring(6) + pColorRGBA.substring(0, 6);
        } catch (Exception e) {
            Log.e(TAG, "header title color error! from property: " + pColorRGBA);
            color = DEFAULT_ACTIONBAR_TITLE_COLOR;
            e.printStackTrace();
        }
        return color;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy ");
    }

    @Override
    public void goPage(Context pContext, PageUri pPageUri) {
        // Both arguments are required; if either is null, no page opens.
        if (pPageUri == null || pContext == null) {
            return;
        }

        String pageName = pPageUri.getPageName();
        Log.i(TAG, "goPage, pageName: " + pageName);

        PageWrapper pageWrapper = getPage(pContext, pPageUri);
        // getPage returns null for any page name other than PAGE_QA_WEBVIEW, so unknown pages
        // are ignored.
        if (pageWrapper != null && pageWrapper.getClassName().equals(WebViewActivity.class.getCanonicalName())) {
            // The parameter URL is used only when the parameter map exists and the value is
            // non-empty; every other case falls through to the default URL below.
            if ((pPageUri.getParam() != null) && (pPageUri.getParam().get(KEY_GOVERNMENT_QA_URL) != null)) {
                if (pPageUri.getParam().get(KEY_GOVERNMENT_QA_URL).length() != 0) {
                    WebViewActivity.start(pContext, pPageUri.getParam().get(KEY_GOVERNMENT_QA_URL));
                    return;
                }
            }
            Log.e(TAG, "url can not be empty, start with default url. ");
            WebViewActivity.start(pContext, OuterBrowser.instance.getDefaultUrl());
        }
    }

    @Override
    public PageWrapper getPage(Context pContext, PageUri pPageUri) {
        if (pPageUri == null) {
            return null;
        }

        String pageName = pPageUri.getPageName();
        Log.i(TAG, "getPage, pageName: " + pageName);

        Class<?> pageClassName = null;
        // equalsIgnoreCase lets "GOVERNMENT_QA_WEBVIEW" match as well. The PageWrapper carries the
        // canonical class name, which goPage compares against WebViewActivity.
        if (PAGE_QA_WEBVIEW.equalsIgnoreCase(pageName)) {
            pageClassName = WebViewActivity.class;
        }

        PageWrapper pageWrapper = null;
        if (pageClassName != null)
            pageWrapper = new PageWrapper(pageClassName.getCanonicalName());
        return pageWrapper;
    }

    @Override
    public void goPageForResult(PageUri pPageUri, ICallBackListener pICallBackListener) {
        Log.i(TAG, "goPageForResult ");
    }
}
