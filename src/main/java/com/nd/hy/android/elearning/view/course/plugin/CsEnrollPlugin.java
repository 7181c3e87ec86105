/*
 * Shows an enroll button on the course study view and blocks resource open or download until the
 * course's enrollment state is "success_enroll". The course info arrives through the
 * "event_change_course_enroll_state" bus event; the receiver is registered in onLoad and removed
 * in onUnLoad. Each event stores the info, shows or hides the button, and turns the continue
 * plugin on or off to match. Clicking the button checks login and posts a do-enroll event chosen
 * by the info's type. As in the continue plugin, a catalog with one exercise or paper skips the
 * gate.
 */
package com.nd.hy.android.elearning.view.course.plugin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;

import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.EleCloudCourseInfo;
import com.nd.hy.android.elearning.data.model.ElePublicCourseInfo;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.platform.course.view.expand.listener.OnResourceListener;
import com.nd.hy.android.platform.course.view.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.platform.course.view.model.PlatformCatalog;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.imapp.fix.Hack;

public class CsEnrollPlugin extends AbsCsPlugin implements View.OnClickListener {

    private Button mBtnEnroll;
    private SuperToast toast;
    /**
     * Last course info from the enroll-state event; null until one arrives, either
     * ElePublicCourseInfo or EleCloudCourseInfo, and read by both the gate and the click handler.
     */
    private Object mCourseInfo;

    PlatformResource mPlatformResource;
    boolean isSingleSourse = false;

    public CsEnrollPlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Registered here and unregistered in onUnLoad, so enroll-state events reach the plugin
        // only while it is loaded.
        EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    public void onUnLoad() {
        super.onUnLoad();
        EventBus.unregisterAnnotatedReceiver(this);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mBtnEnroll = (Button) findViewById(R.id.ele_btn_course_enroll);
        mBtnEnroll.setOnClickListener(this);
        if (getExpander().getPlatformCatalog() != null) {
            isSingleSourse = isSingleResource(getExpander().getPlatformCatalog());
        }
    }

    @Override
    public void onCatalogUpdate(PlatformCatalog catalog) {
        super.onCatalogUpdate(catalog);
        // Recomputed per catalog so the exercise/paper bypass below follows the current catalog.
        isSingleSourse = isSingleResource(catalog);
    }

    @Override
    public boolean onBeforeResourceAction(OnResourceListener.Action action, PlatformResource platformResource) {
        if (action == OnResourceListener.Action.DOWNLOAD || action == OnResourceListener.Action.OPEN) {
            if(isSingleSourse&&null!=mPlatformResource&&(mPlatformResource.getType()==ResourceType.EXERCISE||mPlatformResource.getType()==ResourceType.PAPER)){
                return super.onBeforeResourceAction(action, platformResource);
            }
            Integer jumpFrom = (Integer) getCourseInfo().getExData().get("jump_from");
            // Only jump_from 1 or 5 is gated; any other value or null lets the action through.
            if (null != jumpFrom && (jumpFrom == 1 || jumpFrom == 5)) {
                // Until the enroll-state event has arrived, open and download are refused without
                // a message.
                if (null == mCourseInfo) {
                    return false;
                }
                String enrollStatus = null;
                if (mCourseInfo instanceof ElePublicCourseInfo) {
                    enrollStatus = ((ElePublicCourseInfo) mCourseInfo).getEnrollStatus();
                } else if (mCourseInfo instanceof EleCloudCourseInfo) {
                    enrollStatus = ((EleCloudCourseInfo) mCourseInfo).getEnrollStatus();
                }
                // A null status, such as from an info of another type, passes; any non-null value
                // other than "success_enroll" blocks with a toast.
                if (enrollStatus != null && !enrollStatus.equals("success_enroll")) {
                    ToastUtil.toast(R.string.ele_public_course_unenroll_hint);
                    return false;
                }
                // For a download the toast only reports the network state and does not stop the
                // action.
                if (action == OnResourceListener.Action.DOWNLOAD) {
                    if (checkNetworkState()) {
                        ToastUtil.toast(R.string.ele_single_res_down_hint);
                    } else {
                        ToastUtil.toast(R.string.ele_net_none_tip);
                    }
                }
            }
        }
        return super.onBeforeResourceAction(action, platformResource);
    }

