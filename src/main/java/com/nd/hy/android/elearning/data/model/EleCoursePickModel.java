/*
 * Holds one row for course picking: id, title, image url, hour text and required and checked
 * flags. convertTrainToCoursePick builds the rows from the courses of a TrainInfo, and getTestData
 * builds fixed sample rows. Both builders always set isChecked and tempIsChecked together.
 */
package com.nd.hy.android.elearning.data.model;

import com.nd.sdp.imapp.fix.Hack;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选课时的课程bean
 */

public class EleCoursePickModel implements Serializable {
    private int mId;
    private String mTitle;
    private String mUrl;
    private boolean isRequire = false;
    private boolean isChecked = false;
    /**
     * Both builders set it to the same value as isChecked, so the pair starts equal.
     */
    private boolean tempIsChecked = false;
    private String hour;

    public EleCoursePickModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public boolean isRequire() {
        return isRequire;
    }

    public void setIsRequire(boolean isRequire) {
        this.isRequire = isRequire;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isTempIsChecked() {
        return tempIsChecked;
    }

    public void setTempIsChecked(boolean tempIsChecked) {
        this.tempIsChecked = tempIsChecked;
    }

    /**
     * Builds nine rows for i from 1 to 9, with hour text 11 to 19. Rows for 3, 6 and 9 are
     * required and checked, and indexes 4 and 7, that is i = 5 and i = 8, are also checked.
     */
    public static List<EleCoursePickModel> getTestData() {
        List<EleCoursePickModel> list = new ArrayList<>();
        for (int i = 1; i < 10; i++) {
            EleCoursePickModel model = new EleCoursePickModel();
            model.setTitle("Android NDK  " + i);
            model.setHour("1" + i);
            model.setUrl("");
            if (i % 3 == 0) {
                model.setIsRequire(true);
                model.setIsChecked(true);
                model.setTempIsChecked(true);
            }
            list.add(model);
        }
        list.get(4).setIsChecked(true);
        list.get(4).setTempIsChecked(true);
        list.get(7).setIsChecked(true);
        list.get(7).setTempIsChecked(true);
        return list;
    }

    /**
     * Returns null, not an empty list, when trainInfo is null or has no courses, so callers must
     * check for null.
     */
    public static List<EleCoursePickModel> convertTrainToCoursePick(TrainInfo trainInfo){
        List<EleCoursePickModel> list = null;
        if(trainInfo == null || trainInfo.getCourses() == null || trainInfo.getCourses().isEmpty()) {
            return list;
        }
        list = new ArrayList<>();
        for(CoursesItem item : trainInfo.getCourses()) {
            EleCoursePickModel model = new EleCoursePickModel();
            // Integer.parseInt throws NumberFormatException if a course id is null or not a
            // decimal integer, which ends the whole conversion.
            model.setId(Integer.parseInt(item.getItemId()));
            model.setTitle(item.getTitle());
            // A null total hour becomes the text null through String.valueOf(Object).
            model.setHour(String.valueOf(item.getTotalHour()));
            model.setUrl(item.getLogoUrl());
            // Course type 0 means required; any other type leaves the row optional.
            if(item.getCourseType() == 0) {
                model.setIsRequire(true);
            }
            if(item.getUserChooseStatus() == 1) {
                model.setIsChecked(true);
                model.setTempIsChecked(true);
            }
            list.add(model);
        }
        return list;
    }
}
