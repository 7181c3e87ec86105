/*
 * Holds one paper: its metadata, the ordered question ids, the loaded Question objects, which can
 * arrive later through addQuestionToList, and the user's answers. Questions are looked up by qid
 * across both top-level questions and the sub-questions of group questions. getUserAnswerByQid
 * creates a blank answer on demand, so many reads also grow mUserAnswers. checkUserAnswerResult
 * and getUserAnswerResult score answers from UserAnswer.getResult, where a status above 0 means
 * done and exactly 1 means right. setState clears or filters the stored answers, depending on the
 * new state.
 */
package com.nd.up91.module.exercise.data;

import android.util.Log;

import com.nd.up91.module.exercise.type.QuestionType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 表示试卷的数据结构
 * 
 */
public class Paper implements Serializable {
    private String mId;
    private String mTitle;
    private String mSummary;
    private float mScore;
    private int mSecs;
    /**
     * Position in mQuestionIds of the question being shown. It is only stored here and never
     * bounds-checked.
     */
    private int mCurrentIndex;
    /**
     * Changing the state through setState also prunes mUserAnswers, while setmState only stores
     * the value.
     */
    private PaperStatus mState = PaperStatus.NEW_PAPER;
    private boolean mIsGetAllQuestion;
    private boolean mShowResultImmediately;

    // 试卷标准结构
    private List<PaperStructure> mStructure;
    
    // 试卷题目Id内容
    private List<Integer> mQuestionIds;
    
    /**
     * Can hold fewer questions than mQuestionIds and stays null until the first question is added.
     * Sub-questions live inside their group question, not in this list.
     */
    private List<Question> mQuestions;
    /**
     * Keyed by qid and can include entries for sub-questions of group questions.
     */
    private List<UserAnswer> mUserAnswers;

    // 做对的题目ID集合
    private List<Integer> mRightQuestions;
    
    // 题目Id和显示题号的映射表
    private Map<Integer, Integer> mQuesionShowIndex;
    
    /**
     * 得到当前试题所有正确的试题Id
     */
    public List<Integer> getRightQuestions() {
		return mRightQuestions;
	}

	public void setRightQuestions(List<Integer> rightQuestions) {
		mRightQuestions = rightQuestions;
	}

	/**
	 * Returns null, not 0, when the map is unset or the qid is absent, so a caller that unboxes
	 * the result into an int must check for null first.
	 */
	public Integer getShowIndexByQid(int qid){
        return this.mQuesionShowIndex==null ? null : this.mQuesionShowIndex.get(qid);
    }
    
    public int getPaperCount(){
        return this.mQuestionIds == null ? 0 : this.mQuestionIds.size();
    }
    
    public int getShowIndexCount(){
        return this.mQuesionShowIndex == null ? 0 : this.mQuesionShowIndex.size();
    }

    /**
     * An out-of-range index or unset ids give 0, which getQuestionByIndex then passes on like any
     * other qid.
     */
    public Integer getQuestionIdByIndex(int index){
        return this.mQuestionIds!=null && index>=0 && index<this.mQuestionIds.size()
                ? this.mQuestionIds.get(index) : 0;
    }
    /**
     * Top-level questions are scanned before any sub-questions, so if a qid appears at both
     * levels, the top-level question is returned. The cost is linear in the number of questions
     * and sub-questions.
     */
    public Question getQuestionByQid(int qid){
        if(this.mQuestions == null) { return null; }
        // 判断非组合小题
        for(Question question : this.mQuestions){
            if(question.getQid() == qid){
                return question;
            }
        }

        // 判断组合题里面的小题
        for(Question question : this.mQuestions){
            if(question.getSubQuestions()==null){
                continue;
            }
            for(Question subQuestion : question.getSubQuestions()){
                if(subQuestion.getQid() == qid){
                    return subQuestion;
                }
            }
        }
        return null;
    }
    
    public Question getQuestionByIndex(int index){
        int qid = this.getQuestionIdByIndex(index);
        return this.getQuestionByQid(qid);
    }
    
