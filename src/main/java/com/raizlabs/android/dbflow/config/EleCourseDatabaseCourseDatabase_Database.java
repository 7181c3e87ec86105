/*
 * DBFlow definition of "CourseDatabase" at version 32, tied to EleCourseDatabase. The constructor
 * registers this definition in the holder for ten course models. For each, it adds the class to
 * models, maps a snake_case table name to it and stores an adapter built with the same holder and
 * this definition. Three progress models, for video, doc and VR, also get a container adapter in
 * modelContainerAdapters. No migrations are registered, and every feature flag below returns
 * false.
 */
package com.raizlabs.android.dbflow.config;

import com.nd.hy.android.elearning.course.data.db.EleCourseDatabase;
import com.nd.hy.android.elearning.course.data.model.CourseActionRule;
import com.nd.hy.android.elearning.course.data.model.CourseActionRule_Adapter;
import com.nd.hy.android.elearning.course.data.model.CourseCatalog;
import com.nd.hy.android.elearning.course.data.model.CourseCatalog_Adapter;
import com.nd.hy.android.elearning.course.data.model.CourseDocProgress;
import com.nd.hy.android.elearning.course.data.model.CourseDocProgress_Adapter;
import com.nd.hy.android.elearning.course.data.model.CourseDocProgress_Container;
import com.nd.hy.android.elearning.course.data.model.CourseExamItem;
import com.nd.hy.android.elearning.course.data.model.CourseExamItem_Adapter;
import com.nd.hy.android.elearning.course.data.model.CourseInfo;
import com.nd.hy.android.elearning.course.data.model.CourseInfo_Adapter;
import com.nd.hy.android.elearning.course.data.model.CourseQueryItem;
import com.nd.hy.android.elearning.course.data.model.CourseQueryItem_Adapter;
import com.nd.hy.android.elearning.course.data.model.CourseUserDisplayItem;
import com.nd.hy.android.elearning.course.data.model.CourseUserDisplayItem_Adapter;
import com.nd.hy.android.elearning.course.data.model.CourseUserItem;
import com.nd.hy.android.elearning.course.data.model.CourseUserItem_Adapter;
import com.nd.hy.android.elearning.course.data.model.CourseVRProgress;
import com.nd.hy.android.elearning.course.data.model.CourseVRProgress_Adapter;
import com.nd.hy.android.elearning.course.data.model.CourseVRProgress_Container;
import com.nd.hy.android.elearning.course.data.model.CourseVideoProgress;
import com.nd.hy.android.elearning.course.data.model.CourseVideoProgress_Adapter;
import com.nd.hy.android.elearning.course.data.model.CourseVideoProgress_Container;
import com.nd.sdp.imapp.fix.Hack;

public final class EleCourseDatabaseCourseDatabase_Database extends DatabaseDefinition {
  public EleCourseDatabaseCourseDatabase_Database(DatabaseHolder holder) {
    super();
    // The ten holder registrations all run before any adapter or container is built. Each of them
    // therefore sees a holder that already maps these classes to this definition.
    holder.putDatabaseForTable(CourseActionRule.class, this);
    holder.putDatabaseForTable(CourseUserDisplayItem.class, this);
    holder.putDatabaseForTable(CourseUserItem.class, this);
    holder.putDatabaseForTable(CourseQueryItem.class, this);
    holder.putDatabaseForTable(CourseVideoProgress.class, this);
    holder.putDatabaseForTable(CourseDocProgress.class, this);
    holder.putDatabaseForTable(CourseInfo.class, this);
    holder.putDatabaseForTable(CourseVRProgress.class, this);
    holder.putDatabaseForTable(CourseCatalog.class, this);
    holder.putDatabaseForTable(CourseExamItem.class, this);
    models.add(CourseActionRule.class);
    // Table names do not always follow the class name. For example, CourseUserDisplayItem maps to
    // "course_user_display_list", and CourseQueryItem maps to "course_query_list". Lookups by
    // table name must use these strings.
    modelTableNames.put("course_action_rule", CourseActionRule.class);
    modelAdapters.put(CourseActionRule.class, new CourseActionRule_Adapter(holder, this));
    models.add(CourseUserDisplayItem.class);
    modelTableNames.put("course_user_display_list", CourseUserDisplayItem.class);
    modelAdapters.put(CourseUserDisplayItem.class, new CourseUserDisplayItem_Adapter(holder, this));
    models.add(CourseUserItem.class);
    modelTableNames.put("course_user_list", CourseUserItem.class);
    modelAdapters.put(CourseUserItem.class, new CourseUserItem_Adapter(holder, this));
    models.add(CourseQueryItem.class);
    modelTableNames.put("course_query_list", CourseQueryItem.class);
    modelAdapters.put(CourseQueryItem.class, new CourseQueryItem_Adapter(holder, this));
    models.add(CourseVideoProgress.class);
    modelTableNames.put("course_video_progress", CourseVideoProgress.class);
    modelAdapters.put(CourseVideoProgress.class, new CourseVideoProgress_Adapter(holder, this));
    // CourseVideoProgress is one of only three classes here that also get a container adapter.
    // Like the model adapter, it is built with the same holder and this definition.
    modelContainerAdapters.put(CourseVideoProgress.class, new CourseVideoProgress_Container(holder, this));
    models.add(CourseDocProgress.class);
    modelTableNames.put("course_doc_progress", CourseDocProgress.class);
    modelAdapters.put(CourseDocProgress.class, new CourseDocProgress_Adapter(holder, this));
    // Doc progress gets a container adapter, as video progress does above.
    modelContainerAdapters.put(CourseDocProgress.class, new CourseDocProgress_Container(holder, this));
    models.add(CourseInfo.class);
    modelTableNames.put("course_info", CourseInfo.class);
    modelAdapters.put(CourseInfo.class, new CourseInfo_Adapter(holder, this));
    models.add(CourseVRProgress.class);
    modelTableNames.put("course_vr_progress", CourseVRProgress.class);
    modelAdapters.put(CourseVRProgress.class, new CourseVRProgress_Adapter(holder, this));
    // VR progress is the third and last class given a container adapter. The catalog, info, list
    // and rule classes have only model adapters.
    modelContainerAdapters.put(CourseVRProgress.class, new CourseVRProgress_Container(holder, this));
    models.add(CourseCatalog.class);
    modelTableNames.put("course_catalog", CourseCatalog.class);
    modelAdapters.put(CourseCatalog.class, new CourseCatalog_Adapter(holder, this));
    models.add(CourseExamItem.class);
    // CourseExamItem is stored under "course_exam_list", another list-style name that differs from
    // its class.
    modelTableNames.put("course_exam_list", CourseExamItem.class);
    modelAdapters.put(CourseExamItem.class, new CourseExamItem_Adapter(holder, this));
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  /**
   * Ties the definition to EleCourseDatabase. The database name comes from getDatabaseName.
   */
  @Override
  public final Class getAssociatedDatabaseClassFile() {
    return EleCourseDatabase.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    // Foreign key support is reported off for the course tables.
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
    // Version 32, yet the constructor puts nothing into migrationMap.
    return 32;
  }

  @Override
  public final String getDatabaseName() {
    // The name is "CourseDatabase", which differs from the associated class name.
    return "CourseDatabase";
  }
}
