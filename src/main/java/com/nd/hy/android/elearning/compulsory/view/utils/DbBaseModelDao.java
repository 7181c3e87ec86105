/*
 * Writes server results into the DBFlow cache of one model class, limited to the rows that a fixed
 * set of conditions selects. Each public method builds a transaction that removes old rows and
 * inserts new ones. run executes that transaction on the model's database and then calls
 * DbModelLoader.notifyChanged, so every started loader of that class reads the table again. The
 * delete and the insert share one transaction, and the notification only goes out after it
 * returns.
 */
package com.nd.hy.android.elearning.compulsory.view.utils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.List;

/**
 * Replaces the cached rows of one query (the rows its conditions select) with fresh server data,
 * in one transaction of the model's database.
 */
public class DbBaseModelDao<T> {

    /**
     * The conditions are fixed at construction and used by every method, so one instance serves
     * one query.
     */
    private final Class<T> mClass;
    private final SQLOperator[] mConditions;

    public DbBaseModelDao(Class<T> clazz, SQLOperator... conditions) {
        mClass = clazz;
        mConditions = conditions;
    }

    /** The query keeps one row: the stored ones are dropped and this one saved. */
    public void update(final T model) {
        run(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper wrapper) {
                SQLite.delete(mClass).where(mConditions).execute(wrapper);
                // A null model only clears the query's rows.
                if (model != null) {
                    FlowManager.getModelAdapter(mClass).insert(model, wrapper);
                }
            }
        });
    }

    /** The first page: every stored row of the query is replaced by the list. */
    public void updateList(final List<T> list) {
        run(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper wrapper) {
                SQLite.delete(mClass).where(mConditions).execute(wrapper);
                insertAll(list, wrapper);
            }
        });
    }

    /** A later page: the stored rows at offset (at most limit of them) are replaced by the list. */
    public void updateList(final List<T> list, final int limit, final int offset) {
        run(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper wrapper) {
                ModelAdapter<T> adapter = FlowManager.getModelAdapter(mClass);
                // Rows are picked by limit and offset within the conditions: with limit 20 and
                // offset 20, the 21st to 40th matching rows are deleted one by one through the
                // adapter, and then the page is inserted, while rows of other pages stay.
                List<T> old = SQLite.select().from(mClass).where(mConditions)
                        .limit(limit).offset(offset).queryList(wrapper);
                for (T model : old) {
                    adapter.delete(model, wrapper);
                }
                insertAll(list, wrapper);
            }
        });
    }

    private void insertAll(List<T> list, DatabaseWrapper wrapper) {
        // A null list inserts nothing, so the rows just deleted are not replaced.
        if (list == null) {
            return;
        }
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(mClass);
        for (T model : list) {
            adapter.insert(model, wrapper);
        }
    }

    private void run(ITransaction transaction) {
        FlowManager.getDatabaseForTable(mClass).executeTransaction(transaction);
        // The notification follows the transaction so the loaders read the rows as written; it
        // fires for every write, even one that changed no rows.
        DbModelLoader.notifyChanged(mClass);
    }
}
