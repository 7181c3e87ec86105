package com.nd.android.weiboui.widget.vote.wheel.listener;

import com.nd.android.weiboui.widget.vote.wheel.WheelView;

/**
 * Callback for a tap on one item of a WheelView.
 */
public interface OnWheelClickedListener {
	/**
	 * Callback method to be invoked when current item clicked
	 * 
	 * @param wheel the wheel view
	 * @param itemIndex the index of clicked item
	 */
    void onItemClicked(WheelView wheel, int itemIndex);
}
