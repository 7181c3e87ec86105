/*
 * Static helpers for course screens. They compute a study-hour percentage and build a "/"-joined
 * summary of resource counts by type. They also find the logo url of the last learned course in a
 * training or project job. Both logo lookups compare the last-learned item id, turned into a
 * string, with each course's item id. They return the first match's logo, or an empty string when
 * the input is null or nothing matches.
 */
package com.nd.hy.android.elearning.util;

import android.content.Context;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.CoursesItem;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.ResourceType;
import com.nd.hy.android.elearning.data.model.ResourcesItem;
import com.nd.hy.android.elearning.data.model.TrainInfo;

import java.util.List;

public class CoursceUtil {
    /**
     * Example: 3.5 of 10 hours gives 35; a zero total returns 0. The result is truncated toward
     * zero and not clamped, so 12 of 10 gives 120.
     */
    public static int getUseHourPercent(float useHour, float totalHour) {
        if (totalHour == 0)
            return 0;
        else
            return (int)(useHour*100 / totalHour);
    }

    public static String getResource(Context context, List<ResourcesItem> resources){
        StringBuilder sb = new StringBuilder();
        // Each item adds its type name and its formatted count, with "/" only between items. If
        // formatting throws NullPointerException, the error is logged and the loop moves on, but
        // any text already appended for that item stays.
        for (int i = 0; i < resources.size(); i++) {
            ResourcesItem resourcesItem = resources.get(i);
            try {
                sb.append(ResourceType.getValue(context.getResources(), resourcesItem.getType()));
                sb.append(context.getResources().getString(R.string.ele_study_mine_resource_unit, resourcesItem.getCount()));
                if (i < resources.size() - 1) {
                    sb.append("/");
                }
            } catch (NullPointerException e){
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public static String getLastLogoUrl(TrainInfo trainItem){
        String lastLogoUrl = "";
        if(null != trainItem) {
            // Only trainItem itself is null-checked, so getLastLearnCourse must return non-null
            // here.
            int itemId = trainItem.getLastLearnCourse().getItemId();
            List<CoursesItem> coursesItems = trainItem.getCourses();
            if (null != coursesItems){
                for (CoursesItem coursesItem : coursesItems) {
                    if (String.valueOf(itemId).equals(coursesItem.getItemId())){
                        lastLogoUrl = coursesItem.getLogoUrl();
                        break;
                    }
                }
            }
        }
        return lastLogoUrl;
    }

    public static String getLastLogoUrl(ProjectJobInfo trainItem){
        String lastLogoUrl = "";
        if(null != trainItem) {
            // Same matching for a project job, reached through its current job's last learned
            // course, which must be non-null.
            int itemId = trainItem.getCurrentJob().getLastLearnCourse().getItemId();
            List<CoursesItem> coursesItems = trainItem.getCourses();
            if (null != coursesItems){
                for (CoursesItem coursesItem : coursesItems) {
                    if (String.valueOf(itemId).equals(coursesItem.getItemId())){
                        lastLogoUrl = coursesItem.getLogoUrl();
                        break;
                    }
                }
            }
        }
        return lastLogoUrl;
    }

}
