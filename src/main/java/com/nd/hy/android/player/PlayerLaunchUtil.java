/*
 * Static helpers behind the player component: one-time init flags, registration of five player
 * events with the app framework, a toast for each of those events when it arrives, and page
 * routing. registerEvent ties each event name to the component id, and that same name is the
 * method string receiveEvent switches on. Page requests go to MainPlayer, page lookups build an
 * EnterActivity wrapper for the screen page name, and the lazy delegates use the same channel key
 * as the component's ready signal.
 */
package com.nd.hy.android.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.nd.ele.android.view.base.lazy.LazyActivityPageDelegate;
import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.view.ICallback;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;
import com.nd.hy.android.player.activity.EnterActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PlayerLaunchUtil {

    /**
     * Channel key shared by PlayerComponent's ready Observable and the lazy page delegates at the
     * end of this class.
     */
    public static final String KEY_E_PLAYER_CHANNEL_NAME = "eplayer";
    //<item>架构服务模块KEY:eplayer</item>

    public static final String PAGE_NAME_SCREEN = "player_screen";

    /**
     * <item>播放器接收到VR播放数据</item>
     * <item>播放key:event_mp_vr_reportrecords</item>
     */
    private static final String EVENT_MP_VR_REPORT_RECORDS = "event_mp_vr_reportrecords";

    /**
     * <item>播放器开始视频视频播放</item>
     * <item>播放key:event_mp_video_start</item>
     */
    private static final String EVENT_MP_VIDEO_START = "event_mp_video_start";

    /**
     * <item>播放器结束视频视频播放</item>
     * <item>播放key:event_mp_video_finished</item>
     */
    private static final String EVENT_MP_VIDEO_FINISHED = "event_mp_video_finished";


    /**
     * <item>播放器开始文档视频播放</item>
     * <item>播放key:event_mp_doc_start</item>
     */
    private static final String EVENT_MP_DOC_START = "event_mp_doc_start";

    /**
     * <item>播放器停止文档视频播放</item>
     * <item>播放key:event_mp_doc_stop</item>
     */
    private static final String EVENT_MP_DOC_STOP = "event_mp_doc_stop";


    /**
     * Set once and never reset in this class, so each init step runs at most once per process.
     */
    @Restore
    private static boolean isOninit = false;
    @Restore
    private static boolean isAfterInit = false;

    public PlayerLaunchUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * synchronized because it is reached from the io thread in PlayerComponent.ready(); it only
     * marks init as done.
     */
    public synchronized static void onInit(Context context, ComponentBase componentBase, boolean isFromeChannel) {
        if (!isOninit) {
            String id = componentBase.getId();
            isOninit = true;
        }
    }

    /**
     * The flag turns any second call into a no-op, so events are registered only once.
     */
    public synchronized static void afterInit(Context context, ComponentBase componentBase) {
        if (!isAfterInit) {
            registerEvent(context, componentBase);
            isAfterInit = true;
        }
    }

    /**
     * Each event is registered with its name used both as the event and as the method, which is
     * the string receiveEvent matches.
     */
    public static void registerEvent(Context context, ComponentBase componentBase) {
        AppFactory.instance().registerEvent(context, EVENT_MP_VIDEO_START, componentBase.getId(), EVENT_MP_VIDEO_START, false);
        AppFactory.instance().registerEvent(context, EVENT_MP_VIDEO_FINISHED, componentBase.getId(), EVENT_MP_VIDEO_FINISHED, false);

        AppFactory.instance().registerEvent(context, EVENT_MP_DOC_START, componentBase.getId(), EVENT_MP_DOC_START, false);
        AppFactory.instance().registerEvent(context, EVENT_MP_DOC_STOP, componentBase.getId(), EVENT_MP_DOC_STOP, false);

        AppFactory.instance().registerEvent(context, EVENT_MP_VR_REPORT_RECORDS, componentBase.getId(), EVENT_MP_VR_REPORT_RECORDS, false);

    }

    public static void receiveEvent(final Context context,
                                    final String method,
                                    final MapScriptable param) {
        // Lowercased before matching, and every constant is lowercase, so case in the incoming
        // name does not matter; unknown names are ignored, and a null method throws
        // NullPointerException.
        switch (method.toLowerCase()) {
            case EVENT_MP_VIDEO_START:
                // The hop to the main thread lets the toast show whichever thread delivered the
                // event; a duration of 1 equals Toast.LENGTH_LONG.
                Observable.just(null).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Object o) {
                        Toast.makeText(context,"play video",1).show();
                    }
                });
                break;
            case EVENT_MP_VIDEO_FINISHED:
                Observable.just(null).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Object o) {
                        Toast.makeText(context,"video player finished",1).show();
                    }
                });
                break;
            case EVENT_MP_DOC_START:
                Observable.just(null).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Object o) {
                        Toast.makeText(context,"doc player start",1).show();
                    }
                });
                break;
            case EVENT_MP_DOC_STOP:
                Observable.just(null).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Object o) {
                        Toast.makeText(context,"doc player finished",1).show();
                    }
                });
                break;
            case EVENT_MP_VR_REPORT_RECORDS:
                Observable.just(null).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Object o) {
                        // The records value is read from param only when the toast runs on the
                        // main thread.
                        Toast.makeText(context,"vr report records: " + param.get("records"),1).show();
                    }
                });
                break;
        }
    }

    /**
     * Always returns false, whatever MainPlayer does with the request.
     */
    public static boolean goPage(Context context, PageUri pageUri) {//跳转页面

        MainPlayer.getInstance().goToSubPlayerPage(context,pageUri);

        return false;
    }

    public static PageWrapper getPage(PageUri pageUri) {

        final String pageName = pageUri.getPageName();

        PageWrapper pageWrapper = null;
        // A null page name throws NullPointerException here; any other name yields null.
        if (pageName.equals(PAGE_NAME_SCREEN)) {
            // The wrapper names EnterActivity by class name and carries an empty Intent.
            pageWrapper = new PageWrapper(EnterActivity.class.getName(), pageUri);
            pageWrapper.setIntent(new Intent());
        }

        return pageWrapper;
    }
    public static void destroy() {

    }

    /**
     * Both delegate factories bind the host page to the player channel key.
     */
    public static RxPageDelegate getLazyActivityDelegate(Object host, ICallback<Bundle> callback) {
        return new LazyActivityPageDelegate(host,callback,KEY_E_PLAYER_CHANNEL_NAME);
    }

    public static RxPageDelegate getLazyFragmentPageDelegate(Object host, ICallback<Bundle> callback) {
        return new LazyFragmentPageDelegate(host,callback,KEY_E_PLAYER_CHANNEL_NAME);
    }
}
