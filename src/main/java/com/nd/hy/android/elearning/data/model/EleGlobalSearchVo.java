/*
 * Groups one global search response into four module results (jobs, others, trains and cloud
 * courses), each read through its getCount. isEmpty, getCount and getList each derive their answer
 * from those counts. The setters let code replace a module after deserialization.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description :全局搜索的结果
 */
public class EleGlobalSearchVo implements Serializable {

    @JsonProperty("jobs")
    private EleJobSearchRes mJobs;//岗位模块

    @JsonProperty("others")
    private EleOtherSearchRes mOthers;//其他模块

    @JsonProperty("trains")
    private EleTrainSearchRes mTrains;//培训班模块

    @JsonProperty("cloud_courses")
    private  EleCloudCourseSearchRes mCloudCourses;

    public EleGlobalSearchVo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public EleJobSearchRes getJobs() {
        return mJobs;
    }

    public void setJobs(EleJobSearchRes jobs) {
        mJobs = jobs;
    }

    public EleOtherSearchRes getOthers() {
        return mOthers;
    }

    public void setOthers(EleOtherSearchRes others) {
        mOthers = others;
    }

    public EleTrainSearchRes getTrains() {
        return mTrains;
    }

    public void setTrains(EleTrainSearchRes trains) {
        mTrains = trains;
    }

    public EleCloudCourseSearchRes getCloudCourses() {
        return mCloudCourses;
    }

    public void setCloudCourses(EleCloudCourseSearchRes cloudCourses) {
        mCloudCourses = cloudCourses;
    }

    /**
     * 返回是否搜索到没有数据
     * @return
     */
    public boolean isEmpty(){
        // True only when all four modules are present and each count is zero; one null module
        // makes it false. Example: jobs null and the other three 0 gives false here, while
        // getCount gives 0.
        return (mJobs != null && mJobs.getCount() == 0)
                && (mOthers != null && mOthers.getCount() == 0)
                && (mTrains != null && mTrains.getCount() == 0)
                && (mCloudCourses != null && mCloudCourses.getCount() == 0);
    }


    /**
     * Sums the counts of the modules that are present, treating a null module as 0. Example: jobs
     * 3, others null, trains 2 and cloud courses 0 gives 5.
     */
    public int getCount(){
        int total = 0;
        if(mJobs!= null){
            total+=mJobs.getCount();
        }

        if(mOthers != null){
            total+=mOthers.getCount();
        }

        if(mTrains != null){
            total+=mTrains.getCount();
        }
        if(mCloudCourses != null){
            total+=mCloudCourses.getCount();
        }

        return total;
    }

    /**
     * Raw list of the module objects themselves, ordered trains, jobs, others, cloud courses
     * regardless of field order. A module that is null or has no hits is left out, so the list may
     * be empty.
     */
    public List getList(){
        List list = new ArrayList();
        //顺序挨个添加
        if(mTrains !=null && mTrains.getCount() > 0){
            list.add(mTrains);
        }

        if(mJobs !=null && mJobs.getCount() > 0){
            list.add(mJobs);
        }

        if(mOthers !=null && mOthers.getCount() > 0){
            list.add(mOthers);
        }
        if(mCloudCourses !=null && mCloudCourses.getCount() > 0){
            list.add(mCloudCourses);
        }

        return list;
    }

}
