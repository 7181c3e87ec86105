/*
 * Logs which picture scale the user selects in the video scale setting. The four scales that can
 * be counted are fixed in onCreated. After the base plugin handles a selection, its radio id is
 * matched against them.
 */
package com.nd.hy.android.elearning.view.resource.video.plugin;

import android.widget.RadioGroup;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.core.model.Scale;
import com.nd.hy.android.video.plugins.setting.VideoScalePlugin;

/**
 * 友盟统计，微课--播放画面比例选择
 */
public class EleUmengAnalyVideoScalePlugin extends VideoScalePlugin {

    private Scale[] meleScaleList;
    public EleUmengAnalyVideoScalePlugin( PluginContext context, PluginEntry entry) {
        super( context, entry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // The array is filled here, so selections are matched only after onCreated has run. A
        // checked id that matches none of these four scales posts no event.
        meleScaleList=new Scale[]{Scale.Scale_16_9,Scale.Scale_4_3,Scale.Scale_fill,Scale.Scale_Original};
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        super.onCheckedChanged(group, checkedId);
        for(Scale scale:meleScaleList){
            if(scale.getId()==checkedId){
                // Each matched scale posts its own string: original, 4:3, 16:9 or fill.
                switch (scale){
                    case Scale_Original:
                        UmengAnalyticsUtils.eventPublicSetItem(getContext(),getContext().getString(R.string.ele_analy_scale_original));
                        break;
                    case Scale_4_3:
                        UmengAnalyticsUtils.eventPublicSetItem(getContext(),getContext().getString(R.string.ele_analy_scale_4_3));
                        break;
                    case Scale_16_9:
                        UmengAnalyticsUtils.eventPublicSetItem(getContext(),getContext().getString(R.string.ele_analy_scale_16_9));
                        break;
                    case Scale_fill:
                        UmengAnalyticsUtils.eventPublicSetItem(getContext(),getContext().getString(R.string.ele_analy_scale_fill));
                        break;
                }
            }

        }


    }
}
