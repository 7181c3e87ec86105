/*
 * Helpers for URL decoding and for resolving the app language, falling back to the device locale.
 */
package com.nd.sdp.courseware.exerciseweaver.utils

import com.nd.smartcan.appfactory.AppFactory

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.Locale

/**
 * URL 解码
 * @param encodeStr 编码字符串
 * @return 解码字符串
 */
fun decode(encodeStr: String): String {
    try {
        return URLDecoder.decode(encodeStr, "utf-8")
    } catch (e: UnsupportedEncodingException) {
        e.printStackTrace()
        return ""
    }
}

/**
 * 获取语言
 */
fun getLanguage(): String {
    val iApfApplication = AppFactory.instance().iApfApplication
    val appLanguage = iApfApplication.appLanguage

    // A host value of "default" means use the device locale. Any other value is passed through
    // unchanged.
    if ("default" == appLanguage) {
        return default
    } else {
        return appLanguage
    }
}

private val default: String
    get() {
        var language = Locale.getDefault().language
        // Only Chinese gets a country suffix: zh with CN gives zh_CN, while en stays en.
        if ("zh" == language) {
            language = language + "_" + Locale.getDefault().country
        }

        return language
    }
