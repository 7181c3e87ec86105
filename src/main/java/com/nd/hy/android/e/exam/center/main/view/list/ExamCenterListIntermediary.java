/*
 * Supplies a header/footer RecyclerView adapter with the rows of an exam list: the adapter asks
 * for a position's view type, gets a matching holder, then has that holder filled for the
 * position. Every row comes from one list of exams. An entry whose exam id is the marker
 * "ITEM_IS_EMPTY" is drawn as a placeholder view pushed down 120dp. Any other entry is drawn as an
 * exam card with title, status, a begin or end time and examinee count. Tapping a card opens that
 * exam's preparation page through the app factory's page router.
 */
package com.nd.hy.android.e.exam.center.main.view.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.helper.ExamCenterPlatformHelper;
import com.nd.hy.android.e.exam.center.main.utils.DateUtil;
import com.nd.hy.android.e.exam.center.main.utils.DimensUtils;
import com.nd.hy.android.e.exam.center.main.utils.TimeUtil;
import com.nd.hy.android.e.exam.center.main.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 试卷中心试卷列表中介者
 *
 */
public class ExamCenterListIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary {

    /**
     * View-type codes returned by getItemViewType and switched on in getViewHolder; the two
     * methods must keep using the same pair.
     */
    private static final int EMPTY = 1;
    private static final int LIST = 2;
    /**
     * Backing rows for every adapter callback; positions index straight into it, so a position
     * past its size throws.
     */
    private List<ExamList.Exam> mDataList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public ExamCenterListIntermediary(Context context) {
        this.mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Keeps the given list by reference, so later changes to that list appear at the next adapter
     * refresh; passing null would make getItemCount throw.
     */
    public void setmDataList(List<ExamList.Exam> mDataList) {
        this.mDataList = mDataList;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two codes, but getItemViewType only ever
        // yields those two.
        RecyclerView.ViewHolder holder = null;
        View v;

        switch (viewType) {
            case EMPTY:
                // attachToRoot is false because RecyclerView adds the item view to the parent
                // itself.
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hyeec_include_empty_view, parent, false);
                holder = new ViewHolderOfEmptyView(v);
                break;
            case LIST:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hyeec_list_item_paper_list, parent, false);
                holder = new ViewHolder(v);
                break;
        }

