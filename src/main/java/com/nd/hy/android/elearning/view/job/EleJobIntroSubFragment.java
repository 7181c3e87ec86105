/*
 * Shows a job's introduction tab: the job id comes from the fragment arguments, views are looked
 * up, and a loader for this user and job is started. The loader passes results to onUpdate and
 * then bindView, which fills the lesson count, pass condition and description and hides the
 * loading view. A separate job-service call, bound to the lifecycle, only switches to the empty
 * view when no job comes back, and its errors just hide the loading view. initData and initView
 * must run before the loader and the request, because both use mJobId and the callbacks touch the
 * empty and loading views.
 */
package com.nd.hy.android.elearning.view.job;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.TextUtil;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

import rx.functions.Action1;

public class EleJobIntroSubFragment extends BaseStudyTabFragment implements
		IUpdateListener<ProjectJobInfo> {

	public static final String TAG = EleJobIntroSubFragment.class
			.getSimpleName();
	/**
	 * Computed once when the class loads and used as the id of the job-info loader.
	 */
	private static final int LOAD_ID_JOB_INFO = genLoaderId();

	@Restore("job_id")
	private String mJobId;

	@Restore("user_id")
	private String mUserId = BaseEleDataManager.getUserId();

	private View mRatingView;
	private TextView mLessonCountTv;

	private TextView mPassConditionDescTv;

	private TextView mDescriptionTv;

	private RelativeLayout mLoadingView;

	private TextView mLoadingHint;

	private EmptyView mEmptyView;

	private ArrayList<BaseStudyTabFragment> mMyQuizFramgments = new ArrayList<BaseStudyTabFragment>();

	public EleJobIntroSubFragment() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ele_fragment_job_intro_sub;
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {

		initData();
		initView();

		// The loader is keyed on mUserId and mJobId, and its results reach onUpdate because this
		// fragment is the listener.
		getLoaderManager().initLoader(LOAD_ID_JOB_INFO, null,
				EleLoaderFactory.createJobLoader(mUserId, mJobId, this));

		requestData();
	}

	private void initData() {
		mJobId = getArguments().getString("job_id");
	}

	private void requestData() {
		// The result only drives the empty state; a job that is found is shown through the loader
		// path.
		bindLifecycle(
				getDataLayer().getJobService().getProjectJob(
						ElearningDataModule.PLATFORM.getProjectId(), mJobId,
						true)).subscribe(new Action1<ProjectJobInfo>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void call(ProjectJobInfo job) {
				// A null job or one without an item id counts as "no job" and swaps the loading
				// view for the empty view.
				if (job == null || job.getItemId() == null) {
					mEmptyView.setTvHintText(R.string.ele_job_intro_empty);
					setEmptyViewVisiable(true);
				}
			}
		}, new Action1<Throwable>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void call(Throwable throwable) {
				// Concatenating with "" makes a null message log as the text "null".
				Log.e(TAG, "" + throwable.getMessage());
				// On failure only the spinner is hidden, and the empty view stays as it was.
				mLoadingView.setVisibility(View.GONE);
			}
		});
	}

	public void bindView(ProjectJobInfo projectJobs) {
		try {
			if (projectJobs == null || projectJobs.getItemId() == null) {

				mEmptyView.setTvHintText(R.string.ele_job_intro_empty);
				setEmptyViewVisiable(true);
			} else {
				mEmptyView.setVisibility(View.GONE);
				// These views come from the activity's hierarchy, so each is null-checked before
				// its text is set.
				if (mLessonCountTv != null) {
					mLessonCountTv.setText(TextUtil.buildTrainLearnContent(
							getActivity(), projectJobs.getCourseCount(),
							projectJobs.getExamCount(),
							projectJobs.getTotalHour()));
				}
				if (mPassConditionDescTv != null) {
					if (projectJobs.getPassCondition() != null) {
						TextUtil.setTextView(getActivity(),mPassConditionDescTv, projectJobs
								.getPassCondition().getDescription());
					} else {
						// With no pass condition, a placeholder string is shown instead of a
						// description.
						mPassConditionDescTv
								.setText(getString(R.string.ele_empty_data));
					}

				}
				if (mDescriptionTv != null) {
					TextUtil.setTextView(getActivity(),mDescriptionTv, projectJobs.getDescription());
				}
				mLoadingView.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			if (mLoadingView != null) {
				// Passing false shows the loading view again, and its hint below is then set to
				// the data-error text.
				setEmptyViewVisiable(false);
			}

			if (mLoadingHint != null) {
				mLoadingHint.setText(getString(R.string.ele_data_error));
			}

			e.printStackTrace();
		}

	}
	
	
	/**
	 * Shows exactly one of the empty view and the loading view; both must already be found by
	 * initView.
	 */
	private void setEmptyViewVisiable(boolean isEmpty) {
		if (isEmpty) {
			mEmptyView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
		} else {
			mEmptyView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		mLessonCountTv = (TextView) getActivity().findViewById(
				R.id.tv_job_intro_include_learn);
		mPassConditionDescTv = (TextView) getActivity().findViewById(
				R.id.tv_job_intro_pass_way_description);
		mDescriptionTv = (TextView) getActivity().findViewById(
				R.id.tv_job_intro_detail);
		mRatingView = findViewCall(R.id.ele_train_intro_sub_rating);
		// The rating block is always hidden on this tab.
		mRatingView.setVisibility(View.GONE);
		mLoadingView = (RelativeLayout) getActivity().findViewById(
				R.id.re_ele_wait);
		mLoadingHint = (TextView) getActivity().findViewById(
				R.id.job_intro_sub_loading_hint);
		// Stays visible until bindView or the request's error handler hides it.
		mLoadingView.setVisibility(View.VISIBLE);
		mEmptyView = (EmptyView) getActivity().findViewById(
				R.id.ele_train_intro_sub_empty);
	}

	@Override
	public void onUpdate(ProjectJobInfo projectJobs) {
		// Null results are ignored here, so only requestData's empty check can show the empty view
		// for a missing job.
		if (projectJobs != null) {
			try {
				bindView(projectJobs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getSubPageTitle() {
		return R.string.ele_str_job_intro_tab_title;
	}

}
