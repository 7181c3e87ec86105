/*
 * Logs play, pause and replay analytics events for the video control bar. The base plugin handles
 * the click first, so the state read afterwards is the one the click produced.
 */
package com.nd.hy.android.elearning.view.resource.video.plugin;

import android.view.View;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.engine.model.VideoState;
import com.nd.hy.android.video.plugins.bar.CtrlBarPlugin;

/**
 * 友盟统计，微课--播放、暂停、重放的统计
 */
public class EleUmengAnalyCtrlBarPlugin extends CtrlBarPlugin {

    public EleUmengAnalyCtrlBarPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        VideoState videoState=getVideoPlayer().getVideoState();
        // Preparing and Playing log ele_analy_play_play, Pause logs ele_analy_play_stop and Finish
        // logs ele_analy_play_replay; any other state logs nothing.
        switch (videoState) {

            case Preparing:
            case Playing:
                UmengAnalyticsUtils.eventPublicPlay(getContext(),getContext().getString(R.string.ele_analy_play_play));
                break;
            case Pause:
                UmengAnalyticsUtils.eventPublicPlay(getContext(),getContext().getString(R.string.ele_analy_play_stop));
                break;
            case Finish:
                UmengAnalyticsUtils.eventPublicPlay(getContext(),getContext().getString(R.string.ele_analy_play_replay));
                break;
        }
    }
}
