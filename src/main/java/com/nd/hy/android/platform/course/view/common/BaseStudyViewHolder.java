/*
 * Base view holder for rows of the course catalog list, together with the event-name keys that
 * rows and their listeners share over the event bus. The constructor calls onBindView, so view
 * lookups happen once per holder. onPopulateView then fills the row each time the holder is bound
 * or reused, and onViewDetachedFromWindow lets a holder hand back the item it last showed.
 */
package com.nd.hy.android.platform.course.view.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 资源目录列表的View Holder基类
 *
 * @see com.nd.hy.android.platform.course.view.common.CatalogListItem
 */
public abstract class BaseStudyViewHolder<T> extends RecyclerView.ViewHolder {

    public static final String EVENT_AFTER_DOWNLOAD_RESOURCE = "eAfterDownloadResource";

    public static final String EVENT_AFTER_OPEN_RESOURCE = "eAfterOpenResource";

    public static final String EVENT_AFTER_REFRESH_COURSE_INFO = "eAfterRefreshCourseInfo";

    public static final String EVENT_ON_CLOSE_RESOURCE = "eOnCloseResource";

    public static final String EVENT_ON_RECORD_RESOURCE = "eOnRecordResource";

    public static final String EVENT_ON_RECORD_RESOURCE_EX = "eOnRecordResourceEx";

    public static final String EVENT_ON_READY_RECORD_RESOURCE = "eOnReadyRecordResourceEx";

    public static final String EVENT_ON_REFRESH_RECORD_RESOURCE = "eOnRefreshRecordResourceEx";

    public static final String EVENT_ON_DOWNLOAD_RESOURCE = "eOnDownloadResource";

    public static final String EVENT_ON_NEXT_RESOURCE = "eOnNextResource";

    public static final String EVENT_ON_OPEN_RESOURCE = "eOnOpenResource";

    public static final String EVENT_ON_REFRESH_COURSE_INFO = "eOnRefreshCourseInfo";

    /**
     * 播放器全屏事件
     */
    public static final String EVENT_PLAYER_SCREEN_SIZE_CHANGED = "eventPlayerFullScreenChanged";

    /**
     * Posted by the resource row on every handled tap, with the holder's adapter position as
     * payload.
     */
    public static final String EVENT_SCROLL_POSITION = "eventscrollposition";

    /**
     * onBindView runs inside this super constructor, before any subclass field initializers. A
     * subclass field declared with an initializer would therefore overwrite the view assigned in
     * onBindView, so the holders here declare their view fields without one.
     */
    public BaseStudyViewHolder(View itemView) {
        super(itemView);
        onBindView(itemView);
    }

    /**
     * 绑定View
     */
    public abstract void onBindView(View itemView);

    /**
     * 当ViewHolder完成绑定或复用后,显示Item数据
     *
     * @param adapterPosition 位置索引
     * @param listItem        要显示的Item对象
     */
    public abstract void onPopulateView(int adapterPosition, CatalogListItem<T> listItem);

    /**
     * 当ViewHolder被移出RecyclerView时调用
     */
    public CatalogListItem<T> onViewDetachedFromWindow() {
        // The default has no item to return; the resource holder overrides this to return the item
        // stored in its root view's tag.
        return null;
    }
}
