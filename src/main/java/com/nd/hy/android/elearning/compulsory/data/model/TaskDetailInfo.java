/*
 * Holds the detail of one learning task for the current user. Jackson fills it from JSON through
 * annotated fields only, and it is stored and read back through a DBFlow content provider under
 * one URI. Display helpers turn its numeric codes, study minutes and time-limit strings into
 * localized text. Every helper reads the instance's own fields, so setters or deserialization must
 * run before the text is built. Codes outside the handled values give an empty string rather than
 * an error.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import android.net.Uri;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.view.utils.StringUtil;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.raizlabs.android.dbflow.structure.provider.BaseProviderModel;
import com.raizlabs.android.dbflow.structure.provider.ContentUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * With field, getter and setter auto-detection all off, Jackson binds only the fields marked with
 * JsonProperty. The unannotated id field is therefore never read from JSON, and the JSON key "id"
 * lands in taskId. Unknown keys are skipped, so extra server fields do not make deserialization
 * fail.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskDetailInfo extends BaseProviderModel<TaskDetailInfo> implements Serializable {

    /**
     * Serves as the path segment of CONTENT_URI, so changing it changes the provider address that
     * stored rows are read from and written to.
     */
    public static final String NAME = "TaskDetailInfo";
    /**
     * Built once when the class loads, from the provider authority given by CompulsoryBase and
     * NAME; every CRUD URI getter below returns this same value.
     */
    public static final Uri CONTENT_URI = ContentUtils.buildUri("content://", CompulsoryBase.getAuthority(), NAME);

    /**
     * 当前用户id
     */
    @JsonProperty("userId")
    public long userId;

    /**
     * 自增id
     */
    long id;

    /**
     * 任务id
     */
    @JsonProperty("id")
    public String taskId;

    /**
     * 所属项目（课程库项目id）
     */
    @JsonProperty("project_id")
    public int projectId;

    /**
     * 任务标题
     */
    @JsonProperty("title")
    public String title;

    /**
     * 任务描述
     */
    @JsonProperty("description")
    public String description;

    /**
     * 任务类型（1为普通任务，2为项目任务，3为推广任务）
     */
    @JsonProperty("task_type")
    public int taskType;

    /**
     * 要求类型（1为必修，2为选修）
     */
    @JsonProperty("require_type")
    public int requireType;

    /**
     * 时间限制类型（1为不限，其他为限时）
     */
    @JsonProperty("time_limit_type")
    public int timeLimitType;

    /**
     * 时间限制开始时间
     */
    @JsonProperty("time_limit_begin")
    public String timeLimitBegin;

    /**
     * 时间限制结束时间
     */
    @JsonProperty("time_limit_end")
    public String timeLimitEnd;

    /**
     * 学习频率（1为不限，2为每天，3为每周）
     */
    @JsonProperty("study_freq")
    public int studyFreq;

    /**
     * 每次学习时长（单位为分钟）
     */
    @JsonProperty("everytime_study_mins")
    public int everytimeStudyMins;

    /**
     * 学习顺序（1为不指定顺序，2为按序）
     */
    @JsonProperty("study_order_type")
    public int studyOrderType;

    /**
     * 任务下属学生数量
     */
    @JsonProperty("student_count")
    public int studentCount;

    /**
     * 任务下属学生完成数量
     */
    @JsonProperty("finish_count")
    public int finishCount;

    /**
     * 学习任务下属学生数量
     */
    @JsonProperty("study_count")
    public int studyCount;

    /**
     * 任务课程数
     */
    @JsonProperty("course_count")
    public int courseCount;

    /**
     * 任务考试数
     */
    @JsonProperty("exam_count")
    public int examCount;

    /**
     * 任务总课时
     */
    @JsonProperty("total_task_hours")
    public float totalTaskHours;

    /**
     * 任务状态
     */
    @JsonProperty("task_status")
    public int taskStatus;

    /**
     * 查看状态
     */
    @JsonProperty("view_status")
    public int viewStatus;

    /**
     * 创建时间
     */
    @JsonProperty("create_time")
    public String createTime;

    /**
     * 创建人id
     */
    @JsonProperty("create_user_id")
    public int createUserId;

    /**
     * 修改时间
     */
    @JsonProperty("update_time")
    public String updateTime;

    /**
     * 修改人
     */
    @JsonProperty("update_user_id")
    public int updateUserId;

    /**
     * 工作组 返回group_path跟group_name拼接成的字符串
     */
    @JsonProperty("task_workgroup")
    public String taskWorkgroup;

    /**
     * 对应的task_member_job_level职级
     */
    @JsonProperty("task_joblevel")
    public int taskJoblevel;


    /**
     * Delete, insert, update and query all use CONTENT_URI, so each provider operation on this
     * model goes to the same address.
     */
    @Override
    public Uri getDeleteUri() {
        return CONTENT_URI;
    }

    @Override
    public Uri getInsertUri() {
        return CONTENT_URI;
    }

    @Override
    public Uri getUpdateUri() {
        return CONTENT_URI;
    }

    @Override
    public Uri getQueryUri() {
        return CONTENT_URI;
    }


    /**
     * 返回任务的必修课程或选修课程
     */
    public String getRequireTypeString() {
        // Starts empty so any requireType other than 1 or 2, including the default 0 of an unset
        // field, yields "" instead of a label.
        String requireTypeString = "";
        if (this.requireType == 1) {
            requireTypeString = AppContextUtil.getString(R.string.ele_f_required_course);
        } else if (this.requireType == 2) {
            requireTypeString = AppContextUtil.getString(R.string.ele_f_elective_course);
        }

        return requireTypeString;
    }

    /**
     * Maps studyFreq 1, 2 and 3 to the no-requirement, daily and weekly labels; any other value
     * returns an empty string.
     */
    public String getStudyFrequencyString() {
        String studyFrequencyString = "";
        if (studyFreq == 1) {
            studyFrequencyString = AppContextUtils.getContext().getResources().getString(R.string.ele_f_task_no_require_frequency);

        } else if (studyFreq == 2) {
            // The minutes are turned into whole hours by integer division before formatting, so 90
            // minutes shows as 1 and 45 minutes shows as 0. String.format uses the default locale.
            studyFrequencyString = String.format(AppContextUtils.getContext().getResources().getString(R.string.ele_f_task_daily_frequency_formater), getEverytimeStudyMins() / 60);

        } else if (studyFreq == 3) {
            // Same hour conversion as the daily case, inserted into the weekly template instead.
            studyFrequencyString = String.format(AppContextUtils.getContext().getResources().getString(R.string.ele_f_task_weekly_frequency_formater), getEverytimeStudyMins() / 60);
        }
        return studyFrequencyString;
    }

    /**
     * Returns the localized label for taskType 1, 2 or 3, or an empty string for any other value.
     */
    public String getTaskTypeString() {
        String taskTypeString = "";
        if (taskType == 1) {
            taskTypeString = AppContextUtil.getString(R.string.ele_f_task_type_normal);
        } else if (taskType == 2) {
            taskTypeString = AppContextUtil.getString(R.string.ele_f_task_type_project);
        } else if (taskType == 3) {
            taskTypeString = AppContextUtil.getString(R.string.ele_f_task_type_promotion);
        }
        return taskTypeString;
    }

    /**
     * Returns the label for studyOrderType 1 or 2, or an empty string for any other value.
     */
    public String getStudyOrderTypeString() {
        String studyOrderTypeString = "";
        if (studyOrderType == 1) {
            studyOrderTypeString = AppContextUtil.getString(R.string.ele_f_task_study_order_type_no_require);
        } else if (studyOrderType == 2) {
            studyOrderTypeString = AppContextUtil.getString(R.string.ele_f_task_study_order_type_in_turn);
        }
        return studyOrderTypeString;
    }

    /**
     * 任务时长
     */
    public String getTaskDuration() {
        String duration;
        // A timeLimitType of 1 means no limit and returns the fixed label; every other value,
        // including 0, is treated as limited and takes the date branch.
        if (getTimeLimitType() == 1) {
            duration = AppContextUtils.getContext().getString(R.string.ele_f_task_time_limit_type_no_required);
        } else {
            // Both formatters are created on each call and never shared. Parsing uses the full
            // seconds pattern, and formatting drops the seconds, so a begin time of 08:30:15 shows
            // as 08:30.
            SimpleDateFormat originalSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String start = "";
            String end = "";
            // Begin is parsed before end inside one try. If the begin string fails to parse, end
            // is never attempted and both sides stay empty. If only end fails, the formatted start
            // is kept.
            try {
                // A blank begin or end is skipped and left as "", so a task with only an end time
                // renders as " ～ " followed by that end.
                if (StringUtil.isNotBlank(getTimeLimitBegin())){
                    start = formatSDF.format(originalSDF.parse(getTimeLimitBegin()));
                }

                if (StringUtil.isNotBlank(getTimeLimitEnd())) {
                    end = formatSDF.format(originalSDF.parse(getTimeLimitEnd()));
                }
            } catch (ParseException e) {
                // The parse error is only printed, and the method still returns a range with empty
                // parts.
                e.printStackTrace();
            }
            // The two sides are always joined with the full-width tilde, even when both are empty.
            duration = start + " ～ " + end;
        }
        return duration;
    }


    /**
     * Jackson creates the model through this public no-argument constructor and then fills the
     * annotated fields.
     */
    public TaskDetailInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Holds the value of the JSON key "id", not the unannotated id field.
     */
    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getRequireType() {
        return requireType;
    }

    public void setRequireType(int requireType) {
        this.requireType = requireType;
    }

    /**
     * Read by getTaskDuration, where only the value 1 selects the no-limit text.
     */
    public int getTimeLimitType() {
        return timeLimitType;
    }

    public void setTimeLimitType(int timeLimitType) {
        this.timeLimitType = timeLimitType;
    }

    /**
     * Expected to be blank or in yyyy-MM-dd HH:mm:ss form for getTaskDuration to reformat it.
     */
    public String getTimeLimitBegin() {
        return timeLimitBegin;
    }

    public void setTimeLimitBegin(String timeLimitBegin) {
        this.timeLimitBegin = timeLimitBegin;
    }

    /**
     * Same format rule as the begin time; a value that does not parse leaves the end side of the
     * duration empty.
     */
    public String getTimeLimitEnd() {
        return timeLimitEnd;
    }

    public void setTimeLimitEnd(String timeLimitEnd) {
        this.timeLimitEnd = timeLimitEnd;
    }

    public int getStudyFreq() {
        return studyFreq;
    }

    public void setStudyFreq(int studyFreq) {
        this.studyFreq = studyFreq;
    }

    /**
     * Stored in minutes; getStudyFrequencyString divides it by 60 with integer division before
     * display.
     */
    public int getEverytimeStudyMins() {
        return everytimeStudyMins;
    }

    public void setEverytimeStudyMins(int everytimeStudyMins) {
        this.everytimeStudyMins = everytimeStudyMins;
    }

    public int getStudyOrderType() {
        return studyOrderType;
    }

    public void setStudyOrderType(int studyOrderType) {
        this.studyOrderType = studyOrderType;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public int getStudyCount() {
        return studyCount;
    }

    public void setStudyCount(int studyCount) {
        this.studyCount = studyCount;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public int getExamCount() {
        return examCount;
    }

    public void setExamCount(int examCount) {
        this.examCount = examCount;
    }

    /**
     * Kept as a float because the server value can be fractional, unlike the other counts.
     */
    public float getTotalTaskHours() {
        return totalTaskHours;
    }

    public void setTotalTaskHours(float totalTaskHours) {
        this.totalTaskHours = totalTaskHours;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public int getViewStatus() {
        return viewStatus;
    }

    public void setViewStatus(int viewStatus) {
        this.viewStatus = viewStatus;
    }

    /**
     * Kept as the raw server string; nothing in this class parses or formats it.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getUpdateUserId() {
        return updateUserId;
    }

    public void setUpdateUserId(int updateUserId) {
        this.updateUserId = updateUserId;
    }

    /**
     * Per its field comment, holds group path and group name already joined by the server, so it
     * is shown as is.
     */
    public String getTaskWorkgroup() {
        return taskWorkgroup;
    }

    public void setTaskWorkgroup(String taskWorkgroup) {
        this.taskWorkgroup = taskWorkgroup;
    }

    public int getTaskJoblevel() {
        return taskJoblevel;
    }

    public void setTaskJoblevel(int taskJoblevel) {
        this.taskJoblevel = taskJoblevel;
    }
}
