/*
 * Shows keyword search results grouped by category in a RecyclerView. Each row is one category
 * result object from the list, drawn as a heading plus a nested SimpleListView of that category's
 * items. bindView picks a binder from the object's runtime type. The binder reads the heading from
 * the channel title map under a fixed key, maps the raw items through ModelMapper and wraps them
 * in a category-specific list adapter. Each binder also stores a numeric search type and the
 * source object on the holder, and the holder's listeners post these through EventBus. Binding
 * needs onCreateViewHolder to have run first, because the binders take their Context from the
 * parent it stores.
 */
package com.nd.hy.android.elearning.view.search.view;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchItem;
import com.nd.hy.android.elearning.data.model.CourseSearchItem;
import com.nd.hy.android.elearning.data.model.EleCloudCourseSearchRes;
import com.nd.hy.android.elearning.data.model.EleJobSearchRes;
import com.nd.hy.android.elearning.data.model.EleOtherSearchRes;
import com.nd.hy.android.elearning.data.model.EleTrainSearchRes;
import com.nd.hy.android.elearning.data.model.JobSearchItem;
import com.nd.hy.android.elearning.data.model.TrainSearchItem;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.view.cloudcourse.EleCloudCourseSearchListAdapter;
import com.nd.hy.android.elearning.view.course.EleCourseSearchListAdapter;
import com.nd.hy.android.elearning.view.job.JobSearchListAdapter;
import com.nd.hy.android.elearning.view.search.mapper.ModelMapper;
import com.nd.hy.android.elearning.view.search.model.OpenItem;
import com.nd.hy.android.elearning.view.train.TrainSearchListAdapter;
import com.nd.hy.android.elearning.widget.SimpleListView;
import com.nd.hy.android.elearning.widget.SimpleListViewAdapterFactory;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;
import java.util.Map;

/**
 * 搜索全部的adapter
 * 
 */
public class KeywordSearchAllAdapter extends RecyclerView.Adapter<KeywordSearchAllAdapter.ViewHolder> {

    /**
     * Untyped list of category result objects, kept by reference. Elements that are not one of the
     * four handled result types are skipped by bindView.
     */
    private List mDatas;
    /**
     * Maps the keys job, other, train and cloudcourse to row headings. A missing key gives null,
     * which TextView.setText shows as empty text.
     */
    private Map<String, String> mChannelTypeTitleMap;
    private ModelMapper mModelMapper;
    /**
     * Parent captured in onCreateViewHolder. Binders build nested adapters with its Context, and
     * onClick uses it to find the row's child index.
     */
    private ViewGroup mParent;
    private SimpleListView.OnItemClickListener mOnItemClickListener;

