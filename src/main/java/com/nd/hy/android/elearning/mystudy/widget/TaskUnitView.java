/*
 * A card view showing one learning task: a cover image, title, subtask-count requirement, end time
 * and a coloured status label. Every constructor inflates the item layout into this view and keeps
 * references to its child views. refreshView fills those children from a UserTaskVo and keeps that
 * object for the click handler. A click on an ended task shows a toast. A click on any other task
 * opens the task detail page by its id.
 */
package com.nd.hy.android.elearning.mystudy.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.mystudy.R;
import com.nd.hy.android.elearning.mystudy.module.UserTaskVo;
import com.nd.hy.android.elearning.mystudy.util.TimeUtil;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.sdp.imapp.fix.Hack;

/**
 * title not started=0, //未开始
 * ongoing=1, //进行中
 * unqualified=2,//未达标
 * passed=3,//已通过
 * end=4//已经结束
 */
public class TaskUnitView extends RelativeLayout implements View.OnClickListener {

    /**
     * Kept for the Glide request, string and colour lookup, the toast and page navigation.
     */
    private Context mContext;
    private ImageView mIvCover;
    private TextView mTvTitle;
    private TextView mTvRequest;
    private TextView mTvTimeRequest;
    private TextView mTvStatus;

    /**
     * The last non-null task given to refreshView. It stays null until then, so earlier clicks are
     * ignored.
     */
    private UserTaskVo mUserTaskVo;

    /**
     * Codes compared with UserTaskVo.getStatus() in both disposeTaskStatus and onClick.
     */
    public final static int TASK_STATUS_UN_START = 0;
    public final static int TASK_STATUS_UNDERWAY = 1;
    public final static int TASK_STATUS_NOT_PASSED = 2;
    public final static int TASK_STATUS_PASSED = 3;
    public final static int TASK_STATUS_END = 4;

    public TaskUnitView(Context context) {
        super(context);
        initView(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public TaskUnitView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TaskUnitView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating with this as the root attaches the layout's children to this view. inflate then
     * returns this view, so the lookups below search this card's own children.
     */
    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.ele_mystudy_item_task_unit, this);
        mIvCover = (ImageView) view.findViewById(R.id.iv_cover);
        mTvTitle = (TextView) view.findViewById(R.id.tv_task_title);
        mTvRequest = (TextView) view.findViewById(R.id.tv_task_request);
        mTvTimeRequest = (TextView) view.findViewById(R.id.tv_task_time_request);
        mTvStatus = (TextView) view.findViewById(R.id.tv_status);

        // Because view is this card, the whole card area responds to clicks.
        view.setOnClickListener(this);
    }

    /**
     * A null argument does nothing, so the previous content and stored task stay in place.
     */
    public void refreshView(UserTaskVo userTaskVo) {
        if (userTaskVo != null) {

            mUserTaskVo = userTaskVo;

            // Loads the cover as a bitmap, center-cropped, with the default drawable shown until
            // the image arrives.
            Glide.with(mContext)
                    .load(userTaskVo.getTaskCover())
                    .asBitmap()
                    .placeholder(R.drawable.ele_mystudy_default_4)
                    .centerCrop()
                    .into(mIvCover);
            mTvTitle.setText(userTaskVo.getTaskName());
            // The subtask count is passed as the format argument of the requirement string.
            mTvRequest.setText(mContext.getString(R.string.ele_mystudy_accomplish_subtasks, userTaskVo.getSubTaskCount()));
            mTvTimeRequest.setText(TimeUtil.transData(userTaskVo.getEndTime()));
            disposeTaskStatus(userTaskVo);
        }
    }

    private void disposeTaskStatus(UserTaskVo userTaskVo) {
        // A status outside 0–4 matches no case, so the label keeps whatever text and colour it had
        // before.
        switch (userTaskVo.getStatus()){
            case TASK_STATUS_UN_START:
            // Both codes show the same "waiting to complete" text and colour5. The ended state
            // reuses colour5 with different text.
            case TASK_STATUS_UNDERWAY: //未开始与进行中状态都是待完成
                mTvStatus.setText(mContext.getString(R.string.el_mystudy_wait_completed));
                mTvStatus.setBackgroundColor(mContext.getResources().getColor(R.color.ele_vt_color5));
                break;
            case TASK_STATUS_NOT_PASSED://不合格
                mTvStatus.setText(mContext.getString(R.string.el_mystudy_unqualified));
                mTvStatus.setBackgroundColor(mContext.getResources().getColor(R.color.ele_vt_color16));
                break;
            case TASK_STATUS_PASSED://已通过
                mTvStatus.setText(mContext.getString(R.string.el_mystudy_completed));
                mTvStatus.setBackgroundColor(mContext.getResources().getColor(R.color.ele_vt_color20));
                break;
            case TASK_STATUS_END://已结束
                mTvStatus.setText(mContext.getString(R.string.el_mystudy_has_end));
                mTvStatus.setBackgroundColor(mContext.getResources().getColor(R.color.ele_vt_color5));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if(mUserTaskVo != null) {
            // Ended tasks get a tip instead of navigation. Every other status, including unknown
            // codes, navigates.
            if (mUserTaskVo.getStatus() == TASK_STATUS_END) {
                Toast.makeText(mContext, mContext.getString(R.string.el_mystudy_task_ended_status_tip), Toast.LENGTH_SHORT).show();
            } else {
                // The task id is appended to the component URI as the taskId query value, without
                // encoding.
                EleAppFactory.getInstance().goPage(mContext,
                        "cmp://com.nd.sdp.component.ele-compulsory-learning-business/taskdetail?taskId=" + mUserTaskVo.getTaskId());
            }
        }
    }
}
