/*
 * Custom header bar that inflates its own layout into itself and offers setters for the title and
 * the left and right buttons. Each constructor calls init, which inflates the layout, looks up and
 * caches the child views and sets the header background. The setters then act directly on those
 * cached views.
 */
package com.nd.social.lbs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.social.lbs.R;

/**
 * 头部组件
 */

public class LbsHeaderView extends LinearLayout {

	protected Button leftBtn; //左侧按钮
	protected Button rightBtn; //右侧按钮
	protected TextView titleText; //标题
	protected LinearLayout rightLy; //右侧布局容器

	protected RelativeLayout rlHeader;

	public LbsHeaderView(Context context) {
		super(context);
		init(context);
	}

	public LbsHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LbsHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Runs from every constructor after super, so the child views are looked up before any setter
	 * can be called.
	 */
	private void init(Context context) {

		// Passing this as the root attaches the inflated children directly to this LinearLayout.
		LayoutInflater.from(context).inflate(R.layout.lbs_header_view, this);

		rlHeader = ((RelativeLayout) findViewById(R.id.rl_header));
		leftBtn = (Button) findViewById(R.id.header_btn_left);
		rightBtn = (Button) findViewById(R.id.header_btn_right);
		titleText = (TextView) findViewById(R.id.header_text_title);
		rightLy = (LinearLayout) findViewById(R.id.header_layout_right);
		// The background is applied only when the inflated layout contains this view.
		if (null != rlHeader) {
			rlHeader.setBackgroundResource(R.drawable.lbs_header_bg);
		}
	}

	/**
	 * 设置标题
	 *
	 * @param title
	 *            标题名
	 */
	public void setActivityTitle(String title) {
		titleText.setText(title);
	}

	/**
	 * 设置标题
	 *
	 * @param resid
	 *            字符资源id
	 */
	public void setActivityTitle(int resid) {
		titleText.setText(resid);
	}

	/**
	 * 设置右边按钮可视
	 *
	 * @param visibility_id
	 *            可见性，例如：View.GONE
	 *
	 */
	public void setRightBtnVisiable(int visibility_id) {
		// Takes a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE.
		rightBtn.setVisibility(visibility_id);
	}

	/**
	 * 设置右边按钮背景
	 *
	 * @param resid
	 *            资源id
	 */
	public void setRightBtnBackground(int resid) {
		rightBtn.setBackgroundResource(resid);
	}

	/**
	 * 设置右边按钮名称
	 *
	 * @param resid
	 *            资源id
	 */
	public void setRightBtnText(int resid) {
		rightBtn.setText(resid);
	}

	/**
	 * 设置左边按钮监听事件
	 *
	 * @param listener
	 *            View.OnClickListener监听事件
	 */
	public void setLeftBtnListener(android.view.View.OnClickListener listener) {
		// A null listener is ignored, so any listener set earlier stays attached rather than being
		// cleared.
		if (listener != null)
			leftBtn.setOnClickListener(listener);
	}

	/**
	 * 设置右边按钮监听事件
	 *
	 * @param listener
	 *            View.OnClickListener监听事件
	 */
	public void setRightBtnListener(android.view.View.OnClickListener listener) {
		// Same rule as the left button: null leaves the current listener in place.
		if (listener != null)
			rightBtn.setOnClickListener(listener);
	}
}
