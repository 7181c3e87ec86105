// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * DBFlow's registry: init takes the global setup, initModule loads a module's generated database
 * holder once.
 */
public final class FlowManager {

    private static FlowConfig sConfig;
    private static final Map<Class<? extends DatabaseHolder>, DatabaseHolder> sHolders =
            new LinkedHashMap<Class<? extends DatabaseHolder>, DatabaseHolder>();

    private FlowManager() {
    }

    /**
     * In this stub init only stores the config. DBFlow's init also loads the generated database
     * holder and any holders the config names, so here every module must go through initModule
     * before its tables can be found.
     */
    public static synchronized void init(FlowConfig config) {
        sConfig = config;
    }

    public static synchronized FlowConfig getConfig() {
        if (sConfig == null) {
            throw new IllegalStateException("FlowManager.init has not been called");
        }
        return sConfig;
    }

    public static synchronized void initModule(Class<? extends DatabaseHolder> holderClass) {
        if (sHolders.containsKey(holderClass)) {
            return;
        }
        try {
            sHolders.put(holderClass, holderClass.newInstance());
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("cannot load database holder " + holderClass.getName(), e);
        }
    }

    public static synchronized boolean isModuleLoaded(Class<? extends DatabaseHolder> holderClass) {
        return sHolders.containsKey(holderClass);
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        for (DatabaseHolder holder : sHolders.values()) {
            DatabaseDefinition definition = holder.getDatabaseForTable(table);
            if (definition != null) {
                return definition;
            }
        }
        // DBFlow throws InvalidDBConfiguration for an unregistered table; this stub throws
        // IllegalArgumentException.
        throw new IllegalArgumentException("no database holds the table " + table.getName());
    }

    public static synchronized DatabaseDefinition getDatabase(String databaseName) {
        for (DatabaseHolder holder : sHolders.values()) {
            DatabaseDefinition definition = holder.getDatabase(databaseName);
            if (definition != null) {
                return definition;
            }
        }
        throw new IllegalArgumentException("no database is named " + databaseName);
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        ModelAdapter<T> adapter = getDatabaseForTable(table).getModelAdapterForTable(table);
        if (adapter == null) {
            throw new IllegalArgumentException("no adapter for the table " + table.getName());
        }
        return adapter;
    }

    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }

    /** Closes every open database and forgets the loaded holders. */
    public static synchronized void destroy() {
        for (DatabaseHolder holder : sHolders.values()) {
            for (DatabaseDefinition definition : holder.databaseNameMap.values()) {
                definition.close();
            }
        }
        sHolders.clear();
        sConfig = null;
    }

    /** The model class of a table of the named database. */
    public static Class<?> getTableClassForName(String databaseName, String tableName) {
        Class<?> table = getDatabase(databaseName).getModelClassForName(tableName);
        if (table == null) {
            throw new IllegalArgumentException("no table " + tableName + " in " + databaseName);
        }
        return table;
    }

    /** The database a module declared with the given database class. */
    public static synchronized DatabaseDefinition getDatabase(Class<?> databaseClass) {
        for (DatabaseHolder holder : sHolders.values()) {
            for (DatabaseDefinition definition : holder.databaseNameMap.values()) {
                if (definition.getAssociatedDatabaseClassFile() == databaseClass) {
                    return definition;
                }
            }
        }
        throw new IllegalArgumentException("no database is declared by " + databaseClass.getName());
    }
}
