/*
 * Converts StudyStat to and from rows of the StudyStat table for DBFlow, writing either
 * ContentValues keyed by column name or a prepared insert whose four ? slots are bound by
 * position. The table adds an auto-increment id, which is set back on the model after the insert
 * and then used by exists and getPrimaryConditionClause to find the row. All four data fields are
 * primitives, so writing needs no null handling.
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
 * Maps StudyStat to the StudyStat table of the ForceLearning database; the row is keyed by its auto-increment id,
 * which an insert writes back to the model.
 */
public final class StudyStat_Adapter extends ModelAdapter<StudyStat> {

  public StudyStat_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<StudyStat> getModelClass() {
    return StudyStat.class;
  }

  @Override
  public final String getTableName() {
    return "`StudyStat`";
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return StudyStat_Table.getProperty(name);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return StudyStat_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, StudyStat model) {
    // The id is left out here so that SQLite assigns it. Every field is a primitive and always
    // writes a value, which is 0 when the server sent none.
    values.put(StudyStat_Table.userId.getCursorKey(), model.userId);
    values.put(StudyStat_Table.studyDays.getCursorKey(), model.studyDays);
    values.put(StudyStat_Table.totalStudyMinutes.getCursorKey(), model.totalStudyMinutes);
    values.put(StudyStat_Table.studyCourse.getCursorKey(), model.studyCourse);
  }

  @Override
  public final void bindToContentValues(ContentValues values, StudyStat model) {
    // This full set is the id followed by the four insert columns.
    values.put(StudyStat_Table.id.getCursorKey(), model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, StudyStat model, int start) {
    // Slots start+1 to start+4 follow the column order of getInsertStatementQuery. Reordering only
    // one side would store studyDays in the userId column, for example.
    statement.bindLong(start + 1, model.userId);
    statement.bindLong(start + 2, model.studyDays);
    statement.bindLong(start + 3, model.totalStudyMinutes);
    statement.bindLong(start + 4, model.studyCourse);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, StudyStat model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `StudyStat`(`userId`,`studyDays`,`totalStudyMinutes`,`studyCourse`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return getInsertStatementQuery();
  }

  @Override
  public final String getCreationQuery() {
    // Rows are told apart only by id; userId carries no uniqueness constraint in this schema.
    return "CREATE TABLE IF NOT EXISTS `StudyStat`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`userId` INTEGER,`studyDays` INTEGER,`totalStudyMinutes` INTEGER,`studyCourse` INTEGER)";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, StudyStat model) {
    int indexid = cursor.getColumnIndex("id");
    // A missing column or a NULL value leaves the field at 0.
    model.id = indexid != -1 && !cursor.isNull(indexid) ? cursor.getLong(indexid) : 0;
    int indexuserId = cursor.getColumnIndex("userId");
    model.userId = indexuserId != -1 && !cursor.isNull(indexuserId) ? cursor.getLong(indexuserId) : 0;
    int indexstudyDays = cursor.getColumnIndex("studyDays");
    model.studyDays = indexstudyDays != -1 && !cursor.isNull(indexstudyDays) ? cursor.getInt(indexstudyDays) : 0;
    int indextotalStudyMinutes = cursor.getColumnIndex("totalStudyMinutes");
    model.totalStudyMinutes = indextotalStudyMinutes != -1 && !cursor.isNull(indextotalStudyMinutes) ? cursor.getInt(indextotalStudyMinutes) : 0;
    int indexstudyCourse = cursor.getColumnIndex("studyCourse");
    model.studyCourse = indexstudyCourse != -1 && !cursor.isNull(indexstudyCourse) ? cursor.getInt(indexstudyCourse) : 0;
  }

  @Override
  public final void updateAutoIncrement(StudyStat model, Number id) {
    // Receives the row id that SQLite assigned on insert.
    model.id = id.longValue();
  }

  @Override
  public final boolean exists(StudyStat model, DatabaseWrapper wrapper) {
    // A model with id 0, never inserted or loaded, short-circuits here so that no query runs.
    // Otherwise this counts the rows whose id equals model.id.
    return model.id > 0 && new Select(Method.count()).from(StudyStat.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(StudyStat model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(StudyStat_Table.id.eq(model.id));
    return clause;
  }

  @Override
  public final StudyStat newInstance() {
    return new StudyStat();
  }
}
