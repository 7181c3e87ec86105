/*
 * Lists the TaskResource table's columns as typed DBFlow properties and maps a column name back to
 * its property. TaskResource_Adapter uses id from here to build its row condition.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of the TaskResource table: the auto-increment id, then the stored fields.
 */
public final class TaskResource_Table {

  public static final Property<Long> id = new Property<Long>(TaskResource.class, "id");

  public static final Property<String> taskId = new Property<String>(TaskResource.class, "taskId");

  public static final Property<Long> userId = new Property<Long>(TaskResource.class, "userId");

  public static final Property<String> resourceId = new Property<String>(TaskResource.class, "resourceId");

  public static final Property<String> title = new Property<String>(TaskResource.class, "title");

  public static final Property<String> logoUrl = new Property<String>(TaskResource.class, "logoUrl");

  public static final Property<String> channel = new Property<String>(TaskResource.class, "channel");

  public static final Property<Double> passHour = new Property<Double>(TaskResource.class, "passHour");

  public static final Property<Double> userHour = new Property<Double>(TaskResource.class, "userHour");

  /**
   * The order matches the CREATE TABLE column list in TaskResource_Adapter, with id first.
   * getAllColumnProperties shares this array rather than copying it.
   */
  private static final BaseProperty[] ALL_COLUMN_PROPERTIES = new BaseProperty[]{id,taskId,userId,resourceId,title,logoUrl,channel,passHour,userHour};

  private TaskResource_Table() {
  }

  public static final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /** The column named name, quoted or not; null when the table has none. */
  public static BaseProperty getProperty(String name) {
    // Stripping backticks lets quoted names taken from SQL match the bare cursor keys. The match
    // is exact and case-sensitive, and a null name throws NullPointerException at replace.
    String column = name.replace("`", "");
    for (BaseProperty property : ALL_COLUMN_PROPERTIES) {
      if (property.getCursorKey().equals(column)) {
        return property;
      }
    }
    return null;
  }
}
