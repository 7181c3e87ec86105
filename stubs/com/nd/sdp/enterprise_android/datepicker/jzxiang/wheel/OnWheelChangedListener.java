// Stand-in for the wheel picker (jzxiang) that the maker bundles under com.nd.sdp.enterprise_android.datepicker.jzxiang;
// its wheel/adapters/config packages are not in the first commit and no registry serves them.
package com.nd.sdp.enterprise_android.datepicker.jzxiang.wheel;

/**
 * Told when the current item of a wheel changes.
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
