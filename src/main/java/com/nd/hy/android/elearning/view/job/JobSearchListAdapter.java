/*
 * Fills an Adapter-based list with job search results, reusing the row layout of the job list.
 * getView inflates a row only when nothing can be recycled. It then finds the row's ViewHolder
 * through the view's tag and asks it to populate the row from the item at that position.
 * populateView fills the logo, title, description and the two counts. Unlike the job list rows,
 * these rows get no click listener and always hide the recommend badge.
 */
package com.nd.hy.android.elearning.view.job;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.JobSearchItem;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.util.TextViewEndUtil;
import com.nd.hy.android.elearning.view.base.AbsBaseAdapter;
import com.nd.hy.android.elearning.view.base.AbsViewHolder;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 职位搜索界面－适配器
 */

public class JobSearchListAdapter extends AbsBaseAdapter<JobSearchItem> {
    private Context mContext;

    /**
     * data is handed to AbsBaseAdapter unchanged, and getView reads entries back through getItem.
     */
    public JobSearchListAdapter(Context context, List data) {
        super(data);
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row gets a new holder, while a recycled row recovers its holder from the tag
        // that onBindView sets. Reuse depends on that tag being present.
        if (convertView == null) {
            // Inflated with no parent, so the row is not attached here; getView returns it to the
            // list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ele_list_item_job, null);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.populateView(getItem(position));
        return convertView;
    }

    class ViewHolder extends AbsViewHolder<JobSearchItem> {

        RelativeLayout mRlJobContainer;
        ImageView mIvJobLogo;
        TextView mTvJobTitle;
        TextView mTvJobDescription;
        TextView mTvJobUserCount;
        TextView mTvJobCourseCount;
        ImageView mIvRecommend;
        ImageView mIvHot;
        ImageView mIvHotRecommend;

        public ViewHolder(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onBindView(View itemView) {
            mRlJobContainer = (RelativeLayout) itemView.findViewById(R.id.rl_job_container);
            mIvJobLogo = (ImageView) itemView.findViewById(R.id.iv_job_logo);
            mTvJobTitle = (TextView) itemView.findViewById(R.id.tv_job_title);
            mTvJobDescription = (TextView) itemView.findViewById(R.id.tv_job_description);
            mTvJobUserCount = (TextView) itemView.findViewById(R.id.tv_job_user_count);
            mTvJobCourseCount = (TextView) itemView.findViewById(R.id.tv_job_course_count);
            mIvRecommend = (ImageView) itemView.findViewById(R.id.iv_common_recommended);
            mIvHot = (ImageView) itemView.findViewById(R.id.iv_common_hot);
            mIvHotRecommend = (ImageView) itemView.findViewById(R.id.iv_common_hotrecommended);
            // Stores the holder on the row view so getView can fetch it again when the row is
            // recycled.
            itemView.setTag(this);
        }

        @Override
        public void populateView(JobSearchItem jobSearchItem) {
            if (null != jobSearchItem) {
                String imgUrl = jobSearchItem.getLogoUrl();
                // Caches the raw logo URL under the view's id and only starts a Glide load when it
                // differs from the URL last shown. The resized URL is what gets loaded.
                if (mIvJobLogo.getTag(mIvJobLogo.getId()) == null || !mIvJobLogo.getTag(mIvJobLogo.getId()).toString().equals(imgUrl)) {
                    String resizedImgUrl = ImageSizeUtil.getItemImageUrl(mContext, imgUrl);
                    Glide.with(mContext).load(resizedImgUrl)
                            .placeholder(R.drawable.ele_default_3)
                            .crossFade()
                            .into(mIvJobLogo);
                    mIvJobLogo.setTag(mIvJobLogo.getId(), imgUrl);
                }
                mTvJobTitle.setText(jobSearchItem.getTitle());
                // Registers a TextViewEndUtil with the value 2 on the description's layout pass
                // before the text is set, so it acts on the layout of the new text.
                mTvJobDescription.getViewTreeObserver().addOnGlobalLayoutListener(new TextViewEndUtil(mTvJobDescription , 2));
                TextUtil.setTextView(mContext, mTvJobDescription, jobSearchItem.getDescription());
                // The recommend badge is hidden on every populate. The two hot badges are not
                // touched, so they keep whatever state the layout gave them.
                mIvRecommend.setVisibility(View.GONE);
                // Each count is converted to a string and passed through TextUtil.replaceString
                // with 2 before it fills the format resource.
                mTvJobUserCount.setText(String.format(mContext.getString(R.string.ele_train_user_count), TextUtil.replaceString(2, "" + jobSearchItem.getUserCount())));
                mTvJobCourseCount.setText(String.format(mContext.getString(R.string.ele_course_num), TextUtil.replaceString(2, "" +jobSearchItem.getCourseCount())));
            }
        }
    }
}
