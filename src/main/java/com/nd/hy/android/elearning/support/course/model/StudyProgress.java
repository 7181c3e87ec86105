/*
 * Play progress of one resource for one user and course, stored as an ActiveAndroid model.
 * Instances are usually made by StudyProgressBuilder with ids and resource length. Callers then
 * set the start and current positions and the new-play flag. The encrypted getters produce strings
 * keyed from userId for the resource id and for a clamped position/length pair. getProgressSpace
 * gives the span covered since the start position.
 */
package com.nd.hy.android.elearning.support.course.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.nd.hy.android.elearning.data.exception.BizException;
import com.nd.hy.android.elearning.support.util.DesUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 课程学习进度
 */
public class StudyProgress extends Model implements Serializable {

    /**
     * 用户ID
     */
    @Column(name = "userId")
    private String userId;
    /**
     * 应用ID
     */
    @Column(name = "targetId")
    private String targetId;
    /**
     * 课程ID
     */
    @Column(name = "courseId")
    private String courseId;

    /**
     * 播放Id
     */
    private String playId;

    /**
     * 资源目录ID
     */
    @Column(name = "catalogId")
    private String resourceCatalogId;

    /**
     * 资源ID
     */
    @Column(name = "baseResourceId")
    private int baseResourceId;
    /**
     * 资源类型
     */
    @Column(name = "baseResourceType")
    private int baseResourceType;

    /**
     * 上次播放位置
     */
    @Column(name = "startPlayPosition")
    private long startPlayPosition;
    /**
     * 播放位置
     */
    @Column(name = "curPlayPosition")
    private long curPlayPosition;
    /**
     * 资源长度
     */
    @Column(name = "resLength")
    private long resourceLength;

    /**
     * 是不是新开启的一次播放
     */
    @Column(name = "isNewPlay")
    private boolean isNewPlay;


    public String getResourceCatalogId() {
        return resourceCatalogId;
    }

    public void setResourceCatalogId(String resourceCatalogId) {
        this.resourceCatalogId = resourceCatalogId;
    }


    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * ActiveAndroid needs a no-argument constructor to create instances when reading rows.
     */
    public StudyProgress() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * Positions stay 0, isNewPlay stays false and playId stays null until set.
     */
    public StudyProgress(String userId, String targetId, String courseId, String resourceCatalogId, int baseResourceId, int baseResourceType, long resourceLength) {
        this.userId = userId;
        this.targetId = targetId;
        this.courseId = courseId;
        this.resourceCatalogId = resourceCatalogId;
        this.baseResourceId = baseResourceId;
        this.baseResourceType = baseResourceType;
        this.resourceLength = resourceLength;
    }


    /**
     * This setter and setNewPlay write the same field.
     */
    public void setIsNewPlay(boolean isNewPlay) {
        this.isNewPlay = isNewPlay;
    }

    public long getStartPlayPosition() {
        return startPlayPosition;
    }

    public void setStartPlayPosition(long startPlayPosition) {
        this.startPlayPosition = startPlayPosition;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getBaseResourceId() {
        return baseResourceId;
    }

    public void setBaseResourceId(int baseResourceId) {
        this.baseResourceId = baseResourceId;
    }

    public int getBaseResourceType() {
        return baseResourceType;
    }

    public void setBaseResourceType(int baseResourceType) {
        this.baseResourceType = baseResourceType;
    }

    public long getCurPlayPosition() {
        return curPlayPosition;
    }

    public void setCurPlayPosition(long curPlayPosition) {
        this.curPlayPosition = curPlayPosition;
    }

    public long getResourceLength() {
        return resourceLength;
    }

    public void setResourceLength(long resourceLength) {
        this.resourceLength = resourceLength;
    }

    public String getPlayId() {
        return playId;
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    public boolean isNewPlay() {
        return isNewPlay;
    }

    public void setNewPlay(boolean newPlay) {
        this.isNewPlay = newPlay;
    }

    /**
     * Encrypts the decimal text of baseResourceId with a key derived from userId. Any failure
     * becomes a BizException, and the original cause is not attached.
     */
    public String getEncryptedResourceId() throws BizException {

        try {
            return DesUtil.encrypt(baseResourceId + "", DesUtil.getKey(userId));
        } catch (Exception e) {
            throw new BizException("resourceId加密错误");
        }
    }

    public String getEncryptedPosition() throws BizException {

        try {
            // The plaintext is "c<position>t<length>". The position is replaced by the length only
            // when it exceeds the length by more than 5. For length 100, position 106 gives
            // "c100t100", but 104 gives "c104t100".
            return DesUtil.encrypt("c" + (getCurPlayPosition() > getResourceLength() + 5 ? getResourceLength() : getCurPlayPosition()) + "t" + getResourceLength(), DesUtil.getKey(userId));
        } catch (Exception e) {
            throw new BizException("curPlayPosition加密错误");
        }
    }

    /**
     * 本次的学习的2个进度之差
     *
     * @return 本次的学习的时长
     */
    public long getProgressSpace() {
        // Can be negative if the current position is before the start. Start 30 and current 90
        // give 60.
        return curPlayPosition - startPlayPosition;
    }


    /**
     * Human-readable summary of the ids, positions, length and getProgressSpace, for logging.
     */
    public String getLogStr() {
        return "用户id=" + userId + "，targetId=" + targetId + "，课程id=" + courseId + ",资源id=" + baseResourceId + "，起始位置=" + startPlayPosition + "，结束位置" + curPlayPosition + "，资源长度=" + resourceLength + ",时长=" + getProgressSpace();
    }

}
