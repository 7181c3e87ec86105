/*
 * Framework component for the org module. onInit sets up hosts and registers two framework events
 * routed to onTabResume and doEventUpdateUser. afterInit reads the sync_on_start property and
 * registers the JS bridge. onTabResume starts sync only when that flag is true, the app is
 * migrated and sync can run, so it relies on afterInit having run first. Logout clears the org
 * cache, disconnects the database and stops sync, while doEventUpdateUser parses a JSON user from
 * the event map into the user cache.
 */
package com.nd.social3.org.internal;

import android.content.Context;
import android.content.Intent;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.social3.org.internal.bean.UserInfoInternal;
import com.nd.social3.org.internal.cache.OrgCache;
import com.nd.social3.org.internal.cache.UserCache;
import com.nd.social3.org.internal.database.DatabaseFactory;
import com.nd.social3.org.internal.di.OrgCmp;
import com.nd.social3.org.internal.di.OrgDagger;
import com.nd.social3.org.internal.js.JsHelper;
import com.nd.social3.org.internal.orgsync.Sync;
import com.nd.social3.org.internal.utils.Util;

import java.io.IOException;

/**
 * 组织架构的Component类
 */
public final class OrgComponent extends ComponentBase {
    /**
     * Resolved from the dagger component when the class loads, so OrgDagger must be ready before
     * this class is first used.
     */
    private static final ILog Log = OrgDagger.instance.getOrgCmp().getILog();
    private static final String EVENT_SEND_OPEN_TAB_ACTIVITY = "event_send_open_tab_activity";
    private static final String EVENT_UPDATE_USER = "ORG_EVENT_UPDATE_LOCAL_USER";

    private static final String TAG = "OrgComponent";

    private boolean mSyncOnStart;

    public OrgComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {

        Util.setupHost();

        // Handlers are named by string, so renaming onTabResume or doEventUpdateUser stops these
        // events from reaching them.
        AppFactory.instance().getIApfEvent().registerEvent(getContext(), EVENT_SEND_OPEN_TAB_ACTIVITY, "com.nd.social3.orgs", "onTabResume", false);
        AppFactory.instance().getIApfEvent().registerEvent(getContext(), EVENT_UPDATE_USER, "com.nd.social3.orgs", "doEventUpdateUser", false);
    }

    @Override
    public void afterInit() {
        super.afterInit();

        // Defaults to false when the property is absent; this is the only place mSyncOnStart is
        // set.
        mSyncOnStart = getComponentConfigBean()
                .getPropertyBool("sync_on_start", false);

        Log.d(TAG, "sync_on_start: " + mSyncOnStart);

        // 注册js bridge
        Log.d(TAG, "register js bridge..");
        Context context = AppFactory.instance().getIApfApplication()
                .getApplicationContext();
        JsHelper.registerJsBridge(context);
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // 测试页面的入口
        if ("test".equalsIgnoreCase(pageUri.getPageName())) {
            String activityClass = "com.nd.social3.org.test.HomeActivity";
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), activityClass);
            context.startActivity(intent);
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Returns the test activity wrapper whatever page uri is asked for.
        return new PageWrapper("com.nd.social3.org.test.HomeActivity", pageUri);
    }

    /**
     * 注销登录后
     */
    @Override
    public void logOutEvent(MapScriptable mapScriptable) {
        doLogout();
    }

    public MapScriptable onTabResume(Context context, MapScriptable mapScriptable) {
        OrgCmp cmp = OrgDagger.instance.getOrgCmp();

        try {
            Sync sync = cmp.getSyncDelegate();

            if (mSyncOnStart) {
                if (cmp.isAppMigrated() && sync.canSync()) {
                    sync.start();
                }
            }
        } catch (Exception e) {
            // Any failure from the sync delegate is logged and swallowed, and the method still
            // returns null.
            Log.e(TAG, "OrgComponent, onTabResume error", e);
        }

        return null;
    }

    private void doLogout() {
        Log.d(TAG, "doLogout. ");

        // The cache is cleared first, then the database is disconnected, and sync is stopped last.
        OrgCache.instance().clear();
        DatabaseFactory.instance().disconnect();

        // 停止同步
        OrgCmp cmp = OrgDagger.instance.getOrgCmp();
        Sync sync = cmp.getSyncDelegate();
        sync.stop();
    }

    public MapScriptable doEventUpdateUser(Context context, MapScriptable mapScriptable) {
        Log.d(TAG, "OrgComponent doEventUpdateUser. ");

        if (mapScriptable == null) {
            Log.w(TAG, "OrgComponent doEventUpdateUser failed, param cannot be null. ");
            // Every path returns the incoming map.
            return mapScriptable;
        }

        try {
            // Only an IOException from parsing is caught here, so a non-String "user" value throws
            // past this method.
            String user = (String) mapScriptable.get("user");
            UserInfoInternal userInfoInternal = Util.json2pojo(user, UserInfoInternal.class);
            // A uid of 0 is treated as no user, and the cache is not updated.
            if (userInfoInternal != null && userInfoInternal.getUid() != 0) {
                UserCache userCache = UserCache.getInstance(getContext());
                userCache.update(userInfoInternal);
                Log.d(TAG, "OrgComponent doEventUpdateUser, update user: {uid:"
                        + userInfoInternal.getUid() + ", nickName:" + userInfoInternal.getNickName() + "}");
            }

        } catch (IOException e) {
            Log.e(TAG, "OrgComponent doEventUpdateUser error " + e);
        }
        return mapScriptable;
    }
}
