/*
 * DBFlow runs SQLite access for RecommendsBannerItem through these overrides, each using the
 * model's package-private fields directly. Six stored fields follow id in the fixed order userId,
 * logoUrl, channel, title, linkId, appUrl; insert binding, statement binding, cursor loading and
 * the creation query all depend on that order and on the column names matching the field names, so
 * a new field must be added to each in the same position.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import android.content.ContentValues;
import android.database.Cursor;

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
 * Maps RecommendsBannerItem to the RecommendsBannerItem table of the ForceLearning database; the row is keyed by its auto-increment id,
 * which an insert writes back to the model.
 */
public final class RecommendsBannerItem_Adapter extends ModelAdapter<RecommendsBannerItem> {

  /**
   * holder is ignored; only the database definition is passed to ModelAdapter.
   */
  public RecommendsBannerItem_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<RecommendsBannerItem> getModelClass() {
    return RecommendsBannerItem.class;
  }

  @Override
  public final String getTableName() {
    return "`RecommendsBannerItem`";
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return RecommendsBannerItem_Table.getProperty(name);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return RecommendsBannerItem_Table.getAllColumnProperties();
  }

  /**
   * id is left out so SQLite's AUTOINCREMENT picks it. Each of the four string fields is written
   * as an explicit NULL when null, so every column key is always present; userId and linkId are
   * primitives and are always written as numbers.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, RecommendsBannerItem model) {
    values.put(RecommendsBannerItem_Table.userId.getCursorKey(), model.userId);
    if (model.logoUrl != null) {
      values.put(RecommendsBannerItem_Table.logoUrl.getCursorKey(), model.logoUrl);
    } else {
      values.putNull(RecommendsBannerItem_Table.logoUrl.getCursorKey());
    }
    if (model.channel != null) {
      values.put(RecommendsBannerItem_Table.channel.getCursorKey(), model.channel);
    } else {
      values.putNull(RecommendsBannerItem_Table.channel.getCursorKey());
    }
    if (model.title != null) {
      values.put(RecommendsBannerItem_Table.title.getCursorKey(), model.title);
    } else {
      values.putNull(RecommendsBannerItem_Table.title.getCursorKey());
    }
    values.put(RecommendsBannerItem_Table.linkId.getCursorKey(), model.linkId);
    if (model.appUrl != null) {
      values.put(RecommendsBannerItem_Table.appUrl.getCursorKey(), model.appUrl);
    } else {
      values.putNull(RecommendsBannerItem_Table.appUrl.getCursorKey());
    }
  }

  /**
   * The insert values plus id, giving the full row including its key.
   */
  @Override
  public final void bindToContentValues(ContentValues values, RecommendsBannerItem model) {
    values.put(RecommendsBannerItem_Table.id.getCursorKey(), model.id);
    bindToInsertValues(values, model);
  }

  /**
   * Placeholders are 1-based and shifted by start: with start 0, userId binds to ?1, logoUrl to
   * ?2, channel to ?3, title to ?4, linkId to ?5 and appUrl to ?6, the order of
   * getInsertStatementQuery. A null string binds NULL rather than shifting the later positions.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, RecommendsBannerItem model, int start) {
    statement.bindLong(start + 1, model.userId);
    if (model.logoUrl != null) {
      statement.bindString(start + 2, model.logoUrl);
    } else {
      statement.bindNull(start + 2);
    }
    if (model.channel != null) {
      statement.bindString(start + 3, model.channel);
    } else {
      statement.bindNull(start + 3);
    }
    if (model.title != null) {
      statement.bindString(start + 4, model.title);
    } else {
      statement.bindNull(start + 4);
    }
    statement.bindLong(start + 5, model.linkId);
    if (model.appUrl != null) {
      statement.bindString(start + 6, model.appUrl);
    } else {
      statement.bindNull(start + 6);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, RecommendsBannerItem model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `RecommendsBannerItem`(`userId`,`logoUrl`,`channel`,`title`,`linkId`,`appUrl`) VALUES (?,?,?,?,?,?)";
  }

  /**
   * The compiled statement is that same insert, so bindToStatement fills exactly its six
   * placeholders.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return getInsertStatementQuery();
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `RecommendsBannerItem`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`userId` INTEGER,`logoUrl` TEXT,`channel` TEXT,`title` TEXT,`linkId` INTEGER,`appUrl` TEXT)";
  }

  /**
   * Each column is found by name; an absent column (index -1) or SQL NULL yields 0 for id, userId
   * and linkId and null for the strings, so a partial projection loads without throwing and a
   * stored NULL reads back as null.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, RecommendsBannerItem model) {
    int indexid = cursor.getColumnIndex("id");
    model.id = indexid != -1 && !cursor.isNull(indexid) ? cursor.getLong(indexid) : 0;
    int indexuserId = cursor.getColumnIndex("userId");
    model.userId = indexuserId != -1 && !cursor.isNull(indexuserId) ? cursor.getLong(indexuserId) : 0;
    int indexlogoUrl = cursor.getColumnIndex("logoUrl");
    model.logoUrl = indexlogoUrl != -1 && !cursor.isNull(indexlogoUrl) ? cursor.getString(indexlogoUrl) : null;
    int indexchannel = cursor.getColumnIndex("channel");
    model.channel = indexchannel != -1 && !cursor.isNull(indexchannel) ? cursor.getString(indexchannel) : null;
    int indextitle = cursor.getColumnIndex("title");
    model.title = indextitle != -1 && !cursor.isNull(indextitle) ? cursor.getString(indextitle) : null;
    int indexlinkId = cursor.getColumnIndex("linkId");
    // linkId is read with getInt, matching the int field it was bound from.
    model.linkId = indexlinkId != -1 && !cursor.isNull(indexlinkId) ? cursor.getInt(indexlinkId) : 0;
    int indexappUrl = cursor.getColumnIndex("appUrl");
    model.appUrl = indexappUrl != -1 && !cursor.isNull(indexappUrl) ? cursor.getString(indexappUrl) : null;
  }

  /**
   * Receives the key SQLite assigned; a model that skips this keeps id 0, so exists reports false
   * for it.
   */
  @Override
  public final void updateAutoIncrement(RecommendsBannerItem model, Number id) {
    model.id = id.longValue();
  }

  /**
   * An id of 0 or below counts as never saved and skips the query; otherwise one COUNT by id
   * decides. Two items with identical content but different ids count as separate rows.
   */
  @Override
  public final boolean exists(RecommendsBannerItem model, DatabaseWrapper wrapper) {
    return model.id > 0 && new Select(Method.count()).from(RecommendsBannerItem.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  /**
   * The key is id alone; userId and the banner fields play no part in locating a row.
   */
  @Override
  public final ConditionGroup getPrimaryConditionClause(RecommendsBannerItem model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(RecommendsBannerItem_Table.id.eq(model.id));
    return clause;
  }

  @Override
  public final RecommendsBannerItem newInstance() {
    return new RecommendsBannerItem();
  }
}
