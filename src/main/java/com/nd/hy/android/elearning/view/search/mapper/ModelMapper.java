/*
 * Converts lists of search-result records of four kinds (job, course, cloud course and train) into
 * item models of the same kinds, building one new item per record in input order. Each method
 * copies the fields one by one and turns several values into strings with toString. The methods
 * share no state. A null input list yields an empty list. A failure partway through stops the
 * copying but still returns the items built so far.
 */
package com.nd.hy.android.elearning.view.search.mapper;

import com.nd.hy.android.elearning.data.model.CloudCourseSearchItem;
import com.nd.hy.android.elearning.data.model.CourseSearchItem;
import com.nd.hy.android.elearning.data.model.EleSearchCloudCourseItem;
import com.nd.hy.android.elearning.data.model.EleSearchJobItem;
import com.nd.hy.android.elearning.data.model.EleSearchOtherItem;
import com.nd.hy.android.elearning.data.model.EleSearchTrainItem;
import com.nd.hy.android.elearning.data.model.JobSearchItem;
import com.nd.hy.android.elearning.data.model.TrainSearchItem;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class ModelMapper {
    public ModelMapper() {
        // Boolean.FALSE unboxes to false, so this branch never runs; it only keeps a reference to
        // Hack in the constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns a fresh list on each call; for job records the position is copied as is.
     */
    public List<JobSearchItem> mapperJobsItem(List<EleSearchJobItem> searchJobItems) {
        List<JobSearchItem> jobsItems = new ArrayList<>();
        if (searchJobItems != null) {
            try {
                for (EleSearchJobItem searchJobItem : searchJobItems) {
                    JobSearchItem jobsItem = new JobSearchItem();
                    jobsItem.setTitle(searchJobItem.getTitle());
                    jobsItem.setDescription(searchJobItem.getDescription());
                    // toString throws NullPointerException when a count or hour value is null, and
                    // the catch below ends the loop there. Example: given three records where the
                    // second has no course count, the first job is added, the second throws before
                    // it is added, and a list of one item is returned.
                    jobsItem.setCourseCount(searchJobItem.getCourseCount().toString());
                    jobsItem.setExamCount(searchJobItem.getExamCount().toString());
                    jobsItem.setItemId(searchJobItem.getItemId());
                    jobsItem.setLogoUrl(searchJobItem.getLogoUrl());
                    jobsItem.setPosition(searchJobItem.getPosition());
                    jobsItem.setTotalHour(searchJobItem.getTotalHour().toString());
                    jobsItem.setUserCount(searchJobItem.getUserCount().toString());
                    jobsItems.add(jobsItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jobsItems;
    }

    public List<CourseSearchItem> mapperToCourse(List<EleSearchOtherItem> searchOtherItems) {
        List<CourseSearchItem> coursesItems = new ArrayList<>();
        if (searchOtherItems != null) {
            try {
                for (EleSearchOtherItem searchOtherItem : searchOtherItems) {
                    CourseSearchItem coursesItem = new CourseSearchItem();
                    coursesItem.setLogoUrl(searchOtherItem.getLogoUrl());
                    coursesItem.setItemId(searchOtherItem.getItemId());
                    coursesItem.setDescription(searchOtherItem.getDescription());
                    coursesItem.setResources(searchOtherItem.getResources());
                    coursesItem.setTitle(searchOtherItem.getTitle());
                    coursesItem.setTotalHour(searchOtherItem.getTotalHour().toString());
                    // User count is passed on without toString, unlike total and user hours, so a
                    // null here does not stop the loop.
                    coursesItem.setUserCount(searchOtherItem.getUserCount());
                    coursesItem.setUserHour(searchOtherItem.getUserHour().toString());
                    coursesItems.add(coursesItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return coursesItems;
    }

    /**
     * Copies the same fields in the same way as mapperToCourse, only from cloud-course records
     * into cloud-course items.
     */
    public List<CloudCourseSearchItem> mapperToCloudCourse(List<EleSearchCloudCourseItem> searchOtherItems) {
        List<CloudCourseSearchItem> coursesItems = new ArrayList<>();
        if (searchOtherItems != null) {
            try {
                for (EleSearchCloudCourseItem searchOtherItem : searchOtherItems) {
                    CloudCourseSearchItem coursesItem = new CloudCourseSearchItem();
                    coursesItem.setLogoUrl(searchOtherItem.getLogoUrl());
                    coursesItem.setItemId(searchOtherItem.getItemId());
                    coursesItem.setDescription(searchOtherItem.getDescription());
                    coursesItem.setResources(searchOtherItem.getResources());
                    coursesItem.setTitle(searchOtherItem.getTitle());
                    coursesItem.setTotalHour(searchOtherItem.getTotalHour().toString());
                    coursesItem.setUserCount(searchOtherItem.getUserCount());
                    coursesItem.setUserHour(searchOtherItem.getUserHour().toString());
                    coursesItems.add(coursesItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return coursesItems;
    }

    /**
     * Follows the same pattern as mapperJobsItem: a null input gives an empty list, and course
     * count, exam count, total hour and user count are converted with toString.
     */
    public List<TrainSearchItem> mapperToTrain(List<EleSearchTrainItem> searchTrainItems) {
        List<TrainSearchItem> trainItems = new ArrayList<>();
        if (searchTrainItems != null) {
            try {
                for (EleSearchTrainItem searchTrainItem : searchTrainItems) {
                    TrainSearchItem trainItem = new TrainSearchItem();
                    trainItem.setTitle(searchTrainItem.getTitle());
                    trainItem.setCourseCount(searchTrainItem.getCourseCount().toString());
                    trainItem.setDescription(searchTrainItem.getDescription());
                    trainItem.setExamCount(searchTrainItem.getExamCount().toString());
                    trainItem.setItemId(searchTrainItem.getItemId());
                    trainItem.setLogoUrl(searchTrainItem.getLogoUrl());
                    trainItem.setTotalHour(searchTrainItem.getTotalHour().toString());
                    trainItem.setUserCount(searchTrainItem.getUserCount().toString());
                    // Every mapped train starts with the top flag cleared, whatever the source
                    // record holds.
                    trainItem.setIsTop(false);
                    trainItems.add(trainItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return trainItems;
    }
}
