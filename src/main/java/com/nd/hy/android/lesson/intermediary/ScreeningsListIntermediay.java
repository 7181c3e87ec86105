/*
 * Binds OfflineCourseScreenItem rows for RefreshAndLoadMoreUtil, which pushes each new list
 * through setItems and drives count, holder creation and binding through its header/footer
 * adapter. Each row shows name, a start-to-end time line, place and an enrolled label. A click on
 * a row starts ScreeningsEnrollActivity with the item plus the two course objects. Those objects
 * are read when the row is clicked, not when it is bound, so setters called later still take
 * effect and unset ones go through as null.
 */
package com.nd.hy.android.lesson.intermediary;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.lesson.R;
import com.nd.hy.android.lesson.activity.ScreeningsEnrollActivity;
import com.nd.hy.android.lesson.core.utils.TimeUtils;
import com.nd.hy.android.lesson.data.model.CourseVo;
import com.nd.hy.android.lesson.data.model.OfflineCourseInfo;
import com.nd.hy.android.lesson.data.serializable.OfflineCourseScreenItem;
import com.nd.hy.android.lesson.utils.RefreshAndLoadMoreUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the screenings list: name, time, place and whether the user is in it; a row opens
 * the screening's enrol screen.
 */
public class ScreeningsListIntermediay implements RefreshAndLoadMoreUtil.ListIntermediary<ScreeningsListIntermediay.ViewHolder> {

    private final Activity mActivity;
    /**
     * Empty until the first setItems, so the list shows no rows before then; setItems swaps the
     * reference in rather than copying it.
     */
    private List<OfflineCourseScreenItem> mItems = new ArrayList<>();
    private OfflineCourseInfo mOfflineCourseInfo;
    private CourseVo mCourseInfo;

    public ScreeningsListIntermediay(Activity activity) {
        mActivity = activity;
    }

    public void setOfflineCourseInfo(OfflineCourseInfo offlineCourseInfo) {
        mOfflineCourseInfo = offlineCourseInfo;
    }

    public void setCourseInfo(CourseVo courseInfo) {
        mCourseInfo = courseInfo;
    }

    @Override
    public void setItems(List items) {
        // The raw list is taken unchecked: an element that is not an OfflineCourseScreenItem fails
        // with ClassCastException only in populateViewHolder, and a null list makes getItemCount
        // throw.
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
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.e_lesson_item_screening, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one view type, so all rows share the single holder layout.
        return 0;
    }

    @Override
    public void populateViewHolder(ViewHolder holder, int position) {
        final OfflineCourseScreenItem item = mItems.get(position);
        holder.name.setText(item.getName());
        holder.time.setText(mActivity.getString(R.string.e_lesson_screenings_time,
                TimeUtils.getIsoChinaTime(item.getStartTime()), TimeUtils.getIsoChinaTime(item.getEndTime())));
        holder.location.setText(item.getLocation() == null ? "" : item.getLocation());
        holder.enrolled.setVisibility(item.getIsRoomUser() ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind because holders are recycled; the final item captured
        // here is the one the holder shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreeningsEnrollActivity.start(mActivity, item, mOfflineCourseInfo, mCourseInfo);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView time;
        final TextView location;
        final TextView enrolled;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.e_lesson_screening_name);
            time = (TextView) itemView.findViewById(R.id.e_lesson_screening_time);
            location = (TextView) itemView.findViewById(R.id.e_lesson_screening_location);
            enrolled = (TextView) itemView.findViewById(R.id.e_lesson_screening_enrolled);
        }
    }
}
