/*
 * Displays download tasks in a RecyclerView, one row per task, showing title, file size, status
 * text and icon, progress bar and a resource-type icon, plus optional checkboxes for
 * multi-selection. Binding a row paints it from the live status held by MemDownloadStatusProvider
 * and records the holder in a task-id map, and detaching removes that entry, so
 * updateDownloadViewHolder can repaint just one visible row when a task's progress changes.
 * Selection is kept as a set of task ids that the holders read while painting. Every selection or
 * mode change calls notifyDataSetChanged so the rows redraw.
 */
package com.nd.hy.android.elearning.view.download;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hy.android.download.core.data.model.DownloadStatus;
import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.core.data.model.ResourceRepository;
import com.nd.hy.android.download.ui.views.status.MemDownloadStatus;
import com.nd.hy.android.download.ui.views.status.MemDownloadStatusProvider;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.upload.ResourceType;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

class EleDownloadTaskAdapter extends RecyclerView.Adapter<EleDownloadTaskAdapter.BaseViewHolder> {

    private List<DownloadTask> mData;
    private boolean mIsSelectMode;
    private Context context;
    /**
     * Ids of the checked tasks. Because they are keyed by task id rather than position, a row's
     * checkbox is restored correctly whenever a recycled holder is bound to that task.
     */
    private Set<Long> mSelectIds;
    /**
     * Task id to the holder currently showing that task. Entries are added in onBindViewHolder and
     * removed in onViewDetachedFromWindow, and only entries present here can be refreshed through
     * updateDownloadViewHolder.
     */
    private Map<Long, BaseViewHolder> mTaskViewHolderMapping = new HashMap<>();


