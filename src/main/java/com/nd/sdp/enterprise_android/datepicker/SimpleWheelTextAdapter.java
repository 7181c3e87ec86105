/*
 * Supplies a fixed array of strings to a wheel, one item per array entry at the same index, with
 * the look that getConfig provides.
 */
package com.nd.sdp.enterprise_android.datepicker;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.nd.sdf.activityui.R;
import com.nd.sdp.enterprise_android.datepicker.jzxiang.adapters.AbstractWheelTextAdapter;
import com.nd.sdp.enterprise_android.datepicker.jzxiang.config.PickerConfig;

public class SimpleWheelTextAdapter extends AbstractWheelTextAdapter {

    private final String[] mStrings;
    private PickerConfig mPickerConfig;

    public SimpleWheelTextAdapter(Context pContext, String[] pStrings) {
        super(pContext);
        mStrings = pStrings;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return mStrings[index];
    }

    @Override
    public int getItemsCount() {
        return mStrings.length;
    }

    @Override
    public PickerConfig getConfig() {
        // The config is created on the first call and reused after that. Its theme color comes
        // from the color14 resource through the adapter's context, and its text size is set to 18.
        if (mPickerConfig == null) {
            mPickerConfig = new PickerConfig();
            mPickerConfig.mThemeColor = ContextCompat.getColor(context, R.color.color14);
            mPickerConfig.mWheelTVSize = 18;
        }

        return mPickerConfig;
    }


}
