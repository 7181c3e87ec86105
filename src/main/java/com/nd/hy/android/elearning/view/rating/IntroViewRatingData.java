/*
 * Builds the rating summary for an intro view from one of five source models. Each static
 * convertFrom method copies the item id as text, the average score, the rating count and the
 * user's own evaluation, and then decides whether to show the write-rating button. The button flag
 * starts false and is switched on only when there is no own evaluation. The train, public-course
 * and cloud-course converters can then switch it off again based on enrollment status, so that
 * check must come after the evaluation check. Instances are plain mutable holders, and no state is
 * shared between calls.
 */
package com.nd.hy.android.elearning.view.rating;

import com.nd.hy.android.elearning.data.model.EleCloudCourseInfo;
import com.nd.hy.android.elearning.data.model.EleMyEvaluate;
import com.nd.hy.android.elearning.data.model.ElePublicCourseInfo;
import com.nd.hy.android.elearning.data.model.ProjectCourseInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.TrainInfo;

public class IntroViewRatingData {
    private String itemId;          // module id
    private double avgScore;        // 平均评分
    private int totalCount;         // 总评分人数
    /**
     * The current user's own evaluation; null means the user has not rated yet, which is the only
     * case in which any converter turns the write button on.
     */
    private EleMyEvaluate myEvaluate;
    private boolean needShowWriteButton = false;   // 是否需要显示评分按钮


    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public double getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(double avgScore) {
        this.avgScore = avgScore;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public EleMyEvaluate getMyEvaluate() {
        return myEvaluate;
    }

    public void setMyEvaluate(EleMyEvaluate myEvaluate) {
        this.myEvaluate = myEvaluate;
    }

    public boolean isNeedShowWriteButton() {
        return needShowWriteButton;
    }

    public void setNeedShowWriteButton(boolean needShowWriteButton) {
        this.needShowWriteButton = needShowWriteButton;
    }

    /**
     * Train variant: a user with no evaluation gets the button unless enrollStatus is -1, 0 or 1.
     * For example, a null evaluation with status 1 gives false, while a null evaluation with
     * status 2 gives true.
     */
    public static IntroViewRatingData convertFromTrainInfo(TrainInfo trainInfo) {
        IntroViewRatingData introViewRatingData = new IntroViewRatingData();

        // String.valueOf stores the source id as text, so callers must compare itemId as a string.
        introViewRatingData.setItemId(String.valueOf(trainInfo.getItemId()));
        introViewRatingData.setAvgScore(trainInfo.getEvaluateAvgScore());
        introViewRatingData.setTotalCount(trainInfo.getEvaluateCount());
        introViewRatingData.setMyEvaluate(trainInfo.getMyEvaluate());
        // 没有评价过的情况下才显示
        if (trainInfo.getMyEvaluate() == null) {
            introViewRatingData.setNeedShowWriteButton(true);
        }

        int enrollStatus = trainInfo.getEnrollStatus();

        // This check runs after the evaluation check because it can only clear the flag, never set
        // it; if the two were swapped, a listed status would be overridden back to true.
        if (enrollStatus == -1 || enrollStatus == 0 || enrollStatus == 1) {
            introViewRatingData.setNeedShowWriteButton(false);
        }

        return introViewRatingData;
    }

    /**
     * Job variant has no enrollment rule: the button shows exactly when getMyEvaluate() returns
     * null.
     */
    public static IntroViewRatingData convertFromJobInfo(ProjectJobInfo jobInfo) {
        IntroViewRatingData introViewRatingData = new IntroViewRatingData();

        introViewRatingData.setItemId(String.valueOf(jobInfo.getItemId()));
        introViewRatingData.setAvgScore(jobInfo.getEvaluateAvgScore());
        introViewRatingData.setTotalCount(jobInfo.getEvaluateCount());
        introViewRatingData.setMyEvaluate(jobInfo.getMyEvaluate());

        if (jobInfo.getMyEvaluate() == null) {
            introViewRatingData.setNeedShowWriteButton(true);
        }

        return introViewRatingData;
    }

    /**
     * Project-course variant behaves like the job variant: only the missing evaluation decides the
     * button.
     */
    public static IntroViewRatingData convertFromCourseInfo(ProjectCourseInfo courseInfo) {
        IntroViewRatingData introViewRatingData = new IntroViewRatingData();

        introViewRatingData.setItemId(String.valueOf(courseInfo.getItemId()));
        introViewRatingData.setAvgScore(courseInfo.getEvaluateAvgScore());
        introViewRatingData.setTotalCount(courseInfo.getEvaluateCount());
        introViewRatingData.setMyEvaluate(courseInfo.getMyEvaluate());

        if (courseInfo.getMyEvaluate() == null) {
            introViewRatingData.setNeedShowWriteButton(true);
        }

        return introViewRatingData;
    }

    /**
     * Public-course variant: the button shows only when there is no own evaluation and the status
     * string equals "success_enroll" exactly; null or any other value, including a different
     * letter case, hides it.
     */
    public static IntroViewRatingData convertFromPublicCourseInfo(ElePublicCourseInfo publicCourseInfo) {
        IntroViewRatingData introViewRatingData = new IntroViewRatingData();

        introViewRatingData.setItemId(String.valueOf(publicCourseInfo.getItemId()));
        introViewRatingData.setAvgScore(publicCourseInfo.getEvaluateAvgScore());
        introViewRatingData.setTotalCount(publicCourseInfo.getEvaluateCount());
        introViewRatingData.setMyEvaluate(publicCourseInfo.getMyEvaluate());

        if (publicCourseInfo.getMyEvaluate() == null) {
            introViewRatingData.setNeedShowWriteButton(true);
        }

        String mEnrollStatus = publicCourseInfo.getEnrollStatus();
        // Testing for null first keeps equals from ever being called on a null reference.
        if (mEnrollStatus == null || !mEnrollStatus.equals("success_enroll")) {
            introViewRatingData.setNeedShowWriteButton(false);
        }

        return introViewRatingData;
    }

    /**
     * Cloud-course variant follows the same rule as the public-course one, reading the cloud
     * model's string enroll status.
     */
    public static IntroViewRatingData convertFromCloudCourseInfo(EleCloudCourseInfo cloudCourseInfo) {
        IntroViewRatingData introViewRatingData = new IntroViewRatingData();
        introViewRatingData.setItemId(String.valueOf(cloudCourseInfo.getItemId()));
        introViewRatingData.setAvgScore(cloudCourseInfo.getEvaluateAvgScore());
        introViewRatingData.setTotalCount(cloudCourseInfo.getEvaluateCount());
        introViewRatingData.setMyEvaluate(cloudCourseInfo.getMyEvaluate());

        if (cloudCourseInfo.getMyEvaluate() == null) {
            introViewRatingData.setNeedShowWriteButton(true);
        }

        String mEnrollStatus = cloudCourseInfo.getEnrollStatus();
        if (mEnrollStatus == null || !mEnrollStatus.equals("success_enroll")) {
            introViewRatingData.setNeedShowWriteButton(false);
        }

        return introViewRatingData;
    }
}
