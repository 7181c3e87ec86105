/*
 * Resolves page addresses through the factory's route map and hands each result to the resource
 * protocol it names. getPage, goPage and goPageForResult each call checkConfiguration, map the
 * address with ProtocolUtils.goPageRoute and validate it with isValidPageUrl. An invalid result is
 * logged and reported through ExceptionUtils with its own code (1003, 1002 or 1004) instead of
 * throwing. isValidPageUrl accepts cmp addresses only for registered components and online or
 * local ones only for existing components, and it always accepts http and https.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import android.app.Activity;
import android.content.Context;

import com.nd.android.exception.ExcLevel;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IContainInterface;
import com.nd.smartcan.appfactory.businessInterface.Operate.IPage;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.utils.ExceptionUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.appfactory.vm.RouteBean;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面跳转实现类
 */
public class IPageImp implements IPage {

    private final String TAG = "IPageImp";

    public IPageImp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUrl) {
        // Stays null, and is returned as null, when the routed address is invalid.
        PageWrapper page = null;
        AppFactory.instance().checkConfiguration();
        Map<String, RouteBean> routeMap = AppFactory.instance().getRouteMap();
        // The raw address of pageUrl is routed, while pageUrl itself is kept as the parameter
        // source for setParam.
        PageUri pageUri = ProtocolUtils.goPageRoute(pageUrl.getPageUrl(), routeMap);
        if (!isValidPageUrl(pageUri)) {
            Map<String, Object> dimensionValues = new HashMap<String, Object>();
            // 设置错误时的维度信息
            dimensionValues.put("module",
                    "appfactory");
            Logger.e(TAG, "当前url 协议无效或者为空，请检查!");
            ExceptionUtils.uploadException("maincomponentgradle",
                    1003, new Exception(), ExcLevel.WARN, null, dimensionValues);
        } else {
            // Parameters are copied before the protocol lookup, so the protocol sees the merged
            // set.
            setParam(pageUrl, pageUri);
            IResourceProtocol protocol = AppFactory.instance()
                    .getProtocol(pageUri.getProtocol());
            page = protocol.getPage(context, pageUri);
        }
        return page;
    }

    /**
     * Applies parameters in two passes: first the source's own parameters, then those parsed from
     * its raw address; the order sets which source takes precedence.
     */
    private void setParam(PageUri pageSourceUrl, PageUri targetPageUri) {
        if (pageSourceUrl == null || targetPageUri == null) {
            return;
        }
        // 优选上一页配置的参数
        targetPageUri.setParam(pageSourceUrl.getParam());
        // 上一级页面的url找到的路由规则，如果重复会进行数据合并覆盖
        targetPageUri.setParam(ProtocolUtils.parseParam(pageSourceUrl.getPageUrl()));
    }

    @Override
    public void goPage(Context context, String scheme) {
        AppFactory.instance().checkConfiguration();
        Map<String, RouteBean> routeMap = AppFactory.instance().getRouteMap();
        PageUri pageUri = ProtocolUtils.goPageRoute(scheme, routeMap);
        if (!isValidPageUrl(pageUri)) {
            Map<String, Object> dimensionValues = new HashMap<String, Object>();
            // 设置错误时的维度信息
            dimensionValues.put("module",
                "appfactory");
            Logger.e(TAG, "当前url 协议无效或者为空，请检查!");
            ExceptionUtils.uploadException("maincomponentgradle",
                1002, new Exception(), ExcLevel.WARN, null, dimensionValues);
        } else {
            // A log-level address is consumed here and never reaches a protocol.
            if (ProtocolUtils.changeLogLevel(context, pageUri.getPageUrl())) {
                // 修改Log4j输出级别
                return;
            }
            // Tab handling applies only when the context is an Activity whose parent implements
            // IContainInterface and has the routed address as a tab; otherwise the protocol opens
            // the page.
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity) context;
                Activity parentActivity = activity.getParent();
                if (parentActivity != null && parentActivity instanceof IContainInterface) {
                    IContainInterface iContain = (IContainInterface) parentActivity;
                    if (iContain.hasTabPage(pageUri.getPageUrl())) {
                        iContain.goTabPage(pageUri.getPageUrl());
                        return;
                    }
                }
            }
            IResourceProtocol protocol = AppFactory.instance()
                    .getProtocol(pageUri.getProtocol());
            protocol.goPage(context, pageUri);
        }

    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        // A null pageUri returns before checkConfiguration and without any exception report.
        if (pageUri == null) {
            Logger.e(TAG, "当前 pageUri 为空，请检查!");
            return;
        }
        AppFactory.instance().checkConfiguration();
        Map<String, RouteBean> routeMap = AppFactory.instance().getRouteMap();
        PageUri target = ProtocolUtils.goPageRoute(pageUri.getPageUrl(), routeMap);
        
        if (!isValidPageUrl(target)) {
            Map<String, Object> dimensionValues = new HashMap<String, Object>();
            // 设置错误时的维度信息
            dimensionValues.put("module",
                    "appfactory");
            Logger.e(TAG, "当前url 协议无效或者为空，请检查! ");
            ExceptionUtils.uploadException("maincomponentgradle",
                    1004, new Exception(), ExcLevel.WARN, null, dimensionValues);
        } else if (!"cmp".equals(target.getProtocol())) {
            Logger.e(TAG, "goPageForResult() 方法目前只支持原生组件 " + target.getPageUrl());
            return;
        } else {
            setParam(pageUri, target);
            IResourceProtocol protocol = AppFactory.instance()
                .getProtocol("cmp");
            protocol.goPageForResult(target, listener);
        }
    }

    @Override
    public boolean isValidPageUrl(PageUri pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        AppFactory.instance().checkConfiguration();
        ProtocolManager protocolManager = AppFactory.instance().getProtocolManager();

        try {
            if (pageUrl.isValid()) {
                if ("cmp".equals(pageUrl.getProtocol())) {

                    String cmpId = pageUrl.getPlugin();
                    // Only cmp addresses need the ProtocolManager; without one they are rejected.
                    if (protocolManager == null) {
                        LogHandler.w(TAG, "mProtocolManager is  null");
                        return false;
                    }

                    IResourceProtocol iProtocol = protocolManager.getProtocol("cmp");
                    // With no cmp protocol registered there is no registry to check, so the
                    // address is accepted.
                    if (iProtocol == null) {
                        return true;
                    }
                    // The cmp protocol is cast to ComponentManager; any other type throws
                    // ClassCastException, which the catch turns into false.
                    ComponentManager cmpManager = (ComponentManager) iProtocol;
                    boolean flag = cmpManager.haveRegister(cmpId);
                    if (!flag) {
                        Logger.e(TAG, "当前url 中的组件 comId=" + cmpId + "未注册，请检查 " + pageUrl.getPageUrl());
                    }
                    return flag;
                } else if ("online".equals(pageUrl.getProtocol()) || "local".equals(pageUrl.getProtocol())) {
                    String componentId =  pageUrl.getPlugin();
                    // For online and local addresses the plugin part is used as the component id
                    // in componentExist.
                    return AppFactory.instance().componentExist(componentId);
                } else if ("http".equals(pageUrl.getProtocol()) || "https".equals(pageUrl.getProtocol())) {
                    return true;
                }
            } else {
                Logger.e(TAG, "当前url 协议无效或者为空，请检查 " + pageUrl.getPageUrl());
                return false;
            }
        } catch (Exception e) {
            // Any exception during the checks yields false after a warning.
            LogHandler.w(TAG, "isValidPageUrl error " + e.getMessage());
            return false;
        }
        // Reached by a valid address whose protocol matches none of the branches; it is accepted.
        return true;
    }

}
