/*
 * DBFlow runs SQLite access for RankChangeinfo through these overrides, each using the model's
 * package-private fields directly. The field rankChangeType is stored under the column
 * rank_change_type, so insert binding, cursor loading and the creation query all use that name; a
 * rename must change them together with RankChangeinfo_Table.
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
 * Maps RankChangeinfo to the RankChangeinfo table of the ForceLearning database; the row is keyed by its auto-increment id,
 * which an insert writes back to the model.
 */
public final class RankChangeinfo_Adapter extends ModelAdapter<RankChangeinfo> {

  /**
   * holder is ignored; only the database definition is passed to ModelAdapter.
   */
  public RankChangeinfo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<RankChangeinfo> getModelClass() {
    return RankChangeinfo.class;
  }

  @Override
  public final String getTableName() {
    return "`RankChangeinfo`";
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return RankChangeinfo_Table.getProperty(name);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return RankChangeinfo_Table.getAllColumnProperties();
  }

  /**
   * id is left out so SQLite's AUTOINCREMENT picks it; both fields are primitives, so no column is
   * ever written as NULL.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, RankChangeinfo model) {
    values.put(RankChangeinfo_Table.userId.getCursorKey(), model.userId);
    values.put(RankChangeinfo_Table.rank_change_type.getCursorKey(), model.rankChangeType);
  }

  /**
   * The insert values plus id, giving the full row including its key.
   */
  @Override
  public final void bindToContentValues(ContentValues values, RankChangeinfo model) {
    values.put(RankChangeinfo_Table.id.getCursorKey(), model.id);
    bindToInsertValues(values, model);
  }

  /**
   * Placeholders are 1-based and shifted by start: with start 0, userId binds to ?1 and
   * rankChangeType to ?2; the int is widened to long for binding.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, RankChangeinfo model, int start) {
    statement.bindLong(start + 1, model.userId);
    statement.bindLong(start + 2, model.rankChangeType);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, RankChangeinfo model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `RankChangeinfo`(`userId`,`rank_change_type`) VALUES (?,?)";
  }

  /**
   * The compiled statement is that same insert, so bindToStatement fills exactly its two
   * placeholders.
   */
  @Override
  public final String getCompiledStatementQuery() {
    return getInsertStatementQuery();
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `RankChangeinfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`userId` INTEGER,`rank_change_type` INTEGER)";
  }

  /**
   * Reads rank_change_type, not rankChangeType; an absent column (index -1) or SQL NULL leaves 0,
   * so a partial projection loads without throwing.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, RankChangeinfo model) {
    int indexid = cursor.getColumnIndex("id");
    model.id = indexid != -1 && !cursor.isNull(indexid) ? cursor.getLong(indexid) : 0;
    int indexuserId = cursor.getColumnIndex("userId");
    model.userId = indexuserId != -1 && !cursor.isNull(indexuserId) ? cursor.getLong(indexuserId) : 0;
    int indexrankChangeType = cursor.getColumnIndex("rank_change_type");
    model.rankChangeType = indexrankChangeType != -1 && !cursor.isNull(indexrankChangeType) ? cursor.getInt(indexrankChangeType) : 0;
  }

  /**
   * Receives the key SQLite assigned; a model that skips this keeps id 0.
   */
  @Override
  public final void updateAutoIncrement(RankChangeinfo model, Number id) {
    model.id = id.longValue();
  }

  /**
   * An id of 0 or below counts as never saved and skips the query; otherwise one COUNT by id
   * decides.
   */
  @Override
  public final boolean exists(RankChangeinfo model, DatabaseWrapper wrapper) {
    return model.id > 0 && new Select(Method.count()).from(RankChangeinfo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(RankChangeinfo model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(RankChangeinfo_Table.id.eq(model.id));
    return clause;
  }

  @Override
  public final RankChangeinfo newInstance() {
    return new RankChangeinfo();
  }
}
