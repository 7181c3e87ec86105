/*
 * Connects the activity module to the app framework. onInit copies component properties into the
 * static componentDataMap and initialises ActUICfg with this object and an interaction-URL
 * provider. afterInit stores the application context and registers two events whose handler names
 * match getMaxData and getCacheInfo. goPage and getPage turn a PageUri into an Intent or a
 * PageWrapper for the list, detail and my-list screens, reading the values saved in onInit. Server
 * URLs come lazily from this component's service config bean. compareMaxActivityId keeps the
 * largest activity id seen so far, and getMaxData returns it to event callers.
 */
package com.nd.sdf.activityui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.cmtirt.ICmtIrtConfigInterface;
import com.nd.android.pagesdk.PageManager;
import com.nd.contentService.ContentService;
import com.nd.sdf.activityui.common.util.SdCardUtils;
import com.nd.sdf.activityui.ui.activity.ActActivity;
import com.nd.sdf.activityui.ui.activity.ActActivityDetail;
import com.nd.sdf.activityui.ui.activity.ActMyActivity;
import com.nd.sdf.activityui.ui.utils.ApplicationVariable;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.broadcast.ActEventBroadcaster;

/**
 * 活动模块入口类
 */
public class ActiveComponent extends ComponentBase implements IActUICfg {

    public static final String TAG = ActiveComponent.class.getSimpleName();

    public static final String PAGE_NAME_ACT_LIST = "actList";
    public static final String PAGE_NAME_ACT_DETAIL = "actDetail";
    public static final String PAGE_NAME_ACT_MY_LIST = "actMyList";

    public static final String PARAM_ACT_ID = "actId";
    public static final String PARAM_UID = "uid";

    /**
     * 看个人主页，修改头像跳转页
     */
    public static final String PROPERTY_ACT_ONCLICK_AVATAR = "onClickActAvatar";
    public static final String PROPERTY_ACT_CREATE_ACTIVITY = "showCreateActivity";
    public static final String PROPERTY_ACT_DELETE_ACTIVITY = "showDeleteActivity";

    public static final String PROPERTY_ACT_AMAP_KEY = "com.amap.api.v2.apikey";

    /**
     * 配置活动展示的国标码
     */
    public static final String PROPERTY_ACT_AREA_CODE = "areaCode";
    public static final String PROPERTY_ACT_FIRST_BUILD_YEAR = "first_build_year";
    // 定位失败是否打开地图系统
    public static final String PROPERTY_GO_TO_MAP_WHEN_LOCATE_FAILED = "go_to_map_when_locate_failed";

    /**
     * Marks an unset first build year. goPage starts from -1 and adds the year extra only when the
     * parsed value differs from this.
     */
    public static final int INVALID_YEAR = -1;

    /**
     * 是否展示当前Component对应的地区
     */
    public static final String PROPERTY_ACT_SHOW_AREA = "showAreaConfig";

    public static final String PROPERTY_SCOPE_TYPE = "scopeType";
    public static final String PROPERTY_SCOPE_ID = "scopeId";

    private static final String ACTIVITY_URL = "activity_url";               // 业务接口URL
    private static final String INTERACTION_URL = "interaction_url";               // 互动接口URL
    private static final String MY_PAGE_URL = "mypage_url";                         // 个人主页url

    /**
     * Replaced in onInit by the "activityDetailWebUrl" property, so it holds that value only after
     * init.
     */
    public static String URI_WEB_LINK = "";    // 活动详情页的网页链接

    /**
     * Static, so it is shared by every instance. Keys are the PROPERTY_ names. Most entries are
     * written only when the property is non-empty, so an unconfigured key reads back as null.
     */
    public static final HashMap<String, String> componentDataMap = new HashMap<String, String>();

    /**
     * 当前最新活动ID
     */
    private static String mMaxActivityId = "";

    // 业务接口URL
    private String mActivityUrl;

    /**
     * Cached by getCmtIrtUrl on first successful lookup.
     */
    private String mInteractionUrl;

