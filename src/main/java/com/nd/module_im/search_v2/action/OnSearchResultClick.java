/*
 * Generic over the result's type, so one handler shape serves each kind of result.
 */
package com.nd.module_im.search_v2.action;

import android.os.Bundle;
import android.view.View;

/**
 * What a tap on a found (or picked) person, group ... does; the extra is what the picking screen
 * was opened with (e.g. the messages to forward).
 */
public interface OnSearchResultClick<T> {
    /**
     * v is the tapped view.
     */
    void onClick(View v, T result, Bundle extra);
}
