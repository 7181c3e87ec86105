/*
 * Names the columns of VideoInfoVo's table as typed DBFlow Property constants, used to build
 * queries and conditions without writing column names as strings. Each constant pairs the model
 * class with its column name. The generic type is the value the column holds, so the list columns
 * are Property<String> because they store JSON text. ALL_COLUMN_PROPERTIES gathers every constant,
 * and getProperty looks a column up by name in that array.
 */
package com.nd.hy.android.lesson.data.model;

import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * The columns of the video_info_vo table, in the order of VideoInfoVo_Adapter's insert query.
 */
public final class VideoInfoVo_Table {

  public static final Property<String> user_id = new Property<String>(VideoInfoVo.class, "user_id");

  public static final Property<String> business_course_id = new Property<String>(VideoInfoVo.class, "business_course_id");

  public static final Property<String> resource_id = new Property<String>(VideoInfoVo.class, "resource_id");

  public static final Property<String> uuid = new Property<String>(VideoInfoVo.class, "uuid");

  public static final Property<String> title = new Property<String>(VideoInfoVo.class, "title");

  public static final Property<Integer> type = new Property<Integer>(VideoInfoVo.class, "type");

  public static final Property<Integer> default_audio_index = new Property<Integer>(VideoInfoVo.class, "default_audio_index");

  public static final Property<Integer> resource_status = new Property<Integer>(VideoInfoVo.class, "resource_status");

  public static final Property<Integer> duration = new Property<Integer>(VideoInfoVo.class, "duration");

  public static final Property<String> front_cover_url = new Property<String>(VideoInfoVo.class, "front_cover_url");

  public static final Property<String> link_document_id = new Property<String>(VideoInfoVo.class, "link_document_id");

  public static final Property<String> link_word_id = new Property<String>(VideoInfoVo.class, "link_word_id");

  /**
   * String rather than a list, because VideoInfoVo's converters store the list as JSON; a
   * condition on this column compares that text.
   */
  public static final Property<String> files = new Property<String>(VideoInfoVo.class, "files");

  public static final Property<String> subtitles = new Property<String>(VideoInfoVo.class, "subtitles");

  public static final Property<String> attachments = new Property<String>(VideoInfoVo.class, "attachments");

  public static final Property<String> urls = new Property<String>(VideoInfoVo.class, "urls");

  public static final Property<Integer> current_pos = new Property<Integer>(VideoInfoVo.class, "current_pos");

  /**
   * Backs VideoInfoVo's isDrawable field under the shorter column name.
   */
  public static final Property<Boolean> drawable = new Property<Boolean>(VideoInfoVo.class, "drawable");

  public static final Property<Integer> drawable_pos = new Property<Integer>(VideoInfoVo.class, "drawable_pos");

  public static final Property<Integer> video_report_status = new Property<Integer>(VideoInfoVo.class, "video_report_status");

  public static final Property<Integer> video_report_interval = new Property<Integer>(VideoInfoVo.class, "video_report_interval");

  /**
   * Must list every constant above: getProperty searches only this array, so a column left out
   * here is never found by name.
   */
  private static final BaseProperty[] ALL_COLUMN_PROPERTIES = new BaseProperty[]{user_id,business_course_id,resource_id,uuid,title,type,default_audio_index,resource_status,duration,front_cover_url,link_document_id,link_word_id,files,subtitles,attachments,urls,current_pos,drawable,drawable_pos,video_report_status,video_report_interval};

  private VideoInfoVo_Table() {
  }

  /**
   * Every call returns this same array object rather than a copy.
   */
  public static final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /** The column named name, quoted (`user_id`) or not; null when the table has none. */
  public static BaseProperty getProperty(String name) {
    // Strips every backtick first, so `uuid` and uuid both match, and the result is then compared
    // exactly, case included. A null name throws NullPointerException here.
    String column = name.replace("`", "");
    // Scans the 21 columns in declaration order, and the first whose cursor key equals the name
    // wins.
    for (BaseProperty property : ALL_COLUMN_PROPERTIES) {
      if (property.getCursorKey().equals(column)) {
        return property;
      }
    }
    return null;
  }
}
