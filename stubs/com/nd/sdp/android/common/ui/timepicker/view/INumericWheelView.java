// Stand-in for the maker's common time picker (com.nd.sdp.android.common.ui.timepicker), not served by any registry.
package com.nd.sdp.android.common.ui.timepicker.view;

import java.util.List;

/**
 * The wheels: one Calendar field gets a new range (or explicit labels) and the index to show.
 */
public interface INumericWheelView {

    void onChanged(int field, int min, int max, List<String> items, int currentIndex);
}
