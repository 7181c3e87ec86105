/*
 * Holds the standard answer of one question in one of two forms, chosen by the constructor: a
 * plain answer string for choice, judgment and fill-in questions, or a CompletionAnswer for cloze
 * questions. The index-based methods delegate to the CompletionAnswer and fall back to 0 or an
 * empty string when it is absent.
 */
package com.nd.up91.module.exercise.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 标准答案的数据
 *
 */
public class Answer implements Serializable {
	/**
	 * 正常答案，选择题、判断题、填空题
	 */
	private String mAnswer;
	/**
	 * Starts as an empty list rather than null, but setChecks can replace it with any list,
	 * including null.
	 */
	private List<Integer> mChecks = new ArrayList<Integer>();
	/**
	 * 完型填空题答案对象
	 */
	private CompletionAnswer mCompletionAnswer;
	/**
	 * 选择题、判断题、填空题的初始化答案
	 */
	public Answer(String answerString){
		this.mAnswer=answerString;
	}

	/**
	 * 完型填空题的初始化答案
	 */
	public Answer(CompletionAnswer completionAnswer){
		this.mCompletionAnswer = completionAnswer;
	}

	/**
	 * Sums the blank indexes of every group, so it is 0 for a plain, non-cloze answer.
	 */
	public int getFillAnswerCount(){
		return this.mCompletionAnswer==null ? 0 : this.mCompletionAnswer.getFillAnswerCount();
	}

	/**
	 * 得到填空题的某个空的答案
	 */
	public String getAnswer(int index){
		return this.mCompletionAnswer==null ? "" : this.mCompletionAnswer.getAnswerByIndex(index);
	}

	/**
	 * 获取该答案对应的完型题答案信息
	 * @return 完型答案信息
	 */
	public CompletionAnswer getCompletionAnswer(){
		return this.mCompletionAnswer;
	}

	/**
	 * 得到该题对应的正常的答案
	 * @return 按 A， B， C， D排序的答案
	 */
	public String getAnswer() {
		return mAnswer;
	}
	/**
	 * 设置正常答案
	 */
	public void setAnswer(String answer) {
		mAnswer = answer;
	}

	public List<Integer> getChecks() {
		return mChecks;
	}

	public void setChecks(List<Integer> checks) {
		mChecks = checks;
	}


}
