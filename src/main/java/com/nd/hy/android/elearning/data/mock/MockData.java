/*
 * Holds the parsed contents of the mock JSON. Jackson fills each field from the top-level key
 * named in its @JsonProperty, and each getter hands that object back unchanged. A key missing from
 * the JSON leaves its field null, and its getter returns null.
 */
package com.nd.hy.android.elearning.data.mock;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.data.model.CourseSearchCondition;
import com.nd.hy.android.elearning.data.model.CourseSearchList;
import com.nd.hy.android.elearning.data.model.ProjectIndex;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobMine;
import com.nd.hy.android.elearning.data.model.ProjectJobs;
import com.nd.hy.android.elearning.data.model.ProjectStudyTypes;

public class MockData {

    @JsonProperty("project_jobs")
    private ProjectJobs projectJobs;

    @JsonProperty("project_index")
    private ProjectIndex projectIndex;

    @JsonProperty("project_study_type")
    private ProjectStudyTypes projectStudyType;

    @JsonProperty("project_job_mine")
    private ProjectJobMine projectJobMine;

    @JsonProperty("project_job_info")
    private ProjectJobInfo projectJobInfo;

    @JsonProperty("course_search_condition")
    private CourseSearchCondition courseSearchCondition;

    @JsonProperty("course_search_list")
    private CourseSearchList courseSearchList;

    public ProjectJobs getProjectJobs() {
        return projectJobs;
    }

    public ProjectIndex getProjectIndex() {
        return projectIndex;
    }

    /**
     * Its name is singular while the JSON key is project_study_type and the type is
     * ProjectStudyTypes; callers must use this exact getter name.
     */
    public ProjectStudyTypes getProjectStudyType (){
        return projectStudyType;
    }

    public ProjectJobMine getProjectJobMine() {
        return projectJobMine;
    }

    public ProjectJobInfo getProjectJobInfo() {
        return projectJobInfo;
    }

    public CourseSearchCondition getCourseSearchCondition() {
        return courseSearchCondition;
    }

    public CourseSearchList getCourseSearchList() {
        return courseSearchList;
    }

}
