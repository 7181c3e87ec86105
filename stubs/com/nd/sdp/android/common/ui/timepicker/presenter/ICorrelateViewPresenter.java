// Stand-in for the maker's common time picker (com.nd.sdp.android.common.ui.timepicker), not served by any registry.
package com.nd.sdp.android.common.ui.timepicker.presenter;

import java.util.Calendar;

/**
 * Drives linked wheels: fills them, reacts to one wheel moving, takes a new value, gives the result.
 */
public interface ICorrelateViewPresenter {

    void init();

    void onChanged(int field, int offset);

    void update(Calendar calendar);

    Calendar getDateResult();
}
