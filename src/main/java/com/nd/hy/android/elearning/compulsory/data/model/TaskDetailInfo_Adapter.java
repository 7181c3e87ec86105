/*
 * Converts between TaskDetailInfo objects and rows of its table in three ways: into ContentValues,
 * into positional parameters of a prepared INSERT, and back out of a Cursor. Three places share
 * the column order and must stay in step: the INSERT text, the bind positions in
 * bindToInsertStatement and the properties of TaskDetailInfo_Table. The id column is left out of
 * inserts so SQLite assigns it, and updateAutoIncrement then copies it into the model. exists and
 * getPrimaryConditionClause later use that id to find the row again, and column lookups by name go
 * to TaskDetailInfo_Table.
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
 * Maps TaskDetailInfo to the TaskDetailInfo table of the ForceLearning database; the row is keyed by
 * its auto-increment id, which an insert writes back to the model.
 */
public final class TaskDetailInfo_Adapter extends ModelAdapter<TaskDetailInfo> {

  public TaskDetailInfo_Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TaskDetailInfo> getModelClass() {
    return TaskDetailInfo.class;
  }

  @Override
  public final String getTableName() {
    // The name keeps its backquotes so it can go straight into SQL text.
    // TaskDetailInfo_Table.getProperty strips backquotes the same way when it resolves column
    // names.
    return "`TaskDetailInfo`";
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // Returns null for a name the table lacks, because TaskDetailInfo_Table.getProperty does.
    return TaskDetailInfo_Table.getProperty(name);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    // The order is that of TaskDetailInfo_Table, with id first, so it runs one position ahead of
    // the insert column list, which has no id.
    return TaskDetailInfo_Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TaskDetailInfo model) {
    // Writes every column except id, each keyed by its property's cursor key, which is the bare
    // column name. Fields that have a null check get an explicit putNull, so the key is still
    // present and the column is set to SQL NULL rather than left out. The other fields are put
    // without a check.
    values.put(TaskDetailInfo_Table.userId.getCursorKey(), model.userId);
    // taskId is one of the nullable fields; title, description, timeLimitBegin, timeLimitEnd,
    // createTime, updateTime and taskWorkgroup take the same null branch.
    if (model.taskId != null) {
      values.put(TaskDetailInfo_Table.taskId.getCursorKey(), model.taskId);
    } else {
      values.putNull(TaskDetailInfo_Table.taskId.getCursorKey());
    }
    values.put(TaskDetailInfo_Table.projectId.getCursorKey(), model.projectId);
    if (model.title != null) {
      values.put(TaskDetailInfo_Table.title.getCursorKey(), model.title);
    } else {
      values.putNull(TaskDetailInfo_Table.title.getCursorKey());
    }
    if (model.description != null) {
      values.put(TaskDetailInfo_Table.description.getCursorKey(), model.description);
    } else {
      values.putNull(TaskDetailInfo_Table.description.getCursorKey());
    }
    values.put(TaskDetailInfo_Table.taskType.getCursorKey(), model.taskType);
    values.put(TaskDetailInfo_Table.requireType.getCursorKey(), model.requireType);
    values.put(TaskDetailInfo_Table.timeLimitType.getCursorKey(), model.timeLimitType);
    if (model.timeLimitBegin != null) {
      values.put(TaskDetailInfo_Table.timeLimitBegin.getCursorKey(), model.timeLimitBegin);
    } else {
      values.putNull(TaskDetailInfo_Table.timeLimitBegin.getCursorKey());
    }
    if (model.timeLimitEnd != null) {
      values.put(TaskDetailInfo_Table.timeLimitEnd.getCursorKey(), model.timeLimitEnd);
    } else {
      values.putNull(TaskDetailInfo_Table.timeLimitEnd.getCursorKey());
    }
    values.put(TaskDetailInfo_Table.studyFreq.getCursorKey(), model.studyFreq);
    values.put(TaskDetailInfo_Table.everytimeStudyMins.getCursorKey(), model.everytimeStudyMins);
    values.put(TaskDetailInfo_Table.studyOrderType.getCursorKey(), model.studyOrderType);
    values.put(TaskDetailInfo_Table.studentCount.getCursorKey(), model.studentCount);
    values.put(TaskDetailInfo_Table.finishCount.getCursorKey(), model.finishCount);
    values.put(TaskDetailInfo_Table.studyCount.getCursorKey(), model.studyCount);
    values.put(TaskDetailInfo_Table.courseCount.getCursorKey(), model.courseCount);
    values.put(TaskDetailInfo_Table.examCount.getCursorKey(), model.examCount);
    values.put(TaskDetailInfo_Table.totalTaskHours.getCursorKey(), model.totalTaskHours);
    values.put(TaskDetailInfo_Table.taskStatus.getCursorKey(), model.taskStatus);
    values.put(TaskDetailInfo_Table.viewStatus.getCursorKey(), model.viewStatus);
    if (model.createTime != null) {
      values.put(TaskDetailInfo_Table.createTime.getCursorKey(), model.createTime);
    } else {
      values.putNull(TaskDetailInfo_Table.createTime.getCursorKey());
    }
    values.put(TaskDetailInfo_Table.createUserId.getCursorKey(), model.createUserId);
    if (model.updateTime != null) {
      values.put(TaskDetailInfo_Table.updateTime.getCursorKey(), model.updateTime);
    } else {
      values.putNull(TaskDetailInfo_Table.updateTime.getCursorKey());
    }
    values.put(TaskDetailInfo_Table.updateUserId.getCursorKey(), model.updateUserId);
    if (model.taskWorkgroup != null) {
      values.put(TaskDetailInfo_Table.taskWorkgroup.getCursorKey(), model.taskWorkgroup);
    } else {
      values.putNull(TaskDetailInfo_Table.taskWorkgroup.getCursorKey());
    }
    values.put(TaskDetailInfo_Table.taskJoblevel.getCursorKey(), model.taskJoblevel);
  }

