/*
 * Stores and reads flower records in t_flower_data through the ORMLite dao from
 * SendFlowerDbHelper, with one shared instance handed out by getInstance. insertOrUpdateList runs
 * insertOrUpdateOne for each incoming record inside one transaction. Depending on the record's
 * status and failed values, that method inserts the record, adds its amount into an existing row,
 * or rewrites the status of rows going the opposite way (fuid and tuid swapped). The three paged
 * readers sum the amounts of failed=0, status=-1 rows per sender and receiver, then return one
 * receiver's groups whose total is 1, 2 to 10, or 11 and more. Raw updates find a row by fuid,
 * tuid, status, failed and last_time rather than by a key, so every row sharing those five values
 * changes together.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.nd.android.backpacksystem.sdk.bean.SendFlowerData;
import com.nd.android.backpacksystem.sdk.helper.SendFlowerDbHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Keeps no state apart from the singleton; every operation looks up
 * SendFlowerDbHelper.getInstance().getDao() at call time.
 */
public class SendFlowerDataDao {

    /**
     * Status values compared against stored rows; the merge paths write ONE_LEVEL (0) both onto
     * the new record and onto the opposite-direction rows they match.
     */
    public static final int ONE_LEVEL = 0;
    public static final int SECOND_LEVEL = 1;
    public static final int THIRD_LEVEL = 2;

    /**
     * Null until the first getInstance call creates it.
     */
    private static SendFlowerDataDao sInstance;

