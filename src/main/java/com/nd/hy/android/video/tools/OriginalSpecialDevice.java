/*
 * Decides whether the current device is blocked from f4v playback with the Original engine. It
 * compares Build.DEVICE and Build.MODEL with fixed lists, then applies a substring test.
 */
package com.nd.hy.android.video.tools;

import android.os.Build;

/**
 * Original 数字媒体播放器不兼容设备
 */
public class OriginalSpecialDevice {

    // 不支持F4v播放的设备列表
    private static final String[] DEVICE_LIST_NOT_SUPPORT_F4V_FOR_ORIGINAL = {"mx3", "A788t", "EOS_lte", "hwmt7"};
    // 不支持F4v播放的机型列表
    private static final String[] MODEL_LIST_NOT_SUPPORT_F4V_FOR_ORIGINAL = {"TCL S838M"};

    /**
     * 检测当前设备是否不支持F4v视频
     *
     * @return true:不支持F4v播放  false:支持F4v播放
     */
    public static boolean isDeviceNotSupportF4vForOriginal(){
        String deviceName = Build.DEVICE;
        String modelName = Build.MODEL;
        for (String device:DEVICE_LIST_NOT_SUPPORT_F4V_FOR_ORIGINAL){
            // Matches either the exact value or its lowercase form, so a device reporting "HWMT7"
            // matches "hwmt7". Entries with capitals, such as "A788t", match only exactly.
            if(device.equals(deviceName)||device.equals(deviceName.toLowerCase())){
                return true;
            }
        }
        for (String model:MODEL_LIST_NOT_SUPPORT_F4V_FOR_ORIGINAL){
            if(model.equals(modelName)||model.equals(modelName.toLowerCase())){
                return true;
            }
        }

        //根据机型判断
        if(deviceName.contains("TCL")||modelName.contains("TCL")){
            return true;
        }

        return false;
    }
}
