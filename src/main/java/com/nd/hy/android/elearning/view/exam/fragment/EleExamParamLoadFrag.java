/*
 * Shows a loading screen while it fetches today's exam info for the target_id from the intent. One
 * second after a non-null result it opens the online exam activity, passing the fetched ids, and
 * finishes its own activity. On failure the loading view shows an error with this fragment as
 * click handler, and a tap repeats the fetch. A user check is requested once, right after the
 * first fetch starts.
 */
package com.nd.hy.android.elearning.view.exam.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.exam.EleExamTodayInfo;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.UserCheckUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.exam.EleOnlineExamActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import rx.functions.Action1;

public class EleExamParamLoadFrag extends BaseEleFragment implements View.OnClickListener {

    public static final String TAG = EleExamParamLoadFrag.class.getSimpleName();

    private SimpleHeader mHeaderSh;
    private LoadingView mLoadingView;

    private EleExamTodayInfo mExamTodayInfo;

    /**
     * Created with the fragment, so the delayed launch runs on that thread's looper.
     */
    private Handler mHandler = new Handler();
    private String userId;

    private String targetId;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fg_exam_paramload;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        userId = BaseEleDataManager.getUserId();
        initData();
        initView();
        loadData();
        UserCheckUtil.requestUserCheck(getDataLayer());
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private void initData() {
        Intent intent = getActivity().getIntent();
        targetId = intent.getStringExtra("target_id");
    }

    private void loadData() {
        bindLifecycle(getDataLayer().getExamService().getExamTodayInfo(
                        ElearningDataModule.PLATFORM.getProjectId(),
                        targetId
                )
        ).subscribe(new Action1<EleExamTodayInfo>() {
            @Override
            public void call(EleExamTodayInfo eleExamTodayInfo) {
                // A null result returns silently, leaving the spinner running with no error shown
                // and no retry offered.
                if(eleExamTodayInfo == null)
                    return;
                mExamTodayInfo = eleExamTodayInfo;
                // mExamTodayInfo is set before the post, so the launch 1000 ms later reads the
                // fetched ids.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToExamPrepActivity(getActivity());
                    }
                }, 1000);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showSnackBar(throwable);
                // Passing this fragment as the listener routes a tap on the error to onClick,
                // which refetches.
                mLoadingView.showLoadFaild(getString(R.string.ele_no_exam_today), EleExamParamLoadFrag.this);
            }
        });
    }

    private void initView() {
        mHeaderSh = (SimpleHeader) findViewCall(R.id.ele_fg_exam_loadparam_header);
        mLoadingView = (LoadingView) findViewCall(R.id.ele_fg_exam_loadparam_loading);

        mHeaderSh.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        mHeaderSh.setPadding(20, 0, 20, 0);
        mHeaderSh.setCenterText(getString(R.string.ele_str_exam_prepare_title));
        mHeaderSh.getCenterView().setTextColor(getResources().getColor(R.color.ele_include_toolbar_title_color));

        // In right-to-left layouts the back button is bound on the right side of the header
        // instead of the left.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())){
            mHeaderSh.bindRightView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }else {
            mHeaderSh.bindLeftView(R.drawable.ele_header_btn_back_selector, null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        }

    }

    /**
     * 跳转到考试前准备界面
     */
    private void goToExamPrepActivity(Context ctx) {
        // Any exception while building or starting the intent is swallowed, leaving the loading
        // screen in place.
        try {
            Intent intent = new Intent(ctx, EleOnlineExamActivity.class);
            intent.putExtra("target_id", targetId);
            intent.putExtra("unit_id", mExamTodayInfo.getUnitId());
            intent.putExtra("exam_id", mExamTodayInfo.getExamId());
            intent.putExtra("target_exam_id", mExamTodayInfo.getTrainExamId());
            ctx.startActivity(intent);
            // Finishing removes this loading screen from the back stack, so backing out of the
            // exam does not land here.
            getActivity().finish();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Restarts the fetch and puts the loading view back into its waiting state, replacing the
        // error text.
        loadData();
        mLoadingView.setTvHint(R.string.ele_loading_wait);
        mLoadingView.startLoading();
    }

}
