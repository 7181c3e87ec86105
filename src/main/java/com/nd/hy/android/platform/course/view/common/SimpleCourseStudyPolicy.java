/*
 * Default ICourseStudyPolicy for the course study catalog: it maps each ItemType to a row layout
 * and to the matching view holder. It answers the screen's feature questions with fixed values:
 * swipe refresh on, no list header, every resource openable and no data provider. The nested
 * holders fill chapter, part and resource rows. The resource holder reads download state to pick
 * its icons, and it turns taps either into event-bus posts or into a direct pause of the download,
 * leaving the actual opening and downloading to the listeners of those events.
 */
package com.nd.hy.android.platform.course.view.common;

import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.platform.course.R;
import com.nd.hy.android.platform.course.view.content.status.ResDownloadStatus;
import com.nd.hy.android.platform.course.view.content.status.ResourceStatusProvider;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.model.PlatformCatalog;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.hy.android.platform.course.view.widget.DownloadProgressBar;

/**
 * 课程学习页面策略
 */
public class SimpleCourseStudyPolicy implements ICourseStudyPolicy {

    /**
     * Each ItemType maps to its own row layout. getViewHolderFromType must return a holder whose
     * onBindView finds the views that this layout holds, so the two switches have to change
     * together.
     */
    @Override
    public int getItemLayoutId(ItemType itemType) {
        switch (itemType) {
            case CHAPTER:
                return R.layout.plt_list_item_study_chapter;
            case PART:
                return R.layout.plt_list_item_study_part;
            case RESOURCE:
                return R.layout.plt_list_item_study_res;
            case HEADER:
              return R.layout.plt_list_item_study_header;
            case PLACEHOLDER:
                return R.layout.plt_list_item_placeholder;
            default:
                throw new IllegalArgumentException("error type");
        }
    }

    @Override
    public BaseStudyViewHolder getViewHolderFromType(View rootView, ItemType itemType) {
        switch (itemType) {
            case CHAPTER:
                return new ChapterViewHolder(rootView);
            case PART:
                return new PartViewHolder(rootView);
            case RESOURCE:
                return new ResourceViewHolder(rootView);
            case HEADER:
              return new HeaderViewHolder(rootView);
            case PLACEHOLDER:
                return new PlaceholderViewHolder(rootView);
            default:
                throw new IllegalArgumentException("error type");
        }
    }

    /**
     * Returns null, so this policy supplies no course data on its own; a subclass overrides it to
     * provide a BasePlatformDataProvider.
     */
    @Override
    public BasePlatformDataProvider getPlatformDataProvider() {
        return null;
    }

    @Override
    public boolean isSwipeRefreshEnabled() {
        return true;
    }

    /**
     * False means the list is built without a HEADER row.
     */
    @Override
    public boolean hasListHeader() {
        return false;
    }

    /**
     * Every resource, of any type, is reported as openable.
     */
    @Override
    public boolean isSupportOpenResource(PlatformResource resource) {
        return true;
    }

    /**
     * Returns false to report that this policy opened nothing.
     */
    @Override
    public boolean openUnsupportedResource(FragmentActivity activity, PlatformResource resource) {
      return false;
    }

    /**
     * Intentionally empty: none of the holders here needs a FragmentManager.
     */
    @Override
    public void setFragmentManager(FragmentManager fragmentManager) {

    }

    /**
     * 目录第一级的ViewHolder
     */
    public static class ChapterViewHolder extends BaseStudyViewHolder<PlatformCatalog> {

        /**
         * Protected so that PartViewHolder can assign it in its own onBindView.
         */
        protected TextView      mTvTitle;

        public ChapterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(View itemView) {
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_catalog_title);
        }

