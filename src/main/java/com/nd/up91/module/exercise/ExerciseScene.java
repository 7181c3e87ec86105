/*
 * Binds one paper to a pair of strategies: the data strategy loads papers and questions and
 * submits results, and the view strategy supplies the header, footer, dialogs and list adapters.
 * View operations ask the strategy first. When it returns false or null, they fall back to the
 * Default* dialogs, PaperBodyListAdapter or ScoreActivity. mCurrentPaper is the shared state: it
 * is set through setCurrentPaper and then read by question loading, bar setup, exit, the dialogs
 * and submission. Question-loading results go back to the screen as broadcasts sent through
 * ExerciseManager.INSTANCE.
 */
package com.nd.up91.module.exercise;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.hy.android.exercise.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.strategy.IDataStrategy;
import com.nd.up91.module.exercise.strategy.IViewStrategy;
import com.nd.up91.module.exercise.view.DefaultExerciseCardDialog;
import com.nd.up91.module.exercise.view.DefaultExitConfirmDialog;
import com.nd.up91.module.exercise.view.DefaultSubjectInputDialog;
import com.nd.up91.module.exercise.view.DefaultSubmitConfirmDialog;
import com.nd.up91.module.exercise.view.DefaultSummaryDialog;
import com.nd.up91.module.exercise.view.PaperBodyListAdapter;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;
import com.nd.up91.module.exercise.view.widget.ElasticView;
import com.nd.up91.module.exercise.view.widget.ExerciseFooterBar;
import com.nd.up91.module.exercise.view.widget.ExerciseHeaderBar;

import java.io.Serializable;
import java.util.List;

public class ExerciseScene implements Serializable {
	/**
	 * Built only by initHeaderBar and initFooterBar. It stays null until then, and also when the
	 * view strategy or the container is missing; the footer additionally stays null when there are
	 * no front views.
	 */
	private ExerciseHeaderBar mHeaderBar;
	private ExerciseFooterBar mFooterBar;
	private IDataStrategy mDataStrategy;
	private IViewStrategy mViewStrategy;

	private Paper mCurrentPaper;

	public ExerciseHeaderBar getHeaderBar() {
		return mHeaderBar;
	}

	public ExerciseFooterBar getFooterBar() {
		return mFooterBar;
	}

	public ExerciseScene(IDataStrategy data, IViewStrategy view) {
		this.mDataStrategy = data;
		this.mViewStrategy = view;
		// Never true; keeps a reference to the hotfix Hack class
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}


	public void getRemotePaper(final Context content,ExerciseCallback<Paper> paperCallback) {
		if(this.mDataStrategy == null) {
			// Without a data strategy the callback fails at once with a localized message, so it
			// is still invoked.
			paperCallback.onFail(content.getString(R.string.exercise_init_invalid));
		}else {
			this.mDataStrategy.getPaper(paperCallback);
		}
	}

