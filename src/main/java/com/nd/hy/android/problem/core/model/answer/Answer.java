/*
 * Holds one user answer: content strings by index, optional sub-answers, score, timing, a mark
 * flag and a map of extra Serializable values. Right and done checks go to mQuizType when it is
 * set, and to mAnswerResult otherwise. Submission is tracked by the deprecated mSubmitted, by
 * mIsSaveLocal and by mSubmitState. The sync* methods share the mSyncObj lock, so an edit made
 * while a submit is in flight returns the state to WAIT_SUBMIT and is not marked successful.
 */
package com.nd.hy.android.problem.core.model.answer;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.hy.android.commons.util.language.SerialSparseArray;
import com.nd.hy.android.problem.core.model.SyncObject;
import com.nd.hy.android.problem.core.model.quiz.QuizType;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装答题结果和附加参数
 * <p>
 * <strong>注：你应该只传递数据库中关心的数据给新接口</strong>
 */
public class Answer implements Serializable {

    //答案回答结果，题目未作答
    public static final int UNDO = 0x0;
    //答案回答结果，题目回答正确
    public static final int RIGHT = 0x1;
    //答案回答结果，题目回答有误
    public static final int ERROR = 0x2;
    //答案回答结果，题目回答部分正确
    public static final int PART_RIGHT = 0x3;
    //题目回答完成，但不知道最终正误，需要刷新
    public static final int DONE = 0x10;

    /**
     * Source-only IntDef for mResult values; DONE (0x10) stands apart from the outcomes 0 to 3.
     */
    @IntDef(value = {
            UNDO,
            RIGHT,
            ERROR,
            PART_RIGHT,
            DONE
    }
    )
    @Retention(RetentionPolicy.SOURCE)
    public @interface Result {

    }

    /**
     * 判断是否提交到服务器端
     *
     * @deprecated 弃用该属性，请使用{@link #mIsSaveLocal}
     */
    @Deprecated
    private boolean mSubmitted = true;

    /**
     * 保存远端服务的状态
     */
    private boolean mIsSaveLocal = true;
    /**
     * 此处需要首先考虑客观题，因此string数组的长度，需要可拓展
     * <strong>需要注意是，自己提供的字符串需要自己进行判空</strong>s
     */
    private SerialSparseArray<String> mContents;

    /**
     * Created on first addSubAnswer; getSubAnswerCount and getSubAnswer treat null as empty.
     */
    private List<Answer> mSubAnswers;

    /**
     * When non-null, this takes precedence over mAnswerResult in isRight and isDone.
     */
    private QuizType mQuizType;
    private AnswerResult mAnswerResult;
    private float mScore;
    /**
     * 存放附加的一些值对象，此处也建议，两边采用同一类实现
     * 这个里面的数据，数据库里面一定要作备注
     */
    private Map<String, Serializable> mSerialExpandMap;
    private long mRemainTime;
    private int mResult;
    private boolean mMark;
    private long mCostSecond;
    private AnswerSubmitState mSubmitState = AnswerSubmitState.NON_SUBMIT;
    /**
     * Lock shared only by the three sync* methods; it is final, so every caller locks the same
     * object.
     */
    private final SyncObject mSyncObj = new SyncObject();

    public Answer() {
        // Supplies AnswerResultImpl so that isRight and isDone have a judge when no quiz type is
        // set.
        this.mAnswerResult = new AnswerResultImpl();
    }

    /**
     * 目前版本，答案和题目类型进行隔离
     *
     * @param quizType 创建一个答案，属于一个题型，此处表达一种状态关系
     */
    public Answer(@NonNull QuizType quizType) {
        // mAnswerResult stays null here, so judging relies only on quizType.
        this.mQuizType = quizType;
    }

    public Answer(@NonNull AnswerResult answerResult) {
        this.mAnswerResult = answerResult;
    }

    /**
     * 表示答案是否正确
     *
     * @return 判断答案是否正确
     */
    public boolean isRight() {
        // Passes no standard answer, so the judge decides how to treat null.
        return isRight(null);
    }

    /**
     * 封装一个最简单的判题逻辑，主要用于一些较简单的逻辑使用
     *
     * @return 表示解答正确
     */
    public boolean isRight(@Nullable Answer standardAnswer) {
        // When neither mQuizType nor mAnswerResult is set, the result is false.
        return mQuizType != null ? mQuizType.isRight(standardAnswer, this) :
                mAnswerResult != null && mAnswerResult.isRight(this);
    }