    /**
     * Does nothing when a question with this qid, top-level or sub-question, is already present.
     * Otherwise the getUserAnswerByQid calls create answer entries for the new question and, for a
     * group, for each sub-question, and an existing entry whose type is UNKNOWN takes the
     * question's type.
     */
    public void addQuestionToList(Question question){
    	int qid = question.getQid();
    	Question q = this.getQuestionByQid(qid);
    	if(q==null){
    		if(this.mQuestions==null){
    			this.mQuestions=new ArrayList<Question>();
    		}
    		this.mQuestions.add(question);

            UserAnswer userAnswer = this.getUserAnswerByQid(qid);
            if(userAnswer!=null && userAnswer.getType().getTypeId() == QuestionType.UNKNOWN.getTypeId()){
                userAnswer.setType(question.getType());
            }

            // 组合题的小题的类型
            if(question.getType().isGroup()){
                // Assumes a group question has a non-null sub-question list.
                for(Question subQustion : question.getSubQuestions()){
                    userAnswer = this.getUserAnswerByQid(subQustion.getQid());
                    if(userAnswer!=null && userAnswer.getType().getTypeId() == QuestionType.UNKNOWN.getTypeId()){
                        userAnswer.setType(subQustion.getType());
                    }
                }
            }
    	}    	
    }
    
    /**
     * Replaces any entry with the same qid, so this path leaves at most one answer per qid. The
     * lookup can first create a blank entry for a loaded question, which is then removed.
     */
    public void addUserAnswerToList(UserAnswer userAnswer){
        if(userAnswer!=null){
            if(this.mUserAnswers==null){
                this.mUserAnswers=new ArrayList<UserAnswer>();
            }
            UserAnswer oldUserAnswer = this.getUserAnswerByQid(userAnswer.getQid());
            if(oldUserAnswer!=null){
                this.mUserAnswers.remove(oldUserAnswer);
            }
            this.mUserAnswers.add(userAnswer);
        }    	
    }

    /**
     * This is not a pure lookup. When no entry exists but the qid belongs to a loaded question or
     * sub-question, a blank UserAnswer of that question's type is stored and returned. It returns
     * null only for an unknown qid.
     */
    public UserAnswer getUserAnswerByQid(int qid){
        if(this.mUserAnswers!=null){
        	for(UserAnswer answer : this.mUserAnswers){
        		if(answer.getQid()==qid){
        			return answer;
        		}
        	}
        }

    	Question question = this.getQuestionByQid(qid);
        if(question==null){
            return null;
        }
        UserAnswer result = new UserAnswer(question.getQid(), question.getType());
        if(this.mUserAnswers==null){
        	this.mUserAnswers=new ArrayList<UserAnswer>();
        }
        this.mUserAnswers.add(result);
        return result;
    }

    /**
     * 根据用户填的答案来判断此题目的答案结果
     * @param userAnswer 用户答案
     */
    public AnswerResult checkUserAnswerResult(UserAnswer userAnswer){
    	// A null answer, or a qid with no loaded question, counts as not done.
    	if(userAnswer == null) return AnswerResult.UNDO;
        Question question = this.getQuestionByQid(userAnswer.getQid());
        if(question==null){
            return AnswerResult.UNDO;
        }

        // 如果当前为组合题直接判断后面的小题是否都正确
        if(question.getType().isGroup()){
            // For example, three sub-questions with statuses 1, 1 and 2 give doneCnt 3 and
            // rightCnt 2, so ERROR. Statuses 1, 1 and 1 give RIGHT, and no status above 0 gives
            // UNDO.
            int doneCnt = 0;
            int rightCnt = 0;
            for(Question subQuestion : question.getSubQuestions()){
                UserAnswer subAnswer = this.getUserAnswerByQid(subQuestion.getQid());
                int status = subAnswer.getResult(subQuestion);
                if(status>0){ doneCnt++; }
                if(status==1){ rightCnt++; }
            }

            return (rightCnt != question.getSubQuestions().size()) 
                        ? (doneCnt==0 ? AnswerResult.UNDO :AnswerResult.ERROR) : AnswerResult.RIGHT;
        }

        return question.checkResult(userAnswer);
    }
    
