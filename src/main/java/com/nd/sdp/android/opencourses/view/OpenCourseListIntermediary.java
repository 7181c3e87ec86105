/*
 * Supplies course cards to a header/footer RecyclerView adapter, which asks it for counts, view
 * types, holders and bindings. An entry whose course id is the NO_ITEM constant gets the empty
 * layout, and every other entry gets the course card layout. Binding fills the title, cover,
 * description, a duration or resource line, the enrolment count and the free-experience label. It
 * also wires a click that logs an analytics event and opens the course study page. The list is
 * kept as passed in, so the owner's changes show up on the next bind.
 */
package com.nd.sdp.android.opencourses.view;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;
import com.nd.sdp.android.module.opencourse.R;
import com.nd.sdp.android.opencourses.common.AppFactoryConf;
import com.nd.sdp.android.opencourses.helper.ECourseManager;
import com.nd.sdp.android.opencourses.model.OpenCourseListItem;
import com.nd.sdp.android.opencourses.utils.OpenCourseAnalyticsUtil;
import com.nd.sdp.android.opencourses.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class OpenCourseListIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<OpenCourseListIntermediary.ViewHolder> {
    /** item的viewType */
    private static final int EMPTY = 1;
    private static final int LIST = 2;
    /**
     * Course id of a placeholder entry; it is compared with == below, so a placeholder must carry
     * this same String object, not just an equal one.
     */
    public static final String NO_ITEM = "no_item";

    private List<OpenCourseListItem> mList;
    private Context mContext;

    /** 显示学时 */
    private int PERIOD_DISPLAY_TYPE_TIMES = 0;
    /** 不显示 */
    private int PERIOD_DISPLAY_TYPE_PERCENT = 1;
    /** 显示资源数 */
    private int PERIOD_DISPLAY_TYPE_AMOUNT = 2;

    public OpenCourseListIntermediary(List<OpenCourseListItem> list, Context context){
        this.mList = list;
        this.mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, while the other methods index the list directly.
        return mList==null? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position is shifted back by two before indexing, so position 2 reads list entry 0;
        // the type is EMPTY only when that entry's id is the NO_ITEM object itself.
        if (mList.get(position - 2).getCourseId() == NO_ITEM) {
            return EMPTY;
        } else {
            return LIST;
        }
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // rootView stays null for any view type other than EMPTY or LIST.
        View rootView = null;

        switch (viewType) {
            case (EMPTY):
                rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_oc_empty_view, parent, false);
                break;

            case (LIST):
                rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_oc_list_item_open_course, parent, false);
                break;
        }

        return new ViewHolder(rootView);
    }

    @Override
    public void populateViewHolder(ViewHolder viewHolder, final int position) {
        // Placeholder entries keep the inflated layout as is; only real courses get data and a
        // click listener.
        if (mList.get(position).getCourseId() != NO_ITEM) {
            final OpenCourseListItem item = mList.get(position);
            viewHolder.courseTitle.setText(item.getCourseTitle());
            Glide.with(mContext)
                    .load(FixedEbpUrl.from(item.getCoverUrl()))
                    .placeholder(R.drawable.ele_oc_item_list_defaut_icon)
                    .crossFade()
                    .into(viewHolder.itemCoverImage);

            viewHolder.courseDescription.setText(item.getDescription());

            // 添加时长提示
            if (AppFactoryConf.isVrLanLearn()) {
                viewHolder.courseBasicInfo.setText(item.getEffective_resource_count() + " " + AppContextUtil.getString(R.string.ele_oc_unit_task));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                       && mContext.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    viewHolder.courseBasicInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ele_oc_period_icon, 0);
                } else {
                    viewHolder.courseBasicInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ele_oc_period_icon, 0, 0, 0);
                }
            } else {
                // Otherwise the item's display type picks the line: 0 shows study hours with the
                // hours icon, 2 shows the total resource count with the period icon, and 1 or any
                // other value hides it.
                int periodDisplayType = item.getPeriodDisplayType();
                if (periodDisplayType == PERIOD_DISPLAY_TYPE_TIMES) {
                    viewHolder.courseBasicInfo.setText(item.getPeriod() + " " + AppContextUtil.getString(R.string.ele_oc_study_hours_unit));
                    viewHolder.courseBasicInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ele_oc_course_study_hours_icon, 0, 0, 0);
                    viewHolder.courseBasicInfo.setVisibility(View.VISIBLE);
                } else if (periodDisplayType == PERIOD_DISPLAY_TYPE_PERCENT) {
                    viewHolder.courseBasicInfo.setVisibility(View.GONE);
                } else if (periodDisplayType == PERIOD_DISPLAY_TYPE_AMOUNT) {
                    viewHolder.courseBasicInfo.setText(item.getResourceTotalCount() + " " + AppContextUtil.getString(R.string.ele_oc_study_resource_unit));
                    viewHolder.courseBasicInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ele_oc_period_icon, 0, 0, 0);
                    viewHolder.courseBasicInfo.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.courseBasicInfo.setVisibility(View.GONE);
                }
            }

            viewHolder.attendCount.setText(Integer.toString(item.getEnrolmentCount()) + " " + AppContextUtil.getString(R.string.ele_oc_study_num));
            // Each bind makes a new listener that captures this position's item, so a recycled
            // holder opens the course it currently shows.
            viewHolder.itemRootView.setOnClickListener(new View.OnClickListener() {
                 {
                     if (Boolean.FALSE) {
                         System.out.println(Hack.class);
                     }
                 }

                 @Override
                 public void onClick(View v) {
                     OpenCourseAnalyticsUtil.ele2CourseList(item.getCourseId(), item.getCourseTitle());
                     ECourseManager.startCourseStudy(mContext, item.getCourseId());
                 }
             });
            // Experience type 1 shows the free-experience label; every other value hides it.
            if (item.getExperienceType() == 1) {
                viewHolder.freeExperience.setVisibility(View.VISIBLE);
            } else {
                viewHolder.freeExperience.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up each child view once per inflated item view, so binding does not search the view
     * tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        protected ImageView itemCoverImage;
        protected TextView courseTitle;
        protected TextView courseDescription;
        protected RelativeLayout itemRootView;
        protected TextView freeExperience;
        protected TextView attendCount;
        protected TextView courseBasicInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            courseTitle = (TextView) itemView.findViewById(R.id.tv_name);
            courseDescription = (TextView) itemView.findViewById(R.id.tv_description);
            courseBasicInfo = (TextView) itemView.findViewById(R.id.tv_course_basic_info);
            attendCount = (TextView) itemView.findViewById(R.id.tv_attend_count);
            itemCoverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
            itemRootView = (RelativeLayout) itemView.findViewById(R.id.ll_course_item);
            freeExperience = (TextView) itemView.findViewById(R.id.tv_free_experience);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
