/*
 * Lays out the catalog choices of several search-condition groups as one flat sequence of cells,
 * treating them as rows of three for capping and divider placement. A flat cell position is mapped
 * back to its group and the index within that group by walking the group list in order. Unless
 * setShowAll(true) is in effect, the count is capped at six rows of three, and isHideMore reports
 * whether that cap is cutting cells. Tapping a cell stores the selection in its group, redraws the
 * list and reports the chosen catalog id to the registered listener.
 */
package com.nd.hy.android.elearning.view.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CatalogsItem;
import com.nd.hy.android.elearning.data.model.TrainSearchConditionItem;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class EleConditionAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<TrainSearchConditionItem> datas;
    private Context mContext;
    private boolean showAll = false;
    private OnSelectChangeListener onSelectChangeListener;
    /**
     * Row limit while collapsed; with three cells per row it caps the visible cells at 18.
     */
    private static final int MAXROW = 6;

    public EleConditionAdapter(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        datas = new ArrayList<>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Sums the catalog sizes of all groups, so every group's catalog list must be non-null or this
     * throws.
     */
    @Override
    public int getCount() {
        int total = 0;
        for (TrainSearchConditionItem trainSearchConditionItem : datas) {
            List<CatalogsItem> catalogsItems = trainSearchConditionItem.getCatalogs();
            total += catalogsItems.size();
        }
        // (total / 3) + 1 exceeds 6 once total reaches 18, so any total of 18 or more becomes 18;
        // for example 25 cells show as 18, and 17 stay 17.
        if (!showAll) {
            int curRow = (total / 3) + 1;
            if (curRow > MAXROW) {
                total = 18;
            }
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Recycled views carry their ViewHolder in the tag set by the ViewHolder constructor, so a new
     * holder is made only for freshly inflated views.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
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
     * Pairs a group with the index of one catalog inside it, the result of mapping a flat cell
     * position.
     */
    class TrainCatalogInfo {
        // 选择项的父级项
        private TrainSearchConditionItem trainSearchConditionItem;
        // 选择项
        private int index;

        public TrainCatalogInfo(TrainSearchConditionItem trainSearchConditionItem, int index) {
            this.trainSearchConditionItem = trainSearchConditionItem;
            this.index = index;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public TrainSearchConditionItem getTrainSearchConditionItem() {
            return trainSearchConditionItem;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Walks the groups in list order, adding each group's size until the running total passes the
     * position; with group sizes 2 and 3, position 3 skips the first group (total 2), lands in the
     * second (total 5) and gets index 3 − 2 = 1.
     */
    private TrainCatalogInfo getTrainCatalogInfo(int position) {
        int total = 0;
        for (TrainSearchConditionItem trainSearchConditionItem : datas) {
            List<CatalogsItem> catalogsItems = trainSearchConditionItem.getCatalogs();
            int oldTotal = total;
            total += catalogsItems.size();
            if (position < total) {
                return new TrainCatalogInfo(trainSearchConditionItem, position - oldTotal);
            }
        }
        // Reached only when the position is at or past the sum of all catalog sizes.
        return null;
    }

    public class ViewHolder {

        private TextView mTvCondition;
        private View mVBottomLine;

        public ViewHolder(View view) {
            view.setTag(this);
            mTvCondition = (TextView) view.findViewById(R.id.ele_tv_condition);
            mVBottomLine = view.findViewById(R.id.ele_v_bottom_line);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * getCount is read first so the divider test below uses the possibly capped cell count.
         */
        public void populateView(int position) {
            int total = getCount();
            final TrainCatalogInfo trainCatalogInfo = EleConditionAdapter.this.getTrainCatalogInfo(position);
            if (trainCatalogInfo == null) {
                return ;
            }
            final TrainSearchConditionItem trainSearchConditionItem = trainCatalogInfo.getTrainSearchConditionItem();
            final int index = trainCatalogInfo.getIndex();
            List<CatalogsItem> catalogsItems = trainSearchConditionItem.getCatalogs();
            int catalogs_count = catalogsItems.size();
            if (catalogsItems == null || index >= catalogs_count) {
                return ;
            }
            CatalogsItem catalogsItem = catalogsItems.get(index);
            if (catalogsItem != null) {
                final String title = catalogsItem.getTitle();
                if (title == null) {
                    mTvCondition.setVisibility(View.INVISIBLE);
                } else {
                    mTvCondition.setVisibility(View.VISIBLE);
                    mTvCondition.setText(title);
                    // The group's select position marks which of its catalogs is highlighted; each
                    // group keeps its own selection.
                    if (trainSearchConditionItem.getSelectPos() == index) {
                        mTvCondition.setTextColor(mContext.getResources().getColor(R.color.ele_blue_fifthly));
                    } else {
                        mTvCondition.setTextColor(mContext.getResources().getColor(R.color.ele_font_black_blue_change_selector));
                    }
                    mTvCondition.setOnClickListener(new View.OnClickListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onClick(View v) {
                            // Tapping the already selected cell changes nothing and sends no
                            // callback, though the analytics event below is still recorded.
                            if (trainSearchConditionItem.getSelectPos() != index) {
                                trainSearchConditionItem.setSelectPos(index);
                                // Redraws all cells so the old choice in this group loses its
                                // highlight color.
                                notifyDataSetChanged();
                                if (onSelectChangeListener != null) {
                                    onSelectChangeListener.OnSelectChangeListener( trainSearchConditionItem.getCatalogs().get(index).getId());
                                }
                            }
                            // Logs the tapped title with UmengAnalyticsUtils on every tap, whether
                            // or not the selection changed.
                            UmengAnalyticsUtils.eventTrainFliter(mContext, title);
                        }
                    });
                }
            }
            // Shows a divider under the last three cells of each group, except for the final three
            // cells of the whole list; with groups of 5 and 4 (9 cells), positions 2 to 4 get a
            // line and positions 6 to 8 do not.
            if (position < total - 3 && index >= catalogs_count - 3) {
                mVBottomLine.setVisibility(View.VISIBLE);
            } else {
                mVBottomLine.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Replaces the list reference; the count and mapping use the new groups on their next call.
     */
    public void setDatas(List<TrainSearchConditionItem> datas) {
        this.datas = datas;
    }

    /**
     * 是否隐藏多余的行
     * @return
     */
    public boolean isHideMore() {
        // The row count here rounds up, so it is above MAXROW exactly when getCount cuts cells
        // away; for example 17 cells count as 6 rows and 19 cells as 7.
        int total = 0;
        for (TrainSearchConditionItem trainSearchConditionItem : datas) {
            List<CatalogsItem> catalogsItems = trainSearchConditionItem.getCatalogs();
            total += catalogsItems.size();
        }
        int curRow = (total + 2) / 3;
        if (showAll || curRow <= MAXROW) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * getCount reads this flag on every call, so the cap changes on the next count.
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        this.onSelectChangeListener = onSelectChangeListener;
    }

    // 选择项变化回调函数
    public interface OnSelectChangeListener {
        /**
         * Receives the id of the catalog just selected.
         */
        void OnSelectChangeListener(String catalogId);
    }
}