    //检查当前运行设备的网络状态
    private boolean checkNetworkState() {
        // False when there is no active network, otherwise the active network's isAvailable value.
        boolean flag = false;
        //得到网络连接信息
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        //去进行判断网络是否连接
        if (manager.getActiveNetworkInfo() != null) {
            flag = manager.getActiveNetworkInfo().isAvailable();
        }
        return flag;
    }


    @ReceiveEvents(name = "event_change_course_enroll_state")
    private void showButton(Object courseInfo) {
        EventBus.clearStickyEvents("event_change_course_enroll_state");
        // Stored before the state is read so onBeforeResourceAction and onClick use the latest
        // info.
        mCourseInfo = courseInfo;
        String enrollState = null;
        if (courseInfo instanceof ElePublicCourseInfo) {
            enrollState = ((ElePublicCourseInfo) courseInfo).getEnrollStatus();
        } else if (courseInfo instanceof EleCloudCourseInfo) {
            enrollState = ((EleCloudCourseInfo) courseInfo).getEnrollStatus();
        }
        // Enrolled hides the button and enables the continue bar; any other or unknown state shows
        // the button and disables the continue bar.
        if (enrollState != null && enrollState.equals("success_enroll")) {
            hide();
            setContinuePluginEnable(true);
        } else {
            show();
            setContinuePluginEnable(false);
        }
    }

    private void setContinuePluginEnable(boolean enable) {
        // Finds the continue plugin by its registered id string and forwards the flag; setEnable
        // there also reruns its show check.
        CsContinuePlugin plugin = (CsContinuePlugin) getExpander().getPluginManager().getPlugin("@+id/cs_continue_layout");
        plugin.setEnable(enable);
    }


    @Override
    public void onClick(View v) {
        Context context = getContext();
        // The login check runs only for a FragmentActivity context; a failed check stops the click
        // before any event is posted.
        if (null != context && context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (!LoginValidateUtil.loginValidate(fragmentManager)) {
                return;
            }
        }
        // If no course info has arrived, no enroll event is posted, but the analytics event below
        // is still logged.
        if (mCourseInfo instanceof ElePublicCourseInfo) {
            EventBus.postEvent("event_public_course_do_enroll");
        } else if (mCourseInfo instanceof EleCloudCourseInfo) {
            EventBus.postEvent("event_cloud_course_do_enroll");
        }
        UmengAnalyticsUtils.eventPublicApply(context);
    }

    /**
     * Same single-resource test as in CsContinuePlugin: exactly one top-level child that holds
     * exactly one resource, either directly when it has no children or through exactly one
     * grandchild. The match is stored in mPlatformResource, and a false result leaves it
     * unchanged.
     */
    private boolean isSingleResource(PlatformCatalog ac) {
        if (ac.getChildren().size() == 1 && ac.getChildren().get(0).getChildren() != null && ac.getChildren().get(0).getChildren().size() == 1 && ac.getChildren().get(0).getChildren().get(0).getPlatformResources() != null && ac.getChildren().get(0).getChildren().get(0).getPlatformResources().size() == 1) {
            mPlatformResource = ac.getChildren().get(0).getChildren().get(0).getPlatformResources().get(0);
            return true;
        } else if (ac.getChildren().size() == 1 && (ac.getChildren().get(0).getChildren() == null || (ac.getChildren().get(0).getChildren().isEmpty()))) {
            if (ac.getChildren().get(0).getPlatformResources() != null && ac.getChildren().get(0).getPlatformResources().size() == 1) {
                mPlatformResource = ac.getChildren().get(0).getPlatformResources().get(0);
                return true;
            }
        }
        return false;
    }


}