    @Override
    public void onInit() {
        // The page manager is configured with the personal-page server URL, which may be null when
        // the key is not configured.
        PageManager.getInstance().iniConfig(getContext(), getServerUrl(MY_PAGE_URL));
        // The uid callback delegates to ActUICfg, so the comment/interaction module sees the same
        // user id as the rest of this module.
        ActUICfg.getInstance().init(this, new ICmtIrtConfigInterface() {
            @Override
            public long getCurrentUid() {
                return ActUICfg.getUid();
            }

            @Override
            public String getCmtIrtUrl() {
                // While the config lacks the key the value stays empty, so the config lookup is
                // repeated on every call.
                if (TextUtils.isEmpty(mInteractionUrl)) {
                    mInteractionUrl = getServerUrl(INTERACTION_URL);
                }
                return mInteractionUrl;
            }
        });

        // showAreaConfig is the only property with a default: missing or empty becomes "true".
        if (!TextUtils.isEmpty(getProperty(PROPERTY_ACT_SHOW_AREA))) {
            componentDataMap.put(PROPERTY_ACT_SHOW_AREA, getProperty(PROPERTY_ACT_SHOW_AREA));
        } else {
            componentDataMap.put(PROPERTY_ACT_SHOW_AREA, "true");
        }
        putProperty(PROPERTY_ACT_AREA_CODE);
        putProperty(PROPERTY_ACT_AMAP_KEY);
        putProperty(PROPERTY_ACT_CREATE_ACTIVITY);
        putProperty(PROPERTY_ACT_DELETE_ACTIVITY);
        putProperty(PROPERTY_ACT_FIRST_BUILD_YEAR);
        putProperty(PROPERTY_GO_TO_MAP_WHEN_LOCATE_FAILED);
        // The avatar page is stored as its URL string, and only when the property resolves to a
        // PageUri.
        PageUri avatarUrl = getPropertyPageUri(PROPERTY_ACT_ONCLICK_AVATAR, null);
        URI_WEB_LINK = getProperty("activityDetailWebUrl");
        if (avatarUrl != null) {
            componentDataMap.put(PROPERTY_ACT_ONCLICK_AVATAR, avatarUrl.getPageUrl());
            Logger.d(TAG, "avatarUrl=" + avatarUrl.getPageUrl());
        }
    }

