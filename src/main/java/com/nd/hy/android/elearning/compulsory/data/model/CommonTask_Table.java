/*
 * Static column handles for CommonTask, which the adapter uses for cursor keys and conditions;
 * ALL_COLUMN_PROPERTIES fixes the column order.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of the CommonTask table: the auto-increment id, then the stored fields.
 */
public final class CommonTask_Table {

  public static final Property<Long> id = new Property<Long>(CommonTask.class, "id");

  public static final Property<Long> userId = new Property<Long>(CommonTask.class, "userId");

  public static final Property<String> taskId = new Property<String>(CommonTask.class, "taskId");

  /**
   * The order id, userId, taskId matches the creation query.
   */
  private static final BaseProperty[] ALL_COLUMN_PROPERTIES = new BaseProperty[]{id,userId,taskId};

  private CommonTask_Table() {
  }

  /**
   * Returns the shared array itself, not a copy, so callers must not modify it.
   */
  public static final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /** The column named name, quoted or not; null when the table has none. */
  public static BaseProperty getProperty(String name) {
    // Strips backticks so "`taskId`" and "taskId" both match; the comparison is case-sensitive, so
    // "TaskId" gives null.
    String column = name.replace("`", "");
    for (BaseProperty property : ALL_COLUMN_PROPERTIES) {
      if (property.getCursorKey().equals(column)) {
        return property;
      }
    }
    return null;
  }
}