    /**
     * Private, so getInstance is the only way to create one; Boolean.FALSE unboxes to false, so
     * the print never runs.
     */
    private SendFlowerDataDao(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each creating one.
     */
    public static SendFlowerDataDao getInstance(){
        if(null == sInstance){
            synchronized (SendFlowerDataDao.class){
                if(null == sInstance){
                    sInstance = new SendFlowerDataDao();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns the earliest opposite-direction row (ascending last_time, first match) that has
     * failed 0, status other than -1, and last_time at or after the record's, or null if there is
     * none. Example: the record is A to B at 100 and the rows from B to A are at 90, at 120 with
     * status 1, and at 150; the row at 120 is returned.
     */
    private SendFlowerData hasRebateData(SendFlowerData pSendFlowerData) throws SQLException {
        return SendFlowerDbHelper.getInstance().getDao().queryBuilder().orderBy("last_time", true).where().eq("fuid", pSendFlowerData.getToUid()).
                and().eq("tuid", pSendFlowerData.getFromUid()).and().eq("failed", 0).and().ne("status",-1).
                and().ge("last_time", pSendFlowerData.getLastTime()).queryForFirst();
    }

    /**
     * The row count from create is ignored by every caller here.
     */
    private int insertOne(SendFlowerData pSendFlowerData) throws SQLException {
        return SendFlowerDbHelper.getInstance().getDao().create(pSendFlowerData);
    }

    /**
     * A null record is skipped. Branches: failed 0 with status 1 either settles matching opposite
     * rows or merges into a pending same-direction row; failed 0 with another nonzero status
     * settles against hasRebateData; every other record is inserted as is, after status-0 records
     * settle earlier opposite rows.
     */
    private void insertOrUpdateOne(SendFlowerData pSendFlowerData) throws SQLException {
        if (null != pSendFlowerData) {
            int failed = pSendFlowerData.getFailed();
            int status = pSendFlowerData.getStatus();
            if (0 == failed && 0 != status) {
                if (SECOND_LEVEL == status) {
                    // Opposite-direction rows still at status -1 whose last_time is not after this
                    // record's.
                    List<SendFlowerData> list = SendFlowerDbHelper.getInstance().getDao().queryBuilder().where().eq("fuid", pSendFlowerData.getToUid()).
                            and().eq("tuid", pSendFlowerData.getFromUid()).and().eq("failed", 0).
                            and().eq("status",-1).and().le("last_time", pSendFlowerData.getLastTime()).query();
                    // When any exist, the record is stored at status 0, and each found row is
                    // rewritten to the record's status and failed, which are then 0 and 0.
                    if (null != list && !list.isEmpty()) {
                        // Must come before the loop, because the UPDATE's SET clause reads the
                        // record's status after this change.
                        pSendFlowerData.setStatus(ONE_LEVEL);
                        insertOne(pSendFlowerData);
                        for (SendFlowerData sendFlowerData : list) {
                            if (null != sendFlowerData) {
                                // Status and failed are concatenated into the SQL as ints, and the
                                // string keys are bound as parameters; the WHERE clause uses the
                                // found row's own values to single it out.
                                String sql = "UPDATE t_flower_data SET status=" + pSendFlowerData.getStatus() + ",failed=" + pSendFlowerData.getFailed()
                                        + " WHERE fuid=? and tuid=?"
                                        + " and status=" + sendFlowerData.getStatus() + " and failed=" + sendFlowerData.getFailed()
                                        + " and last_time=?";
                                SendFlowerDbHelper.getInstance().getDao().updateRaw(sql, sendFlowerData.getFromUid(),
                                        sendFlowerData.getToUid(), sendFlowerData.getLastTime());
                            }
                        }
                    } else {

                        // With no opposite row to settle, this looks for an existing
                        // same-direction row at status 1 and failed 0 to merge into.
                        SendFlowerData existSendFlowerData = SendFlowerDbHelper.getInstance().getDao().queryBuilder().where().eq("fuid", pSendFlowerData.getFromUid()).
                                and().eq("tuid", pSendFlowerData.getToUid()).and().eq("status", SECOND_LEVEL).
                                and().eq("failed", 0).queryForFirst();

                        if (null == existSendFlowerData) {
                            insertOne(pSendFlowerData);
                        } else {
                            // Amounts add and the later time wins. Example: the existing row has 3
                            // at time 1500 and the new record has 2 at time 1200; the result is
                            // amount 5 with last_time 1500.
                            int flowerAmount = existSendFlowerData.getMount() + pSendFlowerData.getMount();
                            String lastTime = pSendFlowerData.getLastTime();
                            // Both times are parsed as longs, so a non-numeric last_time throws
                            // NumberFormatException and stops processing.
                            if (0 < Long.parseLong(existSendFlowerData.getLastTime()) - Long.parseLong(pSendFlowerData.getLastTime())) {
                                lastTime = existSendFlowerData.getLastTime();
                            }
                            // Status and failed stay unchanged. The WHERE clause matches on the
                            // row's old last_time, so the row is found even though the SET clause
                            // gives it a new last_time.
                            String sql = "UPDATE t_flower_data SET status=" + existSendFlowerData.getStatus() + ",failed=" + existSendFlowerData.getFailed()
                                    + ",amount=" + flowerAmount
                                    + ",last_time=? WHERE fuid=?"
                                    + " and tuid=? and status=" + existSendFlowerData.getStatus() + " and failed=" + existSendFlowerData.getFailed()
                                    + " and last_time=?";
                            SendFlowerDbHelper.getInstance().getDao().updateRaw(sql, lastTime, existSendFlowerData.getFromUid(),
                                    existSendFlowerData.getToUid(), existSendFlowerData.getLastTime());
                        }
                    }
                } else {
                    // Any other nonzero status, such as -1 or 2, is checked against a later
                    // opposite-direction row.
                    SendFlowerData rebateFlowerData = hasRebateData(pSendFlowerData);
                    if (null == rebateFlowerData) {
                        // Guards against storing the same record twice: a row with the same
                        // direction, failed, last_time and amount, whatever its status, blocks the
                        // insert.
                        SendFlowerData sendFlowerData = SendFlowerDbHelper.getInstance().getDao().queryBuilder().where().eq("fuid", pSendFlowerData.getFromUid()).and().eq("tuid", pSendFlowerData.getToUid())
                                .and().eq("failed", pSendFlowerData.getFailed())
                                .and().eq("last_time", pSendFlowerData.getLastTime()).and().eq("amount", pSendFlowerData.getMount()).
                                        queryForFirst();
                        if (null == sendFlowerData) {
                            insertOne(pSendFlowerData);
                        }
                    } else {
                        // A matched opposite row at status 1 is moved to status 0 first, so the
                        // bulk update below no longer selects it.
                        if (SECOND_LEVEL == rebateFlowerData.getStatus()) {
                            String sql = "UPDATE t_flower_data SET status=0"
                                    + " WHERE fuid=? and tuid=?"
                                    + " and status=" + rebateFlowerData.getStatus() + " and failed=" + rebateFlowerData.getFailed()
                                    + " and last_time=?";
                            SendFlowerDbHelper.getInstance().getDao().updateRaw(sql, rebateFlowerData.getFromUid(),
                                    rebateFlowerData.getToUid(), rebateFlowerData.getLastTime());
                        }
                        // The incoming record is stored at status 0 whatever status it arrived
                        // with.
                        pSendFlowerData.setStatus(ONE_LEVEL);
                        insertOne(pSendFlowerData);
                        // Every opposite-direction row up to the matched row's time that is not
                        // already at 0 is set to status 0 and failed 0, including the matched row
                        // itself when its status was neither 0 nor 1.
                        List<SendFlowerData> list = SendFlowerDbHelper.getInstance().getDao().queryBuilder().where().eq("fuid", pSendFlowerData.getToUid()).
                                and().eq("tuid", pSendFlowerData.getFromUid()).and().le("last_time", rebateFlowerData.getLastTime()).
                                and().ne("status", ONE_LEVEL).and().eq("failed", 0).query();

                        for (SendFlowerData sendFlowerData : list) {
                            if (null != sendFlowerData) {
                                String sql = "UPDATE t_flower_data SET status=" + pSendFlowerData.getStatus() + ",failed=" + pSendFlowerData.getFailed()
                                        + " WHERE fuid=? and tuid=?"
                                        + " and status=" + sendFlowerData.getStatus() + " and failed=" + sendFlowerData.getFailed()
                                        + " and last_time=?";
                                SendFlowerDbHelper.getInstance().getDao().updateRaw(sql, sendFlowerData.getFromUid(),
                                        sendFlowerData.getToUid(), sendFlowerData.getLastTime());
                            }
                        }
                    }
                }
            } else {

                // Reached when failed is nonzero or status is 0. Only status 0 touches other rows.
                // Example: the record is A to B, status 0, at 200, and a B to A row at 150 has
                // status -1; that row becomes status 0 with the record's failed value.
                if (0 == status) {
                    List<SendFlowerData> list = SendFlowerDbHelper.getInstance().getDao().queryBuilder().where().eq("fuid", pSendFlowerData.getToUid()).and().eq("tuid", pSendFlowerData.getFromUid())
                            .and().ne("status", 0).and().le("last_time", pSendFlowerData.getLastTime()).and().eq("failed", 0).query();
                    for (SendFlowerData sendFlowerData : list) {
                        if (null != sendFlowerData) {
                            String sql = "UPDATE t_flower_data SET status=" + pSendFlowerData.getStatus() + ",failed=" + pSendFlowerData.getFailed()
                                    + " WHERE fuid=? and tuid=?"
                                    + " and status=" + sendFlowerData.getStatus() + " and failed=" + sendFlowerData.getFailed()
                                    + " and last_time=?";
                            SendFlowerDbHelper.getInstance().getDao().updateRaw(sql, sendFlowerData.getFromUid(),
                                    sendFlowerData.getToUid(), sendFlowerData.getLastTime());
                        }
                    }
                }
                // Inserted with no duplicate check, including records whose failed is nonzero.
                insertOne(pSendFlowerData);
            }
        }
    }

    /**
     * A null or empty list returns without opening a transaction. Records are applied in list
     * order, and each one sees the rows written by earlier ones, so reordering the list can change
     * the outcome.
     */
    public void insertOrUpdateList(final List<SendFlowerData> pList) throws SQLException {

        if(null == pList || pList.isEmpty()){
            return;
        }

        // The transaction uses the helper's connection source. When call returns, the work is
        // committed; an exception escaping call rolls it back and is thrown from here.
        TransactionManager transactionManager = new TransactionManager(SendFlowerDbHelper.getInstance().getConnectionSource());
        Callable<Boolean> callable = new Callable<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Boolean call() throws Exception {
                for (SendFlowerData sendFlowerData : pList) {
                    insertOrUpdateOne(sendFlowerData);
                }
                return true;
            }
        };

        transactionManager.callInTransaction(callable);
    }

    /**
     * Removes every row whose tuid equals the id, whatever its status or failed value; rows where
     * the user is fuid remain.
     */
    public void deleteOneUserFlowerData(String pUserId)  throws SQLException {
        DeleteBuilder<SendFlowerData, ?> deleteBuilder = SendFlowerDbHelper.getInstance().getDao().deleteBuilder();
        deleteBuilder.where().eq("tuid", pUserId);
        deleteBuilder.delete();
    }

    /**
     * The subquery groups failed=0, status=-1 rows by sender and receiver and sums their amounts;
     * the outer query keeps this receiver's groups with a total of exactly 1, newest last_time
     * first. Example: sends of 1 and 3 from one sender total 4 and appear only in
     * getFlowerDataBetweenTwoAndTen.
     */
    public List<SendFlowerData> getOneFlowerData(String pUserId, long pOffset, long pLimit) throws SQLException {

        String sql = "select * from (select fuid, tuid, is_birth, sum(amount) as amount, last_time, status, failed from t_flower_data where failed=0 and status=-1 group by fuid, tuid, status,failed) " +
                " where tuid = ? and amount=1 order by last_time desc  limit "+pLimit+" offset "+pOffset;
        // pUserId is bound to the single placeholder; pLimit and pOffset are concatenated into the
        // SQL as numbers.
        GenericRawResults<SendFlowerData> rawResults = SendFlowerDbHelper.getInstance().getDao().queryRaw(sql,
                new RawRowMapper<SendFlowerData>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public SendFlowerData mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                        SendFlowerData sendFlowerData = new SendFlowerData();
                        sendFlowerData.setFromUid(resultColumns[0]);
                        sendFlowerData.setToUid(resultColumns[1]);
                        sendFlowerData.setIsBirth(Integer.parseInt(resultColumns[2]));
                        sendFlowerData.setMount(Integer.parseInt(resultColumns[3]));
                        sendFlowerData.setLastTime(resultColumns[4]);
                        sendFlowerData.setStatus(Integer.parseInt(resultColumns[5]));
                        sendFlowerData.setFailed(Integer.parseInt(resultColumns[6]));
                        return sendFlowerData;
                    }
                }, pUserId);
        // Iterating the raw results reads every row into a new list.
        List<SendFlowerData> sendFlowerDataList = new ArrayList<>();
        for (SendFlowerData dictionary : rawResults) {
            sendFlowerDataList.add(dictionary);
        }
        return sendFlowerDataList;
    }

    /**
     * Same grouping as getOneFlowerData; BETWEEN is inclusive, so totals of 2 and 10 are returned
     * here and a total of 11 goes to getFlowerDataGeEleven.
     */
    public List<SendFlowerData> getFlowerDataBetweenTwoAndTen(String pUserId, long pOffset, long pLimit) throws SQLException {

        String sql = "select * from (select fuid, tuid, is_birth, sum(amount) as amount, last_time, status, failed from t_flower_data where failed=0 and status=-1 group by fuid, tuid, status,failed) " +
                " where tuid = ? and amount between 2 and 10 order by last_time desc  limit "+pLimit+" offset "+pOffset;
        GenericRawResults<SendFlowerData> rawResults = SendFlowerDbHelper.getInstance().getDao().queryRaw(sql,
                new RawRowMapper<SendFlowerData>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public SendFlowerData mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                        SendFlowerData sendFlowerData = new SendFlowerData();
                        sendFlowerData.setFromUid(resultColumns[0]);
                        sendFlowerData.setToUid(resultColumns[1]);
                        sendFlowerData.setIsBirth(Integer.parseInt(resultColumns[2]));
                        sendFlowerData.setMount(Integer.parseInt(resultColumns[3]));
                        sendFlowerData.setLastTime(resultColumns[4]);
                        sendFlowerData.setStatus(Integer.parseInt(resultColumns[5]));
                        sendFlowerData.setFailed(Integer.parseInt(resultColumns[6]));
                        return sendFlowerData;
                    }
                }, pUserId);
        List<SendFlowerData> sendFlowerDataList = new ArrayList<>();
        for (SendFlowerData dictionary : rawResults) {
            sendFlowerDataList.add(dictionary);
        }
        return sendFlowerDataList;
    }

