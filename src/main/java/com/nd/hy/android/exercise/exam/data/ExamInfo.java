/*
 * Holds one exam entry for a list display: identifiers, title, begin and end times, course-hour
 * progress, the user's status, and a UI flag for whether the entry is expanded. The begin and end
 * setters pass their input through formatTimeDigital before storing it. examDuration later parses
 * those stored strings as long millisecond counts and joins two DateTimeHelper renderings with " -
 * ". So setBeginTime and setEndTime must both be called before examDuration returns anything but
 * an empty string, and what they store must then be plain decimal digits.
 */
package com.nd.hy.android.exercise.exam.data;

import com.nd.hy.android.exercise.exam.utils.DateTimeHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@Deprecated
public class ExamInfo implements Serializable {

    /**
     * Values expected in userStatus; setUserStatus does not check them, so any int can be stored.
     */
    public static final int EXAM_USER_STATUS_UN_JOIN = 0;//没参加
    public static final int EXAM_USER_STATUS_UN_PASS = 1;//未通过
    public static final int EXAM_USER_STATUS_PASS = 2;//已通过
    public static final int EXAM_USER_STATUS_WAIT_CORRECT = 3;//等待批阅

    private String userId;
    private String targetId;
    private String title;
    private String beginTime;
    private String endTime;
    private boolean isCourseExam;
    private boolean hasCourseHours;
    private int examType;
    /**
     * Per-course hour records; null until setHoursDetail is called, and the list reference is kept
     * as given rather than copied.
     */
    private List<Hours> hoursDetail;
    /**
     * These four float counters are set independently; nothing in this class sums them from
     * hoursDetail.
     */
    private float requireLearn;
    private float requireTotal;
    private float optionalLearn;
    private float optionalTotal;
    private int userStatus;
    private int unitId;
    private int examId;
    private int targetExamId;

    /**
     * Only UI state; both setExpanded and setIsExpanded write this field.
     */
    private boolean isExpanded = false;//标识是否展开

    public ExamInfo() {
        // Boolean.FALSE unboxes to false, so this block never runs; it only leaves a reference to
        // Hack in the constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    /**
     * Keeps the characters at indices 6 to 18 (13 characters) when the input has at least 19;
     * shorter input is returned unchanged. For a 20-character string the result is characters 7
     * through 19 counting from one, and the 20th is dropped. A null argument throws
     * NullPointerException at length().
     */
    public String formatTimeDigital(String time) {
        if (time.length() >= 19) {
            return time.substring(6, 19);
        }

        return time;
    }

    //考试时间
    public String examDuration() {
        String duration = "";
        // If either time is missing the result is an empty string rather than a partial range.
        if (beginTime != null && endTime != null) {
            // Long.valueOf throws NumberFormatException unless the stored text is a decimal long,
            // so this depends on the setters having left only digits.
            Date start = new Date(Long.valueOf(beginTime));
            Date end = new Date(Long.valueOf(endTime));

            duration = DateTimeHelper.getDateStringM(start) + " - " + DateTimeHelper.getDateStringM(end);
        }
        return duration;
    }

    public enum HourType {
        /**
         * Each constant carries an int code from 1 to 3, kept in type.
         */
        REQUIRED(1), OPTIONAL(2), CURRENTCOURSE(3);

        private int type;

        HourType(int type) {
            this.type = type;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        // Stores the trimmed form, so getBeginTime returns the 13-character slice rather than the
        // raw input whenever the input had 19 or more characters; the same holds for setEndTime.
        this.beginTime = formatTimeDigital(beginTime);
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = formatTimeDigital(endTime);
    }

    public boolean isCourseExam() {
        return isCourseExam;
    }

    public void setIsCourseExam(boolean isCourseExam) {
        this.isCourseExam = isCourseExam;
    }

    public int getExamType() {
        return examType;
    }

    public void setExamType(int examType) {
        this.examType = examType;
    }

    public boolean isHasCourseHours() {
        return hasCourseHours;
    }

    public void setHasCourseHours(boolean hasCourseHours) {
        this.hasCourseHours = hasCourseHours;
    }

    public List<Hours> getHoursDetail() {
        return hoursDetail;
    }

    public void setHoursDetail(List<Hours> hoursDetail) {
        this.hoursDetail = hoursDetail;
    }

    public float getRequireLearn() {
        return requireLearn;
    }

    public void setRequireLearn(float requireLearn) {
        this.requireLearn = requireLearn;
    }

    public float getRequireTotal() {
        return requireTotal;
    }

    public void setRequireTotal(float requireTotal) {
        this.requireTotal = requireTotal;
    }

    public float getOptionalLearn() {
        return optionalLearn;
    }

    public void setOptionalLearn(float optionalLearn) {
        this.optionalLearn = optionalLearn;
    }

    public float getOptionalTotal() {
        return optionalTotal;
    }

    public void setOptionalTotal(float optionalTotal) {
        this.optionalTotal = optionalTotal;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public int getTargetExamId() {
        return targetExamId;
    }

    public void setTargetExamId(int targetExamId) {
        this.targetExamId = targetExamId;
    }

    public void setIsExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }
}
