/*
 * Binds a list of user exams to RecyclerView rows for a header/footer adapter. getViewHolder
 * inflates a row, and populateViewHolder fills it from the exam at that position. It picks the
 * status text, status colour and time line from the exam's status and, when the exam is under way,
 * from its last status. It then shows the best score with a pass or fail line and the duration,
 * collapses the middle row when both are empty, and makes a row click open an exam-preparation
 * page for that exam's id. setDataList swaps the backing list, which getItemCount and getItem
 * read.
 */
package com.nd.hy.android.e.exam.center.main.view.my;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.e.exam.center.data.model.MyExamList;
import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.helper.ExamCenterPlatformHelper;
import com.nd.hy.android.e.exam.center.main.utils.DateUtil;
import com.nd.hy.android.e.exam.center.main.utils.DimensUtils;
import com.nd.hy.android.e.exam.center.main.utils.TimeUtil;
import com.nd.hy.android.e.exam.center.main.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.smartcan.appfactory.AppFactory;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class MyExamListIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary {

    /**
     * Starts empty, so the count is zero until setDataList is called; after that it is the
     * caller's list object itself.
     */
    private List<MyExamList.UserExam> dataList;

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Status codes compared against getStatus, getLastStatus and getBestStatus; the first branch
     * level uses 50, 60 and 70, and the under-way branch uses the rest.
     */
    private static int EXAM_STATUS_DISABLE = 0;//Disable	不可用
    private static int EXAM_STATUS_READY = 4;//Ready	准备中
    private static int EXAM_STATUS_JOINING = 8;//Joining	开始考试
    private static int EXAM_STATUS_SUBMIT = 16;//Submit	考试中提交
    private static int EXAM_STATUS_MARKED = 32;//Marked	已批阅
    private static int EXAM_STATUS_WAITING = 50;//Waiting	待考
    private static int EXAM_STATUS_UNDER_WAY = 60;//Under Way	进行中
    private static int EXAM_STATUS_FINISHED = 70;//Finished	已结束
    private static int EXAM_STATUS_MARKED_AND_FINISHED = 96;//Marked And Finished	已批阅且已结束
    private static int EXAM_STATUS_TIME_OUT = 101;
    private static int EXAM_STATUS_PREPARE = 112;

    public MyExamListIntermediary(Context mContext) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
        dataList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Each call inflates a fresh row; viewType is not used, so every position gets the same
        // layout.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.hyeec_list_item_my_paper_list, null));
    }

    @Override
    public void populateViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        final MyExamList.UserExam userExam = dataList.get(position);
        vh.tvExamName.setText(userExam.getTitle());
        // Stays empty when the status matches no branch, or an under-way exam has an unmatched
        // last status, which clears the status text of a reused row.
        String examStatus = "";
        // Shows the best score with at most one decimal and no trailing zero, e.g. 87.0 becomes
        // "87" and 92.46 becomes "92.5".
        NumberFormat nf = new DecimalFormat("##.#");
        String dateStr;
        // Rows are recycled, so visibility and text are reset before the branches run; otherwise a
        // hidden or stale time line from an earlier exam would carry over.
        vh.tvExamTime.setVisibility(View.VISIBLE);
        vh.tvExamTime.setText("");
        // A waiting exam always shows its begin time, and the time row stays visible.
        if (userExam.getStatus() == EXAM_STATUS_WAITING) {
            vh.tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.hyeec_color4));
            examStatus = mContext.getString(R.string.hyeec_exam_best_status_waiting);
            dateStr = TimeUtil.dateToString(DateUtil.format(userExam.getBeginTime()), "yyyy-MM-dd HH:mm");
            vh.tvExamTime.setText(String.format(mContext.getString(R.string.hyeec_exam_begin_time_prefix), dateStr));
        } else if (userExam.getStatus() == EXAM_STATUS_FINISHED) {
            // For finished exams the time row is hidden when there is no end time; the text is
            // still set on the hidden view.
            examStatus = mContext.getString(R.string.hyeec_exam_best_status_unjoinAndFinished);
            isHiddenTimeTv(userExam, vh.tvExamTime);
            vh.tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.hyeec_color4));
            dateStr = TimeUtil.dateToString(DateUtil.format(userExam.getEndTime()), "yyyy-MM-dd HH:mm");
            vh.tvExamTime.setText(String.format(mContext.getString(R.string.hyeec_exam_end_time_prefix), dateStr));
        } else if (userExam.getStatus() == EXAM_STATUS_UNDER_WAY) {
            // An under-way exam is told apart by its last status, and each case sets its own text,
            // colour and time line.
            if (userExam.getLastStatus() ==EXAM_STATUS_JOINING) {
                examStatus = mContext.getString(R.string.hyeec_exam_best_status_marked_has_chance);
                vh.tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.hyeec_color14));
                isHiddenTimeTv(userExam, vh.tvExamTime);
                dateStr = TimeUtil.dateToString(DateUtil.format(userExam.getEndTime()), "yyyy-MM-dd HH:mm");
                vh.tvExamTime.setText(String.format(mContext.getString(R.string.hyeec_exam_end_time_prefix), dateStr));
            } else if (userExam.getLastStatus() ==EXAM_STATUS_SUBMIT) {
                examStatus = mContext.getString(R.string.hyeec_exam_best_status_submit);
                vh.tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.hyeec_color4));
                isHiddenTimeTv(userExam, vh.tvExamTime);
                dateStr = TimeUtil.dateToString(DateUtil.format(userExam.getEndTime()), "yyyy-MM-dd HH:mm");
                vh.tvExamTime.setText(String.format(mContext.getString(R.string.hyeec_exam_end_time_prefix), dateStr));
            } else if (userExam.getLastStatus() ==EXAM_STATUS_MARKED ) {
                // Remaining chances are examChance minus examTimes, e.g. 3 chances with 2 taken
                // leaves 1, so the joining text shows in colour14; 2 taken of 2 leaves 0, so the
                // no-chance text shows in colour4.
                if (userExam.getExamChance() - userExam.getExamTimes() > 0) {
                    examStatus = mContext.getString(R.string.hyeec_exam_best_status_joining);
                    vh.tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.hyeec_color14));
                } else {
                    examStatus = mContext.getString(R.string.hyeec_exam_best_status_marked_no_chance);
                    vh.tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.hyeec_color4));
                }
                isHiddenTimeTv(userExam, vh.tvExamTime);
                dateStr = TimeUtil.dateToString(DateUtil.format(userExam.getEndTime()), "yyyy-MM-dd HH:mm");
                vh.tvExamTime.setText(String.format(mContext.getString(R.string.hyeec_exam_end_time_prefix), dateStr));
            } else if (userExam.getLastStatus() ==EXAM_STATUS_PREPARE) {
                vh.tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.hyeec_color14));
                examStatus = mContext.getString(R.string.hyeec_exam_best_status_prepare);
                isHiddenTimeTv(userExam, vh.tvExamTime);
                dateStr = TimeUtil.dateToString(DateUtil.format(userExam.getEndTime()), "yyyy-MM-dd HH:mm");
                vh.tvExamTime.setText(String.format(mContext.getString(R.string.hyeec_exam_end_time_prefix), dateStr));

            } else if (userExam.getLastStatus() ==EXAM_STATUS_DISABLE) {
                examStatus = mContext.getString(R.string.hyeec_exam_best_status_disable);
                vh.tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.hyeec_color4));
                isHiddenTimeTv(userExam, vh.tvExamTime);
                dateStr = TimeUtil.dateToString(DateUtil.format(userExam.getEndTime()), "yyyy-MM-dd HH:mm");
                vh.tvExamTime.setText(String.format(mContext.getString(R.string.hyeec_exam_end_time_prefix), dateStr));

            } else if (userExam.getLastStatus() ==EXAM_STATUS_TIME_OUT) {
                // The 101 last status reuses the submit text and colour.
                examStatus = mContext.getString(R.string.hyeec_exam_best_status_submit);
                vh.tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.hyeec_color4));
                isHiddenTimeTv(userExam, vh.tvExamTime);
                dateStr = TimeUtil.dateToString(DateUtil.format(userExam.getEndTime()), "yyyy-MM-dd HH:mm");
                vh.tvExamTime.setText(String.format(mContext.getString(R.string.hyeec_exam_end_time_prefix), dateStr));
            } else if (userExam.getLastStatus() ==EXAM_STATUS_READY) {
                examStatus = mContext.getString(R.string.hyeec_exam_best_status_ready);
                vh.tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.hyeec_color14));
                // Ready shows the begin time with the time row visible.
                dateStr = TimeUtil.dateToString(DateUtil.format(userExam.getBeginTime()), "yyyy-MM-dd HH:mm");
                vh.tvExamTime.setText(String.format(mContext.getString(R.string.hyeec_exam_begin_time_prefix), dateStr));
            }else if(userExam.getLastStatus() ==-1) {
                // A last status of -1 is shown exactly like Ready, with the begin time and no
                // end-time check.
                examStatus = mContext.getString(R.string.hyeec_exam_best_status_ready);
                vh.tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.hyeec_color14));
                dateStr = TimeUtil.dateToString(DateUtil.format(userExam.getBeginTime()), "yyyy-MM-dd HH:mm");
                vh.tvExamTime.setText(String.format(mContext.getString(R.string.hyeec_exam_begin_time_prefix), dateStr));
            }
        }

        // The score line appears only for best status 32 or 96; a bestPassStatus of 0 gives the
        // not-passed text in colour16, and any other value gives the passed text in colour20.
        if (userExam.getBestStatus() == EXAM_STATUS_MARKED || userExam.getBestStatus() == EXAM_STATUS_MARKED_AND_FINISHED) {
            if (userExam.getBestPassStatus() == 0) {
                vh.tvIsPassed.setText(String.format(mContext.getString(R.string.hyeec_exam_has_not_passed), nf.format(userExam.getBestScores())));
                vh.tvIsPassed.setTextColor(mContext.getResources().getColor(R.color.hyeec_color16));
            } else {
                vh.tvIsPassed.setText(String.format(mContext.getString(R.string.hyeec_exam_has_passed), nf.format(userExam.getBestScores())));
                vh.tvIsPassed.setTextColor(mContext.getResources().getColor(R.color.hyeec_color20));
            }
        } else {
            vh.tvIsPassed.setText("");
        }
        // Duration is divided by 60 with integer division, e.g. 5400 gives 90 and 59 gives 0; a
        // value of 59 still leaves the view visible, because only a duration of exactly 0 hides it
        // below.
        vh.tvDuration.setText(String.format(mContext.getString(R.string.hyeec_exam_duration), (userExam.getDuration() / 60)));
        // The cast expects the pass text's parent layout to supply margin layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) vh.tvIsPassed.getLayoutParams();
        // With no duration the pass text loses its left gap and lines up at the start; otherwise a
        // 26dp gap, converted to pixels, separates it from the duration.
        if (userExam.getDuration() == 0) {
            vh.tvDuration.setVisibility(View.GONE);
            layoutParams.leftMargin = 0;
        } else {
            vh.tvDuration.setVisibility(View.VISIBLE);
            layoutParams.leftMargin = DimensUtils.dip2px(mContext, 26);
        }

        // This must run after the pass text and duration visibility are set. The middle row
        // collapses only when the duration is gone and the pass text is empty.
        if (vh.tvDuration.getVisibility()==View.GONE && vh.tvIsPassed.getText().toString().isEmpty()) {
            vh.rlMidden.setVisibility(View.GONE);
        } else {
            vh.rlMidden.setVisibility(View.VISIBLE);
        }
        // The params are set back on the view so the margin change takes effect.
        vh.tvIsPassed.setLayoutParams(layoutParams);
        vh.tvExamStatus.setText(examStatus);
        vh.rvMYPaperListItemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The host is read at click time, and %1$s is replaced by the exam id of the exam
                // captured for this row.
                String testExam = ExamCenterPlatformHelper.getInstance().getCmpPagHost() + "exam_preparation?exam_id=%1$s";
                String url = String.format(testExam,userExam.getExamId());
                AppFactory.instance().goPage(mContext,url);
            }
        });
    }


    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, which makes every row a distinct type for the
        // adapter.
        return position;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }


    /**
     * Only replaces the reference and does not notify the adapter, so the caller must trigger a
     * refresh; the raw List is assumed to hold UserExam items, or the cast in populateViewHolder
     * fails.
     */
    public void setDataList(List dataList) {
        this.dataList = dataList;
    }

    /**
     * Shows the time row only when the exam has an end time, since end-time text would otherwise
     * be built from a null date.
     */
    private void isHiddenTimeTv(MyExamList.UserExam userExam, TextView tvTime) {
        if (userExam.getEndTime() == null) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up each child view once per inflated row, so populateViewHolder can rebind recycled
     * rows without repeated findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rvMYPaperListItemRoot;
        private TextView tvExamName;
        private TextView tvExamStatus;
        private TextView tvDuration;
        private TextView tvIsPassed;
        private TextView tvExamTime;
        private RelativeLayout rlMidden;

        public ViewHolder(View itemView) {
            super(itemView);
            rvMYPaperListItemRoot = (RelativeLayout) itemView.findViewById(R.id.ll_paper_list_item_root);
            tvExamName = (TextView) itemView.findViewById(R.id.tv_exam_name);
            tvExamStatus = (TextView) itemView.findViewById(R.id.tv_exam_status);
            tvDuration = (TextView) itemView.findViewById(R.id.tv_exam_duration);
            tvIsPassed = (TextView) itemView.findViewById(R.id.tv_exam_is_passed);
            tvExamTime = (TextView) itemView.findViewById(R.id.tv_exam_time);
            rlMidden = (RelativeLayout) itemView.findViewById(R.id.rl_exam_list_middle);
        }
    }
}
