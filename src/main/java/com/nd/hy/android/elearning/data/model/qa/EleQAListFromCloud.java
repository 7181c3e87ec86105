/*
 * Holds one page of questions plus per-month question counts from the server, cached as an
 * ActiveAndroid row, and turns them into a flat list for display. getMonthQAList uses
 * getMonthQAMap to pair each group in monthCountList with its questions, then emits each month
 * header followed by its questions. appendMonthQAList joins a later page's flat list onto an
 * earlier one. getMonthGroupList, with findMonthGroupEntry, rebuilds month groups from a question
 * list. Month matching everywhere compares the first seven characters of a question's
 * uniformCreatedTime with a group's month string.
 */
package com.nd.hy.android.elearning.data.model.qa;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Table(id = "_id",name = "EleQAListFromCloud")
public class EleQAListFromCloud extends Model implements Serializable {
    /**
     * Each list is stored as JSON text in a single column, so the whole list is saved and restored
     * with the row.
     */
    @Column(collection = ArrayList.class, element = EleQAQuestionFromCloud.class, isJsonText = true)
    @JsonProperty("items")
    private List<EleQAQuestionFromCloud> questionList;

    @Column(collection = ArrayList.class, element = EleQAMonthGroup.class, isJsonText = true)
    @JsonProperty("month_count")
    private List<EleQAMonthGroup> monthCountList;

    @Column
    @JsonProperty("total_count")
    private int totalCount;

    /**
     * targetId, targetType, courseId, userId, quizType and isUserQA have no JSON mapping; the
     * caller sets them to key and describe the cached row.
     */
    @Column(name = "targetId")
    private String targetId;

    @Column(name = "targetType")
    private String targetType;

    @Column(name = "courseId")
    private String courseId;

    @Column(index = true,name = "user_id")
    private String userId;

    @Column
    private int quizType;

    @Column
    private boolean isUserQA = false;



    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isUserQA() {
        return isUserQA;
    }

    public void setIsUserQA(boolean isUserQA) {
        this.isUserQA = isUserQA;
    }

    public int getQuizType() {
        return quizType;
    }

