/*
 * Stands in for the host app factory. The language is fixed, and each analysis-data request is
 * answered at once with the string passed in at construction.
 */
package com.nd.sdp.courseware.exerciseweaver.appfactory

import com.nd.sdp.courseware.exerciseweaver.activity.ExerciseWeaverActivity
import com.nd.sdp.courseware.exerciseweaver.model.AnalysisDataCallbackEvent

class ExerciseWeaverAppFactoryMock(val activity: ExerciseWeaverActivity, private val analysisData: String): IExerciseWeaverAppFactory {
    override val appLanguage: String
        get() = "zh_CN"

    override fun triggerRequestAnalysisDataEvent(businessId: String) {
        val event = AnalysisDataCallbackEvent(analysisData);
        // The event is delivered directly on the calling thread and businessId is ignored, so
        // every request gets the same data.
        activity.onEventMainThread(event)
    }
}
