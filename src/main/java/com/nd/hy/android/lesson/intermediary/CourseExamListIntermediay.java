/*
 * Adapts a list of CourseExamVM items to RecyclerView rows for RefreshAndLoadMoreUtil, using one
 * layout for every row. setItems replaces the list wholesale. Each bind fills the title and time
 * and sets a click that carries that row's exam.
 */
package com.nd.hy.android.lesson.intermediary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.lesson.R;
import com.nd.hy.android.lesson.model.CourseExamVM;
import com.nd.hy.android.lesson.utils.RefreshAndLoadMoreUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The exam rows of a course: title and time; a row posts "exam_item_clicked" with its exam.
 */
public class CourseExamListIntermediay implements RefreshAndLoadMoreUtil.ListIntermediary<CourseExamListIntermediay.ViewHolder> {

    private final Context mContext;
    private List<CourseExamVM> mItems = new ArrayList<>();

    public CourseExamListIntermediay(Context context) {
        mContext = context;
    }

    @Override
    public void setItems(List items) {
        // Stores the given list itself, not a copy. It must be non-null and hold only
        // CourseExamVM, since getItemCount calls size and binding casts each element.
        mItems = items;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int type) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.e_lesson_item_course_exam, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Always 0, so getViewHolder is only ever asked for one type and inflates the same layout.
        return 0;
    }

    @Override
    public void populateViewHolder(ViewHolder holder, int position) {
        final CourseExamVM vm = mItems.get(position);
        holder.title.setText(vm.title);
        holder.time.setText(vm.time);
        // Set on every bind because holders are recycled; the captured vm makes a click report the
        // exam shown at that moment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.postEvent("exam_item_clicked", vm);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;

        ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder, so binding only sets text.
            title = (TextView) itemView.findViewById(R.id.e_lesson_exam_title);
            time = (TextView) itemView.findViewById(R.id.e_lesson_exam_time);
        }
    }
}
