/*
 * Adapts a list of EleExamInfo into RecyclerView rows followed by one blank footer row, and opens
 * the online or offline exam screen when a row is tapped. setExamInfos supplies the list and
 * setClickable supplies a gate with its message. Neither setter calls notifyDataSetChanged, so the
 * caller must refresh the adapter. onCreateViewHolder picks the layout from getItemViewType, and
 * onBindViewHolder fills only item rows through ItemViewHolder.populateView. That method attaches
 * an ExamInfoClickListener, which checks login, then the clickable flag, then the exam type.
 */
package com.nd.hy.android.elearning.view.exam.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.exam.EleOfflineExamActivity;
import com.nd.hy.android.elearning.view.exam.EleOnlineExamActivity;
import com.nd.hy.android.elearning.view.exam.widget.EleExamHourDetailView;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title:EleExamListRVAdapter.java
 * </p>
 * <p>
 * Description:考试列表Adapter
 * </p>
 */
public class EleExamListRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for an exam row; TYPE_EMPTY marks the trailing blank footer.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_EMPTY = 0;

    private FragmentActivity mFragmentActivity;

    /**
     * setExamInfos can replace this with null; getItemCount and isEmptyViewHolder both treat null
     * as a list that holds only the footer.
     */
    private List<EleExamInfo> mExamInfos = new ArrayList<>();

    /**
     * When false, a tap still passes login validation but then shows unClickableMessage instead of
     * opening an exam.
     */
    private boolean isClickable = true;
    private String unClickableMessage = "";

    public EleExamListRVAdapter(FragmentActivity context) {
        mFragmentActivity = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Keeps the given list reference and does not notify the adapter.
     */
    public void setExamInfos(List<EleExamInfo> data) {
        mExamInfos = data;
    }

    public void setClickable(boolean clickable, String message) {
        isClickable = clickable;
        unClickableMessage = message;
    }

    /**
     * Any view type other than the two constants throws; getItemViewType only ever returns those
     * two.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // 刷选出对应的 ViewHolder ，并用于展示
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_include_empty_space, parent, false);
            holder = new EmptyFooterViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            // 加载 item 的布局
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_list_item_exam_info_new, parent, false);
            holder = new ItemViewHolder(view);
        } else {
            // 处理异常情况
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    //List的内容填充
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only item holders are bound; the footer's position equals the list size and would be out
        // of range for get.
        if (holder instanceof ItemViewHolder) {
            // FooterViewHolder 不需要处理
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            EleExamInfo examInfo = mExamInfos.get(position);
            itemViewHolder.populateView(examInfo);
        }
    }

    /**
     * One extra slot is always added for the footer. Three exams give a count of 4, with rows at
     * positions 0 to 2 and the footer at 3; an empty or null list gives 1, the footer alone.
     */
    @Override
    public int getItemCount() {
        // 数据集的长度 +1 ，为 FooterView 的展示占位，否则，FooterView 将不显示在列表中。
        // mExamInfos 为 null 的时候，直接返回 1
        return mExamInfos == null ? 1 : mExamInfos.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isEmptyViewHolder(position) ? TYPE_EMPTY : TYPE_ITEM;
    }

    /**
     * True for the last slot, or for every position when the list is null.
     */
    private boolean isEmptyViewHolder(int position) {
        return mExamInfos == null || position == mExamInfos.size();
    }

    //创建Item的类
    class ItemViewHolder extends RecyclerView.ViewHolder {

        ViewGroup mListItem;
        TextView mTvTitle;
        TextView mTvTime;
        TextView mTvExamStatus;

        public String mTargetExamId = "";
        EleExamHourDetailView examHourDetailView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mListItem = (ViewGroup) itemView.findViewById(R.id.exam_list_item);
            mTvTitle = (TextView) itemView.findViewById(R.id.list_txt_title);
            mTvTime = (TextView) itemView.findViewById(R.id.list_txt_end_time);
            mTvExamStatus = (TextView) itemView.findViewById(R.id.tv_exam_status);
            examHourDetailView = (EleExamHourDetailView) itemView.findViewById(R.id.view_exam_hour_detail);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * A new listener is attached on each bind, so a recycled row always opens the exam it
         * currently shows.
         */
        public void populateView(EleExamInfo examInfo) {
            mListItem.setOnClickListener(new ExamInfoClickListener(examInfo));
            mTargetExamId = "" + examInfo.getTargetExamId();
            mTvTitle.setText(examInfo.getTitle());
            mTvTime.setText(examInfo.examDuration());
            // The label is hidden first so a recycled row does not keep an old status. A user
            // status outside 0 to 3 leaves it hidden but still taking space, because INVISIBLE is
            // not GONE.
            mTvExamStatus.setVisibility(View.INVISIBLE);
            examHourDetailView.populateHoursView(examInfo);

            // 根据用户的考试状态显示对应的标签
            switch (examInfo.getUserStatus()) {

                // Statuses 0 and 1 share the failed colour, 2 uses ele_color_14 and 3 uses the
                // waiting colour.
                case 0:
                    mTvExamStatus.setVisibility(View.VISIBLE);
                    mTvExamStatus.setText(mFragmentActivity.getResources().getString(R.string.ele_exam_list_item_un_join));
                    mTvExamStatus.setTextColor(mFragmentActivity.getResources().getColor(R.color.exam_list_item_failed));
                    break;

                case 1:
                    mTvExamStatus.setVisibility(View.VISIBLE);
                    mTvExamStatus.setText(mFragmentActivity.getResources().getString(R.string.my_exam_info_failed));
                    mTvExamStatus.setTextColor(mFragmentActivity.getResources().getColor(R.color.exam_list_item_failed));
                    break;

                case 2:
                    mTvExamStatus.setVisibility(View.VISIBLE);
                    mTvExamStatus.setText(mFragmentActivity.getResources().getString(R.string.ele_exam_list_item_passed));
                    mTvExamStatus.setTextColor(mFragmentActivity.getResources().getColor(R.color.ele_color_14));
                    break;

                case 3:
                    mTvExamStatus.setVisibility(View.VISIBLE);
                    mTvExamStatus.setText(mFragmentActivity.getResources().getString(R.string.my_exam_info_waiting));
                    mTvExamStatus.setTextColor(mFragmentActivity.getResources().getColor(R.color.exam_list_item_wait));
                    break;
            }
        }
    }

    //列表底部的空白占位ViewHolder
    class EmptyFooterViewHolder extends RecyclerView.ViewHolder {
        public EmptyFooterViewHolder(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Captures the row's exam at bind time, so a tap acts on that object rather than looking it up
     * by position.
     */
    class ExamInfoClickListener implements View.OnClickListener {
        public EleExamInfo mExamInfo;

        public ExamInfoClickListener(EleExamInfo examInfo) {
            mExamInfo = examInfo;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            // The analytics event is sent before the login check, so taps that are then rejected
            // are counted too.
            UmengAnalyticsUtils.eventExamList(mFragmentActivity);
            if (!LoginValidateUtil.loginValidate(mFragmentActivity.getSupportFragmentManager())) {
                return;
            }

            // isClickable is read at tap time, so setClickable also affects rows already on
            // screen.
            if (isClickable) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                // Both known types put the exam under the same "exam_info_obj" key and differ only
                // in the target activity; any other exam type does nothing.
                switch (mExamInfo.getExamType()) {
                    // 线上考试
                    case 0:
                        bundle.putSerializable("exam_info_obj", mExamInfo);
                        intent.setClass(mFragmentActivity, EleOnlineExamActivity.class);
                        intent.putExtras(bundle);
                        mFragmentActivity.startActivity(intent);
                        break;

                    // 线下考试
                    case 1:
                        bundle.putSerializable("exam_info_obj", mExamInfo);
                        intent.setClass(mFragmentActivity, EleOfflineExamActivity.class);
                        intent.putExtras(bundle);
                        mFragmentActivity.startActivity(intent);
                        break;

                }
            } else {
                ToastUtil.toast(unClickableMessage);
            }
        }
    }
}
