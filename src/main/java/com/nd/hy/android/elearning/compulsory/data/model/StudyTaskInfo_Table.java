/*
 * Gives each column of the StudyTaskInfo table a typed Property bound to its column name and
 * collects them in one fixed array. It also resolves a column name, with or without backquotes,
 * back to its Property by a linear search of that array. Everything is static and is built when
 * the class loads.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of the StudyTaskInfo table: the auto-increment id, then the stored fields.
 */
public final class StudyTaskInfo_Table {

  public static final Property<Long> id = new Property<Long>(StudyTaskInfo.class, "id");

  public static final Property<String> taskId = new Property<String>(StudyTaskInfo.class, "taskId");

  public static final Property<Long> userId = new Property<Long>(StudyTaskInfo.class, "userId");

  public static final Property<Integer> TaskType = new Property<Integer>(StudyTaskInfo.class, "TaskType");

  public static final Property<Integer> rankNum = new Property<Integer>(StudyTaskInfo.class, "rankNum");

  public static final Property<String> title = new Property<String>(StudyTaskInfo.class, "title");

  public static final Property<Integer> type = new Property<Integer>(StudyTaskInfo.class, "type");

  public static final Property<Integer> elearningStudyType = new Property<Integer>(StudyTaskInfo.class, "elearningStudyType");

  public static final Property<Integer> finishCourseCount = new Property<Integer>(StudyTaskInfo.class, "finishCourseCount");

  public static final Property<Double> userCourseHours = new Property<Double>(StudyTaskInfo.class, "userCourseHours");

  public static final Property<Integer> finsihExamCount = new Property<Integer>(StudyTaskInfo.class, "finsihExamCount");

  /**
   * The order here is the order getAllColumnProperties hands out and getProperty searches. A
   * column left out of this array is never found by name.
   */
  private static final BaseProperty[] ALL_COLUMN_PROPERTIES = new BaseProperty[]{id,taskId,userId,TaskType,rankNum,title,type,elearningStudyType,finishCourseCount,userCourseHours,finsihExamCount};

  private StudyTaskInfo_Table() {
  }

  /**
   * Returns the same array object on every call.
   */
  public static final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /** The column named name, quoted or not; null when the table has none. */
  public static BaseProperty getProperty(String name) {
    // Every backquote is stripped, then names are compared case-sensitively: `title` matches
    // title, but Title returns null. A null name throws NullPointerException at replace.
    String column = name.replace("`", "");
    for (BaseProperty property : ALL_COLUMN_PROPERTIES) {
      if (property.getCursorKey().equals(column)) {
        return property;
      }
    }
    return null;
  }
}
