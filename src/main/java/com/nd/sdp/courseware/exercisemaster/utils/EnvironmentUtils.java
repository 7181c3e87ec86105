/*
 * Resolves and caches two process-wide values: an environment built from the host and version
 * properties of the app's service configuration, and the app language. initEnvironment and
 * initLanguage recompute them, and each getter calls its init method only when the cached value is
 * null. Because sLanguage starts as zh_CN, getLanguage returns that default until initLanguage has
 * run.
 */
package com.nd.sdp.courseware.exercisemaster.utils;

import android.util.Log;

import com.nd.sdp.courseware.exercisemaster.model.ExerciseMasterEnvironment;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

import java.util.Locale;

/**
 * 环境工具类
 */
public class EnvironmentUtils {
    private static final String TAG = "EnvironmentUtils";
    private static ExerciseMasterEnvironment sExerciseMasterEnvironment;
    private static String sLanguage = "zh_CN";

    public EnvironmentUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 初始化环境变量
     */
    public static void initEnvironment() {

        IConfigBean serviceBean = AppFactory.instance().getConfigManager().getServiceBean("com.nd.sdp.courseware.courseware-exercise-master");
        // Each property read passes a default as its second argument, so host and version are
        // filled in even when the configuration omits them.
        String sdpHost = serviceBean.getProperty("HOST", "https://cdn.example/v0.1/static/esp_developer");
        String sdpVersion = serviceBean.getProperty("VERSION", "1.0.0");

        sExerciseMasterEnvironment = new ExerciseMasterEnvironment(sdpHost, sdpVersion);

        Log.d(TAG, "取到的环境为：" + sExerciseMasterEnvironment.getPath());
    }

    public static void initLanguage() {
        String language = AppFactory.instance().getIApfApplication().getAppLanguage();
        // The value default means follow the device locale. Chinese also gets the country
        // appended, so zh with country TW becomes zh_TW, while a device language of en stays en.
        if ("default".equals(language)) {
            language = Locale.getDefault().getLanguage();
            if ("zh".equals(language)) {
                String country = Locale.getDefault().getCountry();
                language = language + "_" + country;
            }
        }

        // Any app language other than default is stored exactly as given.
        sLanguage = language;
        Log.d(TAG, "取到的语言为：" + sLanguage);
    }

    public static ExerciseMasterEnvironment getExerciseMasterEnvironment() {
        if (sExerciseMasterEnvironment == null) {
            initEnvironment();
        }
        return sExerciseMasterEnvironment;
    }

    public static String getLanguage() {
        if (sLanguage == null) {
            initLanguage();
        }
        return sLanguage;
    }

}
