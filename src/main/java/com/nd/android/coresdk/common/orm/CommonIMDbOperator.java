/*
 * Generic base for reading and writing rows of entity type T in the table named by mTableName.
 * Write methods (saveOrUpdate, delete, deleteAll, deleteByBuilder) wrap their work in an
 * Observable subscribed on the SDK's DB executor and return at once; DbExceptions are only
 * printed. Read methods run synchronously on the caller's thread, and the list-returning ones
 * never return null. Because writes are queued, a find issued right after a write can run before
 * that write has been applied. dropTable and execNonQuery also run synchronously.
 */
package com.nd.android.coresdk.common.orm;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.android.coresdk.common.SDKThreadsPool;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;
import com.nd.android.coresdk.common.orm.frame.table.Table;
import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 公共（联系人、缓存等等）db 操作基类
 * 1.该类中提供的find类型的操作都是同步阻塞的，调用者需要注意并自行放在多线程操作
 * 2.所有List类型的返回都不会为null
 *
 */
public class CommonIMDbOperator<T> {
    /**
     * getClass() is the runtime subclass, so the type argument is resolved from what a concrete
     * subclass declares for T; findAll(null), deleteByBuilder and dropTable depend on it.
     */
    private final Class<T> entityClass = ReflectUtils.getTypicalClass(getClass());
    protected String mTableName = "";
    /**
     * Every instance gets its DbUtils from IMDbUtils.createDefaultIM at construction.
     */
    protected DbUtils mDbUtils = IMDbUtils.createDefaultIM();

    protected CommonIMDbOperator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A null entity is ignored; otherwise the save is only scheduled, and the method returns
     * before it runs.
     */
    public void saveOrUpdate(final T entity) {
        if (entity == null) {
            return;
        }
        // 封装DB写进行统一异步处理, 避免一些封装过程忘记异步了
        RxJavaUtils.safeSubscribe(Observable.create(new Observable.OnSubscribe<Object>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    mDbUtils.saveOrUpdate(entity, mTableName);
                } catch (DbException e) {
                    logException(e);
                }
                // onCompleted runs after the catch, so the stream finishes even when the write
                // fails.
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.from(SDKThreadsPool.getDbExecutor())));
    }

    /**
     * 根据selector来查找所有 (同步阻塞)
     * @param selector
     * @return 如果查询异常则返回空list
     */
    @NonNull
    public List<T> findBySelector(Selector selector) {
        // A null selector, a failed query or a null result all give an empty list.
        List<T> results = new ArrayList<>();
        if (selector != null) {
            try {
                List<T> userInfoList = mDbUtils.findAll(selector, mTableName);
                if (userInfoList != null) {
                    results.addAll(userInfoList);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return results;
    }

    /**
     * 根据selector来查询第一个 (同步阻塞)
     * @param selector
     * @return 如果查询异常则返回null
     */
    @Nullable
    public T findFirstBySelector(Selector selector) {
        // Returns null both when nothing matches and when the query throws, so callers cannot tell
        // the two apart.
        T user = null;
        if (selector != null) {
            try {
                user = mDbUtils.findFirst(selector, mTableName);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return user;
    }

    /**
     *
     * @param selector 为null时查询整张表
     */
    @NonNull
    public List<T> findAll(Selector selector) {
        List<T> results = new ArrayList<>();
        List<T> userInfoList = null;
        try {
            // A null selector selects every row, using entityClass to describe the table.
            if (selector == null) {
                userInfoList = mDbUtils.findAll(entityClass, mTableName);
            } else {
                userInfoList = mDbUtils.findAll(selector, mTableName);
            }
        } catch (DbException e) {
            e.printStackTrace();
            logException(e);
        }

        if (userInfoList != null) {
            results.addAll(userInfoList);
        }

        return results;
    }

    public void delete(final T entity) {
        if (entity == null) {
            return;
        }
        // 封装DB写进行统一异步处理, 避免一些封装过程忘记异步了
        RxJavaUtils.safeSubscribe(Observable.create(new Observable.OnSubscribe<Object>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    mDbUtils.delete(entity, mTableName);
                } catch (DbException e) {
                    logException(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.from(SDKThreadsPool.getDbExecutor())));
    }

    /**
     * Like delete, each entity is removed from the table named by mTableName.
     */
    public void deleteAll(final List<T> entities) {
        // An empty list schedules nothing.
        if (ArrayUtils.isEmpty(entities)) {
            return;
        }
        // 封装DB写进行统一异步处理, 避免一些封装过程忘记异步了
        RxJavaUtils.safeSubscribe(Observable.create(new Observable.OnSubscribe<Object>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    // The try surrounds the whole loop, so an exception on one entity skips all
                    // the entities after it.
                    for (T entity : entities) {
                        mDbUtils.delete(entity, mTableName);
                    }
                } catch (DbException e) {
                    logException(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.from(SDKThreadsPool.getDbExecutor())));
    }

    /**
     * Deletes by condition rather than by entity; a null builder is ignored.
     */
    protected void deleteByBuilder(final WhereBuilder whereBuilder) {
        if (whereBuilder == null) {
            return;
        }
        // 封装DB写进行统一异步处理, 避免一些封装过程忘记异步了
        RxJavaUtils.safeSubscribe(Observable.create(new Observable.OnSubscribe<Object>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    mDbUtils.delete(entityClass, whereBuilder, mTableName);
                } catch (DbException e) {
                    logException(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.from(SDKThreadsPool.getDbExecutor())));

    }


    /**
     * Runs synchronously. If Table.remove or the existence check throws, false is returned;
     * otherwise true.
     */
    public boolean dropTable() {
        boolean success = true;
        try {
            Table.remove(mDbUtils, entityClass, mTableName);

            //如果表存在，则执行删除操作
            if (mDbUtils.tableIsExist(entityClass, mTableName)) {
                mDbUtils.delete(entityClass, null, mTableName);
            }
        } catch (DbException e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * 仅供数据修复使用,不要用于其他操作(因为执行的是同步)
     * @param sql 要执行的sql语句
     */
    public void execNonQuery(String sql) {
        try {
            mDbUtils.execNonQuery(sql);
        } catch (DbException e) {
            logException(e);
        }
    }
    private static void logException(Exception e) {
        if (e != null) {
            e.printStackTrace();
        }
    }
}
