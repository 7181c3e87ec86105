/*
 * Records one user's response to a question: selected option indexes and their answer text for
 * choice questions, typed text for subjective ones, or a CompletionAnswer for fill-in-blank ones.
 * It also keeps score, time used, remark and submission flags and a numeric result code.
 * QuestionType keeps the two forms in step: checkAnswer derives text from indexes, while
 * setAnswer(String) and getChecks derive indexes from text. Several methods call into mType
 * without a null check, so the type should be set first.
 */
package com.nd.up91.module.exercise.data;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.type.QuestionType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserAnswer implements Serializable {
	private int mQid;
	/**{@link QuestionType}*/
	private QuestionType mType;
	/**{@link AnswerResult}*/
	private int mResult;
	/**用户答案，问答题为用户输入字符串*/	
	private String mAnswer;
	/**选中项的索引*/
	private List<Integer> mChecks;
	/**
	 * Holds fill-in-blank answers; both getAnswer methods read it instead of mAnswer when the type
	 * is a completion type.
	 */
	private CompletionAnswer mCompletionAnswer;
	
	private float mScore;
	private int mUseSecs;
	private boolean mRemark;
	private boolean mSubmited;
	
	public UserAnswer() {
		mAnswer = "";
		mResult = 0;
		mChecks = new ArrayList<Integer>();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	public UserAnswer(int qid, QuestionType type) {
		this();
		this.mQid = qid;
		this.mType = type;
	}
	
	public int getResult() {
		return mResult;
	}
	
	/**
	 * Example for a multiple choice question holding checks [2]: checkAnswer(0, true) adds 0 and
	 * sorts to [0, 2]; checkAnswer(2, false) then leaves [0]. A single choice question keeps at
	 * most one index. The answer text is replaced only when the type returns a non-null
	 * conversion.
	 */
	public void checkAnswer(int index, boolean checked) {
		
		//根据题型由选中项计算新答案
		//如果为选择题，index应为选择题选项的索引
		if(index >= 0 && mType.isObjective()) {
			int checkIndex = mChecks.indexOf(index);
			if(mType.isSingleChoice()) {
				mChecks.clear();
				if(checked)
					mChecks.add(index);
			} else if(mType.isMultChoice()){
				if(checkIndex < 0 && checked)
					mChecks.add(index);
				else if(checkIndex >= 0 && !checked)
					mChecks.remove(new Integer(index));
				//排序
				Collections.sort(mChecks);
			}			
			String res = mType.changeCheckToAnswer(mChecks);
			if(res != null)
				mAnswer = res;
		} else {
			// Reached for a negative index or a non-objective type. A non-negative index replaces
			// the checks with at most that one entry, and the text is recomputed either way.
			if(index >= 0) {
				mChecks.indexOf(index);
				mChecks.clear();
				if(checked)
					mChecks.add(index);
			}
			String res = mType.changeCheckToAnswer(mChecks);
			if(res != null)
				mAnswer = res;
		}

	}

	/*****************Getter and Setter***********************/
	
	public int getQid() {
		return mQid;
	}

	public void setQid(int qid) {
		this.mQid = qid;
	}

	public QuestionType getType() {
		return mType;
	}

	public void setType(QuestionType type) {
		this.mType = type;
	}

	public int getUseSecs() {
		return mUseSecs;
	}

	public void setUseSecs(int useSecs) {
		this.mUseSecs = useSecs;
	}

	public float getScore() {
		return mScore;
	}

	public void setScore(float score) {
		this.mScore = score;
	}

	public boolean isRemark() {
		return mRemark;
	}

	public void setRemark(boolean remark) {
		this.mRemark = remark;
	}
	
	/**用户填空答案中第index项*/
	public String getAnswer(int index) {
		// Gives the empty string for a non-completion type, a missing CompletionAnswer, or a null
		// entry at index.
		String res = "";
		if(mType.isCompletion() && mCompletionAnswer != null)
			res = mCompletionAnswer.getAnswerByIndex(index);
		return res != null ? res : "";
	}
	
	public String getAnswer() {
		return mType.isCompletion() ? (mCompletionAnswer != null ? mCompletionAnswer.getAnswer() : "") : mAnswer;
	}
	
	/**设置用户填空答案*/
	public void setAnswer(CompletionAnswer completionAnswer) {
		this.mCompletionAnswer = completionAnswer;
	}
	
	/**设置第index项填空答案*/
	public void setCompletionAnswer(Question question, int index, String answer) {
		// The CompletionAnswer is built from the question on first use, so later calls keep the
		// blanks filled earlier.
		if(mCompletionAnswer == null)
			mCompletionAnswer = new CompletionAnswer(question);
		mCompletionAnswer.setAnswerByIndex(index, answer);
	}
	
	public CompletionAnswer getCompletionAnswer() {
		return mCompletionAnswer;
	}
	
	public void setAnswer(String answer) {
		// Subjective types get result code 3. The checks are rebuilt from the text only when the
		// type yields a non-null list. With no type, only the text is stored.
		if(mType != null) {
			if(!mType.isObjective())
				mResult = 3;//非客观题目
			List<Integer> res = mType.changeAnswerToCheck(answer);
			if(res != null)
				mChecks = res;
		}
		
		this.mAnswer = answer;
	}
	
	public int getResult(Question question) {
		// Grades afresh through the question rather than reading mResult: 1 for RIGHT, 2 for
		// ERROR, and 0 for a null question or any other result. The code is not stored; setResult
		// does that.
		int res = 0;
		if(question == null){
			res = 0;
		} else {
			AnswerResult result = question.checkResult(this);
			if(result == AnswerResult.RIGHT){
				res =  1;
			} else if(result == AnswerResult.ERROR) {
				res = 2;
			}			
		}
		return res;
	}
	
	public void setResult(int result) {
		this.mResult = result;
	}

	public List<Integer> getChecks() {
		// Rebuilds indexes from the text only when the list is empty and text exists, keeping the
		// converted list for later calls.
		if(mChecks.size() == 0 && mAnswer.length() > 0 && mType != null) {
			List<Integer> res = mType.changeAnswerToCheck(mAnswer);
			if(res != null)
				mChecks = res;
		}
		return mChecks;
	}

	public boolean isSubmited() {
		return mSubmited;
	}

	public void setSubmited(boolean submited) {
		this.mSubmited = submited;
	}
	
	public boolean isRight() {
		// Only code 1 counts as right; the code comes from setResult or setAnswer, not from
		// grading.
		return mResult == 1;
	}
}
