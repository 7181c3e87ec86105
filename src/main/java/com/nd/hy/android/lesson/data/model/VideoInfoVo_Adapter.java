/*
 * Maps VideoInfoVo objects to and from rows of the `video_info_vo` SQLite table for DBFlow,
 * covering table creation, inserts, reads and key lookups. Writes go through either ContentValues
 * or a prepared statement, and both paths put the same 21 columns in the same order as the INSERT
 * text. The four list-valued fields (files, subtitles, attachments, urls) are turned into strings
 * by the converter fields on write and back into lists on read. Rows are identified by a composite
 * key of user, business course, resource and uuid, which drives both the primary condition clause
 * and the existence check.
 */
package com.nd.hy.android.lesson.data.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.hy.android.lesson.data.serializable.AttachmentVo;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Stateless apart from the four converter instances, so one adapter can serve every VideoInfoVo
 * row; each method works only on the model and the statement, values or cursor it is given.
 */
public final class VideoInfoVo_Adapter extends ModelAdapter<VideoInfoVo> {
  /**
   * Converts the attachments list to its stored string form and back; the same instance is used by
   * the ContentValues writer, the statement writer and the cursor reader.
   */
  private final AttachmentVo.AttachmentVoListConverter typeConverterAttachmentVoListConverter = new AttachmentVo.AttachmentVoListConverter();

  /**
   * Handles the subtitles column in both directions, so changing the stored format here changes
   * reads and writes together.
   */
  private final VideoInfoVo.VideoSubTitleVo.VideoSubTitleVoListConverter typeConverterVideoSubTitleVoListConverter = new VideoInfoVo.VideoSubTitleVo.VideoSubTitleVoListConverter();

  /**
   * Handles the urls column; rows written before a format change must still parse through
   * getModelValue on read.
   */
  private final VideoInfoVo.VideoUrlVo.VideoUrlVoListConverter typeConverterVideoUrlVoListConverter = new VideoInfoVo.VideoUrlVo.VideoUrlVoListConverter();

  /**
   * Handles the files column in both directions, like the other converter fields.
   */
  private final VideoInfoVo.VideoFileVo.VideoFileVoListConverter typeConverterVideoFileVoListConverter = new VideoInfoVo.VideoFileVo.VideoFileVoListConverter();

  /**
   * The holder argument is accepted but not read; only the database definition is passed up to
   * ModelAdapter.
   */
  public VideoInfoVo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final Class<VideoInfoVo> getModelClass() {
    return VideoInfoVo.class;
  }

  @Override
  public final String getTableName() {
    return "`video_info_vo`";
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return VideoInfoVo_Table.getProperty(name);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return VideoInfoVo_Table.getAllColumnProperties();
  }

