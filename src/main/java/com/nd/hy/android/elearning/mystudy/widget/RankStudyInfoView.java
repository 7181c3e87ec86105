/*
 * Inflates a summary layout into itself and fills its three count labels from MyStudyStatusCountVo
 * values. Both Observable getters read the store on the IO scheduler and deliver on the main
 * thread. A caller subscribes either one with getStudyDataObserver, whose onNext writes into the
 * TextViews, which only the main thread may touch. setmRankStatus shows or hides the rank line on
 * its own.
 */
package com.nd.hy.android.elearning.mystudy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.mystudy.R;
import com.nd.hy.android.elearning.mystudy.module.MyStudyStatusCountVo;
import com.nd.hy.android.elearning.mystudy.request.common.SchedulerFactory;
import com.nd.hy.android.elearning.mystudy.store.MyStudyStatusCountVoStore;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The study centre's summary: how many units the user is studying, has finished and is enrolled
 * in, and the rank line when the project turns ranking on.
 */
public class RankStudyInfoView extends LinearLayout {

    private TextView mTvStudying;
    private TextView mTvFinished;
    private TextView mTvEnrolling;
    private View mRankLine;

    public RankStudyInfoView(Context context) {
        this(context, null);
    }

    public RankStudyInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout to this LinearLayout and returns it,
        // so the lookups below find the labels.
        View view = LayoutInflater.from(context).inflate(R.layout.ele_mystudy_view_rank_study_info, this);
        mTvStudying = (TextView) view.findViewById(R.id.tv_studying_count);
        mTvFinished = (TextView) view.findViewById(R.id.tv_finish_count);
        mTvEnrolling = (TextView) view.findViewById(R.id.tv_enrolling_count);
        mRankLine = view.findViewById(R.id.ll_rank);
    }

    /** The counts from the service. */
    public Observable<MyStudyStatusCountVo> requestStudyData() {
        // Nothing is read until something subscribes. subscribeOn moves the store call off the
        // main thread, and observeOn brings the results back to it.
        return MyStudyStatusCountVoStore.get().getMyStudyStatusCountVo()
                .subscribeOn(SchedulerFactory.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The counts last fetched. */
    public Observable<MyStudyStatusCountVo> getStudyDataLoader() {
        return MyStudyStatusCountVoStore.get().bindMyStudyStatusCountVo()
                .subscribeOn(SchedulerFactory.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Shows the counts it is given. */
    public Observer<MyStudyStatusCountVo> getStudyDataObserver() {
        return new Observer<MyStudyStatusCountVo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged, so the labels keep what they showed before.
                Log.w("RankStudyInfoView", "study counts: " + e.getMessage());
            }

            @Override
            public void onNext(MyStudyStatusCountVo count) {
                // A null value leaves the previous counts on screen.
                if (count != null) {
                    mTvStudying.setText(String.valueOf(count.getStudyingCount()));
                    mTvFinished.setText(String.valueOf(count.getFinishCount()));
                    mTvEnrolling.setText(String.valueOf(count.getEnrollingCount()));
                }
            }
        };
    }

    /** Ranking on (status 1) shows the rank line. */
    public void setmRankStatus(int status, boolean isCache) {
        // Any status other than 1 uses GONE, so the hidden line also stops taking space in the
        // layout.
        mRankLine.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
    }
}
