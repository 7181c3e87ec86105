// Stand-in for DBFlow (com.raizlabs.android.dbflow), which Maven Central does not serve.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

/**
 * A transaction started with DatabaseDefinition.beginTransactionAsync: execute() runs its work on
 * a background thread, in one database transaction.
 */
public final class Transaction {

    private final ITransaction mTransaction;
    private final DatabaseDefinition mDatabaseDefinition;

    Transaction(Builder builder) {
        mTransaction = builder.mTransaction;
        mDatabaseDefinition = builder.mDatabaseDefinition;
    }

    public void execute() {
        // A new thread per call, so transactions may overlap; DBFlow runs them one at a time on
        // its queue thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                executeSync();
            }
        }, "dbflow-transaction").start();
    }

    public void executeSync() {
        mDatabaseDefinition.executeTransaction(mTransaction);
    }

    public static final class Builder {

        final ITransaction mTransaction;
        final DatabaseDefinition mDatabaseDefinition;

        public Builder(ITransaction transaction, DatabaseDefinition databaseDefinition) {
            mTransaction = transaction;
            mDatabaseDefinition = databaseDefinition;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }
}
