/*
 * Scans the settings in order and lets the first entry with a matching code decide, even if a
 * later entry repeats the code.
 */
package com.nd.hy.android.lesson.utils;

import com.nd.hy.android.lesson.data.serializable.ModulSettingVo;

import java.util.List;

/**
 * The course platform's module settings of a course.
 */
public class MapPlatformUtil {

    /** Whether the module of that code is on (not listed: off). */
    public static boolean isEnabled(List<ModulSettingVo> settings, String modulCode) {
        if (settings != null) {
            for (ModulSettingVo setting : settings) {
                // modulCode must not be null.
                if (modulCode.equals(setting.getModulCode())) {
                    return setting.isEnabled();
                }
            }
        }
        return false;
    }
}
