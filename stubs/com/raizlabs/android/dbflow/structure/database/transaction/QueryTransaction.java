// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Runs one built statement (an UPDATE or DELETE) as a transaction's work.
 */
public class QueryTransaction<T> implements ITransaction {

    private final Where<T> mQuery;

    QueryTransaction(Builder<T> builder) {
        mQuery = builder.mQuery;
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        mQuery.execute(databaseWrapper);
    }

    public static final class Builder<T> {

        final Where<T> mQuery;

        public Builder(Where<T> query) {
            mQuery = query;
        }

        public QueryTransaction<T> build() {
            return new QueryTransaction<T>(this);
        }
    }
}
