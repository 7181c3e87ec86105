/*
 * Adds Alipay to the app by one side effect: on login it registers an AliPayJsCallback as a JS
 * bridge object. Its page and lifecycle hooks do nothing.
 */
package com.nd.sdp.party.alipay.component;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.party.alipay.js.bridge.AliPayJsCallback;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * 支付宝功能插件
 */
public class PartyEHomeAlipayComponent extends ComponentBase {

    public PartyEHomeAlipayComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // This component serves no page, so callers always get null.
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    /**
     * 登录事件时注册支付宝JS桥
     */
    @Override
    public void loginInEvent(MapScriptable data) {
        // The incoming data is ignored. Each login builds a fresh callback and passes it, under
        // the JS name alipayTparty, to the app event event_register_appfactory_jsbridge.
        MapScriptable map = new MapScriptable();
        map.put("key_js_object", new AliPayJsCallback());
        map.put("key_js_name", "alipayTparty");
        AppFactory.instance().triggerEvent(getContext(), "event_register_appfactory_jsbridge", map);
    }
}
