// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve.
package com.raizlabs.android.dbflow.config;

/**
 * What a module's generated holder registers with DBFlow: its databases.
 */
public abstract class DatabaseHolder {
}
