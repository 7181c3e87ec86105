/*
 * Base fragment that, once its host activity is created, sets the toolbar divider inside its own
 * view to the common divider height, as the partial-skin activity base does.
 */
package com.nd.sdp.android.common.res.partialSkin.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.android.common.res.CommonBaseFragment;
import com.nd.sdp.android.common.res.R;
import com.nd.sdp.android.common.res.partialSkin.PartialSkinUtils;
import com.nd.sdp.imapp.fix.Hack;

public class BasePartialSkinFragment extends CommonBaseFragment {

    public BasePartialSkinFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Searches only this fragment's root view, so it returns null before a view has been created
     * or after it has been destroyed.
     */
    protected View findViewById(int id) {
        View view = getView();
        if (view != null) {
            return view.findViewById(id);
        }
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 分割线高度
        try {
            View viewById = findViewById(R.id.toolbar_divider);
            if (viewById != null) {
                ViewGroup.LayoutParams layoutParams = viewById.getLayoutParams();
                // The height is read through the host activity; any exception is ignored, so a
                // missing divider or resource leaves the view untouched.
                int dividerHeight = PartialSkinUtils.getDimensionPixelSize(getActivity(), R.dimen.common_toolbar_divider_height);
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight);
                }
                layoutParams.height = dividerHeight;
            }
        } catch (Exception e) {
            //ignore
        }
    }
}
