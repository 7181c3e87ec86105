package com.nd.sdf.activityui.base.widget.pagination;

/**
 * 分页控制：列表适配器实现它，下拉刷新/上拉加载时由列表告知当前动作
 */
public interface IActLoadDataPageCtrl {

    /**
     * @param action 99 刷新（从第一页起），98 加载更多
     */
    void setAction(int action);

    /** 已加载的数据条数 */
    int getDataSize();

    /** 是否还有下一页（显示加载更多） */
    boolean isShowLoadMoreView();
}
