/*
 * Pager adapter for a looping banner of recommended courses. The constructor or setData inflates
 * one view per item through addView, and lists of two or more items are padded with copies of the
 * last and first items at the ends. getCount reports that padded size, and instantiateItem hands
 * the views to the ViewPager. Clicking a banner sends its item to the listener.
 */
package com.nd.hy.android.elearning.compulsory.view;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.model.RecommendsBannerItem;

import java.util.ArrayList;
import java.util.List;

public class RecommendPagerAdapter extends PagerAdapter {
    /**
     * Prebuilt page views in display order, filled only by addView. It stays null if a non-empty
     * list was never given.
     */
    private List<View> mViews;
    List<RecommendsBannerItem> mCourseList;
    Context mContext;
    ImageCycleViewListener mImageCycleViewListener;

    public interface ImageCycleViewListener<T> {
        void onImageClick(T data);
    }

    /**
     * 设置数据
     *
     * @param courseList
     */
    public void setData(List<RecommendsBannerItem> courseList) {
        // A null or empty list replaces the data but leaves mViews untouched. The pager only
        // refreshes after notifyDataSetChanged, which this method does not call.
        mCourseList = courseList;
        if (mCourseList != null && !mCourseList.isEmpty()) {
            if (mViews == null) {
                mViews = new ArrayList<>();
            } else {
                mViews.clear();
            }
            if (1 == mCourseList.size()) {
                addView(mCourseList.get(0));
            } else {
                // For items A, B, C the views become C, A, B, C, A, so the page before the first
                // item and the page after the last item show the wrapped-around neighbour.
                addView(mCourseList.get(mCourseList.size() - 1));
                for (RecommendsBannerItem item : mCourseList)
                {
                    addView(item);
                }
                addView(mCourseList.get(0));
            }
        }
    }

    /**
     * 初始化
     *
     * @param context
     * @param datas
     * @param imageCycleViewListener
     */
    public RecommendPagerAdapter(Context context, List<RecommendsBannerItem> datas, ImageCycleViewListener imageCycleViewListener) {
        mContext = context;
        mCourseList = datas;
        mImageCycleViewListener = imageCycleViewListener;
        if (mCourseList != null && !mCourseList.isEmpty()) {
            mViews = new ArrayList<>();
            if (1 == mCourseList.size()) {
                addView(mCourseList.get(0));
            } else {
                addView(mCourseList.get(mCourseList.size() - 1));
                for (RecommendsBannerItem item : mCourseList) {
                    addView(item);
                }
                addView(mCourseList.get(0));
            }
        }
    }

    @Override
    public int getCount() {
        // Matches the size of mViews: 1 for one item, 0 for none, and otherwise the list size plus
        // 2, for example 5 for three items.
        return (mCourseList != null && 1 == mCourseList.size()) ? 1 : (mCourseList == null || 0 == mCourseList.size()) ? 0 : mCourseList.size() + 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so a view still attached elsewhere is removed before it
        // is added to the container.
        if (mViews.get(position % mViews.size()).getParent() != null) {
            ((ViewPager) mViews.get(position % mViews.size()).getParent()).removeView(mViews.get(position % mViews.size()));
        }

        ((ViewPager) container).addView(mViews.get(position % mViews.size()), 0);
        return mViews.get(position % mViews.size());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged.
        return POSITION_NONE;
    }

    /**
     * 添加View
     *
     * @param course
     */
    private void addView(final RecommendsBannerItem course) {
        // The view is inflated without a parent because instantiateItem attaches it later.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ele_f_list_item_recommend_course, null);
        ImageView mIvRecommend = (ImageView) view.findViewById(R.id.iv_recommend);
        LinearLayout mLlRoot = (LinearLayout) view.findViewById(R.id.ll_root);
        // Items without a logo address keep the layout's own image. Glide loads the image through
        // the application context.
        if(course != null && !TextUtils.isEmpty(course.getLogoUrl()))
        {
            Uri uri = Uri.parse(course.getLogoUrl());
            Glide.with(mContext.getApplicationContext()).load(uri)
                    .placeholder(R.drawable.ele_f_recommend_default).into(mIvRecommend);
        }
        mLlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageCycleViewListener.onImageClick(course);
            }
        });
        mViews.add(view);
    }
}