  /**
   * Fills ContentValues with all 21 columns, using the cursor-key name of each column. String
   * fields that are null get an explicit SQL NULL instead of being left out, so an update through
   * these values clears the column rather than keeping the old value.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, VideoInfoVo model) {
    // Declared ahead of the other steps but filled only when the urls list is reached, near the
    // end of the method.
    String refurls = null;
    if (model.getUserId() != null) {
      values.put(VideoInfoVo_Table.user_id.getCursorKey(), model.getUserId());
    } else {
      values.putNull(VideoInfoVo_Table.user_id.getCursorKey());
    }
    if (model.getBusinessCourseId() != null) {
      values.put(VideoInfoVo_Table.business_course_id.getCursorKey(), model.getBusinessCourseId());
    } else {
      values.putNull(VideoInfoVo_Table.business_course_id.getCursorKey());
    }
    if (model.getResourceId() != null) {
      values.put(VideoInfoVo_Table.resource_id.getCursorKey(), model.getResourceId());
    } else {
      values.putNull(VideoInfoVo_Table.resource_id.getCursorKey());
    }
    if (model.getUuid() != null) {
      values.put(VideoInfoVo_Table.uuid.getCursorKey(), model.getUuid());
    } else {
      values.putNull(VideoInfoVo_Table.uuid.getCursorKey());
    }
    if (model.getTitle() != null) {
      values.put(VideoInfoVo_Table.title.getCursorKey(), model.getTitle());
    } else {
      values.putNull(VideoInfoVo_Table.title.getCursorKey());
    }
    // Primitive int fields are always written. An unset value is therefore stored as 0, never as
    // NULL.
    values.put(VideoInfoVo_Table.type.getCursorKey(), model.getType());
    values.put(VideoInfoVo_Table.default_audio_index.getCursorKey(), model.getDefaultAudioIndex());
    values.put(VideoInfoVo_Table.resource_status.getCursorKey(), model.getResourceStatus());
    values.put(VideoInfoVo_Table.duration.getCursorKey(), model.getDuration());
    if (model.getFrontCoverUrl() != null) {
      values.put(VideoInfoVo_Table.front_cover_url.getCursorKey(), model.getFrontCoverUrl());
    } else {
      values.putNull(VideoInfoVo_Table.front_cover_url.getCursorKey());
    }
    if (model.getLinkDocumentId() != null) {
      values.put(VideoInfoVo_Table.link_document_id.getCursorKey(), model.getLinkDocumentId());
    } else {
      values.putNull(VideoInfoVo_Table.link_document_id.getCursorKey());
    }
    if (model.getLinkWordId() != null) {
      values.put(VideoInfoVo_Table.link_word_id.getCursorKey(), model.getLinkWordId());
    } else {
      values.putNull(VideoInfoVo_Table.link_word_id.getCursorKey());
    }
    // A list column becomes NULL in two cases: the list is null, or the converter returns null for
    // it. An empty list is stored as whatever string the converter produces for it.
    String reffiles = null;
    if (model.getFiles() != null) {
      reffiles = typeConverterVideoFileVoListConverter.getDBValue(model.getFiles());
    }
    if (reffiles != null) {
      values.put(VideoInfoVo_Table.files.getCursorKey(), reffiles);
    } else {
      values.putNull(VideoInfoVo_Table.files.getCursorKey());
    }

    String refsubtitles = null;
    if (model.getSubtitles() != null) {
      refsubtitles = typeConverterVideoSubTitleVoListConverter.getDBValue(model.getSubtitles());
    }
    if (refsubtitles != null) {
      values.put(VideoInfoVo_Table.subtitles.getCursorKey(), refsubtitles);
    } else {
      values.putNull(VideoInfoVo_Table.subtitles.getCursorKey());
    }

    String refattachments = null;
    if (model.getAttachments() != null) {
      refattachments = typeConverterAttachmentVoListConverter.getDBValue(model.getAttachments());
    }
    if (refattachments != null) {
      values.put(VideoInfoVo_Table.attachments.getCursorKey(), refattachments);
    } else {
      values.putNull(VideoInfoVo_Table.attachments.getCursorKey());
    }

    if (model.getUrls() != null) {
      refurls = typeConverterVideoUrlVoListConverter.getDBValue(model.getUrls());
    }
    if (refurls != null) {
      values.put(VideoInfoVo_Table.urls.getCursorKey(), refurls);
    } else {
      values.putNull(VideoInfoVo_Table.urls.getCursorKey());
    }

    // current_pos and drawable_pos are written as plain ints next to the boolean drawable flag.
    values.put(VideoInfoVo_Table.current_pos.getCursorKey(), model.getCurrentPos());
    // The boolean is stored as an INTEGER 1 or 0, which loadFromCursor reads back by comparing
    // with 1.
    values.put(VideoInfoVo_Table.drawable.getCursorKey(), model.getIsDrawable() ? 1 : 0);
    values.put(VideoInfoVo_Table.drawable_pos.getCursorKey(), model.getDrawablePos());
    values.put(VideoInfoVo_Table.video_report_status.getCursorKey(), model.getVideoReportStatus());
    values.put(VideoInfoVo_Table.video_report_interval.getCursorKey(), model.getVideoReportInterval());
  }

  /**
   * Reuses the insert binding, so a ContentValues-based update writes every column, the key
   * columns included.
   */
  @Override
  public final void bindToContentValues(ContentValues values, VideoInfoVo model) {
    bindToInsertValues(values, model);
  }