    public void setQuizType(int quizType) {
        this.quizType = quizType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    private List<EleQAMonthGroup> monthGroupList;

    private Map<String, Integer> monthReplyMap;

    public int getTotalCount(){ return totalCount; }

    /**
     * Output follows monthCountList order. Months with no matching question are skipped, and
     * questions whose month is absent from monthCountList are dropped. Example: groups [A, B]
     * where only q1 and q2 match B give [B, q1, q2], with questions in questionList order. Both
     * lists must be non-null.
     */
    public List<Serializable> getMonthQAList(){
        List<Serializable> monthQAItems = new ArrayList<>();
        Map<EleQAMonthGroup, List<EleQAQuestionFromCloud>> monthQAMap = getMonthQAMap();
        for(EleQAMonthGroup month: monthCountList){
            if(monthQAMap.keySet().contains(month)){
                monthQAItems.add(month);
                List<EleQAQuestionFromCloud> qaItems = monthQAMap.get(month);
                monthQAItems.addAll(qaItems);
            }
        }
        return monthQAItems;
    }

    /**
     * Scans every question once per month group. The keys are the group objects themselves;
     * getMonthQAList looks them up with the same instances, so matching works even though
     * EleQAMonthGroup does not override equals.
     */
    private Map<EleQAMonthGroup, List<EleQAQuestionFromCloud>> getMonthQAMap(){
        Map<EleQAMonthGroup, List<EleQAQuestionFromCloud>> monthQAMap = new HashMap<>();
        for(EleQAMonthGroup month: monthCountList){
            List<EleQAQuestionFromCloud> qaList = new ArrayList<>();
            for(EleQAQuestionFromCloud qaItem: questionList){
                // Throws if uniformCreatedTime is null or shorter than seven characters.
                String createdMonth = qaItem.getUniformCreatedTime().substring(0, 7);
                if(createdMonth.equals(month.getMonth()))
                    qaList.add(qaItem);
            }
            if(qaList.size() > 0)
                monthQAMap.put(month, qaList);
        }
        return monthQAMap;
    }

    /**
     * baseList must end with a question and additionalList must start with a month header, or the
     * casts fail; both must be non-empty. If that header names the same month as the last
     * question, it is removed so the month is not shown twice. Both lists are modified, and
     * baseList itself is returned.
     */
    public static List<Serializable> appendMonthQAList(List<Serializable> baseList, List<Serializable> additionalList){
        EleQAQuestionFromCloud baseLastQAItem = (EleQAQuestionFromCloud) baseList.get(baseList.size() - 1);
        String baseLastMonthTag = baseLastQAItem.getUniformCreatedTime().substring(0, 7);

        EleQAMonthGroup additionalFirstMonth = (EleQAMonthGroup) additionalList.get(0);
        String additionalFirstMonthTag = additionalFirstMonth.getMonth();

        if(additionalFirstMonthTag.equals(baseLastMonthTag))
            additionalList.remove(0);

        baseList.addAll(additionalList);

        return baseList;
    }

    /**
     * Produces one group per distinct month among the questions, in order of first appearance,
     * with the count from qaList's month counts, or 0 when that month is not listed. Example:
     * questions in months X, X, Y with counts {X=5} give [X(5), Y(0)].
     */
    public static List<EleQAMonthGroup> getMonthGroupList(EleQAListFromCloud qaList, List<EleQAQuestionFromCloud> questions){
        Map<String, Integer> monthCountMap = new HashMap<>();
        for(EleQAMonthGroup monthGroup : qaList.getMonthCountList()){
            String monthKey = monthGroup.getMonth();
            int questionAmount = monthGroup.getQuestionAmount();
            // A month listed twice keeps its later count.
            monthCountMap.put(monthKey, questionAmount);
        }

        List<EleQAMonthGroup> monthGroupList = new ArrayList<>();

        for(EleQAQuestionFromCloud question : questions){
            String createdMonthStr = question.getUniformCreatedTime().substring(0, 7);
            EleQAMonthGroup monthGroupEntry = findMonthGroupEntry(monthGroupList, createdMonthStr);
            if(monthGroupEntry == null){
                EleQAMonthGroup newMonthGroupEntry = new EleQAMonthGroup();
                newMonthGroupEntry.setMonth(createdMonthStr);
                newMonthGroupEntry.setQuestionAmount(monthCountMap.get(createdMonthStr) == null ? 0 : monthCountMap.get(createdMonthStr));
                monthGroupList.add(newMonthGroupEntry);
            }
        }
        return monthGroupList;
    }

    /**
     * Linear search returning the first group whose month equals monthStr; null for a null or
     * empty list or when nothing matches.
     */
    public static EleQAMonthGroup findMonthGroupEntry(List<EleQAMonthGroup> monthGroupList, String monthStr){
        if(monthGroupList == null || monthGroupList.size() == 0)
            return null;

        for(EleQAMonthGroup entry : monthGroupList){
            if(entry.getMonth().equals(monthStr))
                return entry;
        }
        return null;
    }


    public List<EleQAQuestionFromCloud> getQuestionList() {
        return questionList;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setMonthGroupList(List<EleQAMonthGroup> monthGroupList) {
        this.monthGroupList = monthGroupList;
    }


    public void setQuestionList(List<EleQAQuestionFromCloud> questionList) {
        this.questionList = questionList;
    }

    public List<EleQAMonthGroup> getMonthCountList() {
        return monthCountList;
    }

    public void setMonthCountList(List<EleQAMonthGroup> monthCountList) {
        this.monthCountList = monthCountList;
    }

    public EleQAListFromCloud(){

    }

    /**
     * Linear search by server id; returns the first match, or null if none matches.
     */
    public EleQAQuestionFromCloud getQuestionById(int id){
        for(EleQAQuestionFromCloud question : questionList)
            if(question.getId() == id)
                return question;

        return null;
    }

}