        @Override
        public void onPopulateView(int adapterPosition, CatalogListItem<PlatformCatalog> listItem) {
            PlatformCatalog platformCatalog = listItem.getData();
            // A row without catalog data keeps whatever title the reused view showed before.
            if (platformCatalog != null) {
                mTvTitle.setText(platformCatalog.getTitle());
            }
        }
    }

    /**
     * 目录第二级的ViewHolder
     */
    public static class PartViewHolder extends ChapterViewHolder {

        private TextView mTvPosition;

        public PartViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * This replaces the parent's lookup instead of calling super.onBindView, so it repeats the
         * title lookup. The part layout must contain both tv_catalog_title and
         * tv_catalog_position, or onPopulateView fails on a null view.
         */
        @Override
        public void onBindView(View itemView) {
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_catalog_title);
            mTvPosition = (TextView) itemView.findViewById(R.id.tv_catalog_position);
        }

        @Override
        public void onPopulateView(int adapterPosition, CatalogListItem<PlatformCatalog> listItem) {
            // super fills the title first. The shown position is getIndex() + 1, e.g. index 0
            // shows "1" and index 4 shows "5".
            super.onPopulateView(adapterPosition, listItem);
            PlatformCatalog data = listItem.getData();
            if (data != null) {
                mTvPosition.setText(String.valueOf(data.getIndex() + 1));
            }
        }
    }

    /**
     * 目录第三级的ViewHolder
     */
    public static class ResourceViewHolder extends BaseStudyViewHolder<PlatformResource> implements View.OnClickListener {

        /**
         * Set to the resource of the last row tap that opened a resource.
         */
        private PlatformResource mSelectedResource;
        private View             mRootView;
        private TextView         mTvTitle;
        private TextView         mTvCost;
        private TextView         mTvDownload;
        private DownloadProgressBar mPbDownload;
        private View             mContainerDownload;
        private ImageView        mIvResourceStatus;

        public ResourceViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(View itemView) {
            mRootView = itemView;
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_catalog_title);
            mContainerDownload = itemView.findViewById(R.id.rl_catalog_resource_download);
            mPbDownload = (DownloadProgressBar) itemView.findViewById(R.id.rspb_catalog_resource_progress);
            mTvDownload = (TextView) itemView.findViewById(R.id.tv_catalog_resource_download);
            mTvCost = (TextView) itemView.findViewById(R.id.tv_catalog_cost);
            mIvResourceStatus = (ImageView) itemView.findViewById(R.id.iv_catalog_progress);
            // Both the whole row and the download text route to onClick, which tells them apart by
            // view id.
            itemView.setOnClickListener(this);
            mTvDownload.setOnClickListener(this);
        }

        /**
         * Assumes listItem.getData() and its getStatus() are non-null. A null getType() only skips
         * the cost icon level; it still reaches the download visibility check.
         */
        @Override
        public void onPopulateView(int adapterPosition, CatalogListItem<PlatformResource> listItem) {
            // Stored on the root view so onClick and onViewDetachedFromWindow can recover the item
            // this holder currently shows, even after reuse.
            mRootView.setTag(listItem);
            mTvTitle.setText(listItem.getTitle());
            if (listItem.getData().getType() != null) {
                // Sets the level of the left compound drawable (index 0) of the cost text to pick
                // the icon for the type. The layout must give that TextView a left drawable, or
                // this line throws.
                mTvCost.getCompoundDrawables()[0].setLevel(listItem.getData().getType().getResLevel());
            }
            mTvCost.setText(listItem.getData().formatLength());
            mIvResourceStatus.setImageLevel(listItem.getData().getStatus().getResLevel());

            // A null status means the resource has never been downloaded; it drives only the icons
            // below, while clicks decide from the DownloadTask.
            ResDownloadStatus resDownloadStatus = ResourceStatusProvider.INSTANCE.getDownloadStatus(listItem.getData().getType(), listItem.getData().getResourceId());
            /*
            * 如果不支持离线的话，隐藏下载入口
            * */
            if (listItem.getData().getType() != ResourceType.DOCUMENT && listItem.getData().getType() != ResourceType.VIDEO && !DownloadHelper.isSupportExercise()) {
                mContainerDownload.setVisibility(View.INVISIBLE);
            } else {
                mContainerDownload.setVisibility(View.VISIBLE);

                if (resDownloadStatus == null) {            // 为空表示未下载
                    mPbDownload.setVisibility(View.INVISIBLE);
                    mTvDownload.setVisibility(View.VISIBLE);
                    mTvDownload.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0, R.drawable.ic_resource_download_noyet_selector, 0);
                } else if (resDownloadStatus.getStatus() == DownloadStatus.STATUS_ERROR) {  // 错误
                    mPbDownload.setVisibility(View.INVISIBLE);
                    mTvDownload.setVisibility(View.VISIBLE);
                    mTvDownload.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0, R.drawable.ic_resource_download_error_selector, 0);
                } else if (resDownloadStatus.getStatus() == DownloadStatus.STATUS_COMPLETED) {  // 完成
                    mPbDownload.setVisibility(View.INVISIBLE);
                    mTvDownload.setVisibility(View.VISIBLE);
                    mTvDownload.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0, R.drawable.ic_resource_download_finish, 0);
                } else {    // 其他情况显示进度和操作按钮
                    // For any status other than none, error or completed, the row shows both the
                    // progress bar, set to getProgress(), and the button, whose icon tells an
                    // active download from a stopped one.
                    mTvDownload.setVisibility(View.VISIBLE);
                    mPbDownload.setVisibility(View.VISIBLE);
                    mPbDownload.setPerCent(resDownloadStatus.getProgress());
                    // Preparing, downloading and waiting all count as active and share one icon;
                    // any other status left here gets the pause icon.
                    if (resDownloadStatus.getStatus() == DownloadStatus.STATUS_PREPARING
                            || resDownloadStatus.getStatus() == DownloadStatus.STATUS_DOWNLOADING
                            || resDownloadStatus.getStatus() == DownloadStatus.STATUS_WAITING) {
                        mTvDownload.setCompoundDrawablesWithIntrinsicBounds(
                                0, 0, R.drawable.ic_resource_downloading, 0);
                    } else {
                        mTvDownload.setCompoundDrawablesWithIntrinsicBounds(
                                    0, 0, R.drawable.ic_resource_download_pause, 0);
                    }
                }
            }

            // RTL布局下标题靠文字末端对齐
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                final Configuration conf = AppContextUtil.getContext().getResources().getConfiguration();
                if (conf.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    mTvTitle.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                }
            }

        }


        @Override
        public CatalogListItem<PlatformResource> onViewDetachedFromWindow() {
            // Returns the item last populated, read from the root view's tag, or null if
            // onPopulateView has not run.
            return (CatalogListItem<PlatformResource>) mRootView.getTag();
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // A click that arrives before any populate finds no tag and is ignored.
            CatalogListItem<PlatformResource> catalogListItem = (CatalogListItem<PlatformResource>) mRootView.getTag();
            if (catalogListItem == null) return;

            PlatformResource platformResource = catalogListItem.getData();

            // This is posted before the branch, so a tap on either the download button or the row
            // first reports the adapter position, which can be RecyclerView.NO_POSITION if the
            // holder is no longer laid out.
            EventBus.postEvent(EVENT_SCROLL_POSITION, getAdapterPosition());

            if (id == R.id.tv_catalog_resource_download) {
                // Decides from the DownloadTask: no task posts a download request, and an active
                // task (preparing, downloading or waiting) is paused directly through
                // DownloadManager. Any other unfinished task posts a download request again, and a
                // completed task does nothing.
                DownloadTask downloadTask = DownloadHelper.getDownloadTask(platformResource.getType(), platformResource.getResourceId());
                if (downloadTask == null) {
                    //未下载，触发EVENT_ON_DOWNLOAD_RESOURCE
                    EventBus.postEvent(EVENT_ON_DOWNLOAD_RESOURCE, platformResource);
                } else {
                    if (downloadTask.isPreparing() || downloadTask.isDownloading() || downloadTask.isWaiting()) {
                        //暂停下载
                        DownloadManager.getInstance().pause(downloadTask.getTaskId());
                    } else if (!downloadTask.isCompleted()) {
                        EventBus.postEvent(EVENT_ON_DOWNLOAD_RESOURCE, platformResource);
                    }
                }
            } else {
                // Any clicked view other than the download text, here the row itself, marks the
                // resource as selected and asks listeners to open it.
                mSelectedResource = platformResource;
                EventBus.postEvent(EVENT_ON_OPEN_RESOURCE, platformResource);
            }
        }

    }



    /**
     * Header rows take their look from the layout alone: no views are looked up and nothing is
     * filled per position.
     */
    public static class HeaderViewHolder extends BaseStudyViewHolder<PlatformResource> {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(View itemView) {

        }

        @Override
        public void onPopulateView(int adapterPosition, CatalogListItem<PlatformResource> listItem) {
        }
    }

    /**
     * Placeholder rows are likewise static, with no per-item data bound.
     */
    public static class PlaceholderViewHolder extends BaseStudyViewHolder<PlatformResource> {

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView(View itemView) {

        }

        @Override
        public void onPopulateView(int adapterPosition, CatalogListItem<PlatformResource> listItem) {
        }
    }
}
