/*
 * Binds cloud course search results to list rows. getView inflates a row only when it is not
 * handed a recycled view; otherwise it reuses the ViewHolder stored in the view's tag. Either way,
 * the holder's populateView then fills the row from the item at that position. Each row shows a
 * title, a description passed through TextViewEndUtil, the total hours and user count formatted
 * through string resources, and a logo loaded by Glide.
 */
package com.nd.hy.android.elearning.view.cloudcourse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CloudCourseSearchItem;
import com.nd.hy.android.elearning.util.HourUtil;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.util.TextViewEndUtil;
import com.nd.hy.android.elearning.view.base.AbsBaseAdapter;
import com.nd.hy.android.elearning.view.base.AbsViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EleCloudCourseSearchListAdapter extends AbsBaseAdapter<CloudCourseSearchItem> {

    /**
     * Used for inflation, string lookups and Glide loading, and held for the adapter's lifetime.
     */
    private Context mContext;

    public EleCloudCourseSearchListAdapter(Context context) {
        // Starts from the adapter's own empty ArrayList instead of a list supplied by the caller.
        super(new ArrayList<CloudCourseSearchItem>());
        mContext = context;
    }

    public EleCloudCourseSearchListAdapter(Context context, List<CloudCourseSearchItem> datas) {
        super(datas);
        mContext = context;
    }

    @Override public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if (view == null) {
            // Inflating with a null parent means the item layout's root layout_* attributes are
            // not applied. The tag read in the else branch is set by the holder's onBindView.
            view = LayoutInflater.from(mContext).inflate(R.layout.ele_list_item_course_search, null);
            holder = new ViewHolder(view);
        } else {
            // This cast only holds for views this adapter created, because only they carry a
            // ViewHolder tag.
            holder = (ViewHolder) view.getTag();
        }
        // Runs for both new and recycled rows, so every shown field of a reused row is overwritten
        // here.
        holder.populateView(getItem(i));
        return view;
    }

    class ViewHolder extends AbsViewHolder<CloudCourseSearchItem> {

        ImageView mIvCourseLogo;
        TextView mTvCourseTitle;
        TextView mTvCourseDescription;
        TextView mTvCourseTotalHour;
        TextView mTvUserCount;
        ImageView mIvRecommend;
        ImageView mIvHot;
        ImageView mIvHotRecommend;

        public ViewHolder(View view) {
            super(view);
        }

        /**
         * Looks up every child once per inflated row, then tags the row with this holder so
         * getView can reuse these lookups.
         */
        @Override public void onBindView(View view) {
            mIvCourseLogo = (ImageView) view.findViewById(R.id.iv_course_search_logo);
            mTvCourseTitle = (TextView) view.findViewById(R.id.tv_course_search_title);
            mTvCourseDescription = (TextView) view.findViewById(R.id.tv_course_search_desc);
            mTvCourseTotalHour = (TextView) view.findViewById(R.id.tv_course_search_total_hour);
            mTvUserCount = (TextView) view.findViewById(R.id.tv_course_search_user_count);
            mIvRecommend = (ImageView) view.findViewById(R.id.iv_common_recommended);
            mIvHot = (ImageView) view.findViewById(R.id.iv_common_hot);
            mIvHotRecommend = (ImageView) view.findViewById(R.id.iv_common_hotrecommended);
            view.setTag(this);
        }

        @Override public void populateView(CloudCourseSearchItem enty) {

            mTvCourseTitle.setText(enty.getTitle());

            // The listener is registered before the description text is set, so it runs on the
            // layout pass that follows the new text.
            mTvCourseDescription.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new TextViewEndUtil(mTvCourseDescription, 3));
            TextUtil.setTextView(mContext, mTvCourseDescription, enty.getDescription());

            // getTotalHour is a string; a null or non-numeric value is shown as 0 hours.
            double totalHour = 0;
            if (enty.getTotalHour() != null) {
                try {
                    // For example, "1.5" gives 1.5, while "abc" lands in the catch below and
                    // leaves 0.
                    totalHour = Double.parseDouble(enty.getTotalHour());
                } catch (NumberFormatException e) {
                    totalHour = 0;
                }
            }
            mTvCourseTotalHour.setText(String.format(mContext.getString(R.string.ele_job_total_hour),
                    TextUtil.replaceString(2, HourUtil.doubleFormat(totalHour))));

            mTvUserCount.setText(String.format(mContext.getString(R.string.ele_train_user_count),
                    TextUtil.replaceString(2, String.valueOf(enty.getUserCount()))));

            // Turns the raw logo URL into a sized image URL before it is handed to Glide.
            String imgUrl = ImageSizeUtil.getItemImageUrl(mContext, enty.getLogoUrl());

            // The placeholder drawable shows until the load finishes, and then the loaded image
            // cross-fades in.
            Glide.with(mContext).load(imgUrl).placeholder(R.drawable.ele_default_3).crossFade().into(mIvCourseLogo);
        }
    }
}
