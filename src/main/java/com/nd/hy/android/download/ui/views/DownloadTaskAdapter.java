/*
 * RecyclerView adapter that draws one row per DownloadTask in the list it shares with the
 * activity. Each row takes its title from the task but its status, progress and size from
 * MemDownloadStatusProvider. A map from task id to the bound view holder lets the activity repaint
 * a single row when an event arrives. Entries are added on bind and attach and removed on detach.
 * The adapter also holds the select-mode flag and the set of checked task ids, which populateView
 * reads for every row.
 */
package com.nd.hy.android.download.ui.views;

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

import com.nd.hy.android.download.core.data.model.DownloadTask;
import com.nd.hy.android.download.ui.R;
import com.nd.hy.android.download.ui.views.status.MemDownloadStatus;
import com.nd.hy.android.download.ui.views.status.MemDownloadStatusProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class DownloadTaskAdapter extends RecyclerView.Adapter<DownloadTaskAdapter.BaseViewHolder> {

    /**
     * The activity's own list object; the adapter never copies it, so the activity's clear and
     * addAll calls change what getItemCount and getItem see.
     */
    private List<DownloadTask> mData;
    private Set<Long> mSelectIds;

    private boolean mIsSelectMode;

    private Context context;

    //数据，任务ID，绑定信息
    private Map<Long, BaseViewHolder> mTaskViewHolderMapping = new HashMap<>();

    public DownloadTaskAdapter(Context context, List<DownloadTask> data) {
        this.context = context;
        this.mData = data;
        mSelectIds = new HashSet<>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<DownloadTask> getData() {
        return mData;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.dl_item_list_download_task, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.populateView(getItem(position));
        // Binding also registers the holder under the task id, replacing any holder registered
        // earlier for that id.
        addMonitorTask(getItem(position).getTaskId(), holder);
    }

    public DownloadTask getItem(int position) {
        return getData() == null ? null : getData().get(position);
    }

    @Override
    public int getItemCount() {
        return getData() == null ? 0 : getData().size();
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // The holder reports the id of the task it shows, or -1 when it has no tag, and that id is
        // dropped from the map.
        removeMonitorTask(holder.onViewDetachedFromWindow());
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // populateView stores the task as the view tag, so a re-attached holder can re-register
        // itself and redraw without a position lookup.
        DownloadTask downloadTask = (DownloadTask) holder.itemView.getTag();
        if (downloadTask != null) {
            addMonitorTask(downloadTask.getTaskId(), holder);
            holder.populateView(downloadTask);
        }
    }

    public void select(long taskId) {
        mSelectIds.add(taskId);
        // Every row is rebound so its checkbox reflects the new selection; unSelect rebinds only
        // when the id was actually present.
        notifyDataSetChanged();
    }

    public void unSelect(long taskId) {
        if (mSelectIds.remove(taskId)) {
            notifyDataSetChanged();
        }
    }

    public boolean isChecked(long taskId) {
        return mSelectIds.contains(taskId);
    }

    public Set<Long> getSelectTaskId() {
        // Returns the live set; callers see later changes, and setSelectMode(false) empties it.
        return mSelectIds;
    }

    public boolean isSelectMode() {
        return mIsSelectMode;
    }

    /**
     * Turning select mode off discards the selection; turning it on keeps any ids already
     * selected.
     */
    public void setSelectMode(boolean isSelectMode) {
        mIsSelectMode = isSelectMode;
        if (!isSelectMode) {
            mSelectIds.clear();
        }

        notifyDataSetChanged();
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvFileSize;
        TextView tvStatus;
        ImageView ivStatus;
        CheckBox cbCheckBox;
        ProgressBar pbProgress;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvFileSize = (TextView) itemView.findViewById(R.id.tv_file_size);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            ivStatus = (ImageView) itemView.findViewById(R.id.iv_status);
            cbCheckBox = (CheckBox) itemView.findViewById(R.id.cb_checkbox);
            pbProgress = (ProgressBar) itemView.findViewById(R.id.pb_progress);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void populateView(DownloadTask downloadTask) {
            // The tag is what onViewAttachedToWindow, onViewDetachedFromWindow and
            // updateDownloadViewHolder read back later.
            itemView.setTag(downloadTask);

            tvTitle.setText(downloadTask.getTitle());

            //如果是多选模式，显示多选
            cbCheckBox.setVisibility(mIsSelectMode ? View.VISIBLE : View.GONE);
            cbCheckBox.setChecked(mSelectIds.contains(downloadTask.getTaskId()));

            //从缓存中拿数据
            MemDownloadStatus status = MemDownloadStatusProvider.INSTANCE.getDownloadStatus(downloadTask.getTaskId());

            if (mIsSelectMode || status.getStatus().isCompleted()) {
                ivStatus.setVisibility(View.GONE);
            } else {
                ivStatus.setVisibility(View.VISIBLE);
                // The enum ordinal becomes the drawable level, so the level-list drawable behind
                // iv_status must follow the order of the status constants.
                ivStatus.setImageLevel(status.getStatus().ordinal());
            }

            //如果未知的大小显示为 -1
            if (status.getFileSize() == 0) {
                tvFileSize.setVisibility(View.GONE);
            } else {
                tvFileSize.setVisibility(View.VISIBLE);
                tvFileSize.setText(status.getFileSize() < 0 ? "未知大小" : Formatter.formatFileSize(context, status.getFileSize()));
            }

            //文件状态：异常则显示异常跟踪，否则显示枚举状态描述
            if (status.getStatus().isError()) {
                tvStatus.setText(status.getError());
            } else {
                tvStatus.setText(status.getStatus().toString());
            }

            //进度条设置进度
            if (status.getStatus().isError()) {
                pbProgress.setVisibility(View.VISIBLE);
                pbProgress.setProgressDrawable(context.getResources().getDrawable(R.drawable.dl_bg_progressbar_error));
                pbProgress.setProgress(status.getProgress());
            } else if (status.getStatus().isCompleted()) {
                pbProgress.setVisibility(View.GONE);
            } else {
                pbProgress.setVisibility(View.VISIBLE);
                pbProgress.setProgressDrawable(context.getResources().getDrawable(R.drawable.dl_bg_progressbar_normal));
                pbProgress.setProgress(status.getProgress());
            }
        }

        /**
         * Returns the id of the tagged task or -1, which the adapter uses to remove the map entry.
         */
        public long onViewDetachedFromWindow() {
            DownloadTask downloadTask = (DownloadTask) itemView.getTag();
            return downloadTask == null ? -1 : downloadTask.getTaskId();
        }
    }

    /**
     * 添加监听
     */
    public void addMonitorTask(long taskId, BaseViewHolder viewHolder) {
        mTaskViewHolderMapping.put(taskId, viewHolder);
    }

    /**
     * 移除监听
     */
    public void removeMonitorTask(long taskId) {
        mTaskViewHolderMapping.remove(taskId);
    }

    /**
     * 更新需要受监听的任务ViewHolder
     */
    public void updateDownloadViewHolder(long taskId) {
        // Does nothing for ids with no holder in the map; otherwise the row is redrawn from the
        // task in its tag and the current cached status.
        if (mTaskViewHolderMapping.containsKey(taskId)) {
            BaseViewHolder viewHolder = mTaskViewHolderMapping.get(taskId);
            DownloadTask downloadTask = (DownloadTask) viewHolder.itemView.getTag();
            viewHolder.populateView(downloadTask);
        }
    }

}
