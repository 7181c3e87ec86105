/*
 * Registers the analysis page and relays analysis data to the open weaver screen. getPage maps the
 * page name to the screen class and returns null for any other name. The event method turns its
 * parameter into text and posts it on the default EventBus, where the screen picks it up.
 */
package com.nd.sdp.courseware.exerciseweaver;

import android.content.Context;

import com.nd.sdp.courseware.exerciseweaver.activity.ExerciseWeaverActivity;
import com.nd.sdp.courseware.exerciseweaver.model.AnalysisDataCallbackEvent;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import de.greenrobot.event.EventBus;

/**
 * The courseware exercise weaver (com.nd.sdp.courseware.courseware-exercise-weaver): its page
 * "analysis" (cmp://com.nd.sdp.courseware.courseware-exercise-weaver/analysis?business_id=...) opens
 * the weaver screen; it hands the analysis data that answers the screen's "requestAnalysisData"
 * event to that screen.
 */
public class ExerciseWeaverComponent extends ComponentBase {

    public static final String PAGE_ANALYSIS = "analysis";

    @Override
    public void onInit() {
        // nothing to prepare: the weaver screen asks for its data when it opens
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        if (PAGE_ANALYSIS.equals(pageUri.getPageName())) {
            return new PageWrapper(ExerciseWeaverActivity.class.getName(), pageUri);
        }
        return null;
    }

    /**
     * Event method: param "analysis_data" holds the analysis data (JSON text).
     */
    public MapScriptable requestAnalysisDataCallback(Context context, MapScriptable param) {
        // A null param or a missing key posts an event with null data. Any other value is turned
        // into text with String.valueOf, so the number 5 arrives as 5.
        Object data = param == null ? null : param.get("analysis_data");
        EventBus.getDefault().post(new AnalysisDataCallbackEvent(data == null ? null : String.valueOf(data)));
        return null;
    }
}
