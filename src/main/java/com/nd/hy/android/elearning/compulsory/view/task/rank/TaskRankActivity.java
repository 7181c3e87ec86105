/*
 * onCreate sets up a RecyclerView over mRanks, starts a cache loader filtered by project, user, a
 * taskId of "-1" and the fixed date and rank types, then sends one server request for the first
 * PAGE_SIZE rows. The request answers only with a count, and the loader's onUpdate is the only
 * thing that fills mRanks. mTvTip shows the no-data or fail text, and a later non-empty delivery
 * hides it.
 */
package com.nd.hy.android.elearning.compulsory.view.task.rank;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.model.TaskRank;
import com.nd.hy.android.elearning.compulsory.initial.Config;
import com.nd.hy.android.elearning.compulsory.view.base.BaseActivity;
import com.nd.hy.android.elearning.compulsory.view.utils.DbBasicListLoader;
import com.nd.hy.android.elearning.compulsory.view.utils.StringUtil;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 排行: the study rank of all tasks of the project, read from the server into the cache and shown
 * from there (place, name, hours).
 */
public class TaskRankActivity extends BaseActivity {

    /** The rank of the current month, by study hours. */
    private static final int DATE_TYPE = 1;
    private static final int RANK_TYPE = 1;
    /**
     * Only one request, for page 0, is made, so at most this many rows are asked for.
     */
    private static final int PAGE_SIZE = 50;

    /**
     * The adapter's only data. It is final and edited in place, so the adapter always reads the
     * current list.
     */
    private final List<TaskRank> mRanks = new ArrayList<>();
    private RecyclerView.Adapter<RankHolder> mAdapter;
    private TextView mTvTip;
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ele_f_act_task_rank);
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecyclerView.Adapter<RankHolder>() {
            @Override
            public RankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RankHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ele_f_list_item_task_rank, parent, false));
            }

            @Override
            public void onBindViewHolder(RankHolder holder, int position) {
                TaskRank rank = mRanks.get(position);
                // Shows the rank number held in the row, not the list position.
                holder.tvRank.setText(String.valueOf(rank.getRankNum()));
                holder.tvName.setText(rank.getUserName());
                // Hours go through StringUtil.doubleFormat and are then put into the
                // ele_f_task_study_hours string.
                holder.tvHours.setText(getString(R.string.ele_f_task_study_hours, StringUtil.doubleFormat(rank.getStudyHours())));
            }

            @Override
            public int getItemCount() {
                return mRanks.size();
            }
        };
        list.setAdapter(mAdapter);

        // The loader yields only cached rows whose fields equal all five of these values.
        ProviderCriteria criteria = new ProviderCriteria()
                .addEq("projectId", Config.getProjectId())
                .addEq("loginUserId", UCManagerUtil.INSTANCE.getUserId())
                .addEq("taskId", "-1")
                .addEq("dateType", DATE_TYPE)
                .addEq("rankType", RANK_TYPE);
        // The layout id doubles as the loader id. restartLoader replaces any earlier loader with
        // that id, so these criteria take effect.
        getSupportLoaderManager().restartLoader(R.layout.ele_f_act_task_rank, null,
                new DbBasicListLoader<>(TaskRank.class, new IUpdateListener<List<TaskRank>>() {
                    @Override
                    public void onUpdate(List<TaskRank> data) {
                        mRanks.clear();
                        // A null delivery empties the list.
                        if (data != null) {
                            mRanks.addAll(data);
                        }
                        mAdapter.notifyDataSetChanged();
                        // The tip is hidden only when rows exist. An empty delivery leaves
                        // whatever tip the request has set.
                        if (!mRanks.isEmpty()) {
                            mTvTip.setVisibility(View.GONE);
                        }
                    }
                }, criteria));

        // Asks for page 0 with PAGE_SIZE rows. The answer is a count, used only to decide the
        // no-data tip.
        mSubscription = getDataLayer().getApiService().getAllTaskRankList(DATE_TYPE, RANK_TYPE, 0, PAGE_SIZE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer count) {
                        // A null or zero count shows the no-data text, whether or not rows are
                        // already listed.
                        if (count == null || count == 0) {
                            mTvTip.setText(R.string.ele_f_no_data);
                            mTvTip.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure shows the fail text only when nothing is listed.
                        if (mRanks.isEmpty()) {
                            mTvTip.setText(R.string.ele_f_load_fail);
                            mTvTip.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops the request's callbacks from touching views after the activity is destroyed.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Static, so a holder keeps no reference to the activity. Its three views are looked up once,
     * when the holder is created.
     */
    static class RankHolder extends RecyclerView.ViewHolder {
        final TextView tvRank;
        final TextView tvName;
        final TextView tvHours;

        RankHolder(View itemView) {
            super(itemView);
            tvRank = (TextView) itemView.findViewById(R.id.tv_rank);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvHours = (TextView) itemView.findViewById(R.id.tv_study_hour);
        }
    }
}