  /**
   * Binds the 21 placeholders of the INSERT query, where the placeholder for column n is start +
   * n. With start 0, user_id goes to index 1 and video_report_interval to index 21. With start 5
   * they go to 6 and 26. The index order must match the column order in getInsertStatementQuery,
   * or values land in the wrong columns.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, VideoInfoVo model,
      int start) {
    // Like bindToInsertValues, this method converts lists on every call, so each bind pays one
    // serialization per non-null list.
    String refurls = null;
    // Indexes 1 to 4 are the four primary-key columns. A null key part is bound as NULL, which the
    // table definition does not forbid.
    if (model.getUserId() != null) {
      statement.bindString(start + 1, model.getUserId());
    } else {
      statement.bindNull(start + 1);
    }
    if (model.getBusinessCourseId() != null) {
      statement.bindString(start + 2, model.getBusinessCourseId());
    } else {
      statement.bindNull(start + 2);
    }
    if (model.getResourceId() != null) {
      statement.bindString(start + 3, model.getResourceId());
    } else {
      statement.bindNull(start + 3);
    }
    if (model.getUuid() != null) {
      statement.bindString(start + 4, model.getUuid());
    } else {
      statement.bindNull(start + 4);
    }
    if (model.getTitle() != null) {
      statement.bindString(start + 5, model.getTitle());
    } else {
      statement.bindNull(start + 5);
    }
    // Indexes 6 to 9 take int fields, widened to long by bindLong.
    statement.bindLong(start + 6, model.getType());
    statement.bindLong(start + 7, model.getDefaultAudioIndex());
    statement.bindLong(start + 8, model.getResourceStatus());
    statement.bindLong(start + 9, model.getDuration());
    if (model.getFrontCoverUrl() != null) {
      statement.bindString(start + 10, model.getFrontCoverUrl());
    } else {
      statement.bindNull(start + 10);
    }
    if (model.getLinkDocumentId() != null) {
      statement.bindString(start + 11, model.getLinkDocumentId());
    } else {
      statement.bindNull(start + 11);
    }
    if (model.getLinkWordId() != null) {
      statement.bindString(start + 12, model.getLinkWordId());
    } else {
      statement.bindNull(start + 12);
    }
    // Indexes 13 to 16 hold the converter output for files, subtitles, attachments and urls, in
    // that order, matching the column list.
    String reffiles = null;
    if (model.getFiles() != null) {
      reffiles = typeConverterVideoFileVoListConverter.getDBValue(model.getFiles());
    }
    if (reffiles != null) {
      statement.bindString(start + 13, reffiles);
    } else {
      statement.bindNull(start + 13);
    }

    String refsubtitles = null;
    if (model.getSubtitles() != null) {
      refsubtitles = typeConverterVideoSubTitleVoListConverter.getDBValue(model.getSubtitles());
    }
    if (refsubtitles != null) {
      statement.bindString(start + 14, refsubtitles);
    } else {
      statement.bindNull(start + 14);
    }

    String refattachments = null;
    if (model.getAttachments() != null) {
      refattachments = typeConverterAttachmentVoListConverter.getDBValue(model.getAttachments());
    }
    if (refattachments != null) {
      statement.bindString(start + 15, refattachments);
    } else {
      statement.bindNull(start + 15);
    }

    if (model.getUrls() != null) {
      refurls = typeConverterVideoUrlVoListConverter.getDBValue(model.getUrls());
    }
    if (refurls != null) {
      statement.bindString(start + 16, refurls);
    } else {
      statement.bindNull(start + 16);
    }

    // Indexes 17 to 21 close the row. With start 0, the last placeholder bound here is 21, the
    // same as the number of question marks in the query.
    statement.bindLong(start + 17, model.getCurrentPos());
    // Written as 1L or 0L so that a read of this column gives true only for the value 1.
    statement.bindLong(start + 18, model.getIsDrawable() ? 1L : 0L);
    statement.bindLong(start + 19, model.getDrawablePos());
    statement.bindLong(start + 20, model.getVideoReportStatus());
    statement.bindLong(start + 21, model.getVideoReportInterval());
  }

  /**
   * Binds from index 1 by passing start 0, matching a statement built from
   * getCompiledStatementQuery.
   */
  @Override
  public final void bindToStatement(DatabaseStatement statement, VideoInfoVo model) {
    bindToInsertStatement(statement, model, 0);
  }

