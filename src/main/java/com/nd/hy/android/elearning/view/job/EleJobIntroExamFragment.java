/*
 * Provides the layout and the tab title for a job's exam tab in the study tab set, and registers
 * for loaded ProjectJobs updates. afterCreate runs data setup, then view setup, then the data
 * request.
 */
package com.nd.hy.android.elearning.view.job;

import android.os.Bundle;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobs;
import com.nd.hy.android.elearning.view.study.BaseStudyTabFragment;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class EleJobIntroExamFragment extends BaseStudyTabFragment implements
		IUpdateListener<ProjectJobs> {

	public static final String TAG = EleJobIntroExamFragment.class
			.getSimpleName();
	

	private ArrayList<BaseStudyTabFragment> mMyQuizFramgments = new ArrayList<BaseStudyTabFragment>();

	public EleJobIntroExamFragment() {
		// Boolean.FALSE unboxes to false, so the print never runs and the block only refers to the
		// Hack class.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ele_fragment_job_intro_exam;
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {

		initData();
		initView();

		requestData();
	}

	private void initData() {

	}

	private void requestData() {

	}

	public void bindView(ProjectJobInfo projectJobs) {

	}

	private void initView() {

	}

	@Override
	public void onUpdate(ProjectJobs baseEntities) {

	}

	@Override
	public int getSubPageTitle() {
		return R.string.ele_str_job_exam_tab_title;
	}
}
