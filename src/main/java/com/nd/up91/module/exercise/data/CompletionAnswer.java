/*
 * Stores cloze answers as a list of groups, where each group pairs a list of blank indexes with a
 * parallel list of answer strings. The constructor that takes a Question copies the group layout
 * of that question's standard answer with empty strings, which gives a user answer ready to fill
 * with setAnswerByIndex. Every lookup walks the groups in order and treats position j in a group's
 * index list as pointing to position j in its answer list. Answers are checked through
 * userAnswerResult against the standard answer's groups.
 */
package com.nd.up91.module.exercise.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 完型填空题自己的答案数据格式<br/>
 * 应对不同小题的选项都是一个选项的情况
 */
public class CompletionAnswer implements Serializable {

    /**
     * 每个格子里面的对象
     */
    private List<SubCompletionAnswer> mComAnswerList = new ArrayList<CompletionAnswer.SubCompletionAnswer>();

    /**
     * 空白CompletionAnswer构造方法
     */
    public CompletionAnswer(){
    }

    /**
     * 根据原始答案构造答案，答案都为空
     * @param question 题目原始数据---包含正确答案
     */
    public CompletionAnswer(Question question){
    	// question.getStdAnswer() must be non-null. If there is no completion answer, the list
    	// stays empty and the result has zero blanks.
    	CompletionAnswer orgAnswer = question.getStdAnswer().getCompletionAnswer();
    	if(orgAnswer != null){
    		for(SubCompletionAnswer subCom : orgAnswer.mComAnswerList){
    			int cnt = subCom.mIndexs.size();
    			List<String> ansList = new ArrayList<String>();
    			for(int i=0; i<cnt; i++){
    				ansList.add("");
    			}
    			// Creates one empty string per blank index, so the index and answer lists start at
    			// equal length.
    			SubCompletionAnswer item = new SubCompletionAnswer(subCom.mIndexs, ansList);
    			this.mComAnswerList.add(item);
    		}
    	}
    }

    /**
     * 添加子空信息
     * @param indexs 子空
     * @param anwers 子空对应的答案
     */
    public void addSubCompletionAnswer(List<Integer> indexs, List<String> anwers){
    	SubCompletionAnswer subAnswer = new SubCompletionAnswer(indexs, anwers);
        this.mComAnswerList.add(subAnswer);
    }

    /**
     * 得到填空的个数
     * @return 填空个数
     */
    public int getFillAnswerCount(){
        // Counts indexes, not answer strings. For example, groups with indexes [0] and [1,2] give
        // 3.
        int count = 0;
        for(SubCompletionAnswer answer : this.mComAnswerList){
            count += answer.mIndexs.size();
        }
        return count;
    }

    /**
     * 得到所有填空的答案
     * @return 所有填空集合
     */
    public String getAnswer(){
    	// Joins every answer string with no separator. For example, groups ["a"] and ["b","c"]
    	// give "abc", so the original blank boundaries cannot be recovered from the result.
    	StringBuffer allAnswer = new StringBuffer();
    	Iterator<SubCompletionAnswer> iter = this.mComAnswerList.iterator();
    	while(iter.hasNext()){
    		SubCompletionAnswer sub = iter.next();
    		if(sub.mAnswers == null){ continue; }
    		Iterator<String> iterAns = sub.mAnswers.iterator();
    		while(iterAns.hasNext()){
    			allAnswer.append(iterAns.next());
    		}
    	}
    	return allAnswer.toString();
    }

    /**
     * 得到指定空的答案
     * @param index 空的索引
     * @return 该空的答案，找不到时为空串
     */
    public String getAnswerByIndex(int index){
    	// The first group and position whose index equals the argument wins. Because position j is
    	// read from mAnswers, that list must be at least as long as mIndexs. An unknown index
    	// gives an empty string.
    	Iterator<SubCompletionAnswer> iter = this.mComAnswerList.iterator();
    	while(iter.hasNext()){
    		SubCompletionAnswer sub = iter.next();
    		if(sub.mIndexs == null){ continue; }
    		int j = 0;
    		Iterator<Integer> iterIndex = sub.mIndexs.iterator();
    		while(iterIndex.hasNext()){
    			if(index == iterIndex.next()) {
    				return sub.mAnswers==null ? "" : sub.mAnswers.get(j);
    			}
    			j += 1;
    		}
    	}
    	return "";
    }

    /**
     * 设置某一空的答案
     * @param index 空的索引
     * @param answer 用户的答案
     * @return 是否修改成功
     */
    public boolean setAnswerByIndex(int index, String answer){
    	// Keeps scanning after a match and writes every matching position. It returns true even
    	// when no index matched, so the result cannot confirm a write. mAnswers must be long
    	// enough for each matched position.
    	Iterator<SubCompletionAnswer> iter = this.mComAnswerList.iterator();
    	while(iter.hasNext()){
    		SubCompletionAnswer sub = iter.next();
    		if(sub.mIndexs == null){ continue; }
    		int j = 0;
    		Iterator<Integer> iterIndex = sub.mIndexs.iterator();
    		while(iterIndex.hasNext()){
    			if(index == iterIndex.next()) {
    				sub.mAnswers.set(j, answer);
    			}
    			j += 1;
    		}
    	}
    	return true;
    }

    /**
     * 判断用户提供的答案是否是正确的
     * @param index 空索引
     * @param answer 用户答案
     * @return 用户答案是否正确
     */
    public boolean userAnswerResult(int index, String answer){
    	// The answer must be non-null because equals is called on it. It is compared with every
    	// string in the group that holds the index, not only the one at the matching position: for
    	// a group with answers ["x","y"], either string is accepted for that blank.
    	Iterator<SubCompletionAnswer> iter = this.mComAnswerList.iterator();
    	while(iter.hasNext()){
    		SubCompletionAnswer sub = iter.next();
    		if(sub.mIndexs == null){ continue; }
    		int j = 0;
    		Iterator<Integer> iterIndex = sub.mIndexs.iterator();
    		while(iterIndex.hasNext()){
    			if(index == iterIndex.next()) {
    				Iterator<String> iterStr = sub.mAnswers.iterator();
    				while(iterStr.hasNext()){
    					if(answer.equals(iterStr.next())){
    						return true;
    					}
    				}
    				// 只判断第一个匹配的空
    				return false;
    			}
    			j += 1;
    		}
    	}
    	return false;
    }

    /**
     * 每个小格子的答案类
     */
    class SubCompletionAnswer implements Serializable{
        /**
         * 所有格子, 一般只会有一格有值
         */
        private List<Integer> mIndexs = new ArrayList<Integer>();
        /**
         * 对应的所有可选填的答案
         */
        private List<String> mAnswers = new ArrayList<String>();

        /**
         * 构造方法
         * @param indexs 小格子的索引集合,一般只有一个
         * @param answers 所有选项内容集合
         */
        SubCompletionAnswer(List<Integer> indexs, List<String> answers){
        	if(indexs.size() > answers.size()){
        	}
            // Copies the elements into this object's own lists, so later changes to the caller's
            // lists do not affect this group.
            this.mIndexs.addAll(indexs);
            this.mAnswers.addAll(answers);
        }
    }
}
