/*
 * DBFlow runs SQLite access for CommonTask through these overrides, each reading or writing the
 * model's package-private fields directly, so CommonTask needs no accessors. Insert binding, full
 * binding, cursor loading and the creation query must all agree with the column list and order in
 * CommonTask_Table; a new field has to be added to each together.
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
 * Maps CommonTask to the CommonTask table of the ForceLearning database; the row is keyed by its auto-increment id,
 * which an insert writes back to the model.
 */
public final class CommonTask_Adapter extends ModelAdapter<CommonTask> {

  /**
   * holder is ignored; only the database definition is passed to ModelAdapter.
   */
  public CommonTask_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CommonTask> getModelClass() {
    return CommonTask.class;
  }

  @Override
  public final String getTableName() {
    return "`CommonTask`";
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return CommonTask_Table.getProperty(name);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return CommonTask_Table.getAllColumnProperties();
  }

  /**
   * id is left out so SQLite's AUTOINCREMENT picks it; a null taskId is written as an explicit
   * NULL, so the key is always present in the values.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, CommonTask model) {
    values.put(CommonTask_Table.userId.getCursorKey(), model.userId);
    if (model.taskId != null) {
      values.put(CommonTask_Table.taskId.getCursorKey(), model.taskId);
    } else {
      values.putNull(CommonTask_Table.taskId.getCursorKey());
    }
  }

  /**
   * The insert values plus id, giving the full row including its key.
   */
  @Override
  public final void bindToContentValues(ContentValues values, CommonTask model) {
    values.put(CommonTask_Table.id.getCursorKey(), model.id);
    bindToInsertValues(values, model);
  }

  /**
   * Placeholders are 1-based and shifted by start: with start 0, userId binds to ?1 and taskId to
   * ?2, matching the column order in getInsertStatementQuery.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CommonTask model, int start) {
    statement.bindLong(start + 1, model.userId);
    if (model.taskId != null) {
      statement.bindString(start + 2, model.taskId);
    } else {
      statement.bindNull(start + 2);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, CommonTask model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `CommonTask`(`userId`,`taskId`) VALUES (?,?)";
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
    return "CREATE TABLE IF NOT EXISTS `CommonTask`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`userId` INTEGER,`taskId` TEXT)";
  }

  /**
   * Each column is found by name; an absent column (index -1) or SQL NULL yields 0 for the numbers
   * and null for taskId, so a partial projection loads without throwing.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, CommonTask model) {
    int indexid = cursor.getColumnIndex("id");
    model.id = indexid != -1 && !cursor.isNull(indexid) ? cursor.getLong(indexid) : 0;
    int indexuserId = cursor.getColumnIndex("userId");
    model.userId = indexuserId != -1 && !cursor.isNull(indexuserId) ? cursor.getLong(indexuserId) : 0;
    int indextaskId = cursor.getColumnIndex("taskId");
    model.taskId = indextaskId != -1 && !cursor.isNull(indextaskId) ? cursor.getString(indextaskId) : null;
  }

  /**
   * Receives the key SQLite assigned; a model that skips this keeps id 0.
   */
  @Override
  public final void updateAutoIncrement(CommonTask model, Number id) {
    model.id = id.longValue();
  }

  /**
   * An id of 0 or below counts as never saved and skips the query; otherwise one COUNT by id
   * decides.
   */
  @Override
  public final boolean exists(CommonTask model, DatabaseWrapper wrapper) {
    return model.id > 0 && new Select(Method.count()).from(CommonTask.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(CommonTask model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(CommonTask_Table.id.eq(model.id));
    return clause;
  }

  @Override
  public final CommonTask newInstance() {
    return new CommonTask();
  }
}
