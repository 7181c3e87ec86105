package com.nd.sdf.activityui.base;

/**
 * View contract for a task screen: loading, reload, no-data and network-error states, each toggled
 * by the presenter.
 */
public interface IActProcessView4Task {

	/**
	 * 显示加载布局
	 */
	void showLoading();
	
	/**
	 * 隐藏加载布局
	 */
	void dismissLoading();

	/**
	 * 重新加载控件显示控制
	 */
	void processReloadViewDisplay(boolean show);
	
	/**
	 * 无数据控件的显示控制
	 * 
	 * @param show
	 *            控件的显示隐藏
	 * @param message
	 *            控件显示的消息内容
	 */
	void processNoDataViewDisplay(boolean show, String message);
	
	/**
	 * 显示网络错误控件
	 */
	void showErrorNetworkView();
	
}
