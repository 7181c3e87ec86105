/*
 * afterCreate keeps the row container and starts loadData, which asks CardCmd for the function
 * list through a weakWrap'd callback. onSuccess hands a non-null array to setData, which rebuilds
 * the rows as one inflated TextView per function. The list is the same for every user; the uid
 * enters only when a row is tapped.
 */
package com.nd.pbl.pblcomponent.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseFragment;
import com.nd.pbl.pblcomponent.command.CardCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.home.domain.FunctionInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

/**
 * The functions part of the life home page: one row per function, opening its page for the
 * signed-in user.
 */
public class LifeHomeFuncFragment extends BaseFragment {

    private LinearLayout funcs_ll;

    @Override
    protected int getViewLayout() {
        return R.layout.starapp_life_fragment_func;
    }

    @Override
    protected void afterCreate(View viewRoot, Bundle savedInstanceState) {
        // Must be set before loadData, because the success path writes into funcs_ll.
        funcs_ll = (LinearLayout) findView(R.id.funcs_ll);
        loadData();
    }

    @Override
    public void loadData() {
        CardCmd.loadOtherFuncData(weakWrap(new StarCallBack<FunctionInfo>() {
            @Override
            public void onSuccess(FunctionInfo result) {
                // A null answer or a null funcs array leaves the rows as they were.
                if (result != null && result.getFuncs() != null) {
                    setData(result.getFuncs());
                }
            }
        }));
    }

    private void setData(FunctionInfo.Function[] funcs) {
        // Cleared first so a second load replaces the rows instead of adding to them.
        funcs_ll.removeAllViews();
        for (final FunctionInfo.Function function : funcs) {
            // Inflated with the container as parent but not attached, so the row gets the
            // container's layout params and is added once, below.
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.starapp_life_fragment_func_item, funcs_ll, false);
            item.setText(function.getFuncTitle());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (function.getFuncUrl() != null) {
                        // The user id is read at tap time, not when the row is built.
                        URLParam.goPage(getActivity(), function.getFuncUrl().replace("#uid#", String.valueOf(URLParam.getUserId())));
                    }
                }
            });
            funcs_ll.addView(item);
        }
    }
}
