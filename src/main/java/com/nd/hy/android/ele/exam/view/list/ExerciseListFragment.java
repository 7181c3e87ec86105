/*
 * Fragment that lists exercises and opens the chosen one through its preparation page. afterCreate
 * sets up two toggles, one that turns the preparation page on or off and one for normal or
 * single-question (BRUSH) mode. It then requests getExerciseList(0, 200) and keeps the
 * swipe-refresh spinner on while the request runs. Each row stores only the exercise id as the
 * title view's tag. A click passes that id and the current mode in a MeasureConfig to
 * ExercisePrepareActivity, or, when the skip flag is on, only shows a message.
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

import com.nd.ele.android.measure.problem.common.MeasureProblemType;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.extra.data.model.ExamInfo;
import com.nd.hy.android.ele.exam.extra.data.model.ExercisePageResult;
import com.nd.hy.android.ele.exam.extra.data.service.ExamDataLayer;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.hy.android.ele.exam.view.prepare.ExercisePrepareActivity;

import java.util.List;

import rx.functions.Action1;

public class ExerciseListFragment extends BaseFragment {
    private SwipeRefreshLayout mContainer;
    private RecyclerView mList;
    private ExerciseListAdapter mListAdapter;
    private TextView mTvModeChange;
    /**
     * Never set in afterCreate, so it starts at the default false, which matches the first label
     * text.
     */
    private boolean mIsSkipPrepare;
    private TextView mTvPrepareModeChange;
    /**
     * Stays null until the mode label is tapped. Null stands for normal mode and is passed to the
     * config builder as is.
     */
    private MeasureProblemType mMeasureProblemType;

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_exercise_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        mContainer = (SwipeRefreshLayout) findView(R.id.srl_container);
        mList = (RecyclerView) findView(R.id.rv_exam);
        mListAdapter = new ExerciseListAdapter(null);

        mTvPrepareModeChange = (TextView) findView(R.id.tv_mode_change_prepare);
        mTvPrepareModeChange.setText("有准备页");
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
        mTvModeChange = (TextView) findView(R.id.tv_mode_change);
        mTvModeChange.setText("正常模式");
        mTvModeChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps alternate between BRUSH and null. For example, the first tap changes null
                // to BRUSH and the second changes BRUSH back to null.
                if (mMeasureProblemType == MeasureProblemType.BRUSH) {
                    mMeasureProblemType = null;
                    mTvModeChange.setText("正常模式");
                } else {
                    mMeasureProblemType = MeasureProblemType.BRUSH;
                    mTvModeChange.setText("单题模式");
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
        refreshList();
    }

    /**
     * Turns the spinner on, requests the exercise page through the base class's scheduler
     * transform, and turns the spinner off in both the success and the error callback.
     */
    private void refreshList() {
        mContainer.setRefreshing(true);
        ExamDataLayer examLayer = getExamDataLayer();
        examLayer.getExamService().getExerciseList(0, 200)
                .compose(transformSchedulers())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        mContainer.setRefreshing(false);
                        updateData((ExercisePageResult) o);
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
     * Replaces the adapter's list with the page's items and redraws all rows. A null result keeps
     * the current items.
     */
    private void updateData(ExercisePageResult exerciseInfo) {
        if (exerciseInfo != null) {
            mListAdapter.setItems(exerciseInfo.getItems());
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the list by reference. A null list gives a count of 0, so RecyclerView asks for no
     * positions.
     */
    private class ExerciseListAdapter extends RecyclerView.Adapter<ExerciseViewHolder> {
        private List<ExamInfo> items;

        public ExerciseListAdapter(List<ExamInfo> items) {
            this.items = items;
        }

        public void setItems(List<ExamInfo> items) {
            this.items = items;
        }

        public List<ExamInfo> getItems() {
            return items;
        }

        @Override
        public ExerciseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ExerciseViewHolder holder, int position) {
            bindItemViewHolder(holder, position);
        }

        public ExamInfo getItem(int position) {
            return getItems() == null ? null : getItems().get(position);
        }

        public ExerciseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hyee_list_item_exam_list, parent, false);
            return new ExerciseViewHolder(view);
        }

        public void bindItemViewHolder(ExerciseViewHolder holder, int position) {
            holder.bind(getItem(position));
        }

        @Override
        public int getItemCount() {
            return getItems() == null ? 0 : getItems().size();
        }
    }

    private class ExerciseViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public ExerciseViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_item);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the id string set in bind; a row without a tag ignores the tap.
                    if (titleView.getTag() != null) {
                        if (mIsSkipPrepare) {
                            showMessage("无准备页，功能开发中");
                        } else {
                            // The mode passed here may be null, which means normal mode.
                            MeasureConfig measureConfig = new MeasureConfig.Builder()
                                    .setMeasureId((String) titleView.getTag())
                                    .setMeasureProblemType(mMeasureProblemType)
                                    .build();
                            ExercisePrepareActivity.launch(getContext(), measureConfig);
                        }

                    }
                }
            });
        }

        /**
         * Stores only the id as the tag, which the click handler casts back to String for the
         * measure id.
         */
        public void bind(ExamInfo item) {
            titleView.setText(item.getTitle());
            titleView.setTag(item.getId());
        }
    }

}