  /**
   * Plain INSERT with no conflict clause, so inserting a second row with the same four key values
   * fails on the primary-key constraint rather than replacing the row.
   */
  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `video_info_vo`(`user_id`,`business_course_id`,`resource_id`,`uuid`,`title`,`type`,`default_audio_index`,`resource_status`,`duration`,`front_cover_url`,`link_document_id`,`link_word_id`,`files`,`subtitles`,`attachments`,`urls`,`current_pos`,`drawable`,`drawable_pos`,`video_report_status`,`video_report_interval`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Same SQL text as getInsertStatementQuery, so either can be prepared and then filled by
   * bindToStatement.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `video_info_vo`(`user_id`,`business_course_id`,`resource_id`,`uuid`,`title`,`type`,`default_audio_index`,`resource_status`,`duration`,`front_cover_url`,`link_document_id`,`link_word_id`,`files`,`subtitles`,`attachments`,`urls`,`current_pos`,`drawable`,`drawable_pos`,`video_report_status`,`video_report_interval`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Declares text columns for strings and serialized lists and integer columns for ints and the
   * flag. IF NOT EXISTS makes the statement a no-op when the table is already there, so later
   * column changes are not applied by it.
   */
  @Override
  public final String getCreationQuery() {
    // The composite PRIMARY KEY has no NOT NULL markers, so a key part may be NULL.
    return "CREATE TABLE IF NOT EXISTS `video_info_vo`(`user_id` TEXT,`business_course_id` TEXT,`resource_id` TEXT,`uuid` TEXT,`title` TEXT,`type` INTEGER,`default_audio_index` INTEGER,`resource_status` INTEGER,`duration` INTEGER,`front_cover_url` TEXT,`link_document_id` TEXT,`link_word_id` TEXT,`files` TEXT,`subtitles` TEXT,`attachments` TEXT,`urls` TEXT,`current_pos` INTEGER,`drawable` INTEGER,`drawable_pos` INTEGER,`video_report_status` INTEGER,`video_report_interval` INTEGER, PRIMARY KEY(`user_id`,`business_course_id`,`resource_id`,`uuid`));";
  }

  /**
   * Looks up each column by name, not by position, so a projection with fewer or reordered columns
   * still loads. A missing column (index -1) and an SQL NULL are treated alike: strings and lists
   * become null, ints become 0 and the flag becomes false. This overwrites every field of the
   * passed model, including fields the cursor did not carry.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, VideoInfoVo model) {
    // getColumnIndex returns -1 when the name is absent. The check beside each lookup keeps the
    // code from reading a bad index.
    int indexuser_id = cursor.getColumnIndex("user_id");
    if (indexuser_id != -1 && !cursor.isNull(indexuser_id)) {
      model.setUserId(cursor.getString(indexuser_id));
    } else {
      model.setUserId(null);
    }
    int indexbusiness_course_id = cursor.getColumnIndex("business_course_id");
    if (indexbusiness_course_id != -1 && !cursor.isNull(indexbusiness_course_id)) {
      model.setBusinessCourseId(cursor.getString(indexbusiness_course_id));
    } else {
      model.setBusinessCourseId(null);
    }
    int indexresource_id = cursor.getColumnIndex("resource_id");
    if (indexresource_id != -1 && !cursor.isNull(indexresource_id)) {
      model.setResourceId(cursor.getString(indexresource_id));
    } else {
      model.setResourceId(null);
    }
    int indexuuid = cursor.getColumnIndex("uuid");
    if (indexuuid != -1 && !cursor.isNull(indexuuid)) {
      model.setUuid(cursor.getString(indexuuid));
    } else {
      model.setUuid(null);
    }
    int indextitle = cursor.getColumnIndex("title");
    if (indextitle != -1 && !cursor.isNull(indextitle)) {
      model.setTitle(cursor.getString(indextitle));
    } else {
      model.setTitle(null);
    }
    // For int columns, NULL cannot be told apart from a stored 0 once it has been loaded.
    int indextype = cursor.getColumnIndex("type");
    if (indextype != -1 && !cursor.isNull(indextype)) {
      model.setType(cursor.getInt(indextype));
    } else {
      model.setType(0);
    }
    int indexdefault_audio_index = cursor.getColumnIndex("default_audio_index");
    if (indexdefault_audio_index != -1 && !cursor.isNull(indexdefault_audio_index)) {
      model.setDefaultAudioIndex(cursor.getInt(indexdefault_audio_index));
    } else {
      model.setDefaultAudioIndex(0);
    }
    int indexresource_status = cursor.getColumnIndex("resource_status");
    if (indexresource_status != -1 && !cursor.isNull(indexresource_status)) {
      model.setResourceStatus(cursor.getInt(indexresource_status));
    } else {
      model.setResourceStatus(0);
    }
    int indexduration = cursor.getColumnIndex("duration");
    if (indexduration != -1 && !cursor.isNull(indexduration)) {
      model.setDuration(cursor.getInt(indexduration));
    } else {
      model.setDuration(0);
    }
    int indexfront_cover_url = cursor.getColumnIndex("front_cover_url");
    if (indexfront_cover_url != -1 && !cursor.isNull(indexfront_cover_url)) {
      model.setFrontCoverUrl(cursor.getString(indexfront_cover_url));
    } else {
      model.setFrontCoverUrl(null);
    }
    int indexlink_document_id = cursor.getColumnIndex("link_document_id");
    if (indexlink_document_id != -1 && !cursor.isNull(indexlink_document_id)) {
      model.setLinkDocumentId(cursor.getString(indexlink_document_id));
    } else {
      model.setLinkDocumentId(null);
    }
    int indexlink_word_id = cursor.getColumnIndex("link_word_id");
    if (indexlink_word_id != -1 && !cursor.isNull(indexlink_word_id)) {
      model.setLinkWordId(cursor.getString(indexlink_word_id));
    } else {
      model.setLinkWordId(null);
    }
    // The stored string is handed to the converter only when the column is present and not NULL.
    // What the converter does with malformed text decides whether the load fails or gives a
    // partial list.
    int indexfiles = cursor.getColumnIndex("files");
    if (indexfiles != -1 && !cursor.isNull(indexfiles)) {
      model.setFiles(typeConverterVideoFileVoListConverter.getModelValue(cursor.getString(indexfiles)));
    } else {
      model.setFiles(null);
    }
    int indexsubtitles = cursor.getColumnIndex("subtitles");
    if (indexsubtitles != -1 && !cursor.isNull(indexsubtitles)) {
      model.setSubtitles(typeConverterVideoSubTitleVoListConverter.getModelValue(cursor.getString(indexsubtitles)));
    } else {
      model.setSubtitles(null);
    }
    int indexattachments = cursor.getColumnIndex("attachments");
    if (indexattachments != -1 && !cursor.isNull(indexattachments)) {
      model.setAttachments(typeConverterAttachmentVoListConverter.getModelValue(cursor.getString(indexattachments)));
    } else {
      model.setAttachments(null);
    }
    int indexurls = cursor.getColumnIndex("urls");
    if (indexurls != -1 && !cursor.isNull(indexurls)) {
      model.setUrls(typeConverterVideoUrlVoListConverter.getModelValue(cursor.getString(indexurls)));
    } else {
      model.setUrls(null);
    }
    int indexcurrent_pos = cursor.getColumnIndex("current_pos");
    if (indexcurrent_pos != -1 && !cursor.isNull(indexcurrent_pos)) {
      model.setCurrentPos(cursor.getInt(indexcurrent_pos));
    } else {
      model.setCurrentPos(0);
    }
    // The flag is read with an exact comparison to 1. A stored 1 gives true, while 0, 2 or -1 all
    // give false.
    int indexdrawable = cursor.getColumnIndex("drawable");
    if (indexdrawable != -1 && !cursor.isNull(indexdrawable)) {
      model.setIsDrawable(cursor.getInt(indexdrawable) == 1);
    } else {
      model.setIsDrawable(false);
    }
    int indexdrawable_pos = cursor.getColumnIndex("drawable_pos");
    if (indexdrawable_pos != -1 && !cursor.isNull(indexdrawable_pos)) {
      model.setDrawablePos(cursor.getInt(indexdrawable_pos));
    } else {
      model.setDrawablePos(0);
    }
    int indexvideo_report_status = cursor.getColumnIndex("video_report_status");
    if (indexvideo_report_status != -1 && !cursor.isNull(indexvideo_report_status)) {
      model.setVideoReportStatus(cursor.getInt(indexvideo_report_status));
    } else {
      model.setVideoReportStatus(0);
    }
    int indexvideo_report_interval = cursor.getColumnIndex("video_report_interval");
    if (indexvideo_report_interval != -1 && !cursor.isNull(indexvideo_report_interval)) {
      model.setVideoReportInterval(cursor.getInt(indexvideo_report_interval));
    } else {
      model.setVideoReportInterval(0);
    }
  }

  /**
   * Counts the rows matching the four key columns and reports true when the count is above 0. For
   * example, a saved row with the same user, course, resource and uuid gives a count of 1 and
   * returns true.
   */
  @Override
  public final boolean exists(VideoInfoVo model, DatabaseWrapper wrapper) {
    return new Select(Method.count()).from(VideoInfoVo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  /**
   * Builds the WHERE condition used to find this model's row. All four key columns are joined with
   * AND, so a match needs all of them to be equal.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(VideoInfoVo model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(VideoInfoVo_Table.user_id.eq(model.getUserId()));
    clause.and(VideoInfoVo_Table.business_course_id.eq(model.getBusinessCourseId()));
    clause.and(VideoInfoVo_Table.resource_id.eq(model.getResourceId()));
    // The uuid is the last key part. Leaving any part out would let one condition match rows of
    // other users, courses or resources.
    clause.and(VideoInfoVo_Table.uuid.eq(model.getUuid()));
    return clause;
  }

  /**
   * Gives DBFlow an empty model, which loadFromCursor then fills in full when a row is read.
   */
  @Override
  public final VideoInfoVo newInstance() {
    return new VideoInfoVo();
  }
}
