/*
 * Base for subtitle sources: a subclass implements load and hands the subtitles it obtains to the
 * listener's onSubtitleGetFinish.
 */
package com.nd.hy.android.video.plugins.subtitle;

import com.nd.hy.android.video.core.model.Subtitle;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public abstract class SubtitleProvider {

    public SubtitleProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public interface OnSubtitleGetterListener{
        void onSubtitleGetFinish(List<Subtitle> subtitleList);
    }

    public abstract void load(OnSubtitleGetterListener listener);

}
