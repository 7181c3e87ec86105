/*
 * Caches a set of recommendation lists in the Recommend table through ActiveAndroid. Jackson fills
 * the jobs, single_courses and trains lists from JSON, and the user_id column ties the row to a
 * user. Each list is kept in one column marked isJsonText, naming ArrayList and its item class as
 * the collection and element types. The class carries @Deprecated, so the compiler warns wherever
 * it is used.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "Recommend", id = "_id")
@Deprecated
public class Recommend extends Model implements Serializable {

    @Column(index = true, name = "user_id")
    private String userId;

    @JsonProperty("jobs")
    @Column(collection = ArrayList.class, element = RecommendJobsItem.class, isJsonText = true)
    private List<RecommendJobsItem> jobs;

    @JsonProperty("single_courses")
    @Column(collection = ArrayList.class, element = RecommendSingleCoursesItem.class, isJsonText = true)
    private List<RecommendSingleCoursesItem> singleCourses;

    @JsonProperty("trains")
    @Column(collection = ArrayList.class, element = RecommendTrainsItem.class, isJsonText = true)
    private List<RecommendTrainsItem> trains;

    public Recommend() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<RecommendJobsItem> getJobs() {
        return jobs;
    }

    public void setJobs(List<RecommendJobsItem> jobs) {
        this.jobs = jobs;
    }

    public List<RecommendSingleCoursesItem> getSingleCourses() {
        return singleCourses;
    }

    public void setSingleCourses(List<RecommendSingleCoursesItem> singleCourses) {
        this.singleCourses = singleCourses;
    }

    public List<RecommendTrainsItem> getTrains() {
        return trains;
    }

    public void setTrains(List<RecommendTrainsItem> trains) {
        this.trains = trains;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