        return holder;
    }

    @Override
    public void populateViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        //如果是空页面
        if ("ITEM_IS_EMPTY".equals(mDataList.get(position).getExamId())) {
            // The marker test above matches getItemViewType, so this cast fits the holder that
            // getViewHolder created for this position.
            ViewHolderOfEmptyView holderOfEmptyView = (ViewHolderOfEmptyView) viewHolder;
            // The margin is changed on the existing params and then set back, which requests a new
            // layout so the 120dp offset takes effect.
            RecyclerView.MarginLayoutParams mlp = (RecyclerView.MarginLayoutParams) holderOfEmptyView.llEmptyViewContainer.getLayoutParams();
            mlp.topMargin = DimensUtils.dip2px(mContext, 120);
            holderOfEmptyView.llEmptyViewContainer.setLayoutParams(mlp);
        } else {

            ViewHolder holder = (ViewHolder) viewHolder;
            final ExamList.Exam exam = mDataList.get(position);

            holder.tvExamName.setText(exam.getTitle());


            // Status picks the time and colour shown: the in-progress and completed branches show
            // the end time, the about-to-begin branch shows the begin time, and only the
            // in-progress branch uses colour 14.
            int status = exam.getStatus();

            // 进行中
            if (status == 60) {

                // Runs before the text is set so a null time hides the time label and divider; the
                // time text is still assigned below in either case.
                resetPartViewOfExamList(exam.getEndTime(), holder.tvExamTime, holder.vDivider, holder.tvExamineeCount);

                // The string resource is a format pattern whose placeholder receives the time
                // rendered as year-month-day hour:minute.
                holder.tvExamTime.setText(String.format(mContext.getString(R.string.hyeec_exam_end_time_prefix),
                        TimeUtil.dateToString(DateUtil.format(exam.getEndTime()), "yyyy-MM-dd HH:mm")));
                holder.tvExamStatus.setText(mContext.getString(R.string.hyeec_exam_list_status_doing));

                holder.tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.hyeec_color14));


            }

            // 即将开始
            else if (status == 50) {

                resetPartViewOfExamList(exam.getBeginTime(), holder.tvExamTime, holder.vDivider, holder.tvExamineeCount);

                holder.tvExamTime.setText(String.format(mContext.getString(R.string.hyeec_exam_begin_time_prefix),
                        TimeUtil.dateToString(DateUtil.format(exam.getBeginTime()), "yyyy-MM-dd HH:mm")));
                holder.tvExamStatus.setText(mContext.getString(R.string.hyeec_exam_list_status_be_about_to_begin));

                holder.tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.hyeec_color4));


            }

            // 已完成
            else if (status == 70) {

                resetPartViewOfExamList(exam.getEndTime(), holder.tvExamTime, holder.vDivider, holder.tvExamineeCount);

                holder.tvExamTime.setText(String.format(mContext.getString(R.string.hyeec_exam_end_time_prefix),
                        TimeUtil.dateToString(DateUtil.format(exam.getEndTime()), "yyyy-MM-dd HH:mm")));
                holder.tvExamStatus.setText(mContext.getString(R.string.hyeec_exam_list_status_has_completed));

                holder.tvExamStatus.setTextColor(mContext.getResources().getColor(R.color.hyeec_color4));
            }

            // The examinee count is written for every status, including one matching none of the
            // branches above.
            holder.tvExamineeCount.setText(String.valueOf(exam.getExamineeCount()));

            // A new listener is set on every bind so it captures this position's exam; a recycled
            // card never opens the exam it showed before.
            holder.llPaperListItemRoot.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The host is read when the card is tapped, not when it is bound; the exam id
                    // then replaces %1$s in the appended exam_preparation path.
                    String baseUrl = ExamCenterPlatformHelper.getInstance().getCmpPagHost()
                            + "exam_preparation?exam_id=%1$s";
                    String url = String.format(baseUrl, exam.getExamId());

                    AppFactory.instance().goPage(mContext, url);
                }
            });
        }
    }

    /**
     * 重置试卷列表部分界面
     *
     * @param examTimeOfBeginOrEnd 开始或结束的时间
     * @param tvExamTime           开始或结束的时间
     * @param vDivider             标签分割的竖线
     * @param tvExamineeCount      考试人数
     */
    private void resetPartViewOfExamList(String examTimeOfBeginOrEnd, TextView tvExamTime, View vDivider,
                                         TextView tvExamineeCount) {
        // Both branches set the margin and visibility explicitly, so a recycled row is restored
        // whichever way it was last left: null time gives 10dp with time and divider gone, any
        // other value 14dp with both visible.
        RecyclerView.MarginLayoutParams mlp = (RecyclerView.MarginLayoutParams) tvExamineeCount.getLayoutParams();

        if (examTimeOfBeginOrEnd == null) {

            mlp.leftMargin = DimensUtils.dip2px(mContext, 10);

            tvExamTime.setVisibility(View.GONE);
            vDivider.setVisibility(View.GONE);

        } else {

            mlp.leftMargin = DimensUtils.dip2px(mContext, 14);

            tvExamTime.setVisibility(View.VISIBLE);
            vDivider.setVisibility(View.VISIBLE);
        }

        // Setting the params back is what makes the changed left margin take effect.
        tvExamineeCount.setLayoutParams(mlp);
    }

    @Override
    public int getItemViewType(int position) {

        // The marker is the receiver of equals, so a null exam id yields a normal exam row instead
        // of throwing.
        return "ITEM_IS_EMPTY".equals(mDataList.get(position).getExamId()) ? EMPTY : LIST;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    /**
     * 列表显示试卷
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvExamineeCount;// 考试人数
        private LinearLayout llPaperListItemRoot;
        private TextView tvExamTime;
        private TextView tvExamName;
        private TextView tvExamStatus;
        private View vDivider;

        public ViewHolder(View itemView) {
            super(itemView);

            // Each view is looked up once per inflated card and reused on every later bind.
            llPaperListItemRoot = (LinearLayout) itemView.findViewById(R.id.ll_paper_list_item_root);

            tvExamName = (TextView) itemView.findViewById(R.id.tv_exam_name);

            tvExamStatus = (TextView) itemView.findViewById(R.id.tv_exam_status);

            tvExamTime = (TextView) itemView.findViewById(R.id.tv_exam_time);

            tvExamineeCount = (TextView) itemView.findViewById(R.id.tv_examinee_count);

            vDivider = itemView.findViewById(R.id.v_divider);
        }
    }

    /**
     * 界面无数据时的试图
     */
    public static class ViewHolderOfEmptyView extends RecyclerView.ViewHolder {

        /**
         * Public so populateViewHolder can read and adjust the container's top margin.
         */
        public LinearLayout llEmptyViewContainer;

        public ViewHolderOfEmptyView(View itemView) {
            super(itemView);

            llEmptyViewContainer = (LinearLayout) itemView.findViewById(R.id.ll_empty_view_container);
        }
    }


}
