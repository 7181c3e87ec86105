/*
 * Adds nothing to SwitchCompat. Its three constructors pass straight through, so the view can be
 * built in code or inflated from XML with attributes and a default style.
 */
package com.nd.module_im.common.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * The IM screens' on/off switch (the setting rows' toggles), a SwitchCompat as the layouts use it.
 */
public class ExtendSwitchCompat extends SwitchCompat {

    public ExtendSwitchCompat(Context context) {
        super(context);
    }

    public ExtendSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendSwitchCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