    /**
     * Same grouping; returns groups whose total is 11 or more, the band above
     * getFlowerDataBetweenTwoAndTen.
     */
    public List<SendFlowerData> getFlowerDataGeEleven(String pUserId, long pOffset, long pLimit) throws SQLException {
        String sql = "select * from (select fuid, tuid, is_birth, sum(amount) as amount, last_time, status, failed from t_flower_data where failed=0 and status=-1 group by fuid, tuid, status,failed) " +
                " where tuid = ? and amount>= 11 order by last_time desc  limit "+pLimit+" offset "+pOffset;
        GenericRawResults<SendFlowerData> rawResults = SendFlowerDbHelper.getInstance().getDao().queryRaw(sql,
                new RawRowMapper<SendFlowerData>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public SendFlowerData mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                        SendFlowerData sendFlowerData = new SendFlowerData();
                        sendFlowerData.setFromUid(resultColumns[0]);
                        sendFlowerData.setToUid(resultColumns[1]);
                        sendFlowerData.setIsBirth(Integer.parseInt(resultColumns[2]));
                        sendFlowerData.setMount(Integer.parseInt(resultColumns[3]));
                        sendFlowerData.setLastTime(resultColumns[4]);
                        sendFlowerData.setStatus(Integer.parseInt(resultColumns[5]));
                        sendFlowerData.setFailed(Integer.parseInt(resultColumns[6]));
                        return sendFlowerData;
                    }
                }, pUserId);
        List<SendFlowerData> sendFlowerDataList = new ArrayList<>();
        for (SendFlowerData dictionary : rawResults) {
            sendFlowerDataList.add(dictionary);
        }
        return sendFlowerDataList;
    }

    /**
     * Sets is_birth on every row matching the record's fuid, tuid, status, failed and last_time,
     * and returns the number of rows changed, which is 0 when none match.
     */
    public int updateBirth(SendFlowerData pSendFlowerData) throws SQLException {
        String sql = "UPDATE t_flower_data SET is_birth=" + pSendFlowerData.getIsBirth()
                 + " WHERE fuid=? and tuid=?"
                + " and status=" + pSendFlowerData.getStatus() + " and failed=" + pSendFlowerData.getFailed()
                + " and last_time=?";
        return SendFlowerDbHelper.getInstance().getDao().updateRaw(sql, pSendFlowerData.getFromUid(),
                pSendFlowerData.getToUid(), pSendFlowerData.getLastTime());
    }

    /**
     * Has source retention only, so it does not reach compiled classes; it declares no elements.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SendFlowerLevel {

    }
}
