/*
 * Posts a settings analytics event on every click this video document settings plugin receives,
 * after the base plugin has handled it, without checking which view was clicked.
 */
package com.nd.hy.android.elearning.view.resource.video.plugin;

import android.view.View;

import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.doc.plugins.video.VideoDocSettingPlugin;

/**
 * 友盟统计，微课--设置--统计
 */
public class EleUmengAnalyVideoSettingPlugin extends VideoDocSettingPlugin {

    public EleUmengAnalyVideoSettingPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        UmengAnalyticsUtils.eventPublicSet(getContext());
    }
}
