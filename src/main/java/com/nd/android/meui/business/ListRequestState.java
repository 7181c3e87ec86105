package com.nd.android.meui.business;

/**
 * 列表请求状态
 */
public enum ListRequestState {
    /** 空闲 */
    NORMAL,
    /** 下拉刷新中 */
    PULL_DOWN_REFRESH
}
