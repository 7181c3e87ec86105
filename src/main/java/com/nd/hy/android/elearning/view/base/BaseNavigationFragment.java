/*
 * Fragment base that creates a menu popup window for its host activity when init is called.
 */
package com.nd.hy.android.elearning.view.base;

import com.nd.hy.android.elearning.view.menu.EleMenuPopupWindow;
import com.nd.sdp.imapp.fix.Hack;

public abstract class BaseNavigationFragment extends BaseEleFragment {

    private EleMenuPopupWindow mMenuPopupWindow;

    public BaseNavigationFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * getActivity is null while the fragment is detached.
     */
    public void init() {
        mMenuPopupWindow = new EleMenuPopupWindow(getActivity());
    }


}
