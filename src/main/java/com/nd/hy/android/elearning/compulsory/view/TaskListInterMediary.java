/*
 * Feeds a header/footer RecyclerView adapter with task rows. The adapter asks for the count, then
 * a view holder, then fills each holder by position. setData only swaps the list reference and
 * notifies nobody, so the owner must refresh the adapter for new data to show.
 */
package com.nd.hy.android.elearning.compulsory.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.view.utils.StringUtil;
import com.nd.hy.android.elearning.compulsory.view.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

/**
 * The rows of a task list: each task's title and the hours studied; a tap on a row goes to the
 * click listener with the task as the row's tag.
 */
public class TaskListInterMediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<TaskListInterMediary.TaskViewHolder> {

    private final Context mContext;
    private final View.OnClickListener mOnClickListener;
    /**
     * Null until setData is called; getItemCount treats null as an empty list.
     */
    private List<StudyTaskInfo> mData;

    public TaskListInterMediary(Context context, View.OnClickListener onClickListener) {
        mContext = context;
        mOnClickListener = onClickListener;
    }

    public void setData(List<StudyTaskInfo> data) {
        mData = data;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public TaskViewHolder getViewHolder(ViewGroup parent, int type) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to the RecyclerView.
        return new TaskViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ele_f_list_item_task, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one view type, so getViewHolder ignores its type argument.
        return 0;
    }

    @Override
    public void populateViewHolder(TaskViewHolder holder, int position) {
        StudyTaskInfo task = mData.get(position);
        holder.mTvTitle.setText(task.getTitle());
        // The hours are formatted by StringUtil.doubleFormat before the string resource puts them
        // into its placeholder.
        holder.mTvHours.setText(mContext.getString(R.string.ele_f_task_study_hours,
                StringUtil.doubleFormat(task.getUserCourseHours())));
        // One listener serves every row. It finds the tapped task by reading this tag from the
        // clicked view, so the tag must be reset each time a holder is reused.
        holder.mLlRoot.setTag(task);
        holder.mLlRoot.setOnClickListener(mOnClickListener);
    }

    static class TaskViewHolder extends RecyclerView.ViewHolder {
        final View mLlRoot;
        final TextView mTvTitle;
        final TextView mTvHours;

        TaskViewHolder(View itemView) {
            super(itemView);
            mLlRoot = itemView.findViewById(R.id.ll_root);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvHours = (TextView) itemView.findViewById(R.id.tv_study_hour);
        }
    }
}
