// Stand-in for the wheel picker (jzxiang) that the maker bundles under com.nd.sdp.enterprise_android.datepicker.jzxiang;
// its wheel/adapters/config packages are not in the first commit and no registry serves them.
package com.nd.sdp.enterprise_android.datepicker.jzxiang.config;

/**
 * Look of a wheel: the colour of its text and the text size in sp.
 */
public class PickerConfig {

    public int mThemeColor;

    public int mWheelTVSize;
}
