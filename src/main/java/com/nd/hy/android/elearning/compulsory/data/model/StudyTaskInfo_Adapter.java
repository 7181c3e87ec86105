/*
 * Converts StudyTaskInfo to and from rows of the StudyTaskInfo table for DBFlow. Ten data columns
 * are written either as ContentValues by name or into the ten ? slots of the insert query by
 * position. The order in getInsertStatementQuery, bindToInsertStatement and the CREATE TABLE text
 * must therefore agree. The nested TaskDetailInfo is not mapped, and the auto-increment id set
 * after the insert is the only key that exists and getPrimaryConditionClause use.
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
 * Maps StudyTaskInfo to the StudyTaskInfo table of the ForceLearning database; the row is keyed by its auto-increment id,
 * which an insert writes back to the model.
 */
public final class StudyTaskInfo_Adapter extends ModelAdapter<StudyTaskInfo> {

  public StudyTaskInfo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<StudyTaskInfo> getModelClass() {
    return StudyTaskInfo.class;
  }

  @Override
  public final String getTableName() {
    return "`StudyTaskInfo`";
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return StudyTaskInfo_Table.getProperty(name);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return StudyTaskInfo_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, StudyTaskInfo model) {
    // taskId and title are the only nullable fields and go in through putNull when null. Every
    // other field is a primitive and always writes a value.
    if (model.taskId != null) {
      values.put(StudyTaskInfo_Table.taskId.getCursorKey(), model.taskId);
    } else {
      values.putNull(StudyTaskInfo_Table.taskId.getCursorKey());
    }
    values.put(StudyTaskInfo_Table.userId.getCursorKey(), model.userId);
    // The taskType field is stored in a column spelled TaskType, with a capital T, through the
    // property of that name. loadFromCursor looks it up by the same spelling.
    values.put(StudyTaskInfo_Table.TaskType.getCursorKey(), model.taskType);
    values.put(StudyTaskInfo_Table.rankNum.getCursorKey(), model.rankNum);
    if (model.title != null) {
      values.put(StudyTaskInfo_Table.title.getCursorKey(), model.title);
    } else {
      values.putNull(StudyTaskInfo_Table.title.getCursorKey());
    }
    values.put(StudyTaskInfo_Table.type.getCursorKey(), model.type);
    values.put(StudyTaskInfo_Table.elearningStudyType.getCursorKey(), model.elearningStudyType);
    values.put(StudyTaskInfo_Table.finishCourseCount.getCursorKey(), model.finishCourseCount);
    // The double is stored as REAL, which keeps fractional hours such as 1.5.
    values.put(StudyTaskInfo_Table.userCourseHours.getCursorKey(), model.userCourseHours);
    values.put(StudyTaskInfo_Table.finsihExamCount.getCursorKey(), model.finsihExamCount);
  }

