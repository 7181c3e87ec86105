/*
 * Implements IViewStrategy with neutral defaults. The header title comes from the paper, resource
 * ids are 0, and view lists, dialogs, the adapter and the auto-order flag are all null. The show
 * and afterBuildPaper hooks return false, and initFragmentActivity does nothing. A custom strategy
 * can override single methods and keep these defaults for the rest.
 */
package com.nd.up91.module.exercise.strategy;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.BaseAdapter;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.view.DefaultSubjectInputDialog;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;
import com.nd.up91.module.exercise.view.widget.ElasticView;

import java.util.List;

/**
 * UI接口实现类
 * 
 */
public class DefaultViewImpl implements IViewStrategy{

	public DefaultViewImpl() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public int getPaperBackground() {
		// Android never assigns 0 as a resource id, so this value names no background.
		return 0;
	}

	@Override
	public List<ElasticView> getHeaderElasticViews(FragmentManager fm,
			Paper paper) {
		return null;
	}

	@Override
	public Boolean getHeaderElasticViewAutoOrder() {
		// The return type is a Boolean object, so null is a third answer besides true and false.
		return null;
	}

	@Override
	public String getHeaderTitle(Paper paper) {
		// A null paper gives an empty title rather than null.
		return paper == null ? "" : paper.getTitle();
	}

	@Override
	public int getHeaderBackground() {
		return 0;
	}

	@Override
	public List<ElasticView> getFooterFrontElasticViews(
			FragmentActivity activity, Paper paper) {
		return null;
	}

	@Override
	public List<ElasticView> getFooterBackElasticViews(
			FragmentActivity activity, Paper paper) {
		return null;
	}

	@Override
	public DialogFragment getSubjectInputDialog(Context context, Question question,
			UserAnswer userAnswer, DefaultSubjectInputDialog.SubjectInputListener listener) {
		return null;
	}

	@Override
	public DialogFragment getExerciseCardDialog(Context context, Paper paper) {
		return null;
	}

	@Override
	public boolean showExitConfirmDialog(FragmentActivity activity, Paper paper) {
		return false;
	}

	@Override
	public boolean showCommitConfirmDialog(FragmentActivity activity, Paper paper) {
		return false;
	}

	@Override
	public boolean showScoreDialog(FragmentActivity activity, Paper paper) {
		return false;
	}

	@Override
	public BaseAdapter getPaperListviewAdapter(
			FragmentActivity mActivity, NotifyCallback callback,
			Question question, int totalCount, int currIndex) {
		// Returns no adapter whatever question, count or index is passed.
		return null;
	}

	@Override
	public void initFragmentActivity(FragmentActivity activity) {
	}

	@Override
	public boolean afterBuildPaper(FragmentActivity activity, Paper paper) {
		return false;
	}

	@Override
	public boolean showDefaultSummaryDialog(FragmentActivity activity, Paper paper) {
		return false;
	}
}
