/*
 * DBFlow definition of "CertificateDatabase" at version 2, tied to EleCertificateDatabase. The
 * constructor registers this definition in the holder for four certificate models. It then files
 * one migration under version 2, and after that fills models, table names and adapters for each
 * class. Unlike a plain definition, it keeps a migration list in migrationMap. All feature flags
 * below return false.
 */
package com.raizlabs.android.dbflow.config;

import com.nd.hy.elearnig.certificate.sdk.db.EleCertificateDatabase;
import com.nd.hy.elearnig.certificate.sdk.db.Migration_2_CertificateDetailVo;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateDetailVo;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateDetailVo_Adapter;
import com.nd.hy.elearnig.certificate.sdk.module.DBAreaInfo;
import com.nd.hy.elearnig.certificate.sdk.module.DBAreaInfo_Adapter;
import com.nd.hy.elearnig.certificate.sdk.module.PageResultCertificateTypeVo;
import com.nd.hy.elearnig.certificate.sdk.module.PageResultCertificateTypeVo_Adapter;
import com.nd.hy.elearnig.certificate.sdk.module.PageResultCertificateVo;
import com.nd.hy.elearnig.certificate.sdk.module.PageResultCertificateVo_Adapter;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.sql.migration.Migration;

import java.util.ArrayList;
import java.util.List;

public final class EleCertificateDatabaseCertificateDatabase_Database extends DatabaseDefinition {
  public EleCertificateDatabaseCertificateDatabase_Database(DatabaseHolder holder) {
    super();
    // Holds the migration list for the one version key that gets any migrations.
    List<Migration> migrations;

    holder.putDatabaseForTable(PageResultCertificateVo.class, this);
    holder.putDatabaseForTable(PageResultCertificateTypeVo.class, this);
    holder.putDatabaseForTable(CertificateDetailVo.class, this);
    holder.putDatabaseForTable(DBAreaInfo.class, this);
    migrations = new ArrayList<>();
    // The list is put under key 2 before it is filled. Adding to it afterwards still shows up in
    // the map, since the map holds this same list object.
    migrationMap.put(2, migrations);
    // The migration is built with the CertificateDetailVo class and is the only entry for version
    // 2.
    migrations.add(new Migration_2_CertificateDetailVo(CertificateDetailVo.class));
    models.add(PageResultCertificateVo.class);
    // Three tables use snake_case names unlike their classes, for example PageResultCertificateVo
    // is "page_result_certificate_vo". DBAreaInfo below keeps its class name.
    modelTableNames.put("page_result_certificate_vo", PageResultCertificateVo.class);
    modelAdapters.put(PageResultCertificateVo.class, new PageResultCertificateVo_Adapter(holder, this));
    models.add(PageResultCertificateTypeVo.class);
    modelTableNames.put("page_result_certificate_type_vo", PageResultCertificateTypeVo.class);
    modelAdapters.put(PageResultCertificateTypeVo.class, new PageResultCertificateTypeVo_Adapter(holder, this));
    models.add(CertificateDetailVo.class);
    modelTableNames.put("certificate_detail_vo", CertificateDetailVo.class);
    modelAdapters.put(CertificateDetailVo.class, new CertificateDetailVo_Adapter(holder, this));
    models.add(DBAreaInfo.class);
    modelTableNames.put("DBAreaInfo", DBAreaInfo.class);
    modelAdapters.put(DBAreaInfo.class, new DBAreaInfo_Adapter(holder, this));
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  /**
   * Ties the definition to EleCertificateDatabase. The database name is set separately by
   * getDatabaseName.
   */
  @Override
  public final Class getAssociatedDatabaseClassFile() {
    return EleCertificateDatabase.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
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
    // Version 2 is the same number used as the migrationMap key in the constructor.
    return 2;
  }

  @Override
  public final String getDatabaseName() {
    // The name is "CertificateDatabase", not the associated class name.
    return "CertificateDatabase";
  }
}
