// Stand-in for the wheel picker (jzxiang) that the maker bundles under com.nd.sdp.enterprise_android.datepicker.jzxiang;
// its wheel/adapters/config packages are not in the first commit and no registry serves them.
package com.nd.sdp.enterprise_android.datepicker.jzxiang.adapters;

import android.content.Context;

import com.nd.sdp.enterprise_android.datepicker.jzxiang.config.PickerConfig;

/**
 * Gives a wheel its entries as text.
 */
public abstract class AbstractWheelTextAdapter {

    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    protected abstract CharSequence getItemText(int index);

    public abstract int getItemsCount();

    public PickerConfig getConfig() {
        return new PickerConfig();
    }

    /** The texts of all entries, in order. */
    public String[] getItemTexts() {
        String[] texts = new String[getItemsCount()];
        for (int i = 0; i < texts.length; i++) {
            CharSequence text = getItemText(i);
            texts[i] = text == null ? "" : text.toString();
        }
        return texts;
    }
}
