/*
 * Holds a user's answer to a fill-in-the-blank question as a list of sub-answers. Each sub-answer
 * pairs a list of blank indexes with a list of answer strings, and the two lists line up by
 * position. The question constructor builds an empty answer in the same shape as the question's
 * standard answer. Every lookup or write by blank index scans the sub-answers in order. It then
 * uses the index's position inside that sub-answer's index list to pick the answer string.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.data.CompletionAnswer;
import com.nd.up91.module.exercise.data.Question;
import java.util.ArrayList;
import java.util.List;

public class EleCompletionAnswer extends CompletionAnswer {
	/**
	 * Sub-answers in insertion order; every index-based method walks this list front to back.
	 */
	private List<EleSubCompletionAnswer> mComAnswerList;

	public EleCompletionAnswer() {
		mComAnswerList = new ArrayList<EleSubCompletionAnswer>();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * The question's standard answer must hold an EleCompletionAnswer, or the cast fails. If it
	 * holds none, this answer stays empty. Example: standard sub-answers with indexes [1,2] and
	 * [3] become sub-answers with answers ["",""] and [""].
	 */
	public EleCompletionAnswer(Question question) {
		mComAnswerList = new ArrayList<EleSubCompletionAnswer>();
		// 这里要做一次初始化
		EleCompletionAnswer completionAnswer = (EleCompletionAnswer) question
				.getStdAnswer().getCompletionAnswer();
		if (completionAnswer == null) {
			return;
		}
		for (EleSubCompletionAnswer subCompletionAnswer: completionAnswer.mComAnswerList) {
			int s = subCompletionAnswer.getIndexs().size();
			// One empty string per blank keeps the answers list the same length as the index list,
			// so the later set(i, ...) calls stay in range.
			List<String> spaceAnswerList = new ArrayList<String>();
			for (int i = 0; i < s; i++) {
				spaceAnswerList.add("");
			}
		    EleSubCompletionAnswer  newSub = new EleSubCompletionAnswer(
		    		subCompletionAnswer.getIndexs(),
					spaceAnswerList);
		    mComAnswerList.add(newSub);
		}
	}

	public List<EleSubCompletionAnswer> getComAnswerList() {
		return mComAnswerList;
	}

	/**
	 * Stores the given list reference itself, so later changes the caller makes to that list show
	 * up here.
	 */
	public void setComAnswerList(List<EleSubCompletionAnswer> comAnswerList) {
		this.mComAnswerList = comAnswerList;
	}

	@Override
	public void addSubCompletionAnswer(List<Integer> indexs, List<String> answers){
		EleSubCompletionAnswer subCompletionAnswer = new EleSubCompletionAnswer(
				indexs, answers);
		mComAnswerList.add(subCompletionAnswer);
	}
	
	@Override()
	public int getFillAnswerCount() {
		int count = 0;
		for (EleSubCompletionAnswer subCompletionAnswer : mComAnswerList) {
			count += subCompletionAnswer.getIndexs().size();
		}
		return count;
	}
	
	@Override()
	public String getAnswer() {
		StringBuffer stringBuffer = new StringBuffer();
		for (EleSubCompletionAnswer subCompletionAnswer : mComAnswerList) {
			if (subCompletionAnswer.getAnswers() == null)
				continue;
			for (String str : subCompletionAnswer.getAnswers()) {
				stringBuffer.append(str);
			}
		}
		return stringBuffer.toString();
	}
	
	@Override()
	public String getAnswerByIndex(int index) {
		for (EleSubCompletionAnswer subCompletionAnswer : mComAnswerList) {
			if (subCompletionAnswer.getIndexs() == null)
				continue;
			int i = 0;
			for (Integer aind : subCompletionAnswer.getIndexs()) {
				// Unboxes the Integer element for the comparison. The first sub-answer containing
				// the index wins, and its answer at the same position is returned.
				if (index == aind) {
					if (subCompletionAnswer.getAnswers() == null)
						return "";
					else return subCompletionAnswer.getAnswers().get(i);
				}
				i++;
			}
		}
		return "";
	}
	
	@Override()
	public boolean setAnswerByIndex(int index, String answer) {
		for (EleSubCompletionAnswer subCompletionAnswer : mComAnswerList) {
			if (subCompletionAnswer.getIndexs() == null)
				continue;
			int i = 0;
			for (Integer aind : subCompletionAnswer.getIndexs()) {
				if (index == aind) {
					subCompletionAnswer.getAnswers().set(i, answer);
				}
				i++;
			}
		}
		return true;
	}
	
	@Override
	public boolean userAnswerResult(int index, String answerString) {
		for (EleSubCompletionAnswer subCompletionAnswer : mComAnswerList) {
			if (subCompletionAnswer.getIndexs() == null)
				continue;
			int i = 0;
			for (Integer aind : subCompletionAnswer.getIndexs()) {
				if (index == aind) {
					for (String s : subCompletionAnswer.getAnswers()) {
						if (answerString.equals(s))
							return true;
					}
					// the first matching index decides the result
					return false;
				}
				i++;
			}
		}
		return false;
	}
}
