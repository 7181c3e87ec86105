/*
 * Declares a DBFlow property for each StudyLog column, named exactly as in the adapter's CREATE
 * TABLE query. These properties build query conditions such as the id match in
 * StudyLog_Adapter.getPrimaryConditionClause. They are also gathered into one array, which the
 * adapter returns as its full column list and which getProperty searches.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of the StudyLog table: the auto-increment id, then the stored fields.
 */
public final class StudyLog_Table {

  public static final Property<Long> id = new Property<Long>(StudyLog.class, "id");

  public static final Property<String> taskId = new Property<String>(StudyLog.class, "taskId");

  public static final Property<Long> userId = new Property<Long>(StudyLog.class, "userId");

  public static final Property<String> studyDate = new Property<String>(StudyLog.class, "studyDate");

  public static final Property<Integer> studyDuration = new Property<Integer>(StudyLog.class, "studyDuration");

  public static final Property<Integer> dailyTaskIsFinish = new Property<Integer>(StudyLog.class, "dailyTaskIsFinish");

  /**
   * The property is typed Boolean for building conditions, while the column itself holds INTEGER 1
   * or 0 as the adapter writes it.
   */
  public static final Property<Boolean> weekTask = new Property<Boolean>(StudyLog.class, "weekTask");

  public static final Property<Integer> isWeekFinished = new Property<Integer>(StudyLog.class, "isWeekFinished");

  private static final BaseProperty[] ALL_COLUMN_PROPERTIES = new BaseProperty[]{id,taskId,userId,studyDate,studyDuration,dailyTaskIsFinish,weekTask,isWeekFinished};

  private StudyLog_Table() {
  }

  public static final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /** The column named name, quoted or not; null when the table has none. */
  public static BaseProperty getProperty(String name) {
    // A quoted `studyDate` and a bare studyDate find the same property; an unknown name gives
    // null.
    String column = name.replace("`", "");
    for (BaseProperty property : ALL_COLUMN_PROPERTIES) {
      if (property.getCursorKey().equals(column)) {
        return property;
      }
    }
    return null;
  }
}
