/*
 * DBFlow runs SQLite access for RankReportInfo through these overrides, each using the model's
 * package-private fields directly. The field reportType is stored under the column ReportType, so
 * insert binding, cursor loading and the creation query all use that spelling; a rename must
 * change them together with RankReportInfo_Table.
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
 * Maps RankReportInfo to the RankReportInfo table of the ForceLearning database; the row is keyed by its auto-increment id,
 * which an insert writes back to the model.
 */
public final class RankReportInfo_Adapter extends ModelAdapter<RankReportInfo> {

  /**
   * holder is ignored; only the database definition is passed to ModelAdapter.
   */
  public RankReportInfo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<RankReportInfo> getModelClass() {
    return RankReportInfo.class;
  }

  @Override
  public final String getTableName() {
    return "`RankReportInfo`";
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return RankReportInfo_Table.getProperty(name);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return RankReportInfo_Table.getAllColumnProperties();
  }

  /**
   * id is left out so SQLite's AUTOINCREMENT picks it; both fields are primitives, so no column is
   * ever written as NULL.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, RankReportInfo model) {
    values.put(RankReportInfo_Table.userId.getCursorKey(), model.userId);
    values.put(RankReportInfo_Table.ReportType.getCursorKey(), model.reportType);
  }

  /**
   * The insert values plus id, giving the full row including its key.
   */
  @Override
  public final void bindToContentValues(ContentValues values, RankReportInfo model) {
    values.put(RankReportInfo_Table.id.getCursorKey(), model.id);
    bindToInsertValues(values, model);
  }

  /**
   * Placeholders are 1-based and shifted by start: with start 0, userId binds to ?1 and reportType
   * to ?2; the int is widened to long for binding.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, RankReportInfo model, int start) {
    statement.bindLong(start + 1, model.userId);
    statement.bindLong(start + 2, model.reportType);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, RankReportInfo model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `RankReportInfo`(`userId`,`ReportType`) VALUES (?,?)";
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
    return "CREATE TABLE IF NOT EXISTS `RankReportInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`userId` INTEGER,`ReportType` INTEGER)";
  }

  /**
   * Reads the ReportType column; an absent column (index -1) or SQL NULL leaves 0, so a partial
   * projection loads without throwing.
   */
  @Override
  public final void loadFromCursor(Cursor cursor, RankReportInfo model) {
    int indexid = cursor.getColumnIndex("id");
    model.id = indexid != -1 && !cursor.isNull(indexid) ? cursor.getLong(indexid) : 0;
    int indexuserId = cursor.getColumnIndex("userId");
    model.userId = indexuserId != -1 && !cursor.isNull(indexuserId) ? cursor.getLong(indexuserId) : 0;
    int indexreportType = cursor.getColumnIndex("ReportType");
    model.reportType = indexreportType != -1 && !cursor.isNull(indexreportType) ? cursor.getInt(indexreportType) : 0;
  }

  /**
   * Receives the key SQLite assigned; a model that skips this keeps id 0.
   */
  @Override
  public final void updateAutoIncrement(RankReportInfo model, Number id) {
    model.id = id.longValue();
  }

  /**
   * An id of 0 or below counts as never saved and skips the query; otherwise one COUNT by id
   * decides.
   */
  @Override
  public final boolean exists(RankReportInfo model, DatabaseWrapper wrapper) {
    return model.id > 0 && new Select(Method.count()).from(RankReportInfo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(RankReportInfo model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(RankReportInfo_Table.id.eq(model.id));
    return clause;
  }

  @Override
  public final RankReportInfo newInstance() {
    return new RankReportInfo();
  }
}