  @Override
  public final void bindToContentValues(ContentValues values, StudyTaskInfo model) {
    // Only this full set carries the id; the insert set leaves it out so that SQLite assigns it.
    values.put(StudyTaskInfo_Table.id.getCursorKey(), model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, StudyTaskInfo model, int start) {
    // With start 0, slots 1 to 10 hold taskId, userId, TaskType, rankNum, title, type,
    // elearningStudyType, finishCourseCount, userCourseHours and finsihExamCount. This is the same
    // order as the insert query's column list.
    if (model.taskId != null) {
      statement.bindString(start + 1, model.taskId);
    } else {
      statement.bindNull(start + 1);
    }
    statement.bindLong(start + 2, model.userId);
    statement.bindLong(start + 3, model.taskType);
    statement.bindLong(start + 4, model.rankNum);
    if (model.title != null) {
      statement.bindString(start + 5, model.title);
    } else {
      statement.bindNull(start + 5);
    }
    statement.bindLong(start + 6, model.type);
    statement.bindLong(start + 7, model.elearningStudyType);
    statement.bindLong(start + 8, model.finishCourseCount);
    // This is the only bindDouble, matching the REAL column; bindLong here would drop the
    // fraction.
    statement.bindDouble(start + 9, model.userCourseHours);
    statement.bindLong(start + 10, model.finsihExamCount);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, StudyTaskInfo model) {
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `StudyTaskInfo`(`taskId`,`userId`,`TaskType`,`rankNum`,`title`,`type`,`elearningStudyType`,`finishCourseCount`,`userCourseHours`,`finsihExamCount`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return getInsertStatementQuery();
  }

  @Override
  public final String getCreationQuery() {
    // id is the sole key, so several rows may share a taskId and userId and are told apart only by
    // id.
    return "CREATE TABLE IF NOT EXISTS `StudyTaskInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`taskId` TEXT,`userId` INTEGER,`TaskType` INTEGER,`rankNum` INTEGER,`title` TEXT,`type` INTEGER,`elearningStudyType` INTEGER,`finishCourseCount` INTEGER,`userCourseHours` REAL,`finsihExamCount` INTEGER)";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, StudyTaskInfo model) {
    // Each read falls back to 0 or null when its column is absent (index -1) or NULL, so a partial
    // projection still loads.
    int indexid = cursor.getColumnIndex("id");
    model.id = indexid != -1 && !cursor.isNull(indexid) ? cursor.getLong(indexid) : 0;
    int indextaskId = cursor.getColumnIndex("taskId");
    model.taskId = indextaskId != -1 && !cursor.isNull(indextaskId) ? cursor.getString(indextaskId) : null;
    int indexuserId = cursor.getColumnIndex("userId");
    model.userId = indexuserId != -1 && !cursor.isNull(indexuserId) ? cursor.getLong(indexuserId) : 0;
    // Looked up as TaskType, the capitalised name used when the row was written.
    int indextaskType = cursor.getColumnIndex("TaskType");
    model.taskType = indextaskType != -1 && !cursor.isNull(indextaskType) ? cursor.getInt(indextaskType) : 0;
    int indexrankNum = cursor.getColumnIndex("rankNum");
    model.rankNum = indexrankNum != -1 && !cursor.isNull(indexrankNum) ? cursor.getInt(indexrankNum) : 0;
    int indextitle = cursor.getColumnIndex("title");
    model.title = indextitle != -1 && !cursor.isNull(indextitle) ? cursor.getString(indextitle) : null;
    int indextype = cursor.getColumnIndex("type");
    model.type = indextype != -1 && !cursor.isNull(indextype) ? cursor.getInt(indextype) : 0;
    int indexelearningStudyType = cursor.getColumnIndex("elearningStudyType");
    model.elearningStudyType = indexelearningStudyType != -1 && !cursor.isNull(indexelearningStudyType) ? cursor.getInt(indexelearningStudyType) : 0;
    int indexfinishCourseCount = cursor.getColumnIndex("finishCourseCount");
    model.finishCourseCount = indexfinishCourseCount != -1 && !cursor.isNull(indexfinishCourseCount) ? cursor.getInt(indexfinishCourseCount) : 0;
    int indexuserCourseHours = cursor.getColumnIndex("userCourseHours");
    // A missing or NULL userCourseHours becomes 0.0.
    model.userCourseHours = indexuserCourseHours != -1 && !cursor.isNull(indexuserCourseHours) ? cursor.getDouble(indexuserCourseHours) : 0;
    int indexfinsihExamCount = cursor.getColumnIndex("finsihExamCount");
    model.finsihExamCount = indexfinsihExamCount != -1 && !cursor.isNull(indexfinsihExamCount) ? cursor.getInt(indexfinsihExamCount) : 0;
  }

  @Override
  public final void updateAutoIncrement(StudyTaskInfo model, Number id) {
    // Stores the row id that SQLite assigned on insert, so later exists checks match this row.
    model.id = id.longValue();
  }

  @Override
  public final boolean exists(StudyTaskInfo model, DatabaseWrapper wrapper) {
    // A model whose id is still 0 was never inserted or loaded, and the && then returns false
    // without running the COUNT query.
    return model.id > 0 && new Select(Method.count()).from(StudyTaskInfo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(StudyTaskInfo model) {
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(StudyTaskInfo_Table.id.eq(model.id));
    return clause;
  }

  @Override
  public final StudyTaskInfo newInstance() {
    return new StudyTaskInfo();
  }
}
