/*
 * Holds one typed DBFlow property per column of the RecommendsBannerItem table, which queries use
 * to name columns and build conditions, plus a fixed array of all of them. getAllColumnProperties
 * hands that array out as the full column list, and getProperty searches it by name.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of the RecommendsBannerItem table: the auto-increment id, then the stored fields.
 */
public final class RecommendsBannerItem_Table {

  public static final Property<Long> id = new Property<Long>(RecommendsBannerItem.class, "id");

  public static final Property<Long> userId = new Property<Long>(RecommendsBannerItem.class, "userId");

  public static final Property<String> logoUrl = new Property<String>(RecommendsBannerItem.class, "logoUrl");

  public static final Property<String> channel = new Property<String>(RecommendsBannerItem.class, "channel");

  public static final Property<String> title = new Property<String>(RecommendsBannerItem.class, "title");

  public static final Property<Integer> linkId = new Property<Integer>(RecommendsBannerItem.class, "linkId");

  public static final Property<String> appUrl = new Property<String>(RecommendsBannerItem.class, "appUrl");

  /**
   * getAllColumnProperties returns this same array rather than a copy, so every caller shares one
   * instance.
   */
  private static final BaseProperty[] ALL_COLUMN_PROPERTIES = new BaseProperty[]{id,userId,logoUrl,channel,title,linkId,appUrl};

  private RecommendsBannerItem_Table() {
  }

  public static final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /** The column named name, quoted or not; null when the table has none. */
  public static BaseProperty getProperty(String name) {
    // Backticks are removed first, so a quoted name such as `title` matches the same column as a
    // bare title. The scan runs linearly over the seven columns and returns null for an unknown
    // name instead of throwing.
    String column = name.replace("`", "");
    for (BaseProperty property : ALL_COLUMN_PROPERTIES) {
      if (property.getCursorKey().equals(column)) {
        return property;
      }
    }
    return null;
  }
}