    /**
     * 判断当前答案是否已作答
     *
     * @return true 作答已完成
     */
    public boolean isDone() {
        return mQuizType != null ? mQuizType.isDone(this) :
                mAnswerResult != null && mAnswerResult.isDone(this);
    }

    /**
     * 检测当前作答情况，和答案比较，以确定答案情况
     *
     * @param standardAnswer 标准答案
     * @return 返回答案信息
     */
    public int checkResult(Answer standardAnswer) {

        // The done check comes first, so an unanswered answer yields UNDO even if the judge would
        // call it right. Only UNDO, RIGHT or ERROR are returned; PART_RIGHT and DONE are never
        // produced here.
        if (!isDone()) {
            return UNDO;
        }
        return isRight(standardAnswer) ? RIGHT : ERROR;
    }

    /**
     * 更新数据更改
     */
    public void updateDataChange() {
        // Any edit marks the answer as neither submitted nor saved locally and queues it as
        // WAIT_SUBMIT.
        setSubmitted(false);
        setSaveLocal(false);
        setSubmitState(AnswerSubmitState.WAIT_SUBMIT);
    }

    /**
     * 获取去除空白字符后的答案内容
     */
    @NonNull
    public String getContentTrimStr() {
        return getContentStr().trim();
    }

    /**
     * 获取答案内容中全部内容
     * <strong>只获得字面内容</strong>
     */
    @NonNull
    public String getContentStr() {
        StringBuilder contentStr = new StringBuilder();
        if (mContents != null) {
            for (int i = 0; i < mContents.size(); i++) {
                // Walks by position i and maps each position through keyAt, skipping null entries
                // and adding no separator. Example: {0:"A", 1:null, 2:"C"} yields "AC".
                final String content = mContents.get(mContents.keyAt(i));
                if (content != null) {
                    contentStr.append(content);
                }
            }
        }
        return contentStr.toString();
    }

    /////////////////////////补充同步读取回答内容和更新答案状态/////////////////////////////////

    /**
     * 同步读取所有答案中的内容，并调用{@link #setSubmitState(AnswerSubmitState)}切换到提交中的模式，
     * 将这两步操作包装到一个方法中，可避免用户编辑输入时，对{@link #getContentStr()} 竞态条件下的控制出错。
     * <strong>请务必实现{@link #getContentStr() }方法是线程安全的</strong>
     * <p>
     * NOTE 结合{@link #syncSetContentAndSetWaitSubmitState(String)}方法，保证线程安全
     *
     * @return 当前答案
     */
    public String syncGetContentAndSetSubmittingState() {
        // The state change and the read happen under one lock, so the returned string is exactly
        // the content current when SUBMITTING was set.
        synchronized (mSyncObj) {
            setSubmitState(AnswerSubmitState.SUBMITTING);
            return getContentStr();
        }
    }

    /**
     * 同步设置答案和更新自身状态，并结合{@link #syncGetContentAndSetSubmittingState()}方法，
     * 确保两个方法的调用线程安全
     *
     * @param answerStr 需要保存的答案内容
     */
    public void syncSetContentAndSetWaitSubmitState(String answerStr) {
        synchronized (mSyncObj) {
            // Setting the content and then WAIT_SUBMIT under the same lock means a submit that
            // already read the old content will later find the state no longer SUBMITTING.
            setContent(answerStr);
            updateDataChange();
        }
    }

