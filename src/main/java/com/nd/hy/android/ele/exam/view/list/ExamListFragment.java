/*
 * Fragment that lists exams and lets the user choose how to open one. afterCreate wires two toggle
 * labels, one for with or without a preparation page and one for normal or pass-barrier mode, and
 * then loads the exam list. The swipe-refresh spinner stays on until a result or an error arrives.
 * Each row keeps its ExamInfo as the title view's tag. The click handler reads that tag together
 * with both toggle fields and either launches the QTI exam directly, opens ExamPrepareActivity, or
 * shows a message.
 */
package com.nd.hy.android.ele.exam.view.list;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.MeasureProblemType;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.provider.MeasureProblemProvider;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.extra.data.model.ExamInfo;
import com.nd.hy.android.ele.exam.extra.data.model.ExamList;
import com.nd.hy.android.ele.exam.extra.data.service.ExamDataLayer;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.hy.android.ele.exam.view.prepare.ExamPrepareActivity;
import com.nd.hy.android.ele.exam.view.result.MeasureResultActivity;

import java.util.List;

import rx.functions.Action1;

public class ExamListFragment extends BaseFragment {

    private SwipeRefreshLayout mContainer;
    private RecyclerView mList;
    private ExamListAdapter mListAdapter;
    private TextView mTvModeChange;
    private TextView mTvPrepareModeChange;
    /**
     * True means a row click skips the preparation page. It starts false, which matches the first
     * label text, and it is read at click time.
     */
    private boolean mIsSkipPrepare;
    /**
     * Either NORMAL_RESPONSE or PASS_BARRIER. Because it is read when a row is tapped, toggling it
     * affects the next tap and not a screen that is already open.
     */
    private MeasureProblemType mMeasureProblemType;

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_exam_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        mContainer = (SwipeRefreshLayout) findView(R.id.srl_container);
        mList = (RecyclerView) findView(R.id.rv_exam);
        // The adapter starts with a null list, so getItemCount reports 0 until the first load
        // succeeds.
        mListAdapter = new ExamListAdapter(null);

        mTvPrepareModeChange = (TextView) findView(R.id.tv_mode_change_prepare);
        mTvModeChange = (TextView) findView(R.id.tv_mode_change);

        mTvPrepareModeChange.setText("有准备页");
        // The label text and the flag are set together so that each tap flips both in step.
        mIsSkipPrepare = false;

        mTvPrepareModeChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mIsSkipPrepare) {
                    mTvPrepareModeChange.setText("有准备页");
                } else {
                    mTvPrepareModeChange.setText("无准备页");
                }
                mIsSkipPrepare = !mIsSkipPrepare;
            }
        });

        mTvModeChange.setText("正常模式");
        mMeasureProblemType = MeasureProblemType.NORMAL_RESPONSE;
        mTvModeChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any value other than PASS_BARRIER switches to PASS_BARRIER, so the two modes
                // simply alternate with each tap.
                if (mMeasureProblemType == MeasureProblemType.PASS_BARRIER) {
                    mMeasureProblemType = MeasureProblemType.NORMAL_RESPONSE;
                    mTvModeChange.setText("正常模式");

                } else {
                    mMeasureProblemType = MeasureProblemType.PASS_BARRIER;
                    mTvModeChange.setText("闯关模式");

                }
            }
        });

        mContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
        mContainer.setColorSchemeResources(R.color.hyee_pull_refresh_color_1,
                R.color.hyee_pull_refresh_color_2);
        mList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mList.setAdapter(mListAdapter);
        // This is the first load; the pull-to-refresh listener above calls the same method again.
        refreshList();
    }

    /**
     * Turns the spinner on, requests the exam list through the base class's scheduler transform,
     * and turns the spinner off in both the success and the error callback.
     */
    private void refreshList() {
        mContainer.setRefreshing(true);
        ExamDataLayer examLayer = getExamDataLayer();
        examLayer.getExamService().getExamList()
                .compose(transformSchedulers())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        mContainer.setRefreshing(false);
                        // The untyped result is cast to ExamList before it is handed to
                        // updateData.
                        updateData((ExamList) o);
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) {
                        showMessage(throwable.getMessage());
                        mContainer.setRefreshing(false);
                    }
                });
    }

    /**
     * Replaces the adapter's list reference and redraws all rows. A null result leaves the
     * previous items on screen.
     */
    private void updateData(ExamList examList) {
        if (examList != null) {
            mListAdapter.setItems(examList.getItems());
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the list by reference. When the list is null, getItemCount is 0 and getItem returns
     * null.
     */
    private class ExamListAdapter extends RecyclerView.Adapter<ExamViewHolder> {
        private List<ExamInfo> items;

        public ExamListAdapter(List<ExamInfo> items) {
            this.items = items;
        }

        public void setItems(List<ExamInfo> items) {
            this.items = items;
        }

        public List<ExamInfo> getItems() {
            return items;
        }

        @Override
        public ExamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ExamViewHolder holder, int position) {
            bindItemViewHolder(holder, position);
        }

        public ExamInfo getItem(int position) {
            return getItems() == null ? null : getItems().get(position);
        }

        public ExamViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hyee_list_item_exam_list, parent, false);
            return new ExamViewHolder(view);
        }

        public void bindItemViewHolder(ExamViewHolder holder, int position) {
            holder.bind(getItem(position));
        }

        @Override
        public int getItemCount() {
            return getItems() == null ? 0 : getItems().size();
        }
    }

    private class ExamViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public ExamViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_item);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the ExamInfo set in bind, so a recycled row always acts on the
                    // item it currently shows.
                    ExamInfo examInfo = (ExamInfo) titleView.getTag();
                    if (examInfo == null) {
                        showMessage("examInfo is null.");
                    } else {
                        if (mIsSkipPrepare) {
                            // When the preparation page is skipped, paper location 4 is the only
                            // case that opens the problem screen; any other location only shows a
                            // message for the current mode.
                            if (examInfo.getPaperLocation() == 4) {
                                // Built from the row's id and the current mode, with
                                // MeasureType.EXAM, MeasureResultActivity as the result screen and
                                // setNeedGetPrepareInfo(true).
                                MeasureProblemConfig config = new MeasureProblemConfig.Builder()
                                        .setExamId(examInfo.getId())
                                        .setMeasureProblemType(mMeasureProblemType)
                                        .setMeasureType(MeasureType.EXAM)
                                        .setMeasureResultActivityClass(MeasureResultActivity.class)
                                        .setNeedGetPrepareInfo(true)
                                        .build();
                                MeasureProblemProvider.responseQtiExam(getActivity(), config);
                            } else {
                                if (mMeasureProblemType == MeasureProblemType.NORMAL_RESPONSE) {
                                    showMessage("Ele试卷，无准备页的正常模式，开发中");
                                } else {
                                    showMessage("Ele试卷，无准备页的闯关模式，开发中");
                                }
                            }
                        } else {
                            // With a preparation page, location 4 opens in either mode and any
                            // other location opens only in NORMAL_RESPONSE. For example, location
                            // 2 in PASS_BARRIER falls through to the message below.
                            if (examInfo.getPaperLocation() == 4 || mMeasureProblemType == MeasureProblemType.NORMAL_RESPONSE) {
                                MeasureConfig config = new MeasureConfig.Builder()
                                        .setMeasureId(examInfo.getId())
                                        .setMeasureProblemType(mMeasureProblemType)
                                        .build();
                                ExamPrepareActivity.launch(getActivity(), config);
                            } else {
                                showMessage("Ele试卷，有准备页的闯关模式，开发中");
                            }

                        }
                    }
                }
            });
        }

        /**
         * Stores the whole ExamInfo as the tag that the click handler reads back.
         */
        public void bind(ExamInfo item) {
            titleView.setText(item.getTitle());
            titleView.setTag(item);
        }
    }

}
