/*
 * Holds one exam question: its body, explanation, type, option texts, score, time spent and
 * standard answer. It may also act as a group, with sub-questions that can link back to it.
 * Grading goes through checkResult, which hands this question and a user answer to the type
 * handler that QuestionTypeFactory picks for mType. setStdAnswer turns the answer text into option
 * indexes using the current type, so setType has to be called before it.
 */
package com.nd.up91.module.exercise.data;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.type.IQuestionType;
import com.nd.up91.module.exercise.type.QuestionType;
import com.nd.up91.module.exercise.type.QuestionTypeFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Question implements Serializable {
	private int mQid;
	private String mBody;
	private String mExplan;
	private QuestionType mType;
	private List<String> mOptions;
	private float mScore;
	private int mSeconds;//用时
	private Answer mStdAnswer;
	private List<Question> mSubQuestions;//子问题
	private Question mParentQuestion;//所属问题
	
	public Question() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * The handler is looked up on each call, so a type set after construction is the one used when
	 * grading.
	 */
	public AnswerResult checkResult(UserAnswer userAnswer) {		
		IQuestionType questionType = QuestionTypeFactory.INSTANCE.getQuestionType(mType);
		return questionType.checkUserAnswer(this, userAnswer);
	}	
	
	/**
	 * A question is a group only when it has at least one sub-question; a null list and an empty
	 * list both give false.
	 */
	public Boolean isQuestionGroup() {
		return mSubQuestions != null && mSubQuestions.size() > 0 ? true : false;
	}
	
	/**
	 * The list is created on first add. The added question's parent link is left untouched here
	 * and is set only through setParentQuestion.
	 */
	public void addSubQuestion(Question question) {
		if(mSubQuestions == null)
			mSubQuestions = new ArrayList<Question>();
		mSubQuestions.add(question);
	}
	/*****************Getter and Setter***********************/
	
	public int getQid() {
		return mQid;
	}

	public void setQid(int qid) {
		this.mQid = qid;
	}

	public String getBody() {
		return mBody;
	}

	public void setBody(String body) {
		this.mBody = body;
	}

	public String getExplan() {
		return mExplan;
	}

	public void setExplan(String explan) {
		this.mExplan = explan;
	}

	public QuestionType getType() {
		return mType;
	}

	public void setType(QuestionType type) {
		this.mType = type;
	}

	public List<String> getOptions() {
		return mOptions;
	}

	public void setOptions(List<String> options) {
		this.mOptions = options;
	}

	public float getScore() {
		return mScore;
	}

	public void setScore(float score) {
		this.mScore = score;
	}

	public int getSeconds() {
		return mSeconds;
	}

	public void setSeconds(int seconds) {
		this.mSeconds = seconds;
	}

	public Answer getStdAnswer() {
		return mStdAnswer;
	}

	public void setStdAnswer(Answer stdAnswer) {
		// When mType is null the standard answer is stored without its check indexes being filled
		// in.
		if(mType != null)
			stdAnswer.setChecks(mType.changeAnswerToCheck(stdAnswer.getAnswer()));
		this.mStdAnswer = stdAnswer;
	}

	public List<Question> getSubQuestions() {
		return mSubQuestions;
	}

	public void setSubQuestions(List<Question> subQuestions) {
		this.mSubQuestions = subQuestions;
	}

	public Question getParentQuestion() {
		return mParentQuestion;
	}

	public void setParentQuestion(Question parentQuestion) {
		this.mParentQuestion = parentQuestion;
	}	
}
