/*
 * Shows the catalog options of several search-condition groups as one flat run of cells, one
 * catalog title per cell, capped at eighteen cells unless showAll is set. getCount adds up the
 * catalog sizes across the groups. getCourseCatalogInfo maps a flat position back to its group and
 * to its index inside that group. ViewHolder.populateView uses that mapping to set the title, the
 * highlight colour and the bottom line. Its click handler stores the new selection on the group,
 * redraws, reports the catalog id to the listener and sends an analytics event. setDatas and
 * setShowAll change what getCount returns, but neither calls notifyDataSetChanged itself.
 */
package com.nd.hy.android.elearning.view.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CatalogsItem;
import com.nd.hy.android.elearning.data.model.CourseSearchConditionItem;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

public class EleCourseConditionAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater layoutInflater;

    /**
     * Groups whose catalogs are laid end to end as cells; each group's getCatalogs() is read here
     * without a null check, so every group needs a non-null list.
     */
    private List<CourseSearchConditionItem> datas;

    /**
     * 最大显示六行
     */
    private static final int MAXROW = 6;

    private OnSelectChangeListener onSelectChangeListener;

    /**
     * When false, getCount caps the cell count at MAXROW * 3, and isHideMore reads it the same
     * way.
     */
    private boolean showAll = false;

    public EleCourseConditionAdapter(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        datas = new ArrayList<CourseSearchConditionItem>();
    }

    //未展开时最多显示六行，每行三项
    @Override
    public int getCount() {

        // Cells run three to a row, so totalSize / 3 + 1 is used as the row count: 15 items give 6
        // rows and all 15 show, 17 items also give 6 rows and all 17 show, while 18 items give 7
        // rows and the count is capped to 18.
        int totalSize = 0;

        for (CourseSearchConditionItem courseSearchConditionItem : datas) {
            List<CatalogsItem> catalogs = courseSearchConditionItem.getCatalogs();
            totalSize += catalogs.size();
        }

        if (showAll || (totalSize / 3 + 1) <= MAXROW) {
            return totalSize;
        } else {
            return MAXROW * 3;
        }
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are inflated without a parent, and the ViewHolder constructor stores itself as the
        // view's tag, which is what the recycled branch reads back.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.ele_common_condition_item, null);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.populateView(position);
        return convertView;
    }

    /**
     * Walks the groups keeping a running total: with group sizes 5 and 4, position 7 passes the
     * first group (total 5), lands in the second (total 9) and gets index 7 - 5 = 2. Returns null
     * when the position is past the last catalog.
     */
    private CourseCatalogInfo getCourseCatalogInfo(int position) {
        CourseCatalogInfo courseCatalogInfo = null;
        int temp = 0;
        for (CourseSearchConditionItem courseSearchConditionItem : datas) {
            List<CatalogsItem> catalogs = courseSearchConditionItem.getCatalogs();
            int pos = temp;
            temp += catalogs.size();
            if (position < temp) {
                courseCatalogInfo = new CourseCatalogInfo(courseSearchConditionItem, position - pos);
                break;
            }
        }
        return courseCatalogInfo;
    }

    //课程筛选子项搜索条件
    class CourseCatalogInfo {
        private CourseSearchConditionItem courseSearchConditionItem;

        private int index;

        public CourseCatalogInfo(CourseSearchConditionItem courseSearchConditionItem, int index) {
            this.courseSearchConditionItem = courseSearchConditionItem;
            this.index = index;
        }

        public CourseSearchConditionItem getCourseSearchConditionItem() {
            return courseSearchConditionItem;
        }

        public int getIndex() {
            return index;
        }
    }

    public class ViewHolder {
        private TextView mTvCondition;

        private View mVBottomLine;

        public ViewHolder(View view) {
            view.setTag(this);
            mTvCondition = (TextView) view.findViewById(R.id.ele_tv_condition);
            mVBottomLine = view.findViewById(R.id.ele_v_bottom_line);
        }

        public void populateView(int position) {
            // allCount is the possibly capped count, used below to find the final row of cells.
            int allCount = EleCourseConditionAdapter.this.getCount();
            final CourseCatalogInfo courseCatalogInfo = getCourseCatalogInfo(position);
            if (courseCatalogInfo != null) {
                final CourseSearchConditionItem curseSearchConditionItem = courseCatalogInfo.getCourseSearchConditionItem();
                final int index = courseCatalogInfo.getIndex();

                List<CatalogsItem> catalogs = curseSearchConditionItem.getCatalogs();
                int catalogsSize = catalogs.size();

                if (catalogs != null && index < catalogsSize) {
                    CatalogsItem catalogsItem = catalogs.get(index);
                    if (catalogsItem != null) {
                        final String title = catalogsItem.getTitle();
                        if (title != null) {
                            mTvCondition.setVisibility(View.VISIBLE);
                            mTvCondition.setText(title);
                            // selectPos is compared with the index within the group, so each group
                            // keeps its own selection.
                            if (curseSearchConditionItem.getSelectPos() == index) {
                                mTvCondition.setTextColor(mContext.getResources().getColor(R.color.ele_blue_fifthly));
                            } else {
                                mTvCondition.setTextColor(mContext.getResources().getColor(R.color.ele_font_black_blue_change_selector));
                            }

                            mTvCondition.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only a change of selection updates the group, redraws every
                                    // cell so the old highlight clears, and reports the catalog
                                    // id; the analytics event below is sent on every click, even a
                                    // repeat of the current choice.
                                    if (curseSearchConditionItem.getSelectPos() != index) {
                                        curseSearchConditionItem.setSelectPos(index);
                                        notifyDataSetChanged();
                                        if (onSelectChangeListener != null && curseSearchConditionItem.getCatalogs() != null && index < curseSearchConditionItem.getCatalogs().size()) {
                                            onSelectChangeListener.OnSelectChangeListener(curseSearchConditionItem.getCatalogs().get(index).getId());
                                        }
                                    }
                                    UmengAnalyticsUtils.eventPublicFliter(mContext, title);
                                }
                            });
                        } else {
                            mTvCondition.setVisibility(View.INVISIBLE);
                        }
                    }

                    // The bottom line shows under the last three catalogs of each group, except in
                    // the last three cells overall: with groups of 5 and 4 and a count of 9,
                    // positions 2 to 4 show it, while positions 5 to 8 do not.
                    if (position < allCount - 3 && index >= catalogsSize - 3) {
                        mVBottomLine.setVisibility(View.VISIBLE);
                    } else {
                        mVBottomLine.setVisibility(View.INVISIBLE);
                    }

                }
            }

        }
    }

    /**
     * Replaces the list reference without notifying, so the caller's list becomes this adapter's
     * list.
     */
    public void setDatas(List<CourseSearchConditionItem> datas) {
        this.datas = datas;
    }

    public boolean isHideMore() {
        int totalSize = 0;

        for (CourseSearchConditionItem courseSearchConditionItem : datas) {
            List<CatalogsItem> catalogs = courseSearchConditionItem.getCatalogs();
            totalSize += catalogs.size();
        }

        // True when getCount caps the list at 18 cells and more items than that exist.
        return !showAll && totalSize > MAXROW * 3;
    }

    /**
     * Does not notify; getCount only reflects the new value the next time the list asks for it.
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        this.onSelectChangeListener = onSelectChangeListener;
    }

    /**
     * Receives the id of a newly chosen catalog; the cell click handler calls it only when the
     * selection changes.
     */
    public interface OnSelectChangeListener {
        public void OnSelectChangeListener(String id);
    }
}
