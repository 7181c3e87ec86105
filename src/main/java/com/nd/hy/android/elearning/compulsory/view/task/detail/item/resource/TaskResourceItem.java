/*
 * Shows one task resource card with a cover, title, channel tag, study hours and progress, plus an
 * optional continue strip for the last studied course, and routes taps to e-learning pages.
 * onBindViews caches the views and the context. onUpdateViews stores the bound TaskResource in
 * currentResource and registers this item as the click listener of both the card and the strip.
 * onClick reads that field, records the channel and id in CurrentTaskProvider, builds a page URI
 * from the channel, and passes it to AppFactory.goPage. The adapter passed in is used only to find
 * the last position, so that row's divider can be hidden.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail.item.resource;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource;
import com.nd.hy.android.elearning.compulsory.view.task.detail.CurrentTaskProvider;
import com.nd.hy.android.elearning.compulsory.view.utils.AnalyticsUtils;
import com.nd.hy.android.elearning.compulsory.view.utils.StringUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.sp.views.adapter.item.impl.AbsAdapterItem;
import com.sp.views.adapter.recycler.CommonRcvAdapter;

public class TaskResourceItem extends AbsAdapterItem<ResourceBase> implements View.OnClickListener{

    ImageView ivCover;
    TextView tvTitle;
    TextView tvTag;
    ProgressBar progressbar;
    TextView tvStudyHour;
    LinearLayout llResource;
    TextView tvStudyLastName;
    TextView tvContinue;
    ImageView eleStudyMineActionIcon;
    LinearLayout llLastCourse;
    LinearLayout llDivider;

    /**
     * Asked for its item count on every bind to decide whether this row is the last one.
     */
    private final CommonRcvAdapter<ResourceBase> adapter;
    /**
     * Reassigned on every bind, so a tap on a recycled row acts on the resource bound most
     * recently.
     */
    TaskResource currentResource;

    private Context mContext;
    private static final String E_LEARNING_MAIN = "cmp://com.nd.hy.elearning";
    /**
     * The default base URI in onClick; the query string built there is appended directly, with no
     * separator added.
     */
    private static final String E_LEARNING_CONTINUE_LEARNING = "cmp://com.nd.hy.elearning/continueLearn";
    private static final String E_LEARNING_TRAIN_MAIN = "cmp://com.nd.hy.elearning/trainInfo";
    private static final String E_LEARNING_OTHER_MAIN = "cmp://com.nd.hy.elearning/courseInfo";

    /**
     * 跳转eLerning内部页面参数
     * targetId:目标Id
     * targetType:目标类型
     * courseId:课程Id
     * courseName:课程名称
     */
    private static final String E_LEARNING_PARAM = "?targetId=%1$s&targetType=%2$s&courseId=%3$s&courseName=%4$s";

    public TaskResourceItem(CommonRcvAdapter<ResourceBase> adapter) {
        this.adapter = adapter;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ele_f_list_item_task_detail_resource;
    }

    @Override
    public void onBindViews(View view) {
        ivCover = (ImageView) getViewWithoutButterKnife(view, R.id.iv_cover);
        tvTitle = (TextView) getViewWithoutButterKnife(view, R.id.tv_title);
        tvTag = (TextView) getViewWithoutButterKnife(view, R.id.tv_tag);
        progressbar = (ProgressBar) getViewWithoutButterKnife(view, R.id.progressbar);
        tvStudyHour = (TextView) getViewWithoutButterKnife(view, R.id.tv_study_hour);
        llResource = (LinearLayout) getViewWithoutButterKnife(view, R.id.ll_resource);
        tvStudyLastName = (TextView) getViewWithoutButterKnife(view, R.id.tv_study_last_name);
        tvContinue = (TextView) getViewWithoutButterKnife(view, R.id.tv_continue);
        eleStudyMineActionIcon = (ImageView) getViewWithoutButterKnife(view, R.id.ele_study_mine_action_icon);
        llLastCourse = (LinearLayout) getViewWithoutButterKnife(view, R.id.ll_last_course);
        llDivider = (LinearLayout) getViewWithoutButterKnife(view, R.id.ll_divider);
        mContext = view.getContext();
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(ResourceBase model, int position) {
        currentResource = (TaskResource) model.getData();
        Uri uri = Uri.parse(currentResource.getLogoUrl());
        // Glide shows the placeholder drawable until the cover loads, and the request uses the
        // application context rather than the view's context.
        Glide.with(mContext.getApplicationContext())
                .load(uri)
                .placeholder(R.drawable.ele_f_bg_task_resource)
                .into(ivCover);
        tvTitle.setText(currentResource.getTitle());
        tvTag.setText(getChannelName(currentResource.getChannel()));
        // While passHour is at least userHour, both hour values go into the formatted study-hours
        // string through StringUtil.doubleFormat; once userHour exceeds passHour, the label reads
        // 100% instead.
        if (currentResource.getPassHour() >= currentResource.getUserHour())
            tvStudyHour.setText(String.format(AppContextUtil.getString(R.string.ele_f_task_resource_study_hours),
                    StringUtil.doubleFormat(currentResource.getUserHour()),
                    StringUtil.doubleFormat(currentResource.getPassHour())));
        else
            tvStudyHour.setText("100%");
        int progress = getProgress();
        progressbar.setProgress(progress);

        // The strip is hidden when both last-learn objects are null. With a last resource it shows
        // with empty text; with only a last course it shows the continue label followed by that
        // course's title.
        if (currentResource.getLastLearnResourceVo() == null && currentResource.getLastLearnCourceVo() == null) {
            llLastCourse.setVisibility(View.GONE);
        } else {
            llLastCourse.setVisibility(View.VISIBLE);
            if (currentResource.getLastLearnResourceVo() != null) {
                tvStudyLastName.setText("");
            } else if (currentResource.getLastLearnCourceVo() != null) {
                tvStudyLastName.setText(AppContextUtil.getString(R.string.ele_f_task_resource_continue) + currentResource.getLastLearnCourceVo().getTitle());
            }
        }
        // Listeners are set again on each bind; because they point to this item, a tap uses
        // whatever currentResource holds at that moment.
        llLastCourse.setOnClickListener(this);
        llResource.setOnClickListener(this);
        hideLastDivider(position);
    }

    /**
     * Returns 0 when no hours have been studied; otherwise it returns userHour * 100 / passHour
     * truncated to int, so 3 of 12 hours gives 25.
     */
    public int getProgress() {
        return currentResource.getUserHour() == 0 ? 0 : (int) (currentResource.getUserHour() * 100 / currentResource.getPassHour());
    }

    /**
     * Compares the channel exactly with train, job and other, and maps any other value to the
     * default label; channel must be non-null because contentEquals is called on it.
     */
    public String getChannelName(String channel) {
        return channel.contentEquals("train") ? AppContextUtil.getString(R.string.ele_f_channel_train) :
                channel.contentEquals("job") ? AppContextUtil.getString(R.string.ele_f_channel_job) :
                        channel.contentEquals("other") ? AppContextUtil.getString(R.string.ele_f_channel_other) :
                                AppContextUtil.getString(R.string.ele_f_channel_default);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String link;
        // Starts as the continueLearn URI, and only some branches below replace it.
        String linkUrl = E_LEARNING_CONTINUE_LEARNING;
        if (this.currentResource == null)
            return;

        // Runs on every tap before any branching; channel train with resource id 42 is stored as
        // "train_42".
        CurrentTaskProvider.INSTANCE.setChannelAndId(currentResource.getChannel()+"_"+currentResource.getResourceId());

        // Taps on the continue strip resume learning; any other registered view (the card) falls
        // through to the else branch.
        if (id == R.id.ll_last_course) {
            AnalyticsUtils.eventCourseConSelect(mContext);

            //最后上课继续学习
            if (currentResource.getChannel().contentEquals("train"))
            { //e学培训
                // A card that has only a last resource opens the training page instead.
                if (this.currentResource.getLastLearnCourceVo() == null) {
                    link = String.format("?targetId=%1$s&targetName=%2$s", this.currentResource.getResourceId(), this.currentResource.getTitle());
                    linkUrl = E_LEARNING_TRAIN_MAIN;
                } else {
                    // A training card with a last course opens continueLearn with the resource id
                    // as target, type 2, and the last course's id and title in the course fields.
                    link = String.format(E_LEARNING_PARAM, this.currentResource.getResourceId(), 2,
                            this.currentResource.getLastLearnCourceVo().getId(), this.currentResource.getLastLearnCourceVo().getTitle());
                }
            } else if (currentResource.getChannel().contentEquals("job"))
            {
                // For job, the link is the bare continueLearn URI with no query.
                link = "";
            }else if (currentResource.getChannel().contentEquals("other"))
            {//课程
                // For other, the constants 2 and 1 fill the target id and type, and the resource's
                // own id and title fill the course fields.
                link = String.format(E_LEARNING_PARAM, 2, 1, this.currentResource.getResourceId(), this.currentResource.getTitle());

            }else {
                // An unknown channel clears both parts, so an empty string reaches goPage.
                link = "";
                linkUrl = "";
            }
            AppFactory.instance().goPage(this.mContext, linkUrl + link);
            Log.d("wwc", "continue " + linkUrl + link);

        } else
        {
            AnalyticsUtils.eventCourseSelect(mContext);
            if (currentResource.getChannel().contentEquals("train"))
            {
                // A training card opens trainInfo with the resource id and title as the target.
                link = String.format("?targetId=%1$s&targetName=%2$s", this.currentResource.getResourceId(), this.currentResource.getTitle());
                linkUrl = E_LEARNING_TRAIN_MAIN;
            }
            else if (currentResource.getChannel().contentEquals("job"))
            {
                // For job, both parts are cleared and goPage receives an empty string, as it does
                // for unknown channels.
                link = "";
                linkUrl = "";
            }else if (currentResource.getChannel().contentEquals("other"))
            {
                linkUrl = E_LEARNING_OTHER_MAIN;
                // An other-channel card opens courseInfo with the resource id, title, logo URL and
                // target type 1.
                link = String.format("?targetId=%1$s&targetName=%2$s&targetLogo=%3$s&targetType=%4$s",
                        this.currentResource.getResourceId(), this.currentResource.getTitle(),this.currentResource.getLogoUrl(),
                        1);
            }else {
                link = "";
                linkUrl = "";
            }
            AppFactory.instance().goPage(this.mContext, linkUrl + link);
            Log.d("wwc", "jump " + linkUrl + link);
        }
    }

    /**
     * With 5 items, position 4 hides the divider and positions 0 to 3 show it. Setting it back to
     * VISIBLE matters because a recycled last row can later be bound to an earlier position.
     */
    private void hideLastDivider(int position) {
        if (position == adapter.getItemCount() - 1) {
            llDivider.setVisibility(View.GONE);
        } else {
            llDivider.setVisibility(View.VISIBLE);
        }
    }
}
