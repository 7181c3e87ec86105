/*
 * Flattens the catalog lists of every search-condition group into one sequence of clickable
 * labels, three per row, and tracks the selected catalog in each group. getCount sums the group
 * sizes and, unless setShowAll(true) was called, caps the total at MAXROW rows.
 * getCourseCatalogInfo maps a flat position back to its group and index, and
 * ViewHolder.populateView uses both to draw one label. A click stores the new index on the group,
 * redraws, and passes the chosen catalog id to the listener.
 */
package com.nd.hy.android.elearning.view.cloudcourse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CatalogsItem;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchConditionItem;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

public class EleCloudCourseConditionAdapter extends BaseAdapter{
    /**
     * Row cap in the collapsed state; at three labels per row it limits getCount to 18.
     */
    private static final int MAXROW = 6;
    /**
     * Read by getCount and isHideMore; setShowAll does not notify, so the caller has to refresh
     * the adapter after changing it.
     */
    private boolean showAll = false;
    private LayoutInflater layoutInflater;
    /**
     * Each group's getCatalogs() must be non-null, because getCount, isHideMore and
     * getCourseCatalogInfo call size() on it without a check.
     */
    private List<CloudCourseSearchConditionItem> datas;
    private Context mContext;
    private OnSelectChangeListener onSelectChangeListener;


    public EleCloudCourseConditionAdapter(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        datas = new ArrayList<>();
    }


    @Override
    public int getCount() {
        int count = 0;
        for (CloudCourseSearchConditionItem courseSearchConditionItem : datas) {
            List<CatalogsItem> catalogs = courseSearchConditionItem.getCatalogs();
            count += catalogs.size();
        }
        // unless expanded, show at most MAXROW rows of three items
        if(!showAll && count / 3 + 1 > MAXROW){
            // Example: groups of 4, 10 and 7 give 21; 21 / 3 + 1 = 8 exceeds 6, so only 18 labels
            // are shown. At exactly 18 the cap also applies but changes nothing.
            count = MAXROW * 3;
        }

        return count;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null){
            convertView = layoutInflater.inflate(R.layout.ele_common_condition_item, null);
            // The new holder tags the view with itself, which the getTag cast below depends on
            // when a view is recycled.
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.populateView(position);


        return convertView;
    }

    /**
     * Result of resolving a flat adapter position: the owning group and the index inside its
     * catalog list.
     */
    class CourseCatalogInfo{
        private CloudCourseSearchConditionItem courseSearchConditionItem;
        private int index;

        public CourseCatalogInfo(CloudCourseSearchConditionItem courseSearchConditionItem, int index) {
            this.courseSearchConditionItem = courseSearchConditionItem;
            this.index = index;
        }

        public CloudCourseSearchConditionItem getCourseSearchConditionItem() {
            return courseSearchConditionItem;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Walks the groups, keeping the running total before (pcount) and after (count) each one; the
     * first group whose end passes the position owns it. Example: sizes 4 and 10, position 5 gives
     * pcount 4, count 14, index 1 in the second group. Returns null when the position lies beyond
     * every group.
     */
    private CourseCatalogInfo getCourseCatalogInfo(int position){
        CourseCatalogInfo info = null;
        int pcount = 0;
        int count = 0;
        for (CloudCourseSearchConditionItem courseSearchConditionItem : datas) {
            List<CatalogsItem> catalogs = courseSearchConditionItem.getCatalogs();
            pcount = count;
            count += catalogs.size();
            if(position < count){
                info = new CourseCatalogInfo(courseSearchConditionItem, position - pcount);
                break;
            }
        }

        return info;
    }



    public class ViewHolder{
        private TextView mTvCondition;
        private View mVBottomLine;

        public ViewHolder(View view){
            view.setTag(this);
            mTvCondition = (TextView)view.findViewById(R.id.ele_tv_condition);
            mVBottomLine = view.findViewById(R.id.ele_v_bottom_line);
        }

        public void populateView(int position){

            // Total actually shown after the MAXROW cap, used below to detect the final row.
            int allCount = getCount();
            CourseCatalogInfo courseCatalogInfo = getCourseCatalogInfo(position);
            if(courseCatalogInfo == null){
                return;
            }
            final CloudCourseSearchConditionItem curseSearchConditionItem = courseCatalogInfo.getCourseSearchConditionItem();
            final int index = courseCatalogInfo.getIndex();
            List<CatalogsItem> catalogs = curseSearchConditionItem.getCatalogs();
            int catalogSize = catalogs.size();
            if(catalogs == null || index >= catalogSize){
                return;
            }
            CatalogsItem catalogsItem = catalogs.get(index);
            if(catalogsItem != null){
                final String title = catalogsItem.getTitle();
                if(title != null){
                    mTvCondition.setVisibility(View.VISIBLE);
                    mTvCondition.setText(title);
                    // The selection lives on the group, so each group highlights its own choice
                    // independently.
                    if(curseSearchConditionItem.getSelectPos() == index){
                        mTvCondition.setTextColor(mContext.getResources().getColor(R.color.ele_blue_fifthly));
                    } else {
                        mTvCondition.setTextColor(mContext.getResources().getColor(R.color.ele_font_black_blue_change_selector));

                    }

                    mTvCondition.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // State changes, a redraw and the listener call happen only when the
                            // selection changes; the analytics event below fires on every click,
                            // repeats included.
                            if(curseSearchConditionItem.getSelectPos() != index){
                                curseSearchConditionItem.setSelectPos(index);
                                notifyDataSetChanged();
                                if(onSelectChangeListener != null && curseSearchConditionItem.getCatalogs() != null
                                        && index < curseSearchConditionItem.getCatalogs().size()){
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

            // The divider shows when this label is among the last three of its group but not among
            // the last three labels shown. Example: groups of 10 then 5, total 15: positions 7 to
            // 9 get the line, positions 12 to 14 do not.
            if(position < allCount - 3 && index >= catalogSize - 3){
                mVBottomLine.setVisibility(View.VISIBLE);
            } else {
                mVBottomLine.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Keeps the given list by reference and does not notify; callers need to call
     * notifyDataSetChanged themselves.
     */
    public void setDatas(List<CloudCourseSearchConditionItem> datas) {
        this.datas = datas;
    }

    public boolean isHideMore(){
        int count = 0;
        for (CloudCourseSearchConditionItem courseSearchConditionItem : datas) {
            List<CatalogsItem> catalogs = courseSearchConditionItem.getCatalogs();
            count += catalogs.size();
        }

        // Counts rows rounded up, so this returns true exactly when getCount hides some catalogs.
        int curRow = (count + 2) / 3;

        return !showAll && curRow > MAXROW;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        this.onSelectChangeListener = onSelectChangeListener;
    }


    /**
     * Receives the id of the catalog that just became selected in a group.
     */
    public interface OnSelectChangeListener{
        public void OnSelectChangeListener(String categoryID);
    }
}
