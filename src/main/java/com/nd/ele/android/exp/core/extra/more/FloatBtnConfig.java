package com.nd.ele.android.exp.core.extra.more;

import java.io.Serializable;

/**
 * Which items the floating button's menu offers.
 */
public class FloatBtnConfig implements Serializable {

    private boolean mShowMark = true;

    /** Whether the user can mark the current quiz. */
    public boolean isShowMark() {
        return mShowMark;
    }
}
