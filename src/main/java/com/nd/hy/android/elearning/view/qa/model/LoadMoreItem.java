/*
 * Serializable holder for one integer bottom state on a load-more list item. It starts at 3 and is
 * changed only through its setter.
 */
package com.nd.hy.android.elearning.view.qa.model;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 *
 * 问答 下拉加载更多 Item
 */
public class LoadMoreItem implements Serializable {

    protected int bottomState = 3;

    public LoadMoreItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getBottomState() {
        return bottomState;
    }

    public void setBottomState(int bottomState) {
        this.bottomState = bottomState;
    }
}
