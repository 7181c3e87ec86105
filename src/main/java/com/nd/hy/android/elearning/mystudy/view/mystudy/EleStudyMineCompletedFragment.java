/*
 * Fixes the unit list's mode to completed units, ignoring any mode argument.
 */
package com.nd.hy.android.elearning.mystudy.view.mystudy;

/**
 * The all-study tab of completed units.
 */
public class EleStudyMineCompletedFragment extends EleStudyUnitListFragment {

    @Override
    protected int getMode() {
        return MODE_COMPLETED;
    }
}
