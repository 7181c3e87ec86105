// Stand-in for the wheel picker (jzxiang) that the maker bundles under com.nd.sdp.enterprise_android.datepicker.jzxiang;
// its wheel/adapters/config packages are not in the first commit and no registry serves them.
package com.nd.sdp.enterprise_android.datepicker.jzxiang.wheel;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

import com.nd.sdp.enterprise_android.datepicker.jzxiang.adapters.AbstractWheelTextAdapter;
import com.nd.sdp.enterprise_android.datepicker.jzxiang.config.PickerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling wheel of the adapter's texts, built on the platform NumberPicker.
 */
public class WheelView extends NumberPicker {

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                notifyChangingListeners(oldVal, newVal);
            }
        });
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        String[] texts = adapter.getItemTexts();
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, texts.length - 1));
        setDisplayedValues(texts.length == 0 ? null : texts);
        setWrapSelectorWheel(false);
        PickerConfig config = adapter.getConfig();
        if (config != null && Build.VERSION.SDK_INT >= 29) {
            if (config.mThemeColor != 0) {
                setTextColor(config.mThemeColor);
            }
            if (config.mWheelTVSize > 0) {
                setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, config.mWheelTVSize,
                        getResources().getDisplayMetrics()));
            }
        }
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        int old = getValue();
        // NumberPicker.setValue clamps an index outside 0 to the last item to the nearer end, so
        // the wheel still moves here; the library's wheel, when not cyclic, ignores such an index
        // and keeps its current item.
        setValue(index);
        if (getValue() != old) {
            notifyChangingListeners(old, getValue());
        }
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }
}
