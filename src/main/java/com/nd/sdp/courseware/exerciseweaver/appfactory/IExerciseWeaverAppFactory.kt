/*
 * Contract through which the activity gets the app language and requests analysis data.
 */
package com.nd.sdp.courseware.exerciseweaver.appfactory

interface IExerciseWeaverAppFactory {
    /**
     * 获取当前语言
     */
    val appLanguage: String

    /**
     * 触发请求解析数据事件
     */
    fun triggerRequestAnalysisDataEvent(businessId: String)
}
