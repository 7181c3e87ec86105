/*
 * Feeds a RecyclerView with job rows and, when any job is flagged as top, a leading banner row.
 * setData stores the job list and copies each top job's logo URL and the job itself into two
 * parallel lists, and those lists decide hasTop. While hasTop holds, every adapter position is
 * shifted by one so that position 0 is the banner; getItemCount, getItemViewType,
 * onCreateViewHolder and onBindViewHolder all apply this same offset. Item rows and banner pages
 * both log an analytics event and then open the job intro screen, passing the job id and title as
 * extras.
 */
package com.nd.hy.android.elearning.view.job;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.JobsItem;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.util.PictureAdaptiveUtil;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.util.TextViewEndUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.widget.viewpager.CycleViewPager;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 岗位列表界面的适配器,带有顶部轮播View
 */
public class JobListRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * View type codes returned by getItemViewType; TYPE_HEADER is only returned while hasTop is
     * true.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private List<JobsItem> jobs = new ArrayList<JobsItem>();//岗位列表
    private List<String> urls = new ArrayList<String>();//头部轮播左图地址
    private List<JobsItem> topJobs = new ArrayList<>();//头部轮播右侧岗位列表
    /**
     * Set by setData and read by every position method; when true, adapter positions run one ahead
     * of indices into jobs.
     */
    private boolean hasTop = false;
    private Context context;

    public JobListRVAdapter(Context context){
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Keeps the given list by reference rather than copying it, then rebuilds the banner lists in
     * place. Top jobs stay in jobs, so they appear both in the banner and as ordinary rows.
     * Example: five jobs with two flagged top give urls and topJobs of size 2, hasTop true and an
     * item count of 6. A null list fails in the loop, and the caller still has to notify the
     * adapter before the change shows.
     */
    public void setData(List<JobsItem> messages){
        jobs = messages;
        urls.clear();
        topJobs.clear();
        for (JobsItem job : messages) {
            if(job.getIsTop()){
                urls.add(job.getLogoUrl());
                topJobs.add(job);
            }
        }
        // Both lists grow together in the loop above, so hasTop ends up false when no job is
        // flagged top.
        if(urls.isEmpty() || topJobs.isEmpty() || urls.size() !=topJobs.size()){
            hasTop = false;
        }else {
            hasTop = true;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // A header type is only accepted while hasTop holds. Any other unmatched type throws,
        // which exposes a mismatch between getItemViewType and the current data.
        if(hasTop && viewType == TYPE_HEADER){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_header_job_list, parent, false);
            holder = new HeaderViewHolder(view);
        }else if(viewType == TYPE_ITEM){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_list_item_job, parent, false);
            holder = new ItemViewHolder(view);
        }else{
            throw new RuntimeException("there is no type that matches the type "
                    + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With a banner, the row at position p shows jobs[p - 1], so position 1 binds the first
        // job. Without a banner, positions map straight onto jobs.
        if(holder instanceof ItemViewHolder) {
            ItemViewHolder mHolder = (ItemViewHolder)holder;
            JobsItem jobItem;
            if(hasTop) {
                jobItem = jobs.get(position - 1);
            }else {
                jobItem = jobs.get(position);
            }
            mHolder.bindView(jobItem);
        } else if(holder instanceof HeaderViewHolder) {
            HeaderViewHolder mHolder = (HeaderViewHolder)holder;
            mHolder.bindView();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the banner only when hasTop is set; otherwise every position is a job row.
        return hasTop && isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the banner when hasTop is set. A null job list gives just the banner
        // row, or no rows at all.
        int count = 0;
        if(hasTop){
            if(jobs == null){
                count = 1;
            }else {
                count = jobs.size() + 1;
            }
        }else {
            if(jobs == null){
                count = 0;
            }else {
                count = jobs.size();
            }
        }
        return count;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout mRlJobContainer;
        ImageView mIvJobLogo;
        TextView mTvJobTitle;
        TextView mTvJobDescription;
        TextView mTvJobUserCount;
        TextView mTvJobCourseCount;
        ImageView mIvRecommend;
        ImageView mIvHot;
        ImageView mIvHotRecommend;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mRlJobContainer = (RelativeLayout) itemView.findViewById(R.id.rl_job_container);
            mIvJobLogo = (ImageView) itemView.findViewById(R.id.iv_job_logo);
            mTvJobTitle = (TextView) itemView.findViewById(R.id.tv_job_title);
            mTvJobDescription = (TextView) itemView.findViewById(R.id.tv_job_description);
            mTvJobUserCount = (TextView) itemView.findViewById(R.id.tv_job_user_count);
            mTvJobCourseCount = (TextView) itemView.findViewById(R.id.tv_job_course_count);
            mIvRecommend = (ImageView) itemView.findViewById(R.id.iv_common_recommended);
            mIvHot = (ImageView) itemView.findViewById(R.id.iv_common_hot);
            mIvHotRecommend = (ImageView) itemView.findViewById(R.id.iv_common_hotrecommended);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void bindView(JobsItem jobItem){
            if (null != jobItem){
                //添加点击事件
                mRlJobContainer.setOnClickListener(new JobInfoClickListener(jobItem));
                String imgUrl = jobItem.getLogoUrl();
                // The raw logo URL is cached as a tag keyed by the view's own id. A recycled
                // holder that already shows the same logo skips a new Glide load, and a first bind
                // finds no tag and always loads. The resized URL goes to Glide, but the tag keeps
                // the unresized one.
                if (mIvJobLogo.getTag(mIvJobLogo.getId()) == null || !mIvJobLogo.getTag(mIvJobLogo.getId()).toString().equals(imgUrl)) {
                    String resizedImgUrl = ImageSizeUtil.getItemImageUrl(context, imgUrl);
                    Glide.with(context).load(resizedImgUrl)
                            .placeholder(R.drawable.ele_default_3)
                            .crossFade()
                            .into(mIvJobLogo);
                    mIvJobLogo.setTag(mIvJobLogo.getId(), imgUrl);
                }
                mTvJobTitle.setText(jobItem.getTitle());
                // The TextViewEndUtil, created with the value 2, is registered as a global layout
                // listener before the text is set, so it sees the layout produced by the new
                // description.
                mTvJobDescription.getViewTreeObserver().addOnGlobalLayoutListener(new TextViewEndUtil(mTvJobDescription , 2));
                TextUtil.setTextView(context, mTvJobDescription, jobItem.getDescription());
                // Both counts are turned into strings and passed through TextUtil.replaceString
                // with 2 before they fill the format resources.
                mTvJobUserCount.setText(String.format(context.getString(R.string.ele_train_user_count), TextUtil.replaceString(2, "" + jobItem.getUserCount())));
                mTvJobCourseCount.setText(String.format(context.getString(R.string.ele_course_num), TextUtil.replaceString(2, "" +jobItem.getCourseCount())));
            }
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        CycleViewPager<JobsItem> mViewPager;

        /**
         * Builds the banner pager around the inflated header view and sizes it once, when the
         * holder is created; its data is supplied later in bindView.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
            mViewPager = new CycleViewPager<JobsItem> (context);
            mViewPager.initView(itemView);
            mViewPager.setDefaultPicId(R.drawable.ele_default_3);
            mViewPager.setIndicatorCenter();
            resizeViewpager();
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
        /**
         * 对viewpager的大小进行适配
         */
        private void resizeViewpager() {
            // The inner ViewPager is resized with a 2.5 aspect ratio, so the banner's height
            // follows from the screen setup rather than from the layout file.
            ViewPager layout = mViewPager.getViewPager();
            PictureAdaptiveUtil adaptiveUtil = new PictureAdaptiveUtil(context);
            adaptiveUtil.setAspectRatio(2.5f);
            adaptiveUtil.resizeView(layout);
        }
        /**
         * Turns on cycling and auto-advance and hands over urls and topJobs on each bind. setData
         * clears and refills these same list instances and never reassigns them, so a rebind
         * passes the current banner entries.
         */
        public void bindView(){
            // 是否循环播放
            mViewPager.setCycle(true);
            // 是否开始轮播图切换
            mViewPager.setWheel(true);

            // 填充数据
            mViewPager.setUriData(urls, topJobs, new CycleViewPager.ImageCycleViewListener<JobsItem>(){
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onImageClick(JobsItem info, int position, View imageView) {
                    //友盟统计
                    UmengAnalyticsUtils.eventJobBanner(context);
                    // 进入岗位介绍界面
                    Intent intent = new Intent(context, EleJobIntroActivity.class);
                    intent.putExtra("job_id", String.valueOf(info.getItemId()));
                    intent.putExtra("job_name", info.getTitle());
                    context.startActivity(intent);
                }

            });
        }
    }


    /**
     * 岗位信息点击监听器
     */
    class JobInfoClickListener implements View.OnClickListener {

        /**
         * 与item绑定的岗位
         */
        private JobsItem mJobItem;

        /**
         * Each bind creates a new listener that holds its own job, so a click always follows the
         * job most recently bound to that row.
         */
        public JobInfoClickListener(JobsItem jobsItem) {
            this.mJobItem = jobsItem;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            //友盟统计
            UmengAnalyticsUtils.eventJobList(context);
            // Sends the same extras as the banner click; only the analytics event differs.
            Intent intent = new Intent(context, EleJobIntroActivity.class);
            intent.putExtra("job_id", String.valueOf(mJobItem.getItemId()));
            intent.putExtra("job_name", mJobItem.getTitle());
            context.startActivity(intent);
        }
    }

}
