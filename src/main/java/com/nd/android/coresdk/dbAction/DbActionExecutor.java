/*
 * Collects database work under a subject key and later runs it in one SQLite transaction. The
 * first action added for a subject is stored; later ones are passed to its addNext. executeAction
 * calls execute on the stored action with the default database. It commits only when no
 * DbException is thrown, and removes the subject either way, so the stored work is attempted once.
 * Both methods are synchronized on the enum singleton.
 */
package com.nd.android.coresdk.dbAction;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.dbAction.interfaceDeclare.IDbAction;
import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据库操作相关业务执行器
 */
public enum DbActionExecutor {
    INSTANCE;

    private ConcurrentHashMap<String, IDbAction> actionMap = new ConcurrentHashMap<String, IDbAction>();

    DbActionExecutor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 同一个subject已有操作时，新操作追加到已有操作之后
     */
    public synchronized void addAction(String subject, IDbAction action){
        // A null subject is ignored, since ConcurrentHashMap cannot hold null keys.
        if(subject == null){
            return ;
        }
        IDbAction currentAction = actionMap.get(subject);
        if(currentAction == null){
            actionMap.putIfAbsent(subject, action);
        }else{
            // The new action goes to the stored one's addNext rather than replacing it in the map.
            currentAction.addNext(action);
        }
    }

    public synchronized boolean executeAction(String subject){
        if(subject == null){
            return false;
        }
        Log.d("DbActionExecutor", "executeAction:"+subject+",currentThread:"+Thread.currentThread());
        IDbAction action = actionMap.get(subject);
        if(action != null){
            DbUtils dbUtils = IMDbUtils.createDefaultIM();
            SQLiteDatabase database = dbUtils.getDatabase();
            try{
                // setTransactionSuccessful is reached only if execute returns normally; otherwise
                // endTransaction rolls the work back.
                database.beginTransaction();
                action.execute(dbUtils);
                database.setTransactionSuccessful();
                // The finally block still ends the transaction and removes the subject before true
                // is returned.
                return true;
            } catch (DbException e) {
                // A DbException is logged and the method returns false; other exceptions still
                // pass through finally and propagate.
                e.printStackTrace();
            }finally {
                if (database.inTransaction()){
                    try {
                        database.endTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The subject is removed even on failure, so a failed action is not retried by a
                // second call.
                actionMap.remove(subject);
            }
        }
        return false;
    }

    /**
     * Drops pending work without running it. It is not synchronized and relies on the map's own
     * thread safety.
     */
    public void clear(String subject){
        actionMap.remove(subject);
    }

}