    @Override
    public void afterInit() {
        //完全初始化之后才能完成接口的注册.

        ApplicationVariable.INSTANCE.applicationContext = AppFactory.instance().getApplicationContext();

        // Called for its side effect of creating the broadcaster; the returned instance is not
        // kept.
        ActEventBroadcaster.getInstance();
        ContentService.instance.initDentry(AppFactory.instance().getUiHandler(), AppFactory.instance().getApplicationContext());

        // 活动更新 事件注册
        AppFactory.instance().registerEvent(getContext(), "active_get_max_data", getId(), "getMaxData", true);

        // 获取缓存信息
        AppFactory.instance().registerEvent(getContext(), "event_appsetting_get_cache_info", getId(), "getCacheInfo", true);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // Null or nameless URIs are ignored. Page names other than the three handled fall through
        // and nothing is started.
        if (pageUri == null || TextUtils.isEmpty(pageUri.getPageName())) {
            return;
        }
        String pageName = pageUri.getPageName();
        if (PAGE_NAME_ACT_LIST.equals(pageName)) {
            String areaCode = componentDataMap.get(PROPERTY_ACT_AREA_CODE);
            int firstBuildYear = -1;
            try {
                // A missing year gives Integer.parseInt(null), which throws NumberFormatException,
                // so the value stays -1. For example "2015" yields 2015 and the extra is added,
                // while an absent key yields -1 and no extra.
                firstBuildYear = Integer.parseInt(componentDataMap.get(PROPERTY_ACT_FIRST_BUILD_YEAR));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            Logger.d(TAG, "goPage() actList areaCode=[" + areaCode + "]");
            Logger.d(TAG, "goPage() actList firstBuildYear=[" + firstBuildYear + "]");
            Intent intent = new Intent(context, ActActivity.class);
            // areaCode is null when the property was not configured.
            intent.putExtra("ACTIVITY_AREA_PARENT_ID", areaCode);
            if (firstBuildYear != INVALID_YEAR) {
                intent.putExtra("ACTIVITY_FIRST_BUILD_YEAR", firstBuildYear);
            }

            // Scope values are copied only when present and non-empty, so the target screen can
            // tell "no scope" apart from an empty one.
            Map<String, String> params = pageUri.getParam();
            if (params != null) {
                String scopeType = params.get(PROPERTY_SCOPE_TYPE);
                if (!TextUtils.isEmpty(scopeType)) {
                    intent.putExtra(PROPERTY_SCOPE_TYPE, scopeType);
                }

                String scopeId = params.get(PROPERTY_SCOPE_ID);
                if (!TextUtils.isEmpty(scopeId)) {
                    intent.putExtra(PROPERTY_SCOPE_ID, scopeId);
                }
            }

            context.startActivity(intent);
        } else if (PAGE_NAME_ACT_DETAIL.equals(pageName)) {
            // The detail page requires an actId parameter; without it the call only logs and
            // returns.
            if (null == pageUri.getParam() || null == pageUri.getParam().get(PARAM_ACT_ID)) {
                Logger.d(TAG, "goPage() actDetail with wrong param!!");
                return;
            }

            Intent intent = new Intent(context, ActActivityDetail.class);
            String actId = pageUri.getParam().get(PARAM_ACT_ID);
            Logger.d(TAG, "goPage() actDetail actId=[" + actId + "]");
            intent.putExtra("ACTIVITY_ID", actId);
            context.startActivity(intent);
        } else if (PAGE_NAME_ACT_MY_LIST.equals(pageName)) {
            if (null == pageUri.getParam() || null == pageUri.getParam().get(PARAM_UID)) {
                Logger.d(TAG, "goPage() actMyList with wrong param!!");
                return;
            }
            Map<String, String> params = pageUri.getParam();
            Intent intent = new Intent(context, ActMyActivity.class);
            // The uid is sent as a long extra. It must be numeric, because Long.valueOf throws
            // NumberFormatException otherwise.
            intent.putExtra("uid", Long.valueOf(params.get(PARAM_UID)));

            String scopeType = params.get(PROPERTY_SCOPE_TYPE);
            if (!TextUtils.isEmpty(scopeType)) {
                intent.putExtra(PROPERTY_SCOPE_TYPE, scopeType);
            }

            String scopeId = params.get(PROPERTY_SCOPE_ID);
            if (!TextUtils.isEmpty(scopeId)) {
                intent.putExtra(PROPERTY_SCOPE_ID, scopeId);
            }

            context.startActivity(intent);
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {

        // Only actList yields a wrapper. Other page names and null or nameless URIs return null.
        if (pageUri == null || TextUtils.isEmpty(pageUri.getPageName())) {
            return null;
        }
        String pageName = pageUri.getPageName();

        PageWrapper pw = null;
        if (PAGE_NAME_ACT_LIST.equals(pageName)) {
            pw = new PageWrapper(ActActivity.class.getCanonicalName());

            Map<String, String> params = pageUri.getParam();
            if (params != null) {
                String scopeType = params.get(PROPERTY_SCOPE_TYPE);
                if (!TextUtils.isEmpty(scopeType)) {
                    pw.setParam(PROPERTY_SCOPE_TYPE, scopeType);
                }

                String scopeId = params.get(PROPERTY_SCOPE_ID);
                if (!TextUtils.isEmpty(scopeId)) {
                    pw.setParam(PROPERTY_SCOPE_ID, scopeId);
                }
            }
        }
        return pw;

    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }


    @Override
    public String getActBaseUrl() {
        // Lazily cached like the interaction URL. A missing key leaves it empty, and the lookup
        // repeats on the next call.
        if (TextUtils.isEmpty(mActivityUrl)) {
            mActivityUrl = getServerUrl(ACTIVITY_URL);
        }
        return mActivityUrl;
    }

    @Override
    public boolean isGoToMapWhenLocateFailed() {
        // The default is true; only the exact string "false" disables it. "FALSE" or an absent key
        // both give true, because equals is case-sensitive.
        String p = componentDataMap.get(PROPERTY_GO_TO_MAP_WHEN_LOCATE_FAILED);
        if (Boolean.FALSE.toString().equals(p)) {
            return false;
        }
        return true;
    }

    @Override
    public void loginEvent(MapScriptable param) {
        super.loginEvent(param);
        // The base class handles the login first; then activity screens are told through the
        // broadcaster that the login state changed.
        ActEventBroadcaster.getInstance().sendBroadcast("act_login_logout_broadcast");
    }

    /**
     * Reuses the caller's map, creating one if null, and adds the current maximum id under
     * "max_data".
     */
    public MapScriptable getMaxData(MapScriptable param) {
        Logger.d("ActiveComponent", "invoke getMaxData method");
        if (param == null) {
            param = new MapScriptable();
        }
        param.put("max_data", mMaxActivityId);
        return param;
    }

    public MapScriptable getCacheInfo(final Context context, MapScriptable mapScriptable) {
        MapScriptable map = new MapScriptable();
        try {
            JSONArray array = new JSONArray();
            // Entry type 1 lists the ORM database file. Type 3 below lists the internal and
            // SD-card cache directories.
            String dbPath = context.getApplicationContext().getDatabasePath("smartcanOrmAutoCreate.db").getAbsolutePath();

            array.put(buildCacheJson(1, dbPath));  // db

            String activeInternalPath = SdCardUtils.getInternalStoreCacheDir(context);
            String activeSdcardPath = SdCardUtils.getSDCardCacheDir(context);

            array.put(buildCacheJson(3, activeInternalPath, activeSdcardPath));
            // If building the JSON fails, the returned map has no "cache_info" entry at all.
            map.put("cache_info", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    private void putProperty(String key) {
        // Empty values are skipped, so the map never holds an empty string for these keys.
        if (!TextUtils.isEmpty(getProperty(key))) {
            componentDataMap.put(key, getProperty(key));
        }
    }

    private String getServerUrl(String serverKey) {
        // Returns null when the key is empty, when the config manager or service bean is missing,
        // or when the property is absent. Otherwise it makes sure the URL ends in a slash, so
        // callers can append paths directly: "v1" becomes "v1/", while "v1/" is unchanged.
        if (!TextUtils.isEmpty(serverKey)) {
            String url = null;
            IConfigManager configManager = AppFactory.instance().getConfigManager();
            if (configManager != null) {
                IConfigBean configBean = configManager.getServiceBean(getId());
                if (null != configBean) {
                    url = configBean.getProperty(serverKey, null);
                    if (!TextUtils.isEmpty(url)) {
                        //组拼/
                        if (!url.endsWith("/")) {
                            url += "/";
                        }
                    }
                }
            }

            return url;
        }
        return null;
    }

    public static void compareMaxActivityId(String newActivityId) {
        // The first non-empty id is adopted as is. Later ids replace it only when numerically
        // larger: stored "98" and new "120" gives "120", which a string comparison would not. A
        // non-numeric stored or new id makes parsing fail, and the stored value is left unchanged.
        if (!TextUtils.isEmpty(newActivityId)) {
            if (TextUtils.isEmpty(mMaxActivityId)) {
                mMaxActivityId = newActivityId;
            }
            try {
                long id = Long.parseLong(newActivityId);
                long maxId = Long.parseLong(mMaxActivityId);
                if (maxId < id) {
                    // Stored through String.valueOf, so leading zeros are dropped: "0120" is kept
                    // as "120".
                    mMaxActivityId = String.valueOf(id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private JSONObject buildCacheJson(int type, String... path) throws JSONException {
        // Produces {"type": type, "paths": [...]}. With no paths given, "paths" is an empty array.
        JSONObject cache = new JSONObject();
        cache.put("type", type);
        JSONArray paths = new JSONArray();
        if (null != path && path.length > 0) {
            for (String p : path) {
                paths.put(p);
            }
        }
        cache.put("paths", paths);
        return cache;
    }


}