    /**
     * 获取用户作答结果，做题数，正确率
     */
    public UserAnswerResult getUserAnswerResult(){
		// mQuestionIds must be set before this is called. The total counts every id, even one
		// whose question is not loaded or has no type, but such ids add nothing to the done or
		// right counts.
		UserAnswerResult result = new UserAnswerResult();
		result.setTotalCnt(this.mQuestionIds.size());
		int doneCnt = 0;
		int rightCnt = 0;
		for(Integer qid : this.mQuestionIds){
			Question question = this.getQuestionByQid(qid);
			if(question==null || question.getType()==null) {
				Log.e("Exercise:", "question.getType() is null.");
				continue;
			}

			if(question.getType().isGroup()){
				int i=0, subDoneCnt=0, subRightCnt=0;
				if(question.getSubQuestions() != null){
		            for(Question subQuestion : question.getSubQuestions()){
                        // Sub-question answers are found by the derived qid parent*10+position,
                        // not by subQuestion.getQid(). For example, group 12 reads the answers for
                        // 120, 121, and so on, in list order.
                        UserAnswer subAnswer = this.getUserAnswerByQid(qid*10+i++);
                        if(subAnswer!=null && subAnswer.getAnswer().length()>0){
                            int status = subAnswer.getResult(subQuestion);
                            if(status>0) { subDoneCnt++; }
                            if(status==1) { subRightCnt++; }
                        }
                    }

                    // A group counts as done when any of its sub-questions is done, and as right
                    // when every sub-question it iterated was right.
                    if(subDoneCnt>0) { doneCnt++; }
                    if(subRightCnt==i) { rightCnt++; }
                }
				continue;
			}

            UserAnswer userAnswer = this.getUserAnswerByQid(qid);
            // An empty answer string skips getResult, so an untouched question counts as neither
            // done nor right.
            if(userAnswer.getAnswer().length()>0){
                int status = userAnswer.getResult(question);
                if(status>0) { doneCnt++; }
                if(status==1) { rightCnt++; }
            }
		}
		
		result.setDoneCnt(doneCnt);
		result.setRightCnt(rightCnt);
		return result;
	}

    public List<PaperStructure> getStructure() {
        return mStructure;
    }

    public void setStructure(List<PaperStructure> structure) {
        this.mStructure = structure;
    }

