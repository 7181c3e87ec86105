/*
 * List adapter for training search results. getView inflates a new row or reuses a recycled one,
 * then a ViewHolder fills it from a TrainSearchItem. The row shows a resized logo loaded by Glide,
 * the title, a description and the formatted learner and course counts. The holder stores itself
 * as the row's tag when it looks up its views, and getView reads that tag back for recycled rows.
 */
package com.nd.hy.android.elearning.view.train;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.TrainSearchItem;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.util.TextViewEndUtil;
import com.nd.hy.android.elearning.view.base.AbsBaseAdapter;
import com.nd.hy.android.elearning.view.base.AbsViewHolder;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class TrainSearchListAdapter extends AbsBaseAdapter<TrainSearchItem> {

    private Context mContext;

    public TrainSearchListAdapter(Context context) {
        // Starts from an empty list so the adapter can be created before any results exist.
        super(new ArrayList<TrainSearchItem>());
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public TrainSearchListAdapter(Context context, List<TrainSearchItem> data) {
        super(data);
        mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_lv_item_train_search, null);
            viewHolder = new ViewHolder(convertView);
        } else {
            // Recycled rows carry their holder in the tag set by onBindView, so the view lookups
            // are not repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.populateView(getItem(position));
        return convertView;
    }

    class ViewHolder extends AbsViewHolder<TrainSearchItem> {
        ImageView mIvLogo;
        TextView  mTvTitle;
        TextView  mTvDesc;
        TextView  mTvUserCount;
        TextView  mTvCourseCount;
        ImageView mIvRecommend;
        ImageView mIvHot;
        ImageView mIvHotRecommend;

        public ViewHolder(View view) {
            super(view);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onBindView(View view) {
            mIvLogo = (ImageView) view.findViewById(R.id.ele_train_logo);
            mTvTitle = (TextView) view.findViewById(R.id.ele_train_title);
            mTvDesc = (TextView) view.findViewById(R.id.ele_train_desc);
            mTvUserCount = (TextView) view.findViewById(R.id.ele_train_user_count);
            mTvCourseCount = (TextView) view.findViewById(R.id.ele_train_course_count);
            mIvRecommend = (ImageView) view.findViewById(R.id.iv_common_recommended);
            mIvHot = (ImageView) view.findViewById(R.id.iv_common_hot);
            mIvHotRecommend = (ImageView) view.findViewById(R.id.iv_common_hotrecommended);
            // This tag is the only place getView can get the holder from for a recycled row, so
            // removing it breaks the cast there.
            view.setTag(this);
        }

        @Override
        public void populateView(TrainSearchItem item) {
            // The logo URL goes through ImageSizeUtil with the context before loading. Glide shows
            // ele_default_1 until the image arrives and then cross-fades it in.
            String sizedImgUrl = ImageSizeUtil.getItemImageUrl(mContext,item.getLogoUrl());

            Glide.with(mContext).load(sizedImgUrl)
                 .placeholder(R.drawable.ele_default_1)
                 .crossFade()
                 .into(mIvLogo);

            // The layout listener, built with the description view and 2, is registered before the
            // description text is set below.
            mTvDesc.getViewTreeObserver().addOnGlobalLayoutListener(new TextViewEndUtil(mTvDesc, 2));
            TextUtil.setTextView(mContext, mTvTitle, item.getTitle());
            TextUtil.setTextView(mContext, mTvDesc, item.getDescription());
            // Both counts go through TextUtil.replaceString with 2 before being formatted into
            // their string resources.
            mTvUserCount.setText(mContext.getResources().getString(R.string.ele_train_user_count, TextUtil.replaceString(2, item.getUserCount())));
            mTvCourseCount.setText(mContext.getResources().getString(R.string.ele_course_num, TextUtil.replaceString(2, item.getCourseCount())));
        }
    }

}
