/*
 * Holds the values for one share action: text, display name, target id, image url, two type codes,
 * and the md5, resource id and web link that EleShareManager fills in later. The course
 * constructor first sets plain course values with both type codes at 1. It then overrides them
 * from the "jump_from" extra: 2 uses the training's id and name with type codes 2, 3 uses the
 * career job's id and name with type codes 3, and 5 keeps the course values but sets the type
 * codes to 6. The training constructor sets courseType 2 and shareCouseType 4.
 */
package com.nd.hy.android.elearning.widget.share;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;

public class EleShareInfo {
    private String courseId;
    // 多种分享类型复用如下字段，具体含义需要根据shareCouseType的值来确定
    private String shareContent ;
    private String courseName ; //分享的名称
    /**
     * Sent as the sharetype query value of the web link that EleShareManager builds.
     */
    private int shareCouseType;//分享类型
    private String imgUrl;
    /**
     * Set from the image resource's source id only when the user picks share type 3, and passed as
     * the weibo image parameter.
     */
    private String imgResId;
    private String targetId;
    /**
     * Sent as targetType in the course component url, and read by the analytics step, which logs
     * events only for values 1 and 2.
     */
    private int courseType;
    private String md5;// 该值，主要用在IM分享
    /**
     * Built from the project domain after the user picks a share target, and set to an empty
     * string when that request fails.
     */
    private String shareWeblink;
    public EleShareInfo(){

    }

    public EleShareInfo(Context mContext, PlatformCourseInfo courseInfo){
        // A null value, meaning the extra is absent, keeps the plain course values set below; any
        // value other than 2, 3 or 5 does the same.
        Integer jumpFrom = (Integer)courseInfo.getExData().get("jump_from");

        // Plain course values are set first so that each branch below only overwrites what
        // differs.
        setCourseType(1);
        setShareContent(String.format(mContext.getString(R.string.ele_share_course_content),courseInfo.getTitle()));
        setCourseId(courseInfo.getCourseId());
        setTargetId(courseInfo.getCourseId());
        setCourseName(courseInfo.getTitle());
        setImgUrl(courseInfo.getImageUrl());
        setShareCouseType(1);

        if(jumpFrom != null){
            if(jumpFrom == 2){//课程来自专题培训
                setCourseType(2);
                TrainInfo trainInfo = (TrainInfo)courseInfo.getExData().get("train_info");
                String trainName =  mContext.getString(R.string.ele_train_auth);
                //标题为空时使用默认名称
                if(trainInfo != null && !TextUtils.isEmpty(trainInfo.getTitle())){
                    trainName = trainInfo.getTitle();
                }
                // The training content template takes two arguments: the training name (or its
                // default) first, then the course title.
                setShareContent(String.format(mContext.getString(R.string.ele_share_train_content),trainName,courseInfo.getTitle()));
                // When the "train_info" extra is missing, the course id and title set above stay.
                if(trainInfo != null){
                    // courseId keeps the course's own id, so the web link, which is built from
                    // courseId, still names the course while targetId names the training.
                    setTargetId(String.valueOf(trainInfo.getItemId()));
                    // Takes the same name as the share content: the default one when the title is empty.
                    setCourseName(trainName);
                }
                setShareCouseType(2);
            }else if(jumpFrom == 3){//课程来自生涯规划
                setCourseType(3);

                ProjectJobInfo jobInfo = (ProjectJobInfo)courseInfo.getExData().get("job_info");
                String jobName = mContext.getString(R.string.ele_career_planning);
                //标题为空时使用默认名称
                if(jobInfo != null && !TextUtils.isEmpty(jobInfo.getTitle())){
                    jobName = jobInfo.getTitle();
                }
                setShareContent(String.format(mContext.getString(R.string.ele_share_train_content),jobName,courseInfo.getTitle()));
                // When the "job_info" extra is missing, the course id and title set above stay.
                if(jobInfo != null){
                    setTargetId(String.valueOf(jobInfo.getItemId()));
                    setCourseName(jobName);
                }
                setShareCouseType(3);
            } else if (jumpFrom == 5) { //课程来自主题任务的课程
                // This branch sets the same values as the defaults above; only the two type codes
                // change, to 6.
                setCourseType(6);
                setShareContent(String.format(mContext.getString(R.string.ele_share_course_content),courseInfo.getTitle()));
                setCourseId(courseInfo.getCourseId());
                setTargetId(courseInfo.getCourseId());
                setCourseName(courseInfo.getTitle());
                setImgUrl(courseInfo.getImageUrl());
                setShareCouseType(6);
            }
        }
    }


    /**
     * Both courseId and targetId take the training's item id, so here the web link and the
     * component url name the same item.
     */
    public EleShareInfo(Context mContext, TrainInfo mTrain){
        setImgUrl(mTrain.getLogoUrl());
        setShareContent(String.format(mContext.getString(R.string.ele_share_course_content),mTrain.getTitle()));
        setCourseType(2);
        // Only courseName gets this fallback; the share content uses the raw training title even
        // when that title is empty.
        String trainName =  mContext.getString(R.string.ele_train_auth);
        //标题为空时使用默认名称
        if(mTrain != null && !TextUtils.isEmpty(mTrain.getTitle())){
            trainName = mTrain.getTitle();
        }
        setShareContent(String.format(mContext.getString(R.string.ele_share_course_content),mTrain.getTitle()));
        setCourseId(String.valueOf(mTrain.getItemId()));
        setTargetId(String.valueOf(mTrain.getItemId()));
        setCourseName(trainName);
        setShareCouseType(4);
    }


    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getShareCouseType() {
        return shareCouseType;
    }

    public void setShareCouseType(int shareCouseType) {
        this.shareCouseType = shareCouseType;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getImgResId() {
        return imgResId;
    }

    public void setImgResId(String imgResId) {
        this.imgResId = imgResId;
    }

    public String getShareWeblink() {
        return shareWeblink;
    }

    public void setShareWeblink(String shareWeblink) {
        this.shareWeblink = shareWeblink;
    }
}