    /**
     * 同步状态，当前状态为提交中时，才设置为成功提交的状态，避免在提交时竞态条件下，答案已更新了的情况
     */
    public void syncSetSubmitSuccess() {
        synchronized (mSyncObj) {
            // Example: a submit reads "A" and sets SUBMITTING, then the user types "B", which
            // moves the state to WAIT_SUBMIT. When the "A" request succeeds this check fails, so
            // "B" stays pending instead of being marked as sent.
            if (isSubmitting()) {
                setSubmitState(AnswerSubmitState.SUCCESS_SUBMIT);
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////

    /**
     * 设置内容，默认索引为 0 ，简单的没有新增答案的地方，使用默认索引
     *
     * @param answerStr 答案值
     */
    public void setContent(String answerStr) {
        setContent(0, answerStr);
    }

    /**
     * 设置内容
     *
     * @param index     答案索引值
     * @param answerStr 答案值
     */
    public void setContent(int index, String answerStr) {
        // The array is created on the first write, so getContents returns null until then.
        if (mContents == null) {
            mContents = new SerialSparseArray<>();
        }
        // Replaces any value already stored at index.
        mContents.put(index, answerStr);
    }

    ///////////////////////////子答案信息的拓展///////////////////////////////////////////////
    public int getSubAnswerCount() {
        return mSubAnswers == null ? 0 : mSubAnswers.size();
    }

    public void addSubAnswer(Answer subAnswer) {
        if (mSubAnswers == null) {
            mSubAnswers = new ArrayList<>();
        }
        mSubAnswers.add(subAnswer);
    }

    public void addSubAnswer(int position, Answer subAnswer) {
        if (mSubAnswers == null) {
            mSubAnswers = new ArrayList<>();
        }
        // position must lie within 0..size, as List.add requires.
        mSubAnswers.add(position, subAnswer);
    }

    public void clearSubAnswer() {
        if (mSubAnswers != null) {
            mSubAnswers.clear();
        }
    }

    public Answer getSubAnswer(int index) {
        // Returns null when no list exists or when index is at or past the end.
        return mSubAnswers != null && index < mSubAnswers.size() ? mSubAnswers.get(index) : null;
    }

    ////////////////////////////////////////////////////////////////////////////////
    public void putSerialExpand(String key, Serializable serialValue) {
        if (mSerialExpandMap == null) {
            mSerialExpandMap = new HashMap<>();
        }
        // Putting the same key again replaces the earlier value.
        mSerialExpandMap.put(key, serialValue);
    }

    public Serializable getSerialExpand(String key) {
        return mSerialExpandMap == null ? null : mSerialExpandMap.get(key);
    }

    public int getSerialExpandSize() {
        return mSerialExpandMap == null ? 0 : mSerialExpandMap.size();
    }


    public SerialSparseArray<String> getContents() {
        return mContents;
    }

    public void setContents(SerialSparseArray<String> contents) {
        mContents = contents;
    }

    public int getResult() {
        return mResult;
    }

    public void setResult(int result) {
        mResult = result;
    }

    @Deprecated
    public boolean isSubmitted() {
        return mSubmitted;
    }

    @Deprecated
    public void setSubmitted(boolean submitted) {
        mSubmitted = submitted;
    }

    public boolean isSaveLocal() {
        return mIsSaveLocal;
    }

    public void setSaveLocal(boolean saveLocal) {
        mIsSaveLocal = saveLocal;
    }

    public List<Answer> getSubAnswers() {
        return mSubAnswers;
    }

    public void setSubAnswers(List<Answer> subAnswers) {
        mSubAnswers = subAnswers;
    }

    public QuizType getQuizType() {
        return mQuizType;
    }

    public void setQuizType(QuizType quizType) {
        mQuizType = quizType;
    }

    public AnswerResult getAnswerResult() {
        return mAnswerResult;
    }

    public void setAnswerResult(AnswerResult answerResult) {
        mAnswerResult = answerResult;
    }

    public float getScore() {
        return mScore;
    }

    public void setScore(float score) {
        mScore = score;
    }

    public Map<String, Serializable> getSerialExpandMap() {
        return mSerialExpandMap;
    }

    public void setSerialExpandMap(Map<String, Serializable> serialExpandMap) {
        mSerialExpandMap = serialExpandMap;
    }

    public boolean isMark() {
        return mMark;
    }

    public void setMark(boolean mark) {
        mMark = mark;
    }

    public long getCostSecond() {
        return mCostSecond;
    }

    public void setCostSecond(long costSecond) {
        mCostSecond = costSecond;
    }

    public long getRemainTime() {
        return mRemainTime;
    }

    public void setRemainTime(long remainTime) {
        mRemainTime = remainTime;
    }

    public AnswerSubmitState getSubmitState() {
        return mSubmitState;
    }

    /**
     * Synchronized on the instance; the sync* methods also hold mSyncObj around these calls.
     */
    public synchronized void setSubmitState(AnswerSubmitState submitState) {
        mSubmitState = submitState;
    }

    public boolean isNonSubmit() {
        return mSubmitState == AnswerSubmitState.NON_SUBMIT;
    }

    public boolean isWaitSubmit() {
        return mSubmitState == AnswerSubmitState.WAIT_SUBMIT;
    }

    public boolean isSubmitting() {
        return mSubmitState == AnswerSubmitState.SUBMITTING;
    }

    public boolean isSuccessSubmit() {
        return mSubmitState == AnswerSubmitState.SUCCESS_SUBMIT;
    }

}
