/*
 * Data strategy that serves exam review content to the exercise module, used as a singleton that
 * EleExamCheckHelper configures before the module starts. getPaper fetches the review for the
 * configured train and course ids, converts it through EleExamCheckHelper and caches the result in
 * mPaper. The question lookups answer from that cache and report failure until a paper has loaded.
 */
package com.nd.hy.android.elearning.view.exam.biz;

import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.EleExamManager;
import com.nd.hy.android.elearning.data.model.exam.EleExamCheckInfo;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseInfo;
import com.nd.hy.android.elearning.view.exercise.resource.exercise.EleExerciseDataViewCourseStudyStagtegyImpl;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;
import com.nd.up91.module.exercise.view.widget.ElasticView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class EleExamCheckImpl extends EleExerciseDataViewCourseStudyStagtegyImpl {
	public final static String TAG = EleExamCheckImpl.class.getSimpleName();
	
    /**
     * Cached paper, replaced on each successful getPaper; the lookups below read it.
     */
    private Paper mPaper;  
	private static class EleExamCheckImplHolder {
		private static final EleExamCheckImpl INSTANCE = new EleExamCheckImpl();
	}

    public EleExamCheckImpl(FragmentActivity mContext,EleExerciseInfo exerciseInfo, int pStatus){
        super(mContext,exerciseInfo,pStatus);
    }

	private EleExamCheckImpl() {
		// The singleton starts with a null activity, a null descriptor and status 0; the helper's
		// setters fill these in before the module uses them.
		super(null,null,0);
	}

	public static EleExamCheckImpl getInstance() {
		return EleExamCheckImplHolder.INSTANCE;
	}

	@Override
	public void getQuestionByQid(int qid, ExerciseCallback<Question> callback) {
         if (mPaper!=null) {
        	 callback.onSuccess(mPaper.getQuestionByQid(qid));
		} else {
			callback.onFail("error");
		}
	}

	@Override
	public void getQuestionByQids(List<Integer> qids,
			ExerciseCallback<List<Question>> callback) {
		// The requested qids are not used: whenever a paper is cached, every question in it is
		// returned.
		if (mPaper!=null) {
        	 callback.onSuccess(mPaper.getQuestions());
		} else {
			callback.onFail("errors");
		}
	}

	@Override
	public List<ElasticView> getFooterFrontElasticViews(
			FragmentActivity fragmentActivity, Paper paper) {
		return null;
	}

	@Override
	public void getPaper(final ExerciseCallback<Paper> callback) {
		final List<String> slist = new ArrayList<String>();
        //第一页，数据取999条
        EleExamManager.getInstance().getExamCheckResult(ElearningDataModule.PLATFORM.getProjectId(), mExerciseInfo.getTrainId(),
                mExerciseInfo.getCourseId(), 0, 999).subscribe(new Action1<EleExamCheckInfo>() {
			@Override
			public void call(EleExamCheckInfo eleExamCheckInfo) {
				mPaper = EleExamCheckHelper.getInstance().parseExamCheckResultToPaper(eleExamCheckInfo);
				callback.onSuccess(mPaper);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				callback.onFail(throwable.getMessage());
			}
		});
	}
}
