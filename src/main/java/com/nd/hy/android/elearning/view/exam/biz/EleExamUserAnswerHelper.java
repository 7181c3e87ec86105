/*
 * Singleton that tracks which question indexes have unsent answer changes and which batches of
 * indexes are currently being uploaded. Callers record edits with addModifiedAnswer or
 * addModifiedAnswerByBundle. They mark a batch as in flight with addIsSubmittingIndexs and clear
 * it with removeIsSubmittingIndexs when the upload ends. getUnSubmitAnswerIndexList merges both
 * sets, so answers still in flight count as unsent. Conversion of each index into exam answers is
 * left to EleExamModuleService. initData empties both lists and should run when a new exam starts.
 */
package com.nd.hy.android.elearning.view.exam.biz;

import android.os.Bundle;

import com.nd.hy.android.elearning.data.model.exam.EleExamAnswer;
import com.nd.hy.android.elearning.view.exam.EleExamModuleService;
import com.nd.up91.module.exercise.data.Paper;

import java.util.ArrayList;
import java.util.List;

/** 
 * <p>Description: 记录用户作答逻辑</p>  
 */

public class EleExamUserAnswerHelper {

    /**
     * 定时器轮询时间
     */
    public static final int POLLING_INTERVAL = 120;
    /**
     * 答案提交限制
     */
    public final static int ANSWER_SUBMIT_LIMIT = 5;

    /**
     * Modified indexes without duplicates, kept in the order they were first recorded.
     */
    private List<Integer> mModifiedAnswerIndexList = new ArrayList<Integer>();
    /**
     * Each element is one in-flight batch. List.remove(Object) compares with equals, so removing a
     * batch drops the first stored batch equal to the one passed in.
     */
    private List<List<Integer>> mIsSubmittingIndexList = new ArrayList<List<Integer>>();

    private EleExamUserAnswerHelper() {
    }

    public static EleExamUserAnswerHelper getInstance() {
        return ExamManagerHolder.INSTANCE;
    }

    private static class ExamManagerHolder {
        private static final EleExamUserAnswerHelper INSTANCE = new EleExamUserAnswerHelper();
    }
    
    public void initData() { 
        clearUnSubmitList();
        clearIsSubmitList();
    }

    public void clearUnSubmitList() {
        mModifiedAnswerIndexList.clear();
    }

    public void clearIsSubmitList() {
        mIsSubmittingIndexList.clear();
    }

    public void addModifiedAnswerByBundle(Bundle bundle) {
        // The paper is read from the "BkeyPaper" extra; if it is absent nothing is recorded,
        // otherwise the paper's current index is recorded.
        Paper paper = (Paper) bundle.getSerializable("BkeyPaper");
        if (paper != null) {
            // 记录未上传的修改记录
            addModifiedAnswer(paper.getCurrentIndex());
        }
    }

    public void addModifiedAnswer(int index) {
        if (!mModifiedAnswerIndexList.contains(index)) {
            mModifiedAnswerIndexList.add(index);
        } 
    }

    public int getModifiedAnswerCount() {
        return mModifiedAnswerIndexList.size();
    }

    /**
     * Returns a new list with the modified indexes first, then in-flight indexes not already
     * present. For example, modified [3, 5] and batches [[5, 8]] give [3, 5, 8].
     */
    public List<Integer> getUnSubmitAnswerIndexList() {
        List<Integer> indexs = new ArrayList<Integer>();
        if (!mModifiedAnswerIndexList.isEmpty()) {
            indexs.addAll(mModifiedAnswerIndexList);
        }
        if (!mIsSubmittingIndexList.isEmpty()) {
            for (List<Integer> submitList : mIsSubmittingIndexList) {
                for (Integer index : submitList) {//加入上传中列表
                    if (!indexs.contains(index)) {
                        indexs.add(index);
                    }
                }
            }
        }
        return indexs;
    }

    public List<Integer> getModifiedAnswerIndexList() {
        // Returns the live list, so changes made by the caller change this helper's state.
        return mModifiedAnswerIndexList;
    }

    /** 
     * 记录正在提交的索引列表 
     */
    public void addIsSubmittingIndexs(List<Integer> indexs) {
        mIsSubmittingIndexList.add(indexs);
    }

    /** 
     * 移除正在提交的索引列表 
     */
    public void removeIsSubmittingIndexs(List<Integer> indexs) {
        mIsSubmittingIndexList.remove(indexs);
    }

    /**
     * Each index may convert to several answers, so the result can be longer than the index list.
     */
    public List<EleExamAnswer> getModifiedAnswerList(Paper paper) {
        List<EleExamAnswer> eAns = new ArrayList<EleExamAnswer>();
        if (!mModifiedAnswerIndexList.isEmpty()) {
            for (Integer index : mModifiedAnswerIndexList) {
                List<EleExamAnswer> answer = EleExamModuleService.getInstance().
                        convertUserAnswerToExamAnswerByIndex(paper, index);
                eAns.addAll(answer);
            }
        }
        return eAns;
    }

    /**
     * Works like getModifiedAnswerList, but converts the caller's index list, for example the
     * merged list from getUnSubmitAnswerIndexList.
     */
    public List<EleExamAnswer> getUnSubmitAnswerList(Paper paper, List<Integer> unSubmitIndexList) {
        List<EleExamAnswer> eAns = new ArrayList<EleExamAnswer>();
        if (!unSubmitIndexList.isEmpty()) {
            for (Integer index : unSubmitIndexList) {
                List<EleExamAnswer> answer = EleExamModuleService.getInstance().
                        convertUserAnswerToExamAnswerByIndex(paper, index);
                eAns.addAll(answer);
            }
        }
        return eAns;
    }
}
