/*
 * Bundles the identifiers and settings needed to request an exercise paper: the app, training,
 * course, resource, catalog, section and unit ids, plus the user, platform code, base URL, titles
 * and a total count. The constructor is private, so instances come only from Builder. Callers set
 * the values they have on a Builder and then call create. Every field is final except taskId,
 * which can still change through setTaskId after creation. The object is Serializable and holds
 * only strings and ints.
 */
package com.nd.hy.android.elearning.data.model.exercise;

import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;

/**
 * Description : 获取试卷需要的信息
 */
public class EleExerciseInfo implements Serializable {

    /** 练习的标题 */
    private final String courseTitle;

    /** 应用id */
    private final String pid;

    /** 培训id */
    private final String trainId;

    /** 课程id */
    private final String courseId;

    /** 来源类型 */
    private final int type;

    /** 请求的网络环境BaseUrl */
    private final String baseUrl;

    /** 平台code */
    private final String platCode;

    /** 用户id */
    private final String userId;

    /** resource Id */
    private final String resourceId;
    /** 目录id */
    private final String catalogId;
    /** 节id */
    private final String sectionId;
    /** 节点id */
    private final String unitResourceId;
    /** 任务id */
    private String taskId;

    /** 父类标题 */
    private final String parentTitle;

    /** 题目总数 */
    private final String totalCount;
    /**
     * Kept as a separate int id alongside pid; it is 0 when the Builder never sets it.
     */
    private final int moocAppId;

    /**
     * The parameter order differs from the field declaration order, and most parameters are
     * Strings. Swapping two arguments in create would still compile but would store values in the
     * wrong fields, so check positions when adding a field.
     */
    private EleExerciseInfo(String pid,String trainId, String courseId,String courseTitle, String parentTitle, String totalCount, String baseUrl, String platCode, String userId,String unitResourceId,int type,String catalogId,String sectionId,String resourceId,int moocAppId,String taskId) {
        this.pid = pid;
        this.trainId = trainId;
        this.courseId = courseId;
        this.baseUrl = baseUrl;
        this.platCode = platCode;
        this.userId = userId;
        this.resourceId = resourceId;
        this.courseTitle = courseTitle;
        this.parentTitle = parentTitle;
        this.totalCount = totalCount;
        this.type =type;
        this.catalogId=catalogId;
        this.sectionId=sectionId;
        this.unitResourceId=unitResourceId;
        this.moocAppId = moocAppId;
        this.taskId=taskId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Mutable collector for the constructor arguments. Each setter returns the same Builder for
     * chaining and may be called in any order; the last call for a field wins. Strings left unset
     * reach the new object as null, and ints as 0.
     */
    public static class Builder {
        private String pid;

        private String trainId;

        private String courseId;

        private String baseUrl;

        private String platCode;

        private String userId;

        private String resourceId;

        private String courseTitle;

        private String parentTitle;

        private String totalCount;

        private int type;

        private String catalogId;

        private String sectionId;

        private String unitResourceId;
        private int moocAppId;
        private String taskId;

        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public Builder setPid(String pid) {
            this.pid = pid;
            return this;
        }

        public Builder setTrainId(String trainId) {
            this.trainId = trainId;
            return this;
        }

        public Builder setCourseId(String courseId) {
            this.courseId = courseId;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setPlatCode(String platCode) {
            this.platCode = platCode;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setResourceId(String resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public Builder setUnitResourceId(String unitResourceId) {
            this.unitResourceId = unitResourceId;
            return this;
        }

        public Builder setType(int type){
            this.type=type;
            return this;
        }
        public Builder setCourseTitle(String courseTitle) {
            this.courseTitle = courseTitle;
            return this;
        }

        public Builder setParentTitle(String parentTitle) {
            this.parentTitle = parentTitle;
            return this;
        }
        public Builder setTotalCount(String totalCount) {
            this.totalCount = totalCount;
            return this;
        }

        public Builder setCatalogId(String catalogId){
            this.catalogId=catalogId;
            return this;
        }

        public Builder setSectionId(String sectionId){
            this.sectionId = sectionId;
            return this;
        }

        public Builder setMoocAppId(int moocAppId) {
            this.moocAppId = moocAppId;
            return this;
        }

        public Builder setTaskId(String taskId){
            this.taskId=taskId;
            return this;
        }

        /**
         * Copies the current builder values into a new instance. Calling it again gives another
         * independent object, and later setter calls on this Builder do not change objects already
         * created.
         */
        public EleExerciseInfo create() {
            return new EleExerciseInfo(pid, trainId, courseId, courseTitle, parentTitle, totalCount, baseUrl, platCode, userId,unitResourceId,type,catalogId,sectionId,resourceId,moocAppId,taskId);
        }
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getPid() {
        return pid;
    }

    public String getTrainId() {
        return trainId;
    }


    public String getCourseId() {
        return courseId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getPlatCode() {
        return platCode;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns the same value as getPid, since both read pid.
     */
    public String getAppId() {
        return pid;
    }

    public int getType() {
        return type;
    }


    public String getResourceId() {
        return resourceId;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    /**
     * The total count is kept as the String that was passed in; no numeric check is made.
     */
    public String getTotalCount() {
        return totalCount;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getUnitResourceId() {
        return unitResourceId;
    }

    public int getMoocAppId() { return moocAppId; }

    public String getTaskId() {
        return taskId;
    }

    /**
     * The only setter on the built object, so taskId is the one value that can differ from what
     * the Builder supplied.
     */
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
