/*
 * DBFlow definition of the "ForceLearning" database at version 1, tied to CompulsoryBase. The
 * constructor first registers this definition in the holder for each of the ten model classes. It
 * then fills the inherited models list, the table-name map and the adapter map, one class at a
 * time. Every adapter is built with the same holder and this definition. Foreign keys, in-memory
 * mode, backup and consistency checks are all reported as off. No migrations are put into
 * migrationMap.
 */
package com.raizlabs.android.dbflow.config;

import com.nd.hy.android.elearning.compulsory.data.model.CommonTask;
import com.nd.hy.android.elearning.compulsory.data.model.CommonTask_Adapter;
import com.nd.hy.android.elearning.compulsory.data.model.CompulsoryBase;
import com.nd.hy.android.elearning.compulsory.data.model.RankChangeinfo;
import com.nd.hy.android.elearning.compulsory.data.model.RankChangeinfo_Adapter;
import com.nd.hy.android.elearning.compulsory.data.model.RankReportInfo;
import com.nd.hy.android.elearning.compulsory.data.model.RankReportInfo_Adapter;
import com.nd.hy.android.elearning.compulsory.data.model.RecommendsBannerItem;
import com.nd.hy.android.elearning.compulsory.data.model.RecommendsBannerItem_Adapter;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLog;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLog_Adapter;
import com.nd.hy.android.elearning.compulsory.data.model.StudyStat;
import com.nd.hy.android.elearning.compulsory.data.model.StudyStat_Adapter;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo_Adapter;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo_Adapter;
import com.nd.hy.android.elearning.compulsory.data.model.TaskRank;
import com.nd.hy.android.elearning.compulsory.data.model.TaskRank_Adapter;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource_Adapter;
import com.nd.sdp.imapp.fix.Hack;

public final class CompulsoryBaseForceLearning_Database extends DatabaseDefinition {
  public CompulsoryBaseForceLearning_Database(DatabaseHolder holder) {
    super();
    // The ten holder registrations run before any adapter is constructed. Each adapter therefore
    // receives a holder that already maps all of this database's model classes to this definition.
    holder.putDatabaseForTable(RankChangeinfo.class, this);
    holder.putDatabaseForTable(StudyStat.class, this);
    holder.putDatabaseForTable(TaskResource.class, this);
    holder.putDatabaseForTable(StudyLog.class, this);
    holder.putDatabaseForTable(RankReportInfo.class, this);
    holder.putDatabaseForTable(RecommendsBannerItem.class, this);
    holder.putDatabaseForTable(TaskRank.class, this);
    holder.putDatabaseForTable(StudyTaskInfo.class, this);
    holder.putDatabaseForTable(TaskDetailInfo.class, this);
    holder.putDatabaseForTable(CommonTask.class, this);
    models.add(RankChangeinfo.class);
    // Each table name here is the model's simple class name, with the same casing. For example,
    // "RankChangeinfo" keeps its lowercase "info".
    modelTableNames.put("RankChangeinfo", RankChangeinfo.class);
    modelAdapters.put(RankChangeinfo.class, new RankChangeinfo_Adapter(holder, this));
    models.add(StudyStat.class);
    modelTableNames.put("StudyStat", StudyStat.class);
    modelAdapters.put(StudyStat.class, new StudyStat_Adapter(holder, this));
    models.add(TaskResource.class);
    modelTableNames.put("TaskResource", TaskResource.class);
    modelAdapters.put(TaskResource.class, new TaskResource_Adapter(holder, this));
    models.add(StudyLog.class);
    modelTableNames.put("StudyLog", StudyLog.class);
    modelAdapters.put(StudyLog.class, new StudyLog_Adapter(holder, this));
    models.add(RankReportInfo.class);
    modelTableNames.put("RankReportInfo", RankReportInfo.class);
    modelAdapters.put(RankReportInfo.class, new RankReportInfo_Adapter(holder, this));
    models.add(RecommendsBannerItem.class);
    modelTableNames.put("RecommendsBannerItem", RecommendsBannerItem.class);
    modelAdapters.put(RecommendsBannerItem.class, new RecommendsBannerItem_Adapter(holder, this));
    models.add(TaskRank.class);
    modelTableNames.put("TaskRank", TaskRank.class);
    modelAdapters.put(TaskRank.class, new TaskRank_Adapter(holder, this));
    models.add(StudyTaskInfo.class);
    modelTableNames.put("StudyTaskInfo", StudyTaskInfo.class);
    modelAdapters.put(StudyTaskInfo.class, new StudyTaskInfo_Adapter(holder, this));
    models.add(TaskDetailInfo.class);
    modelTableNames.put("TaskDetailInfo", TaskDetailInfo.class);
    modelAdapters.put(TaskDetailInfo.class, new TaskDetailInfo_Adapter(holder, this));
    models.add(CommonTask.class);
    modelTableNames.put("CommonTask", CommonTask.class);
    // No modelContainerAdapters entries are added, so these ten classes have plain model adapters
    // only.
    modelAdapters.put(CommonTask.class, new CommonTask_Adapter(holder, this));
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  /**
   * Links this definition to CompulsoryBase, but the database name comes from getDatabaseName, not
   * from that class.
   */
  @Override
  public final Class getAssociatedDatabaseClassFile() {
    return CompulsoryBase.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    // Foreign key support is reported off for this database.
    return false;
  }

  @Override
  public final boolean isInMemory() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final int getDatabaseVersion() {
    // The version is 1 and migrationMap is left empty in the constructor.
    return 1;
  }

  @Override
  public final String getDatabaseName() {
    // The database is named "ForceLearning", which differs from both CompulsoryBase and this
    // class's name.
    return "ForceLearning";
  }
}
