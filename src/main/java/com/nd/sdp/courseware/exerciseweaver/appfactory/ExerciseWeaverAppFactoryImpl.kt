/*
 * Implements the app-factory interface on top of the host AppFactory. The language comes from the
 * shared language helper. Analysis data is requested by raising a host event rather than returned
 * by this call.
 */
package com.nd.sdp.courseware.exerciseweaver.appfactory

import com.nd.sdp.courseware.exerciseweaver.activity.ExerciseWeaverActivity
import com.nd.sdp.courseware.exerciseweaver.utils.getLanguage
import com.nd.smartcan.appfactory.AppFactory
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable

class ExerciseWeaverAppFactoryImpl(val activity: ExerciseWeaverActivity): IExerciseWeaverAppFactory {
    override val appLanguage: String
        get() = getLanguage()

    override fun triggerRequestAnalysisDataEvent(businessId: String) {
        val params = MapScriptable(mapOf("business_id" to businessId))
        // The event is raised with the activity as context and returns nothing, so any reply has
        // to come back by another route.
        AppFactory.instance().iApfEvent.triggerEvent(activity, "requestAnalysisData", params)
    }



}
