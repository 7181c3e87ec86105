/*
 * Logs an analytics event when the user picks a video quality. After the base plugin applies the
 * choice, the checked radio id is compared with the quality ids of the player's videos. The
 * matching id decides which quality label is reported.
 */
package com.nd.hy.android.elearning.view.resource.video.plugin;

import android.widget.RadioGroup;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.plugins.setting.VideoQualityPlugin;

import java.util.List;

/**
 * 友盟统计，微课--清晰度模式统计
 */
public class EleUmengAnalyVideoQualityPlugin extends VideoQualityPlugin {

    public EleUmengAnalyVideoQualityPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        super.onCheckedChanged(group, checkedId);
        List<Video> videoList=getVideoPlayer().getVideoList();
        // One event is posted for each video whose quality id equals checkedId, so the number of
        // events follows how many videos share that quality.
        for(Video video:videoList){
            if(checkedId==video.getQuality().getId()){
                video.getQuality().getResourceId();
                // Ids 0 and 1 both report ele_analy_quality_smooth, 2 reports standard, 3 reports
                // HD and 4 reports SD; any other id posts nothing.
                switch (video.getQuality().getId()){

                    case 0:
                    case 1:
                        UmengAnalyticsUtils.eventPublicSetItem(getContext(),getContext().getString(R.string.ele_analy_quality_smooth));
                        break;
                    case 2:
                        UmengAnalyticsUtils.eventPublicSetItem(getContext(),getContext().getString(R.string.ele_analy_quality_standard));
                        break;
                    case 3:
                        UmengAnalyticsUtils.eventPublicSetItem(getContext(),getContext().getString(R.string.ele_analy_quality_HD));
                        break;
                    case 4:
                        UmengAnalyticsUtils.eventPublicSetItem(getContext(),getContext().getString(R.string.ele_analy_quality_SD));
                        break;

                }
            }
        }
    }

}
