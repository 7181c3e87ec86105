/*
 * Declares one typed Property per column of the TaskDetailInfo table, each naming its column, and
 * keeps them in a single array. TaskDetailInfo_Adapter uses that array for getAllColumnProperties
 * and for resolving names through getProperty. The array order matches the column order of the
 * adapter's creation query, id first, which puts it one position ahead of the insert list because
 * id is not inserted. The Property instances are also the values used to build conditions, as the
 * adapter does with id.eq for its primary-key clause.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of the TaskDetailInfo table: the auto-increment id, then the fields in declaration order.
 */
public final class TaskDetailInfo_Table {

  /**
   * The only key column, which the adapter's exists and primary clause compare against.
   */
  public static final Property<Long> id = new Property<Long>(TaskDetailInfo.class, "id");

  public static final Property<Long> userId = new Property<Long>(TaskDetailInfo.class, "userId");

  public static final Property<String> taskId = new Property<String>(TaskDetailInfo.class, "taskId");

  public static final Property<Integer> projectId = new Property<Integer>(TaskDetailInfo.class, "projectId");

  public static final Property<String> title = new Property<String>(TaskDetailInfo.class, "title");

  public static final Property<String> description = new Property<String>(TaskDetailInfo.class, "description");

  public static final Property<Integer> taskType = new Property<Integer>(TaskDetailInfo.class, "taskType");

  public static final Property<Integer> requireType = new Property<Integer>(TaskDetailInfo.class, "requireType");

  public static final Property<Integer> timeLimitType = new Property<Integer>(TaskDetailInfo.class, "timeLimitType");

  public static final Property<String> timeLimitBegin = new Property<String>(TaskDetailInfo.class, "timeLimitBegin");

  public static final Property<String> timeLimitEnd = new Property<String>(TaskDetailInfo.class, "timeLimitEnd");

  public static final Property<Integer> studyFreq = new Property<Integer>(TaskDetailInfo.class, "studyFreq");

  public static final Property<Integer> everytimeStudyMins = new Property<Integer>(TaskDetailInfo.class, "everytimeStudyMins");

  public static final Property<Integer> studyOrderType = new Property<Integer>(TaskDetailInfo.class, "studyOrderType");

  public static final Property<Integer> studentCount = new Property<Integer>(TaskDetailInfo.class, "studentCount");

  public static final Property<Integer> finishCount = new Property<Integer>(TaskDetailInfo.class, "finishCount");

  public static final Property<Integer> studyCount = new Property<Integer>(TaskDetailInfo.class, "studyCount");

  public static final Property<Integer> courseCount = new Property<Integer>(TaskDetailInfo.class, "courseCount");

  public static final Property<Integer> examCount = new Property<Integer>(TaskDetailInfo.class, "examCount");

  /**
   * The one Float-typed column. The adapter binds it as a double and reads it with getFloat.
   */
  public static final Property<Float> totalTaskHours = new Property<Float>(TaskDetailInfo.class, "totalTaskHours");

  public static final Property<Integer> taskStatus = new Property<Integer>(TaskDetailInfo.class, "taskStatus");

  public static final Property<Integer> viewStatus = new Property<Integer>(TaskDetailInfo.class, "viewStatus");

  public static final Property<String> createTime = new Property<String>(TaskDetailInfo.class, "createTime");

  public static final Property<Integer> createUserId = new Property<Integer>(TaskDetailInfo.class, "createUserId");

  public static final Property<String> updateTime = new Property<String>(TaskDetailInfo.class, "updateTime");

  public static final Property<Integer> updateUserId = new Property<Integer>(TaskDetailInfo.class, "updateUserId");

  public static final Property<String> taskWorkgroup = new Property<String>(TaskDetailInfo.class, "taskWorkgroup");

  public static final Property<Integer> taskJoblevel = new Property<Integer>(TaskDetailInfo.class, "taskJoblevel");

  /**
   * A new column must be added here as well as in the adapter, because getProperty only finds what
   * this array holds.
   */
  private static final BaseProperty[] ALL_COLUMN_PROPERTIES = new BaseProperty[]{id,userId,taskId,projectId,title,description,taskType,requireType,timeLimitType,timeLimitBegin,timeLimitEnd,studyFreq,everytimeStudyMins,studyOrderType,studentCount,finishCount,studyCount,courseCount,examCount,totalTaskHours,taskStatus,viewStatus,createTime,createUserId,updateTime,updateUserId,taskWorkgroup,taskJoblevel};

  /**
   * Private, so the class is used only through its static members.
   */
  private TaskDetailInfo_Table() {
  }

  /**
   * Hands back this same array on every call, in the order above.
   */
  public static final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /** The column named name, quoted (`taskId`) or not; null when the table has none. */
  public static BaseProperty getProperty(String name) {
    // Strips every backquote, not only the outer ones, then compares exactly: taskId and `taskId`
    // both match, but TaskId does not. A null name throws NullPointerException at replace.
    String column = name.replace("`", "");
    // A linear scan of the 28 properties where the first equal cursor key wins. The names are
    // distinct, so at most one can match.
    for (BaseProperty property : ALL_COLUMN_PROPERTIES) {
      if (property.getCursorKey().equals(column)) {
        return property;
      }
    }
    return null;
  }
}
