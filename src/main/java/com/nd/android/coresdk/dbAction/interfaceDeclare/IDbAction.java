/*
 * execute receives the DbUtils to work with and reports failure through DbException; addNext takes
 * the action to follow this one.
 */
package com.nd.android.coresdk.dbAction.interfaceDeclare;

import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;

/**
 * A database action run by DbActionExecutor inside one transaction; actions added for the same
 * subject are chained and run in order.
 */
public interface IDbAction {

    void execute(DbUtils dbUtils) throws DbException;

    void addNext(IDbAction action);
}
