/*
 * DBFlow definition of "ETrainCertificationDatabase" at version 5, tied to
 * ETrainCertificationDatabase. The constructor registers this definition in the holder for six
 * training models. For each, it adds the class to models, maps a table name to it and stores an
 * adapter built with the same holder and this definition. Every optional feature flag below
 * returns false. No migrations or container adapters are registered.
 */
package com.raizlabs.android.dbflow.config;

import com.nd.hy.e.train.certification.data.db.ETrainCertificationDatabase;
import com.nd.hy.e.train.certification.data.model.TrainActionRule;
import com.nd.hy.e.train.certification.data.model.TrainActionRule_Adapter;
import com.nd.hy.e.train.certification.data.model.TrainCourse;
import com.nd.hy.e.train.certification.data.model.TrainCourse_Adapter;
import com.nd.hy.e.train.certification.data.model.TrainInfoIntro;
import com.nd.hy.e.train.certification.data.model.TrainInfoIntro_Adapter;
import com.nd.hy.e.train.certification.data.model.TrainInfoItem;
import com.nd.hy.e.train.certification.data.model.TrainInfoItem_Adapter;
import com.nd.hy.e.train.certification.data.model.TrainIntroExam;
import com.nd.hy.e.train.certification.data.model.TrainIntroExam_Adapter;
import com.nd.hy.e.train.certification.data.model.TrainProgress;
import com.nd.hy.e.train.certification.data.model.TrainProgress_Adapter;
import com.nd.sdp.imapp.fix.Hack;

public final class ETrainCertificationDatabaseETrainCertificationDatabase_Database extends DatabaseDefinition {
  public ETrainCertificationDatabaseETrainCertificationDatabase_Database(DatabaseHolder holder) {
    super();
    // Holder registration comes first for all six classes. The adapters created afterwards get a
    // holder that already knows this definition.
    holder.putDatabaseForTable(TrainInfoItem.class, this);
    holder.putDatabaseForTable(TrainInfoIntro.class, this);
    holder.putDatabaseForTable(TrainProgress.class, this);
    holder.putDatabaseForTable(TrainIntroExam.class, this);
    holder.putDatabaseForTable(TrainActionRule.class, this);
    holder.putDatabaseForTable(TrainCourse.class, this);
    models.add(TrainInfoItem.class);
    // Table names equal the simple class names, such as "TrainInfoItem".
    modelTableNames.put("TrainInfoItem", TrainInfoItem.class);
    modelAdapters.put(TrainInfoItem.class, new TrainInfoItem_Adapter(holder, this));
    models.add(TrainInfoIntro.class);
    modelTableNames.put("TrainInfoIntro", TrainInfoIntro.class);
    modelAdapters.put(TrainInfoIntro.class, new TrainInfoIntro_Adapter(holder, this));
    models.add(TrainProgress.class);
    modelTableNames.put("TrainProgress", TrainProgress.class);
    modelAdapters.put(TrainProgress.class, new TrainProgress_Adapter(holder, this));
    models.add(TrainIntroExam.class);
    modelTableNames.put("TrainIntroExam", TrainIntroExam.class);
    modelAdapters.put(TrainIntroExam.class, new TrainIntroExam_Adapter(holder, this));
    models.add(TrainActionRule.class);
    modelTableNames.put("TrainActionRule", TrainActionRule.class);
    modelAdapters.put(TrainActionRule.class, new TrainActionRule_Adapter(holder, this));
    models.add(TrainCourse.class);
    modelTableNames.put("TrainCourse", TrainCourse.class);
    modelAdapters.put(TrainCourse.class, new TrainCourse_Adapter(holder, this));
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  /**
   * Ties the definition to ETrainCertificationDatabase, whose simple name is also the database
   * name returned below.
   */
  @Override
  public final Class getAssociatedDatabaseClassFile() {
    return ETrainCertificationDatabase.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    // Foreign key support is reported off.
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
    // Version 5, yet the constructor puts nothing into migrationMap.
    return 5;
  }

  @Override
  public final String getDatabaseName() {
    return "ETrainCertificationDatabase";
  }
}
