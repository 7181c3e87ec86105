/*
 * Names each TaskRank table column as a typed DBFlow property, which queries and conditions use.
 * It can also turn a column name back into its property. ALL_COLUMN_PROPERTIES fixes one column
 * order, which getAllColumnProperties hands out and getProperty searches.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of the TaskRank table: the auto-increment id, then the stored fields.
 */
public final class TaskRank_Table {

  public static final Property<Long> id = new Property<Long>(TaskRank.class, "id");

  public static final Property<Integer> projectId = new Property<Integer>(TaskRank.class, "projectId");

  public static final Property<Long> loginUserId = new Property<Long>(TaskRank.class, "loginUserId");

  public static final Property<String> taskId = new Property<String>(TaskRank.class, "taskId");

  public static final Property<Integer> dateType = new Property<Integer>(TaskRank.class, "dateType");

  public static final Property<Integer> rankType = new Property<Integer>(TaskRank.class, "rankType");

  public static final Property<Boolean> isSelf = new Property<Boolean>(TaskRank.class, "isSelf");

  public static final Property<String> updateTime = new Property<String>(TaskRank.class, "updateTime");

  public static final Property<String> userName = new Property<String>(TaskRank.class, "userName");

  public static final Property<Integer> rankNum = new Property<Integer>(TaskRank.class, "rankNum");

  public static final Property<Double> studyHours = new Property<Double>(TaskRank.class, "studyHours");

  /**
   * The order follows this class's field order, with id first. getAllColumnProperties returns this
   * array itself, not a copy, so writing into the returned array changes what every later caller
   * sees.
   */
  private static final BaseProperty[] ALL_COLUMN_PROPERTIES = new BaseProperty[]{id,projectId,loginUserId,taskId,dateType,rankType,isSelf,updateTime,userName,rankNum,studyHours};

  /**
   * The private constructor means the class is never instantiated; it only holds static columns.
   */
  private TaskRank_Table() {
  }

  public static final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /** The column named name, quoted or not; null when the table has none. */
  public static BaseProperty getProperty(String name) {
    // Backticks are stripped, so "`rankNum`" and "rankNum" both match. The comparison is exact and
    // case-sensitive, so "RankNum" matches nothing and the method returns null. A null name throws
    // NullPointerException here.
    String column = name.replace("`", "");
    for (BaseProperty property : ALL_COLUMN_PROPERTIES) {
      if (property.getCursorKey().equals(column)) {
        return property;
      }
    }
    return null;
  }
}