    public EleDownloadTaskAdapter(Context context, List<DownloadTask> data) {
        super();
        this.context = context;
        this.mData = data;
        this.mSelectIds = new HashSet<>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<DownloadTask> getData() {
        return mData;
    }

    /**
     * 获取选中的下载任务数
     */
    public Integer getSelectedCount() {
        // An empty set gives 0, the same result as size() would give.
        if (mSelectIds != null && !mSelectIds.isEmpty()) {
            return mSelectIds.size();
        }
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.ele_dl_item_list_download_task, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // populateView stores the task as the item view's tag, and the detach and update paths
        // later read the task back from that tag.
        holder.populateView(getItem(position));
        // 添加监听任务列表
        addMonitorTask(getItem(position).getTaskId(), holder);
    }

    public DownloadTask getItem(int position) {
        // Returns null only when there is no list at all. An out-of-range position throws from
        // List.get.
        return getData() == null ? null : getData().get(position);
    }

    @Override
    public int getItemCount() {
        return getData() == null ? 0 : getData().size();
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // 移除监听任务列表
        long removeId = holder.onViewDetachedFromWindow();
        removeMonitorTask(removeId);
    }

    public void select(long taskId) {
        // The set ignores a duplicate id, but the list is redrawn anyway.
        mSelectIds.add(taskId);
        notifyDataSetChanged();
    }

    public void unselect(long taskId) {
        // Redraws only when the id was actually in the set, so unselecting an unknown id costs
        // nothing.
        if (mSelectIds.remove(taskId)) {
            notifyDataSetChanged();
        }
    }

    public void selectAll() {
        long taskId;
        for (DownloadTask downloadTask : mData) {
            taskId = downloadTask.getTaskId();
            if (!mSelectIds.contains(taskId)) {
                mSelectIds.add(taskId);
            }
        }
        notifyDataSetChanged();
    }

    public void unselectAll() {
        mSelectIds.clear();
        notifyDataSetChanged();
    }

    public boolean isChecked(long taskId) {
        return mSelectIds.contains(taskId);
    }

    public Set<Long> getSelectTaskId() {
        return mSelectIds;
    }

    public boolean isSelectMode() {
        return mIsSelectMode;
    }

    public void setSelectMode(boolean isSelectMode) {
        mIsSelectMode = isSelectMode;
        // Leaving select mode discards the selection, so entering it again starts with nothing
        // checked.
        if (!isSelectMode) {
            mSelectIds.clear();
        }
        notifyDataSetChanged();
    }

    public void addMonitorTask(long taskId, BaseViewHolder viewHolder) {
        mTaskViewHolderMapping.put(taskId, viewHolder);
    }

    public void removeMonitorTask(long taskId) {
        mTaskViewHolderMapping.remove(taskId);
    }

    /**
     * Repaints a single row in place without notifying the adapter. The task comes from the
     * holder's tag and its current status from the provider, so a task with no registered holder
     * is ignored.
     */
    public void updateDownloadViewHolder(long taskId) {
        if (mTaskViewHolderMapping.containsKey(taskId)) {
            BaseViewHolder viewHolder = mTaskViewHolderMapping.get(taskId);
            DownloadTask downloadTask = (DownloadTask) viewHolder.itemView.getTag();
            viewHolder.populateView(downloadTask);
        }
    }

    /**
     * RecyclerView.ViewHolder
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvFileSize;
        TextView tvStatus;
        ImageView ivResourceType;
        ImageView ivStatus;
        CheckBox cbCheckBox;
        ProgressBar pbProgress;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvFileSize = (TextView) itemView.findViewById(R.id.tv_file_size);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            ivResourceType = (ImageView) itemView.findViewById(R.id.iv_resource_type);
            ivStatus = (ImageView) itemView.findViewById(R.id.iv_status);
            cbCheckBox = (CheckBox) itemView.findViewById(R.id.cb_checkbox);
            pbProgress = (ProgressBar) itemView.findViewById(R.id.pb_progress);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Paints every widget from the task and its current MemDownloadStatus. It is called both
         * on bind and on targeted progress updates, so it must reset each widget's visibility
         * rather than assume the state of a recycled view.
         */
        public void populateView(DownloadTask downloadTask) {
            try {
                itemView.setTag(downloadTask);
                tvTitle.setText(downloadTask.getTitle());
                cbCheckBox.setVisibility(mIsSelectMode ? View.VISIBLE : View.GONE);
                cbCheckBox.setChecked(mSelectIds.contains(downloadTask.getTaskId()));

                final MemDownloadStatus status = MemDownloadStatusProvider.INSTANCE.getDownloadStatus(downloadTask
                        .getTaskId());
                // The status image uses the enum ordinal as its drawable level, so the level-list
                // entries must follow DownloadStatus declaration order. The image is hidden while
                // selecting and once the task is complete.
                if (mIsSelectMode || status.getStatus() == DownloadStatus.STATUS_COMPLETED) {
                    ivStatus.setVisibility(View.GONE);
                } else {
                    ivStatus.setVisibility(View.VISIBLE);
                    ivStatus.setImageLevel(status.getStatus().ordinal());
                }

                // Size 0 hides the field. A negative size shows the unknown-size text. A positive
                // size, for example 2048, is turned into a readable unit string by
                // Formatter.formatFileSize.
                if (status.getFileSize() == 0) {
                    tvFileSize.setVisibility(View.GONE);
                } else {
                    tvFileSize.setVisibility(View.VISIBLE);
                    tvFileSize.setText(status.getFileSize() < 0 ? context.getResources().getString(R.string
                            .ele_size_unknown)
                            : Formatter.formatFileSize(context, status.getFileSize()));
                }
                // Errors show the provider's own message. Every other status maps to a fixed
                // string resource.
                if (status.getStatus() == DownloadStatus.STATUS_ERROR) {
                    tvStatus.setText(status.getError());
                } else {
                    tvStatus.setText(getStatusResId(status.getStatus()));
                }
                // 资源类型图标
                ivResourceType.getDrawable().setLevel(getResourseLevel(downloadTask));

                // Errors keep the bar visible with the error background and the last progress
                // value. Completed hides the bar, and every other status uses the normal
                // background.
                if (status.getStatus() == DownloadStatus.STATUS_ERROR) {
                    pbProgress.setVisibility(View.VISIBLE);
                    pbProgress.setProgressDrawable(context.getResources().getDrawable(R.drawable
                            .dl_bg_progressbar_error));
                    pbProgress.setProgress(status.getProgress());
                } else if (status.getStatus() == DownloadStatus.STATUS_COMPLETED) {
                    pbProgress.setVisibility(View.GONE);
                } else {
                    pbProgress.setVisibility(View.VISIBLE);
                    pbProgress.setProgressDrawable(context.getResources().getDrawable(R.drawable
                            .dl_bg_progressbar_normal));
                    pbProgress.setProgress(status.getProgress());
                }
            } catch (Exception ex) {
                // Any exception thrown part way is only printed, leaving the row with whatever was
                // set before the failure.
                ex.printStackTrace();
            }

        }

        private int getResourseLevel(DownloadTask downloadTask) {
            // Level 0 is the fallback when the type is missing or is neither VIDEO nor DOCUMENT.
            // An empty string also falls through to 0.
            int iconLevelResoureType = 0;
            String resourceType = getResourseTypeName(downloadTask);
            if (resourceType == null) {
                return iconLevelResoureType;
            }

            if (resourceType.equals(ResourceType.VIDEO.name())) {
                iconLevelResoureType = ResourceType.VIDEO.getIconDrawableLevel();
            } else if (resourceType.equals(ResourceType.DOCUMENT.name())) {
                iconLevelResoureType = ResourceType.DOCUMENT.getIconDrawableLevel();
            }
            return iconLevelResoureType;
        }


        /**
         * 获取资源类型名称
         */
        private String getResourseTypeName(DownloadTask downloadTask) {
            // Reads the repoExtraDataType field from the first repository's extra JSON. For
            // example, {"repoExtraDataType":"VIDEO"} yields "VIDEO", which matches
            // ResourceType.VIDEO.name(). A missing field yields "" through optString. The result
            // is null only when there are no repositories or the JSON fails to parse.
            String resourceType = null;
            List<ResourceRepository> resourceRepositorys = downloadTask
                    .getRepositories();
            if (resourceRepositorys.size() > 0) {
                String extraData = resourceRepositorys.get(0).getExtraData();
                try {
                    JSONObject jsonObject = new JSONObject(extraData);
                    //获取资源类型
                    resourceType = jsonObject.optString("repoExtraDataType");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return resourceType;
        }

        public long onViewDetachedFromWindow() {
            DownloadTask task = (DownloadTask) itemView.getTag();
            // -1 signals a holder that was never populated, since no task was ever set as its tag.
            return task != null ? task.getTaskId() : -1;
        }

        private int getStatusResId(DownloadStatus downloadStatus) {
            // This default covers any enum value not listed below. A null status would throw from
            // the switch, and populateView's catch would absorb it.
            int strResId = com.nd.hy.android.elearning.R.string.ele_download_status_undefined;
            switch (downloadStatus) {
                case STATUS_UNDEFINED:
                    strResId = com.nd.hy.android.elearning.R.string.ele_download_status_undefined;
                    break;
                case STATUS_WAITING:
                    strResId = com.nd.hy.android.elearning.R.string.ele_download_status_waiting;
                    break;
                case STATUS_PREPARING:
                    strResId = com.nd.hy.android.elearning.R.string.ele_download_status_preparing;
                    break;
                case STATUS_DOWNLOADING:
                    strResId = com.nd.hy.android.elearning.R.string.ele_download_status_downloading;
                    break;
                case STATUS_PAUSE:
                    strResId = com.nd.hy.android.elearning.R.string.ele_download_status_pause;
                    break;
                case STATUS_PAUSE_FOR_NETWORK:
                    strResId = com.nd.hy.android.elearning.R.string.ele_download_status_pause_for_network;
                    break;
                case STATUS_PAUSE_FOR_NETWORK_CHANGE:
                    strResId = com.nd.hy.android.elearning.R.string.ele_download_status_network_change;
                    break;
                case STATUS_COMPLETED:
                    strResId = com.nd.hy.android.elearning.R.string.ele_download_status_completed;
                    break;
                case STATUS_ERROR:
                    strResId = com.nd.hy.android.elearning.R.string.ele_download_status_error;
                    break;
            }
            return strResId;
        }
    }

}
