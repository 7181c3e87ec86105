/*
 * Logs the playback speed the user selects, after the base plugin has applied it.
 */
package com.nd.hy.android.elearning.view.resource.video.plugin;

import android.widget.RadioGroup;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.core.model.Rate;
import com.nd.hy.android.video.plugins.setting.VideoRatePlugin;

/**
 * 友盟统计，微课--播放倍速的统计
 */
public class EleUmengAnalyVideoRatePlugin extends VideoRatePlugin {

    public EleUmengAnalyVideoRatePlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        super.onCheckedChanged(group, checkedId);
        // Only the 1x and 1.25x ids are compared. Every other checked id, whatever rate it stands
        // for, is reported with the ele_analy_rate_1_5x label.
        if(checkedId==Rate.Rate100X.getId()){
            UmengAnalyticsUtils.eventPublicSetItem(getContext(),getContext().getString(R.string.ele_analy_rate_1x));
        }else if(checkedId==Rate.Rate125X.getId()){
            UmengAnalyticsUtils.eventPublicSetItem(getContext(),getContext().getString(R.string.ele_analy_rate_1_25x));
        }else
            UmengAnalyticsUtils.eventPublicSetItem(getContext(),getContext().getString(R.string.ele_analy_rate_1_5x));
    }
}
