// Stand-in for the maker's page SDK (com.nd.android.pagesdk), not served by any registry: reads the home page's
// categories and a user's page header from the page server, whose address is a setting (setServerUrl).
package com.nd.android.pagesdk;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.pagesdk.bean.PageHeaderInfo;
import com.nd.android.pagesdk.bean.PageInfo;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

public final class PageManager {

    private static final PageManager INSTANCE = new PageManager();

    private Context mContext;
    private Object mEnv;
    private String mServerUrl;
    private String mCustomPageHeaderUrl;

    private PageManager() {
    }

    public static PageManager getInstance() {
        return INSTANCE;
    }

    public void initConfig(Context context, Object env) {
        mContext = context == null ? null : context.getApplicationContext();
        mEnv = env;
    }

    /** The page header is read from this address (with ?uid=) instead of the page server when set. */
    public void setCustomPageHeaderUrl(String url) {
        mCustomPageHeaderUrl = url;
    }

    /** The page server's address, e.g. http://host:port . */
    public void setServerUrl(String serverUrl) {
        mServerUrl = serverUrl;
    }

    /** The categories of the own home page, or of another user's. */
    public PageInfo getHomePageInfo(boolean isOwnPage) throws DaoException {
        return get(server() + "/v0.1/pages/" + (isOwnPage ? "me" : "other"), PageInfo.class);
    }

    /** The header (counts, signature settings) of uid's page. */
    public PageHeaderInfo getPageHeaderInfo(long uid) throws DaoException {
        String url = TextUtils.isEmpty(mCustomPageHeaderUrl)
                ? server() + "/v0.1/headers/" + uid
                : mCustomPageHeaderUrl + (mCustomPageHeaderUrl.contains("?") ? "&" : "?") + "uid=" + uid;
        return get(url, PageHeaderInfo.class);
    }

    private String server() throws DaoException {
        if (TextUtils.isEmpty(mServerUrl)) {
            throw new DaoException(0, "page server not set");
        }
        return mServerUrl;
    }

    private static <T> T get(String url, Class<T> type) throws DaoException {
        try {
            return new ClientResource(url).get(type);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /** Keeps the application context and the page server's address. */
    public void iniConfig(Context context, String serverUrl) {
        initConfig(context, mEnv);
        setServerUrl(serverUrl);
    }
}
