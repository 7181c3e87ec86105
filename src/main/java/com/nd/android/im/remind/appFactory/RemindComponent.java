/*
 * Reminder component for the app factory. Page requests go to ComponentPageFactory. Events whose
 * method name ReceiveEventFactory knows are answered there, and all other events go to the base
 * class. After async init it registers its events under its own component id. If a user with a
 * positive uid is signed in, it also sets up the alarm dialogs and RemindManager. A login with a
 * positive uid starts RemindManager again, and a logout logs it out and releases the alarm
 * dialogs.
 */
package com.nd.android.im.remind.appFactory;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.im.remind.RemindManager;
import com.nd.android.im.remind.appFactory.event.ReceiveEventFactory;
import com.nd.android.im.remind.appFactory.page.ComponentPageFactory;
import com.nd.android.im.remind.ui.view.dialog.AlarmDialogManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.core.security.SendInterceptor;

import rx.Subscription;

/**
 * 提醒组件
 */
public class RemindComponent extends ComponentBase implements SendInterceptor {

    private Subscription mSubscription;

    public RemindComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {}

    @Override
    public void onDestroy() {}

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // A null uri is dropped here, while getPage passes a null uri on unchanged.
        if (pageUri != null) {
            ComponentPageFactory.getInstance().goPage(context, pageUri);
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return ComponentPageFactory.getInstance().getPage(context, pageUri);
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {
    }

    @Override
    public boolean intercept() {
        return false;
    }

    @Override
    public void loginEvent(MapScriptable par) {
        super.loginEvent(par);
        Log.e("Remind", "loginEvent");
        // getUid gives 0 when the map is empty or has no "uid", so only a login that carries a
        // positive uid starts RemindManager; unlike afterInitByAsyn, this path does not call
        // AlarmDialogManager.init.
        if (getUid(par) > 0) {
            initRemindManager();
        }
    }

    @Override
    public void logOutEvent(MapScriptable par) {
        super.logOutEvent(par);
        // RemindManager is logged out before the dialog manager is released, and both use this
        // component's own context.
        RemindManager.getInstance().logout();
        AlarmDialogManager.INSTANCE.release(this.getContext());
    }

    private void initRemindManager() {
        RemindManager.getInstance().init();
    }

    @Override
    public void afterInitByAsyn() {
        super.afterInitByAsyn();
        Log.e("BaseRemind", "afterInitByAsyn");
        //订阅消息
        final Context context = this.getContext();
        // The factory keeps this id and reuses it for any event added later through its
        // single-event registerEvent, so this call has to come first.
        ReceiveEventFactory.getInstance().registerEvent(context, getId());

        CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
        // Each level can be null before sign-in, and a uid of 0 or below counts as no user, so
        // setup waits for loginEvent.
        if (currentUser != null && currentUser.getUser() != null && currentUser.getUser().getUid() > 0) {
            AlarmDialogManager.INSTANCE.init(this.getContext());

            initRemindManager();
        }
    }

    @Override
    public MapScriptable receiveEvent(Context context, String methodName,
                                      MapScriptable parameter) {
        // An empty name or one the factory has no handler for falls through to the base component.
        if (!TextUtils.isEmpty(methodName) && ReceiveEventFactory.getInstance().containsEvent(methodName)) {
            return ReceiveEventFactory.getInstance().onReceiveEvent(context, methodName, parameter);
        }

        return super.receiveEvent(context, methodName, parameter);
    }

    /**
     * Reads "uid" through toString, so both numeric and string values parse; for example {"uid":
     * "1024"} gives 1024, and a value that is not a number throws NumberFormatException.
     */
    private long getUid(MapScriptable par) {
        if (par != null && !par.isEmpty()) {
            Object uid = par.get("uid");
            if (uid != null) {
                return Long.parseLong(uid.toString());
            }
        }
        return 0;
    }
}