    public void addStructure(PaperStructure paperStructure){
        if(this.mStructure==null){
            this.mStructure=new ArrayList<PaperStructure>();
        }
        this.mStructure.add(paperStructure);
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getSummary() {
        return mSummary;
    }

    public void setSummary(String summary) {
        this.mSummary = summary;
    }

    public float getScore() {
        return mScore;
    }

    public void setScore(float score) {
        this.mScore = score;
    }

    public int getSecs() {
        return mSecs;
    }

    public void setSecs(int secs) {
        this.mSecs = secs;
    }

    public List<Question> getQuestions() {
        return mQuestions;
    }

    public void setQuestions(List<Question> questions) {
        this.mQuestions = questions;
    }

    public List<UserAnswer> getUserAnswers() {
        return mUserAnswers;
    }

    public void setUserAnswers(List<UserAnswer> answers) {
        this.mUserAnswers = answers;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.mCurrentIndex = currentIndex;
    }    
    
    public List<Integer> getQuestionIds() {
		return mQuestionIds;
	}

	/**
	 * Rebuilds the qid-to-position map. For example, [305, 17] gives {305:0, 17:1}. A repeated qid
	 * keeps its last position, and questionIds must be non-null.
	 */
	public void setQuestionIds(List<Integer> questionIds) {
		this.mQuestionIds = questionIds;
		this.mQuesionShowIndex = new HashMap<Integer, Integer>();
		for (int i=0; i< questionIds.size(); i++) {
			int qid = questionIds.get(i);
			this.mQuesionShowIndex.put(qid, i);
		}
	}

    /**
     * A null indexMap leaves the previous display map in place instead of clearing it.
     */
    public void setQuestionIds(List<Integer> questionIds, Map<Integer, Integer> indexMap) {
        this.mQuestionIds = questionIds;
        if (indexMap != null) {
            this.mQuesionShowIndex = indexMap;
        }
    }

	public PaperStatus getState() {
        return mState;
    }

    /**
     * NEW_PAPER discards every user answer. RE_WRONG_PAPER keeps only answers whose isRight() is
     * true. Any other state leaves the answers unchanged.
     */
    public void setState(PaperStatus paperStatus)
    {
        this.mState = paperStatus;
        if(this.mState == PaperStatus.NEW_PAPER){
            this.mUserAnswers = null;
        } else if(this.mState == PaperStatus.RE_WRONG_PAPER){
            if(this.mUserAnswers != null){
                for(Iterator<UserAnswer> iterator = this.mUserAnswers.iterator();iterator.hasNext();){
                    UserAnswer element = iterator.next();
                    if(!element.isRight()){
                        iterator.remove();
                    }
                }
            }
        }
    }
    /**
     * 获取用户做对的题目
     */
    public List<Integer> getUserRightAnswer(){
    	// Returns qids, which can include sub-question qids, of every stored answer marked right.
    	// The list is empty when there are no answers.
    	List<Integer> questionFamiliarIds = new ArrayList<Integer>();
    	if(this.mUserAnswers!=null){
    		for(UserAnswer userAnswer : this.mUserAnswers){
    			if(userAnswer.isRight()){
    				questionFamiliarIds.add(userAnswer.getQid());
    			}
    		}
    	}
    	return questionFamiliarIds;
    }

    public boolean isShowResultImmediately() {
        return mShowResultImmediately;
    }

    public void setShowResultImmediately(boolean showResultImmediately) {
        this.mShowResultImmediately = showResultImmediately;
    }

    public boolean isGetAllQuestion() {
        return mIsGetAllQuestion;
    }

    public void setIsGetAllQuestion(boolean isGetAllQuestion) {
        this.mIsGetAllQuestion = isGetAllQuestion;
    }

	/**
	 * The m-prefixed accessors from here on read and write the same fields as the plain ones
	 * above.
	 */
	public List<Integer> getmQuestionIds() {
		return mQuestionIds;
	}

	/**
	 * Unlike setQuestionIds(List), this does not rebuild the display-index map, so the map must be
	 * set separately to stay consistent.
	 */
	public void setmQuestionIds(List<Integer> mQuestionIds) {
		this.mQuestionIds = mQuestionIds;
	}

	public Map<Integer, Integer> getmQuesionShowIndex() {
		return mQuesionShowIndex;
	}

	public void setmQuesionShowIndex(Map<Integer, Integer> mQuesionShowIndex) {
		this.mQuesionShowIndex = mQuesionShowIndex;
	}

	public List<PaperStructure> getmStructure() {
		return mStructure;
	}

	public void setmStructure(List<PaperStructure> mStructure) {
		this.mStructure = mStructure;
	}

	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getmSummary() {
		return mSummary;
	}

	public void setmSummary(String mSummary) {
		this.mSummary = mSummary;
	}

	public float getmScore() {
		return mScore;
	}

	public void setmScore(float mScore) {
		this.mScore = mScore;
	}

	public int getmSecs() {
		return mSecs;
	}

	public void setmSecs(int mSecs) {
		this.mSecs = mSecs;
	}

	public List<Question> getmQuestions() {
		return mQuestions;
	}

	public void setmQuestions(List<Question> mQuestions) {
		this.mQuestions = mQuestions;
	}

	public List<UserAnswer> getmUserAnswers() {
		return mUserAnswers;
	}

	public void setmUserAnswers(List<UserAnswer> mUserAnswers) {
		this.mUserAnswers = mUserAnswers;
	}

	public int getmCurrentIndex() {
		return mCurrentIndex;
	}

	public void setmCurrentIndex(int mCurrentIndex) {
		this.mCurrentIndex = mCurrentIndex;
	}

	public boolean ismShowResultImmediately() {
		return mShowResultImmediately;
	}

	public void setmShowResultImmediately(boolean mShowResultImmediately) {
		this.mShowResultImmediately = mShowResultImmediately;
	}

	public PaperStatus getmState() {
		return mState;
	}

	public void setmState(PaperStatus mState) {
		this.mState = mState;
	}

	public boolean ismIsGetAllQuestion() {
		return mIsGetAllQuestion;
	}

	public void setmIsGetAllQuestion(boolean mIsGetAllQuestion) {
		this.mIsGetAllQuestion = mIsGetAllQuestion;
	}

	public List<Integer> getmRightQuestions() {
		return mRightQuestions;
	}

	public void setmRightQuestions(List<Integer> mRightQuestions) {
		this.mRightQuestions = mRightQuestions;
	}
}