	public void getRemoteQuestions(final Context context) {
		if(this.mDataStrategy != null) {
			// Requests every question id of the current paper in one call, so setCurrentPaper must
			// have been called first. If there is no data strategy, nothing is requested and no
			// broadcast is sent.
			this.mDataStrategy.getQuestionByQids(mCurrentPaper.getQuestionIds(), new ExerciseCallback<List<Question>>() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onFail(String msg) {
					ExerciseManager.INSTANCE.getAllQuestionSuccess(context, false);
				}

				@Override
				public void onSuccess(List<Question> questions) {
					for (Question question : questions) {
						// Questions are appended in the order the strategy returns them. The paper
						// is flagged as fully loaded before the success broadcast, so receivers
						// already see the flag set.
						mCurrentPaper.addQuestionToList(question);
					}
					mCurrentPaper.setIsGetAllQuestion(true);
					ExerciseManager.INSTANCE.getAllQuestionSuccess(context, true);
				}
			});
		}
	}

	public void getRemoteQuestion(final Context content,int questionId,ExerciseCallback<Question> questionCallback) {
		if(this.mDataStrategy == null) {
			questionCallback.onFail(content.getString(R.string.exercise_init_invalid));
		}else {
			this.mDataStrategy.getQuestionByQid(questionId, questionCallback);
		}
	}

	public void submitPaperResult(ExerciseCallback<Boolean> callback) {
		if(this.mDataStrategy != null) {
			// Without a data strategy the callback is never invoked.
			this.mDataStrategy.submitPaperResult(mCurrentPaper,callback);
		}
	}

	public void setCurrentPaper(Paper paper) {
		this.mCurrentPaper = paper;
	}

	public Paper getCurrentPaper() {
		return this.mCurrentPaper;
	}

	public void initFragmentActivity(FragmentActivity fragmentActivity) {
		if(this.mViewStrategy != null) {
			this.mViewStrategy.initFragmentActivity(fragmentActivity);
		}
	}

	public int getPaperBackground() {
		// Returns 0 to mean "no background resource" when there is no view strategy.
		return this.mViewStrategy == null ? 0 : this.mViewStrategy.getPaperBackground();
	}

	public void initHeaderBar(final FragmentActivity fragmentActivity,ViewGroup headerBarView) {
		if(this.mViewStrategy != null && headerBarView != null) {
			mHeaderBar = new ExerciseHeaderBar(fragmentActivity);
			int headRid = this.mViewStrategy.getHeaderBackground();
			// A value of 0 leaves the bar's own default background in place.
			if(headRid != 0) {
				mHeaderBar.setBarBackground(headRid);
			}
			mHeaderBar.setRightViewAutoOrder(mViewStrategy.getHeaderElasticViewAutoOrder());
			mHeaderBar.setRightViewElasticViews(mViewStrategy.getHeaderElasticViews(fragmentActivity.getSupportFragmentManager(), mCurrentPaper));
			mHeaderBar.setBarTitle(this.mViewStrategy.getHeaderTitle(mCurrentPaper));
			mHeaderBar.setLeftViewOnClickListener(new View.OnClickListener() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onClick(View v) {
					// The header's left button goes through the same exit path, so the same
					// confirm-or-finish rules apply.
					exitExercisePaper(fragmentActivity);
				}
			});
			headerBarView.addView(mHeaderBar);

		}
	}

	public void initFooterBar(FragmentActivity fragmentActivity,ViewGroup footerBarView) {
		if(this.mViewStrategy != null && footerBarView != null) {
			List<ElasticView> frontViewList = this.mViewStrategy.getFooterFrontElasticViews(fragmentActivity, mCurrentPaper);
			// A null list hides the whole footer container, while an empty, non-null list still
			// builds the bar.
			if(frontViewList == null) {
				footerBarView.setVisibility(View.GONE);
			}else {
				mFooterBar = new ExerciseFooterBar(fragmentActivity);
				mFooterBar.setFrontContentElasticViews(frontViewList);
				mFooterBar.setBackContentElasticViews(this.mViewStrategy.getFooterBackElasticViews(fragmentActivity, mCurrentPaper));
				// When the paper state reports check mode, only the front content stays visible.
				if(mCurrentPaper.getState().isPaperCheck()) {
					mFooterBar.hideBackContentView();
				}
				footerBarView.addView(mFooterBar);
				footerBarView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void exitExercisePaper(final FragmentActivity fragmentActivity) {
		// A confirm dialog is shown only for an existing paper that is not in check mode. The
		// strategy returns false when it did not show its own dialog, and then the default one is
		// used.
		if(this.mViewStrategy != null && mCurrentPaper != null && !mCurrentPaper.getState().isPaperCheck()) {
			boolean showed = this.mViewStrategy.showExitConfirmDialog(fragmentActivity, mCurrentPaper);
			if(!showed) {
				DefaultExitConfirmDialog.showExitConfirmDialog(fragmentActivity, mCurrentPaper);
			}
		}else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("BkeyPaper",mCurrentPaper);
			// Otherwise the listener is told PAPER_EXITED, with the paper (which may be null)
			// under "BkeyPaper", before the activity is asked to finish.
			ExerciseManager.INSTANCE.notifyPaperState(NotifyStatus.PAPER_EXITED, bundle);
			fragmentActivity.finish();
		}
	}	
	
	public void showSubmitDialog(final FragmentActivity fragmentActivity) {
		if(this.mViewStrategy != null) {
			boolean showed = this.mViewStrategy.showCommitConfirmDialog(fragmentActivity, mCurrentPaper);
			if(!showed) {
				DefaultSubmitConfirmDialog.showSubmitConfirmDialog(fragmentActivity, mCurrentPaper);
			}

		}
	}

	public void showScoreDialog(final FragmentActivity fragmentActivity) {
		if(this.mViewStrategy != null) {
			boolean showed = this.mViewStrategy.showScoreDialog(fragmentActivity, mCurrentPaper);
			if(!showed) {
				// Falling back opens ScoreActivity, which does nothing when there is no current
				// paper.
				ExerciseManager.INSTANCE.enterScoreActivity(fragmentActivity, mCurrentPaper);
			}
		}
	}
	
	public void showSummaryDialog(final FragmentActivity fragmentActivity) {
		if(this.mViewStrategy != null) {
			boolean showed = this.mViewStrategy.showDefaultSummaryDialog(fragmentActivity, mCurrentPaper);
			if(!showed) {
				DefaultSummaryDialog.showDefaultSummaryDialog(fragmentActivity, mCurrentPaper);
			}
		}
	}
	
	public DialogFragment getSubjectInputDialog(Context context,Question question,UserAnswer userAnswer,DefaultSubjectInputDialog.SubjectInputListener inputListener) {
		DialogFragment dialog = null;
		if(this.mViewStrategy != null) {
			dialog = this.mViewStrategy.getSubjectInputDialog(context, question, userAnswer, inputListener);
		}
		// Unlike the show* methods, this fallback also applies when there is no view strategy at
		// all; the same holds for the card dialog and the list adapter below.
		if(dialog == null) {
			dialog = DefaultSubjectInputDialog.newInstance(context, question, userAnswer, inputListener);
		}
		return dialog;
	}

	public DialogFragment getExerciseCardDialog(Context context,Paper currentPaper) {
		DialogFragment dialog = null;
		if(this.mViewStrategy != null) {
			dialog = this.mViewStrategy.getExerciseCardDialog(context, currentPaper);
		}
		if(dialog == null) {
			dialog = DefaultExerciseCardDialog.newInstance(context, currentPaper);
		}
		return dialog;
	}

	public BaseAdapter getPaperListviewAdapter(FragmentActivity fragmentActivity,NotifyCallback exerciseNotify,Question question,int questionContainerWidth,int position) {
		BaseAdapter adapter = null;
		if(this.mViewStrategy != null) {
			adapter = this.mViewStrategy.getPaperListviewAdapter(fragmentActivity, exerciseNotify, question,questionContainerWidth,position);
		}
		if(adapter == null) {
			adapter = new PaperBodyListAdapter(fragmentActivity, exerciseNotify, question,questionContainerWidth,position);
		}
		return adapter;
	}

	public void setPaperStatus(int type) {
		if(this.mDataStrategy != null) {
			// The raw code is passed through unchanged (ExerciseManager uses 0 and 2), and it is
			// ignored when there is no data strategy.
			this.mDataStrategy.setPaperStatus(type);
		}
	}

	public void afterBuildPaper(FragmentActivity fragmentActivity,Paper paper) {
		if(this.mViewStrategy != null) {
			this.mViewStrategy.afterBuildPaper(fragmentActivity, mCurrentPaper);
		}
	}
}
