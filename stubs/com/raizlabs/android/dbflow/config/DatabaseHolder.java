// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve.
package com.raizlabs.android.dbflow.config;

import java.util.HashMap;
import java.util.Map;

/**
 * What a module's generated holder registers with DBFlow: its databases.
 */
public abstract class DatabaseHolder {

    protected final Map<Class<?>, DatabaseDefinition> databaseDefinitionMap =
            new HashMap<Class<?>, DatabaseDefinition>();
    protected final Map<String, DatabaseDefinition> databaseNameMap = new HashMap<String, DatabaseDefinition>();

    /** Called by each generated database definition for each of its tables. */
    public void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition) {
        // DBFlow also files the definition under its database class; this stub keeps only the
        // table and name lookups.
        databaseDefinitionMap.put(table, databaseDefinition);
        databaseNameMap.put(databaseDefinition.getDatabaseName(), databaseDefinition);
    }

    public DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseDefinitionMap.get(table);
    }

    public DatabaseDefinition getDatabase(String databaseName) {
        return databaseNameMap.get(databaseName);
    }
}
