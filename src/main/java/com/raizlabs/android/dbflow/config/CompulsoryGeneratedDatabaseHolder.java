/*
 * The constructor builds the ForceLearning database definition and passes this holder, so the
 * definition can register itself in it.
 */
package com.raizlabs.android.dbflow.config;

/**
 * The compulsory-study module's database holder: it registers the ForceLearning database.
 */
public final class CompulsoryGeneratedDatabaseHolder extends DatabaseHolder {

  public CompulsoryGeneratedDatabaseHolder() {
    new CompulsoryBaseForceLearning_Database(this);
  }
}
