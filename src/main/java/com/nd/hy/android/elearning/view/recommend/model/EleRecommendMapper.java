/*
 * Turns a server Recommend response into the channel items a recommendation screen lists, and
 * turns one card into the PlatformCourseInfo used by the course platform. mapper calls the three
 * per-channel methods in a fixed order of jobs, trains and then single courses, skipping any
 * source list that is null or empty. The result therefore holds zero to three items in a stable
 * order. Each per-channel method builds new EleCourseItem objects, passing text fields through
 * TypeUtil.getString and copying numeric fields directly.
 */
package com.nd.hy.android.elearning.view.recommend.model;

import com.nd.hy.android.elearning.data.model.Recommend;
import com.nd.hy.android.elearning.data.model.RecommendJobsItem;
import com.nd.hy.android.elearning.data.model.RecommendSingleCoursesItem;
import com.nd.hy.android.elearning.data.model.RecommendTrainsItem;
import com.nd.hy.android.elearning.util.TypeUtil;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;

import java.util.ArrayList;
import java.util.List;

public class EleRecommendMapper {

    /**
     * Example: a response with jobs and single courses but no trains yields two items, JOB then
     * SINGLE_COURSE. The recommend argument itself must not be null, since its getters are called
     * without a check.
     */
    public List<EleRecommendItem> mapper(Recommend recommend) {
        List<EleRecommendItem> items = new ArrayList<>();
        if (recommend.getJobs() != null && recommend.getJobs().size() > 0) {
            items.add(mapperJobs(recommend.getJobs()));
        }
        if (recommend.getTrains() != null && recommend.getTrains().size() > 0) {
            items.add(mapperTrains(recommend.getTrains()));
        }
        if (recommend.getSingleCourses() != null && recommend.getSingleCourses().size() > 0) {
            items.add(mapperSingleCourse(recommend.getSingleCourses()));
        }
        return items;
    }

    public EleRecommendItem mapperJobs(final List<RecommendJobsItem> jobs) {
        EleRecommendItem item = new EleRecommendItem();
        List<EleCourseItem> courseItems = new ArrayList<>();
        // The list is attached before it is filled; setCourses stores this same reference, so the
        // cards added in the loop below end up in the returned item.
        item.setCourses(courseItems);
        item.setChannelType(EleRecommendItem.ChannelType.JOB);
        for (RecommendJobsItem jobsItem : jobs) {
            EleCourseItem courseItem = new EleCourseItem();
            // Concatenating onto "" turns the id into the String that EleCourseItem stores.
            courseItem.setCourseId("" + jobsItem.getId());
            courseItem.setCourseName(TypeUtil.getString(jobsItem.getTitle()));
            courseItem.setCourseLogo(TypeUtil.getString(jobsItem.getLogoUrl()));
            courseItem.setCourseDescription(TypeUtil.getString(jobsItem.getDescription()));
            // Job cards carry course, exam and user counts, but no hour values are set.
            courseItem.setCourseNum(jobsItem.getCourseCount());
            courseItem.setCourseExamNum(jobsItem.getExamCount());
            courseItem.setCourseUserNum(jobsItem.getUserCount());
            courseItems.add(courseItem);
        }
        return item;
    }

    public EleRecommendItem mapperTrains(final List<RecommendTrainsItem> trains) {
        EleRecommendItem item = new EleRecommendItem();
        List<EleCourseItem> courseItems = new ArrayList<>();
        item.setCourses(courseItems);
        item.setChannelType(EleRecommendItem.ChannelType.TRAIN);
        for (RecommendTrainsItem trainsItem : trains) {
            EleCourseItem courseItem = new EleCourseItem();
            courseItem.setCourseId("" + trainsItem.getId());
            courseItem.setCourseName(TypeUtil.getString(trainsItem.getTitle()));
            courseItem.setCourseLogo(TypeUtil.getString(trainsItem.getLogoUrl()));
            courseItem.setCourseDescription(TypeUtil.getString(trainsItem.getDescription()));
            courseItem.setCourseNum(trainsItem.getCourseCount());
            courseItem.setCourseExamNum(trainsItem.getExamCount());
            courseItem.setCourseUserNum(trainsItem.getUserCount());
            courseItems.add(courseItem);
        }
        return item;
    }

    /**
     * Single-course cards differ from job and train cards: they set total hours and user count,
     * but leave course and exam counts at 0.
     */
    public EleRecommendItem mapperSingleCourse(final List<RecommendSingleCoursesItem> singleCourses) {
        EleRecommendItem item = new EleRecommendItem();
        List<EleCourseItem> courseItems = new ArrayList<>();
        item.setCourses(courseItems);
        item.setChannelType(EleRecommendItem.ChannelType.SINGLE_COURSE);
        for (RecommendSingleCoursesItem singleCoursesItem : singleCourses) {
            EleCourseItem courseItem = new EleCourseItem();
            courseItem.setCourseId("" + singleCoursesItem.getId());
            courseItem.setCourseName(TypeUtil.getString(singleCoursesItem.getTitle()));
            courseItem.setCourseLogo(TypeUtil.getString(singleCoursesItem.getLogoUrl()));
            courseItem.setCourseDescription(TypeUtil.getString(singleCoursesItem.getDescription()));
            courseItem.setCourseTotalHour(singleCoursesItem.getTotalHour());
            courseItem.setCourseUserNum(singleCoursesItem.getUserCount());
            courseItems.add(courseItem);
        }
        return item;
    }

    /**
     * Only the name, id and logo carry over, as title, course id and image URL. Required is set to
     * true for every card, and description, counts and hours are dropped. Any EleCourseItem is
     * accepted, whatever its channel.
     */
    public PlatformCourseInfo mapperToPlatformCourseInfo(final EleCourseItem courseItem) {
        PlatformCourseInfo courseInfo = new PlatformCourseInfo();
        courseInfo.setTitle(courseItem.getCourseName());
        courseInfo.setRequired(true);
        courseInfo.setCourseId(courseItem.getCourseId());
        courseInfo.setImageUrl(courseItem.getCourseLogo());
        return courseInfo;
    }


}