    /**
     * 构造方法~
     * 
     * @param datas 数据项
     * @param typeTitleMap 栏目类型标题
     */
    public KeywordSearchAllAdapter(List datas, Map<String, String> typeTitleMap) {
        // A null list is allowed and counts as zero rows.
        this.mDatas = datas;
        this.mChannelTypeTitleMap = typeTitleMap;
        mModelMapper = new ModelMapper();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Every holder is created for the same parent, so overwriting this on each call keeps the
        // same value.
        mParent = parent;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_item_search_keword_catalog, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any exception here is printed and swallowed so that one bad row does not stop the rest
        // of the list from binding. This includes a position outside the list.
        try {
            Object object = mDatas.get(position);
            bindView(holder, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Only swaps the reference and makes no notify call, so the caller must notify the
     * RecyclerView before the new rows appear.
     */
    public void setData(List datas) {
        mDatas = datas;
    }

    /**
     * An object matching none of the four types leaves the holder untouched. A recycled holder
     * then keeps the heading, items and search type from its previous row.
     */
    private void bindView(ViewHolder holder, Object object) {
        if (object instanceof EleJobSearchRes) {
            bindJobView(holder, (EleJobSearchRes) object);
        } else if (object instanceof EleOtherSearchRes) {
            bindOtherView(holder, (EleOtherSearchRes) object);
        } else if (object instanceof EleTrainSearchRes) {
            bindTrainView(holder, (EleTrainSearchRes) object);
        } else if(object instanceof EleCloudCourseSearchRes) {
            bindCloudCourseView(holder, (EleCloudCourseSearchRes) object);
        }
    }

    /**
     * Job category: heading key job, search type 3, items mapped to JobSearchItem. If mParent is
     * still null the getContext call throws, and the row is left partly bound after the stack
     * trace is printed.
     */
    private void bindJobView(ViewHolder holder, EleJobSearchRes jobSearchRes) {
        try {
            String channelTitle = mChannelTypeTitleMap.get("job");
            holder.tvCatalog.setText(channelTitle);
            List<JobSearchItem> jobsItems = mModelMapper.mapperJobsItem(jobSearchRes.getItems());
            JobSearchListAdapter adapter = new JobSearchListAdapter(mParent.getContext(), jobsItems);
            holder.slvResult.setAdapter(new SimpleListViewAdapterFactory(adapter));
            // searchType and data are read by the holder's click handlers at click time. They must
            // be reset on every bind so that a recycled holder reports its new row, not its old
            // one.
            holder.searchType = 3;
            holder.data = jobSearchRes;
            // The more link shows only when the total count is at least 5. A count of 4 hides it,
            // while 5 or 12 shows it.
            if (jobSearchRes.getCount() < 5) {
                holder.vSearchMore.setVisibility(View.GONE);
            } else {
                holder.vSearchMore.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the job binder, with heading key other, CourseSearchItem mapping and search
     * type 1.
     */
    private void bindOtherView(ViewHolder holder, EleOtherSearchRes otherSearchRes) {
        try {
            String channelTitle = mChannelTypeTitleMap.get("other");
            holder.tvCatalog.setText(channelTitle);
            List<CourseSearchItem> coursesItems = mModelMapper.mapperToCourse(otherSearchRes.getItems());
            EleCourseSearchListAdapter adapter = new EleCourseSearchListAdapter(mParent.getContext(), coursesItems);
            holder.slvResult.setAdapter(new SimpleListViewAdapterFactory(adapter));
            holder.searchType = 1;
            holder.data = otherSearchRes;
            if (otherSearchRes.getCount() < 5) {
                holder.vSearchMore.setVisibility(View.GONE);
            } else {
                holder.vSearchMore.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the job binder, with heading key cloudcourse, CloudCourseSearchItem mapping
     * and search type 4.
     */
    private void bindCloudCourseView(ViewHolder holder, EleCloudCourseSearchRes otherSearchRes) {
        try {
            String channelTitle = mChannelTypeTitleMap.get("cloudcourse");
            holder.tvCatalog.setText(channelTitle);
            List<CloudCourseSearchItem> coursesItems = mModelMapper.mapperToCloudCourse(otherSearchRes.getItems());
            EleCloudCourseSearchListAdapter adapter = new EleCloudCourseSearchListAdapter(mParent.getContext(), coursesItems);
            holder.slvResult.setAdapter(new SimpleListViewAdapterFactory(adapter));
            holder.searchType = 4;
            holder.data = otherSearchRes;
            if (otherSearchRes.getCount() < 5) {
                holder.vSearchMore.setVisibility(View.GONE);
            } else {
                holder.vSearchMore.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the job binder, with heading key train, TrainSearchItem mapping and search
     * type 2.
     */
    private void bindTrainView(ViewHolder holder, EleTrainSearchRes trainSearchRes) {
        try {
            String channelTitle = mChannelTypeTitleMap.get("train");
            holder.tvCatalog.setText(channelTitle);
            List<TrainSearchItem> trainItems = mModelMapper.mapperToTrain(trainSearchRes.getItems());
            TrainSearchListAdapter adapter = new TrainSearchListAdapter(mParent.getContext(), trainItems);
            holder.slvResult.setAdapter(new SimpleListViewAdapterFactory(adapter));
            holder.searchType = 2;
            holder.data = trainSearchRes;
            if (trainSearchRes.getCount() < 5) {
                holder.vSearchMore.setVisibility(View.GONE);
            } else {
                holder.vSearchMore.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The holder's onClick calls this listener with the row's child index. Taps on nested items do
     * not reach it; they go out as EventBus events.
     */
    public void setOnItemClickListener(SimpleListView.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private int getSearchType(int position) {
        Object object = mDatas.get(position);
        if (object instanceof EleJobSearchRes) {
            return 3;
        } else if (object instanceof EleOtherSearchRes) {
            return 1;
        } else if (object instanceof EleTrainSearchRes) {
            return 2;
        } else if (object instanceof EleCloudCourseSearchRes) {
            return 4;
        }
        return 0;
    }

    /**
     * One category row: heading, nested result list and a more view. It also stores the bound
     * category's search type and result object so that its listeners can report them.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SimpleListView.OnItemClickListener {
        TextView tvCatalog;
        SimpleListView slvResult;
        View vParent;
        View vSearchMore;

        /**
         * 1 other, 2 train, 3 job, 4 cloud course, as set by the binders. It stays 0 until the
         * first bind that matches a type.
         */
        int searchType;
        Object data;

        public ViewHolder(View itemView) {
            super(itemView);
            vParent = itemView;
            tvCatalog = (TextView) itemView.findViewById(R.id.ele_search_catalog);
            slvResult = (SimpleListView) itemView.findViewById(R.id.ele_slv_search_result_catalog);
            // The holder itself receives taps on nested items and turns each one into an open-item
            // event.
            slvResult.setOnItemClickListener(this);
            // The heading is always vertically centred, right-aligned in right-to-left layouts and
            // left-aligned otherwise.
            if (LayoutDirectionUtil.isLayoutDirectionRtl(itemView.getContext())) {
                tvCatalog.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
            } else {
                tvCatalog.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
            }

            vSearchMore = itemView.findViewById(R.id.ele_search_more);
            vSearchMore.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // Posts the row's current category code, for example 2 for a train row.
                    // Because it is read when the tap happens, it always matches the latest bind.
                    EventBus.postEvent("event_search_more", searchType);
                }
            });
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            try {
                if (mOnItemClickListener != null) {
                    // The index is the row view's position among the parent's current child views.
                    // After scrolling, that is its on-screen slot, which can differ from its
                    // adapter position.
                    mOnItemClickListener.onItemClick(v, mParent.indexOfChild(vParent));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onItemClick(View view, int position) {
            // Carries the category code, the tapped item's index in the nested list and the whole
            // category result object. The receiver can use the index to pick the item out of that
            // object.
            EventBus.postEvent("event_open_search_item", new OpenItem(searchType, position, data));
        }
    }
}
