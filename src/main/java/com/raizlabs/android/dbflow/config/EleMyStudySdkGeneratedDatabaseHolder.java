package com.raizlabs.android.dbflow.config;

/**
 * The my-study module's database holder; the module's stores keep their data in memory, so it
 * registers no database.
 */
public final class EleMyStudySdkGeneratedDatabaseHolder extends DatabaseHolder {
}
