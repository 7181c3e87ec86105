/*
 * Holds back opening or downloading a resource while the device is on mobile data and neither the
 * saved configuration nor this session allows it, unless the resource is already fully downloaded.
 * The vetoed request is stored and the plugin's own prompt is shown; Continue marks the session as
 * allowed and re-posts the stored request, while Cancel and back only hide the prompt. The
 * checkbox writes its state straight into the shared configuration.
 */
package com.nd.hy.android.platform.course.view.expand.plugins;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.platform.course.R;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.expand.listener.OnResourceListener;
import com.nd.hy.android.platform.course.view.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.plugins.network.core.NetworkType;
import com.nd.hy.android.video.plugins.network.core.NetworkUtil;
import com.nd.sdp.imapp.fix.Hack;

public class CsNetworkPlugin extends AbsCsPlugin implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private CheckBox mCbAllowMobileNetwork;
    private Button mBtnContinue;
    private Button mBtnCancel;

    // 是否允许在在3/4网络条件下浏览课程
    private boolean mAllowNonWifi = false;

    /**
     * The request vetoed last, kept so Continue can replay it; a newer veto overwrites it.
     */
    private PlatformResource mPlatformResource;
    private OnResourceListener.Action mAction;

    public CsNetworkPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean onBeforeResourceAction(Action action, PlatformResource platformResource) {
        NetworkType networkType = NetworkUtil.getConnectivityStatus(getContext());
        // CLOSE always passes and only TypeMobile is checked, so on Wi-Fi or any other type the
        // action goes ahead; either allowance flag is enough to skip the prompt.
        if (action != Action.CLOSE && networkType == NetworkType.TypeMobile
                && !(getConfiguration().isEnableStudyOnNonWifi() || mAllowNonWifi)) {
            // A completed local download needs no network, so it passes without a prompt.
            if (isResourceDownloaded(platformResource)) {
                return true;
            }
            mPlatformResource = platformResource;
            mAction = action;
            show(true);
            return false;
        }
        return true;
    }

    private boolean isResourceDownloaded(PlatformResource platformResource) {
        // No task, or one that has not completed, counts as not downloaded.
        DownloadTask downloadTask = DownloadHelper.getDownloadTask(platformResource.getType(), platformResource.getResourceId());
        return downloadTask != null && downloadTask.isCompleted();
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mCbAllowMobileNetwork = findViewById(R.id.cb_allowed_mobile);
        mBtnContinue = findViewById(R.id.btn_confirm);
        mBtnCancel = findViewById(R.id.btn_cancel);

        mCbAllowMobileNetwork.setOnCheckedChangeListener(this);
        mBtnContinue.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean allow) {
        // 如果是全局控制，则这里可以将设置值存入配置文件
        getConfiguration().setEnableStudyOnNonWifi(allow);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnContinue) {
            // Set before replaying so later checks in this session pass; a null action replays
            // nothing.
            mAllowNonWifi = true;
            if (mAction == Action.OPEN) {
                openPlatformResource(mPlatformResource);
            } else if (mAction == Action.DOWNLOAD) {
                downloadPlatformResource(mPlatformResource);
            }
        }
        hide();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAllowNonWifi = false;
        mAction = null;
    }

    @Override
    public void onBackPressed() {
        // Overrides the base, which would finish the host, so back only dismisses the prompt.
        hide();
    }
}