  @Override
  public final void bindToContentValues(ContentValues values, TaskDetailInfo model) {
    // Holds the same values as bindToInsertValues plus id, which is put first. A model that was
    // never inserted carries id 0 here.
    values.put(TaskDetailInfo_Table.id.getCursorKey(), model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TaskDetailInfo model, int start) {
    // Positions are 1-based and offset by start. With start 0, userId fills the first ? of
    // getInsertStatementQuery and taskJoblevel the 27th, matching its column list one for one. A
    // nonzero start shifts every slot, so start 2 puts userId at position 3.
    statement.bindLong(start + 1, model.userId);
    // Null strings are bound as SQL NULL explicitly, so all 27 positions are bound on every call
    // whatever is null.
    if (model.taskId != null) {
      statement.bindString(start + 2, model.taskId);
    } else {
      statement.bindNull(start + 2);
    }
    statement.bindLong(start + 3, model.projectId);
    if (model.title != null) {
      statement.bindString(start + 4, model.title);
    } else {
      statement.bindNull(start + 4);
    }
    if (model.description != null) {
      statement.bindString(start + 5, model.description);
    } else {
      statement.bindNull(start + 5);
    }
    statement.bindLong(start + 6, model.taskType);
    statement.bindLong(start + 7, model.requireType);
    statement.bindLong(start + 8, model.timeLimitType);
    if (model.timeLimitBegin != null) {
      statement.bindString(start + 9, model.timeLimitBegin);
    } else {
      statement.bindNull(start + 9);
    }
    if (model.timeLimitEnd != null) {
      statement.bindString(start + 10, model.timeLimitEnd);
    } else {
      statement.bindNull(start + 10);
    }
    statement.bindLong(start + 11, model.studyFreq);
    statement.bindLong(start + 12, model.everytimeStudyMins);
    statement.bindLong(start + 13, model.studyOrderType);
    statement.bindLong(start + 14, model.studentCount);
    statement.bindLong(start + 15, model.finishCount);
    statement.bindLong(start + 16, model.studyCount);
    statement.bindLong(start + 17, model.courseCount);
    statement.bindLong(start + 18, model.examCount);
    // totalTaskHours is the one field bound as a floating-point value, into the REAL column of the
    // creation query.
    statement.bindDouble(start + 19, model.totalTaskHours);
    statement.bindLong(start + 20, model.taskStatus);
    statement.bindLong(start + 21, model.viewStatus);
    if (model.createTime != null) {
      statement.bindString(start + 22, model.createTime);
    } else {
      statement.bindNull(start + 22);
    }
    statement.bindLong(start + 23, model.createUserId);
    if (model.updateTime != null) {
      statement.bindString(start + 24, model.updateTime);
    } else {
      statement.bindNull(start + 24);
    }
    statement.bindLong(start + 25, model.updateUserId);
    if (model.taskWorkgroup != null) {
      statement.bindString(start + 26, model.taskWorkgroup);
    } else {
      statement.bindNull(start + 26);
    }
    statement.bindLong(start + 27, model.taskJoblevel);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, TaskDetailInfo model) {
    // Binds from position 1, because the compiled statement has only the 27 insert parameters.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    // id is absent from the column list, so SQLite picks it through AUTOINCREMENT. Adding a column
    // means updating this text, the count of ?, the bind positions and the creation query
    // together.
    return "INSERT INTO `TaskDetailInfo`(`userId`,`taskId`,`projectId`,`title`,`description`,`taskType`,`requireType`,`timeLimitType`,`timeLimitBegin`,`timeLimitEnd`,`studyFreq`,`everytimeStudyMins`,`studyOrderType`,`studentCount`,`finishCount`,`studyCount`,`courseCount`,`examCount`,`totalTaskHours`,`taskStatus`,`viewStatus`,`createTime`,`createUserId`,`updateTime`,`updateUserId`,`taskWorkgroup`,`taskJoblevel`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The compiled statement is this same INSERT, with no conflict clause.
    return getInsertStatementQuery();
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this do nothing when the table is already there. A changed column list
    // therefore does not alter an existing table through this query.
    return "CREATE TABLE IF NOT EXISTS `TaskDetailInfo`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`userId` INTEGER,`taskId` TEXT,`projectId` INTEGER,`title` TEXT,`description` TEXT,`taskType` INTEGER,`requireType` INTEGER,`timeLimitType` INTEGER,`timeLimitBegin` TEXT,`timeLimitEnd` TEXT,`studyFreq` INTEGER,`everytimeStudyMins` INTEGER,`studyOrderType` INTEGER,`studentCount` INTEGER,`finishCount` INTEGER,`studyCount` INTEGER,`courseCount` INTEGER,`examCount` INTEGER,`totalTaskHours` REAL,`taskStatus` INTEGER,`viewStatus` INTEGER,`createTime` TEXT,`createUserId` INTEGER,`updateTime` TEXT,`updateUserId` INTEGER,`taskWorkgroup` TEXT,`taskJoblevel` INTEGER)";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, TaskDetailInfo model) {
    // Each column is looked up by name, so the cursor's column order does not matter. A column
    // that is missing from the cursor (index -1) or holds SQL NULL gives 0 for numbers and null
    // for strings. A projection of only id and title therefore overwrites every other field of the
    // model with those defaults.
    int indexid = cursor.getColumnIndex("id");
    // An id of 0 after loading means the cursor had no id, and exists treats that as not stored.
    model.id = indexid != -1 && !cursor.isNull(indexid) ? cursor.getLong(indexid) : 0;
    int indexuserId = cursor.getColumnIndex("userId");
    model.userId = indexuserId != -1 && !cursor.isNull(indexuserId) ? cursor.getLong(indexuserId) : 0;
    int indextaskId = cursor.getColumnIndex("taskId");
    // String columns are read with getString, so a stored NULL comes back as null rather than an
    // empty string.
    model.taskId = indextaskId != -1 && !cursor.isNull(indextaskId) ? cursor.getString(indextaskId) : null;
    int indexprojectId = cursor.getColumnIndex("projectId");
    model.projectId = indexprojectId != -1 && !cursor.isNull(indexprojectId) ? cursor.getInt(indexprojectId) : 0;
    int indextitle = cursor.getColumnIndex("title");
    model.title = indextitle != -1 && !cursor.isNull(indextitle) ? cursor.getString(indextitle) : null;
    int indexdescription = cursor.getColumnIndex("description");
    model.description = indexdescription != -1 && !cursor.isNull(indexdescription) ? cursor.getString(indexdescription) : null;
    int indextaskType = cursor.getColumnIndex("taskType");
    model.taskType = indextaskType != -1 && !cursor.isNull(indextaskType) ? cursor.getInt(indextaskType) : 0;
    int indexrequireType = cursor.getColumnIndex("requireType");
    model.requireType = indexrequireType != -1 && !cursor.isNull(indexrequireType) ? cursor.getInt(indexrequireType) : 0;
    int indextimeLimitType = cursor.getColumnIndex("timeLimitType");
    model.timeLimitType = indextimeLimitType != -1 && !cursor.isNull(indextimeLimitType) ? cursor.getInt(indextimeLimitType) : 0;
    int indextimeLimitBegin = cursor.getColumnIndex("timeLimitBegin");
    model.timeLimitBegin = indextimeLimitBegin != -1 && !cursor.isNull(indextimeLimitBegin) ? cursor.getString(indextimeLimitBegin) : null;
    int indextimeLimitEnd = cursor.getColumnIndex("timeLimitEnd");
    model.timeLimitEnd = indextimeLimitEnd != -1 && !cursor.isNull(indextimeLimitEnd) ? cursor.getString(indextimeLimitEnd) : null;
    int indexstudyFreq = cursor.getColumnIndex("studyFreq");
    model.studyFreq = indexstudyFreq != -1 && !cursor.isNull(indexstudyFreq) ? cursor.getInt(indexstudyFreq) : 0;
    int indexeverytimeStudyMins = cursor.getColumnIndex("everytimeStudyMins");
    model.everytimeStudyMins = indexeverytimeStudyMins != -1 && !cursor.isNull(indexeverytimeStudyMins) ? cursor.getInt(indexeverytimeStudyMins) : 0;
    int indexstudyOrderType = cursor.getColumnIndex("studyOrderType");
    model.studyOrderType = indexstudyOrderType != -1 && !cursor.isNull(indexstudyOrderType) ? cursor.getInt(indexstudyOrderType) : 0;
    int indexstudentCount = cursor.getColumnIndex("studentCount");
    model.studentCount = indexstudentCount != -1 && !cursor.isNull(indexstudentCount) ? cursor.getInt(indexstudentCount) : 0;
    int indexfinishCount = cursor.getColumnIndex("finishCount");
    model.finishCount = indexfinishCount != -1 && !cursor.isNull(indexfinishCount) ? cursor.getInt(indexfinishCount) : 0;
    int indexstudyCount = cursor.getColumnIndex("studyCount");
    model.studyCount = indexstudyCount != -1 && !cursor.isNull(indexstudyCount) ? cursor.getInt(indexstudyCount) : 0;
    int indexcourseCount = cursor.getColumnIndex("courseCount");
    model.courseCount = indexcourseCount != -1 && !cursor.isNull(indexcourseCount) ? cursor.getInt(indexcourseCount) : 0;
    int indexexamCount = cursor.getColumnIndex("examCount");
    model.examCount = indexexamCount != -1 && !cursor.isNull(indexexamCount) ? cursor.getInt(indexexamCount) : 0;
    int indextotalTaskHours = cursor.getColumnIndex("totalTaskHours");
    // totalTaskHours is read with getFloat, which matches the Float type TaskDetailInfo_Table
    // gives this column.
    model.totalTaskHours = indextotalTaskHours != -1 && !cursor.isNull(indextotalTaskHours) ? cursor.getFloat(indextotalTaskHours) : 0;
    int indextaskStatus = cursor.getColumnIndex("taskStatus");
    model.taskStatus = indextaskStatus != -1 && !cursor.isNull(indextaskStatus) ? cursor.getInt(indextaskStatus) : 0;
    int indexviewStatus = cursor.getColumnIndex("viewStatus");
    model.viewStatus = indexviewStatus != -1 && !cursor.isNull(indexviewStatus) ? cursor.getInt(indexviewStatus) : 0;
    int indexcreateTime = cursor.getColumnIndex("createTime");
    model.createTime = indexcreateTime != -1 && !cursor.isNull(indexcreateTime) ? cursor.getString(indexcreateTime) : null;
    int indexcreateUserId = cursor.getColumnIndex("createUserId");
    model.createUserId = indexcreateUserId != -1 && !cursor.isNull(indexcreateUserId) ? cursor.getInt(indexcreateUserId) : 0;
    int indexupdateTime = cursor.getColumnIndex("updateTime");
    model.updateTime = indexupdateTime != -1 && !cursor.isNull(indexupdateTime) ? cursor.getString(indexupdateTime) : null;
    int indexupdateUserId = cursor.getColumnIndex("updateUserId");
    model.updateUserId = indexupdateUserId != -1 && !cursor.isNull(indexupdateUserId) ? cursor.getInt(indexupdateUserId) : 0;
    int indextaskWorkgroup = cursor.getColumnIndex("taskWorkgroup");
    model.taskWorkgroup = indextaskWorkgroup != -1 && !cursor.isNull(indextaskWorkgroup) ? cursor.getString(indextaskWorkgroup) : null;
    int indextaskJoblevel = cursor.getColumnIndex("taskJoblevel");
    model.taskJoblevel = indextaskJoblevel != -1 && !cursor.isNull(indextaskJoblevel) ? cursor.getInt(indextaskJoblevel) : 0;
  }

  @Override
  public final void updateAutoIncrement(TaskDetailInfo model, Number id) {
    // Stores the row id given after an insert; longValue converts whatever Number type arrives.
    model.id = id.longValue();
  }

  @Override
  public final boolean exists(TaskDetailInfo model, DatabaseWrapper wrapper) {
    // The id check short-circuits, so a model with id 0 or below is reported absent without any
    // query. Otherwise the method counts rows whose id equals model.id, and any count above 0
    // means the row exists.
    return model.id > 0 && new Select(Method.count()).from(TaskDetailInfo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(TaskDetailInfo model) {
    // The primary key is id alone, so this single equality identifies the row for exists and for
    // any lookup by key.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(TaskDetailInfo_Table.id.eq(model.id));
    return clause;
  }

  @Override
  public final TaskDetailInfo newInstance() {
    return new TaskDetailInfo();
  }
}
