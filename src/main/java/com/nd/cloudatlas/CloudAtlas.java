package com.nd.cloudatlas;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.nd.cloudatlas.debug.DebugHelper;
import com.nd.cloudatlas.log.ILogInterface;
import com.nd.cloudatlas.log.LogProxy;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * CloudAtlas(收集平台)<br>
 * [使用说明]<br>
 * 1、在代码第一个Activity启动执行的最开始，初始化SDK实例：<br>
 * {@link #init(android.content.Context, boolean)}<br>
 * 2、启用Activity页面和生命周期的统计： {@link #registerLifecycleHelper(), onResume/onPause}<br>
 * 3、在支持多帐号切换的产品中，用户登录后，需要调用 {@link #onProfileSignIn(String)}<br>
 * 用唯一userId标识用户。帐号退出或者切换时，需要{@link #onProfileSignOff()}。<br>
 */
@SuppressWarnings("DeprecatedIsStillUsed")
public final class CloudAtlas {

    private CloudAtlas() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 初始化SDK实例
     *
     * @param context     上下文
     * @param isDebugMode 是否开启调试模式，上线时传 false
     */
    public static void init(Context context, boolean isDebugMode) {
        // Same as initWithAppkey with a null appkey.
        CloudAtlas.initWithAppkey(context, null, isDebugMode);
    }

    /**
     * 初始化SDK实例
     *
     * @param context     上下文
     * @param appkey      Appkey
     * @param isDebugMode 是否开启调试模式，上线时传 false
     */
    public static void initWithAppkey(Context context, String appkey, boolean isDebugMode) {
        // Logs a stack trace of the caller, not a crash, to show where init was called from.
        LogProxy.w("initWithAppkey,isDebugMode="
                + isDebugMode
                + ",方法栈如下（只是打印出方法栈，不是崩溃）："
                + Log.getStackTraceString(new Throwable("只是打印出方法栈，不是崩溃")));

        // Debug mode is only switched on here, never off; passing false leaves an earlier true in
        // place.
        if (isDebugMode) {
            DebugHelper.setIsDebugMode(isDebugMode);
        }

        CloudAtlasImpl.init(context, appkey);
    }

    /**
     * 注册页面和生命周期统计钩子
     *
     * @return 注册是否成功
     */
    public static boolean registerLifecycleHelper() {
        return CloudAtlasImpl.registerLifecycleHelper();
    }

    /**
     * 标识页面进入，开始统计页面启动时间
     *
     * @param activity 当前界面上下文
     */
    public static void onResume(Activity activity) {
        CloudAtlasImpl.onResume(activity);
    }

    /**
     * 标识页面退出，结束统计页面启动时间
     *
     * @param activity 当前界面上下文
     */
    public static void onPause(Activity activity) {
        CloudAtlasImpl.onPause(activity);
    }

    /**
     * 　session连续两次上传的间隔大于该时间（毫秒)，则产生新的session
     */
    public static void setSessionContinueMillis(long millis) {
        CloudAtlasImpl.setSessionContinueMillis(millis);
    }

    /**
     * 帐号登录
     *
     * @param userId 用户帐号，由数字字母和下划线(_)组成，20字符内，区分大小写
     */
    public static void onProfileSignIn(String userId) {
        CloudAtlasImpl.onProfileSignIn(userId);
    }

    /**
     * 帐号登录
     *
     * @param loginType     帐号类型，如：email、phone、weibo等
     * @param userNamespace 该类型下的唯一识别码，不允许为空
     */
    public static void onProfileSignIn(String loginType, String userNamespace) {
        CloudAtlas.onProfileSignIn(loginType, userNamespace, false);
    }

    /**
     * 帐号登录
     *
     * @param loginType     帐号类型，如：email、phone、weibo等
     * @param userNamespace 该类型下的唯一识别码，不允许为空
     * @param isRegister    是否是注册用户
     */
    public static void onProfileSignIn(String loginType, String userNamespace, boolean isRegister) {
        CloudAtlasImpl.onProfileSignIn(loginType, userNamespace, isRegister);
    }

    /**
     * 帐号注销
     */
    public static void onProfileSignOff() {
        CloudAtlasImpl.onProfileSignOff();
    }

    /**
     * 统计Activity前后台@link Activity#onResume/@link Activity#onPause
     *
     * @param enable true为开启，false为关闭
     */
    public static void openActivityDurationTrack(boolean enable) {
        CloudAtlasImpl.openActivityDurationTrack(enable);
    }

    /**
     * 标识页面启动开始，停止默认的统计
     *
     * @param pageName 页面名称  不限制字数
     */
    public static void onPageStart(String pageName) {
        CloudAtlasImpl.onPageStart(pageName);
    }

    /**
     * 标识页面启动结束
     *
     * @param pageName 页面名称 不限制字数
     */
    public static void onPageEnd(String pageName) {
        CloudAtlasImpl.onPageEnd(pageName);
    }

    /**
     * 设置日志上传策略
     *
     * @param uploadStrategy 上传策略
     */
    public static void setUploadStrategy(UploadStrategy uploadStrategy) {
        CloudAtlasImpl.setUploadStrategy(uploadStrategy);
    }

    /**
     * 设置日志上传间隔
     * 此方法已经失效，调用不会有任何效果。
     */
    public static void setUploadInterval(int interval) {
    }

    /**
     * @param encryptType 是否加密
     *                    此方法已经失效，开启不会有任何效果。
     */
    public static void setEncryptMode(boolean encryptType) {
    }

    /**
     * 非必须调用
     * <p>
     * 若调用则传入收集平台分配的ip地址，而非域名。此方法已经失效，调用不会有任何效果。
     */
    @Deprecated
    public static void setIp(String ip) {
    }


    /**
     * 记录事件，有详细说明的调用该方法
     *
     * @param eventId 事件唯一标识(event_id)，由数字字母和下划线(_)组成，32字符内，区分大小写
     */
    public static void onEvent(String eventId) {
        CloudAtlasImpl.onEvent(eventId);

    }

    /**
     * 记录事件，有详细说明的调用该方法
     *
     * @param eventId       事件唯一标识(event_id)，由数字字母和下划线(_)组成，32字符内，区分大小写
     * @param eventLabel 描述该事件发生的情况 32字符内
     */
    public static void onEvent(String eventId, String eventLabel) {
        CloudAtlasImpl.onEvent(eventId, eventLabel);
    }

    /**
     * 追加该事件的属性
     *
     * @param eventId       事件唯一标识(event_id)，由数字字母和下划线(_)组成，32字符内，区分大小写
     * @param kv 追加属性
     */
    public static void onEvent(String eventId, Map<String, String> kv) {
        CloudAtlasImpl.onEvent(eventId, kv);
    }

    /**
     * 除了事件属性外，另外自定义一个整数值属性，重载不满足时调用
     *
     * @param eventId 事件唯一标识(event_id)，由数字字母和下划线(_)组成，32字符内，区分大小写
     * @param kv 事件属性
     * @param value 额外的数值　
     */
    public static void onEvent(String eventId, Map<String, String> kv, int value) {
        CloudAtlasImpl.onEvent(eventId, kv, value);
    }

    /**
     * {@link CloudAtlasExceptionCatcher#CAPTURE_EXCEPTION_DETAIL}
     * <p>
     * 参照本方法实现配置收集平台异常捕获
     */
    public static void addExceptionHandler() {
        // Only sets the capture flag; no handler is installed here.
        CloudAtlasExceptionCatcher.CAPTURE_EXCEPTION_DETAIL = true;
    }

    /**
     * 上传错误信息
     *
     * @param message 错误详细信息　
     */
    public static void reportError(String message) {
        CloudAtlasImpl.reportError(message);
    }

    /**
     * 上传错误信息
     *
     * @param throwable 错误异常
     */
    public static void reportError(Throwable throwable) {
        // The throwable is reported with a fixed first argument of 1.
        CloudAtlasImpl.reportError(1, throwable);
    }

    /**
     * 添加{@link CloudAtlasErrorCallback}实现错误捕获
     *
     * @param callback 异常捕获回调(错误监测)
     */
    public static void setErrorCallback(CloudAtlasErrorCallback callback) {
        CloudAtlasImpl.setErrorCallback(callback);
    }

    /**
     * 在控制台显示sdk内部执行的日志信息,正式环境下建议关闭本方法
     *
     */
    public static void setLogEnabled(boolean enable) {
        LogProxy.setIsLogEnabled(enable);
    }


    /**
     * <p>此方法无效，可直接删除
     *
     * @param gl OpenGL上下文
     */
    public static void setOpenGLContext(GL10 gl) {
    }

    /**
     * <p>此方法无效，可直接删除
     *
     * @param enable 是否检查设备
     */
    public static void setCheckDevice(boolean enable) {
    }

    /**
     * 切换运营环境
     *
     * @param type @see ENV_TYPE
     */
    public static void switchEnv(ENV_TYPE type) {
        CloudAtlasImpl.switchEnv(type);
    }

    /**
     * 设置日志输出接口
     *
     * @param logger 日志接口
     */
    public static void setLogger(ILogInterface logger) {
        LogProxy.setLogger(logger);
    }

    /**
     * 设置渠道号
     *
     * @param channelId 渠道号
     */
    public static void setChannelId(String channelId) {
        CloudAtlasImpl.setChannelId(channelId);
    }

    /**
     * @return {@link #setFlushInterval(int)}Flush interval, in milliseconds.
     */
    public static int getFlushInterval() {
        return CloudAtlasImpl.getFlushInterval();
    }

    /**
     * 设置每隔多长时间尝试发送一次cloudatlas消息到服务器。
     * 消息发送的超时时间如果不小于此间隔，会导致对服务器的并发请求。
     * 这仅在consumer实现异步发送时才会有影响。
     *
     * @param flushInterval Flush interval, in milliseconds.
     */
    public static void setFlushInterval(int flushInterval) {
        CloudAtlasImpl.setFlushInterval(flushInterval);
    }

    /**
     * @return {@link #setFlushBulkSize(int)}
     */
    public static int getFlushBulkSize() {
        return CloudAtlasImpl.getFlushBulkSize();
    }

    /**
     * 设置本地消息队列缓存的上限。
     *
     * @param flushBulkSize Flush bulk size.
     */
    public static void setFlushBulkSize(int flushBulkSize) {
        CloudAtlasImpl.setFlushBulkSize(flushBulkSize);
    }

    /**
     * 执行发送
     */
    public static void flush() {
        CloudAtlasImpl.flush();
    }
}
