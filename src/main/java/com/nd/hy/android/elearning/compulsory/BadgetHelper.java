/*
 * Holds badge-change listeners keyed by page name and forwards badge updates to them. init sets a
 * mode flag that decides which single page name registrations are accepted for: forcestudy when
 * true, main when false. changeBadget builds a BadgetStatus and notifies only the listener stored
 * for that page. receiveEvent handles one event name, clearing a red dot and recording today's
 * drag for the current user.
 */
package com.nd.hy.android.elearning.compulsory;

import android.content.Context;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.view.utils.TimeFormat;
import com.nd.hy.android.elearning.compulsory.view.utils.TodayTaskIsDragCache;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 处理业务的帮助类
 */
public enum BadgetHelper {
    /**
     * An enum with a single constant gives one instance for the process, created by the JVM on
     * first use.
     */
    INSTANCE;
    /**
     * Defaults to true, but init overwrites it; CompulsoryComponent passes false, so after init
     * only main registrations are kept.
     */
    public boolean isUeserForEle = true; // 是否是服务的体系
    public String mComponentId;
    private static final String TAG = "BadgetHelper";

    /**
     * Holds at most one listener per page name, because a second registration for the same page
     * replaces the first.
     */
    Map<String, IBadgetChangeListener> badgetChangeListenerMap;


    BadgetHelper() {
        badgetChangeListenerMap = new HashMap<String, IBadgetChangeListener>();
    }

    public void init(boolean isMyGTouch, final String mComponentId) {
        Ln.d("compulsory module version:[5.1.5.1.old]");
        this.isUeserForEle = isMyGTouch;
        this.mComponentId = mComponentId;
    }

    public String getPageName() {
        return "";
    }

    /**
     * Has an empty body, so the calls from CompulsoryComponent on init and on login have no effect
     * here.
     */
    public void afterInit(final Context context, final String mComponentId, String pageName) {
    }

    /**
     * 业务组件通过调用这个方法 把角标数量通知过来
     *
     * @param value value 角标的值 可能是文字 也可能是数值
     * @param isShow 是否显示 角标
     * @param type   类型  可以参照 ProtocolConstant.TYPE_BADGET
     */
    public void changeBadget(String pageName, String value, boolean isShow, ProtocolConstant.TYPE_BADGET type) {
        BadgetStatus badget = new BadgetStatus();
        badget.setIsVisible(isShow);
        badget.setMessage(value);
        badget.setType(type);

        badget.setOpenAnimation(true);

        // A page with no stored listener drops the change silently; for example, with the flag
        // false, a change for forcestudy reaches no one.
        if (badgetChangeListenerMap.get(pageName) != null) {
            badgetChangeListenerMap.get(pageName).onChange(pageName, badget);
        }
    }

    /**
     * 注册角标的通知 pageName 指代 的是注册在一个界面上的通知
     *
     * @param pageName
     * @param listener
     */
    public void registerBadgetChange(String pageName, IBadgetChangeListener listener) {
        Ln.d("registerBadgetChange:" + String.valueOf(isUeserForEle));
        // Listeners for any other page name are ignored without a log or an error, so a page must
        // use exactly forcestudy or main to receive changes.
        if (isUeserForEle) {
            if ("forcestudy".equals(pageName)) {
                // 如果是 forcestudy 才响应角标的改变
                Ln.d("测试组件收到 一个角标注册的通知 pageName=" + pageName);
                badgetChangeListenerMap.put(pageName, listener);
            }

        } else {
            if ("main".equals(pageName)) {
                // 如果是main 才响应角标的改变
                Ln.d("测试组件收到 一个角标注册的通知 pageName=" + pageName);
                badgetChangeListenerMap.put(pageName, listener);
            }

        }

    }

    /**
     * 取消注册
     *
     * @param pageName
     * @param listener
     */
    public void unRegisterBadgetChange(String pageName, IBadgetChangeListener listener) {
        Ln.d("unRegisterBadgetChange:" + String.valueOf(isUeserForEle));
        // Removes by page name only and never compares the listener argument, so any caller naming
        // the page removes whatever listener is stored there.
        if (isUeserForEle) {
            if ("forcestudy".equals(pageName)) {
                // 如果是 forcestudy 才响应角标的改变
                Ln.d("测试组件收到 一个取消角标注册的通知 pageName=" + pageName);
                badgetChangeListenerMap.remove(pageName);
            }
        } else {
            if ("main".equals(pageName)) {
                // 如果是main 才响应角标的改变
                Ln.d("测试组件收到 一个取消角标注册的通知 pageName=" + pageName);
                badgetChangeListenerMap.remove(pageName);
            }
        }
    }

    public void receiveEvent(final Context context, final String methodName, final MapScriptable param) {
        // Only this method name is handled, and every other event is ignored here.
        if ("event_send_drag_tab_count".equals(methodName)) {
            // 取消红点，并记录今天已拖动过任务
            EventBus.postEventSticky("ele_f_set_red_dot", false);
            // The flag is stored against today's date as produced by TimeFormat.formatToYmd, in a
            // cache built per user id, which the string concatenation turns into text.
            String time = TimeFormat.formatToYmd(new Date().getTime());
            new TodayTaskIsDragCache(AppContextUtils.getContext(), "" + UCManagerUtil.INSTANCE.getUserId())
                    .updateIsDragCache(time, true);
        }
    }
}
