/*
 * Wraps each remote call of the compulsory-study API in an RxJava Observable that checks the
 * server payload in doOnNext, stamps local keys onto the returned records, and writes them to the
 * DBFlow database; most calls then emit an Integer taken from the payload or the payload itself.
 * Every request sends Config.getProjectId(), and most also send
 * UCManagerUtil.INSTANCE.getUserId(); that same user id is copied onto stored rows and put into
 * each DAO condition, so cached data is kept per user. A null payload becomes an
 * EmptyDataException, which RxJava delivers to onError, so the later map steps never receive null.
 * Paged lists give the DAO the bare list on page 0 and add the page size and start position
 * pageIndex * pageSize on later pages. Three rank methods share the TaskRank table and keep their
 * rows apart with marker values: taskId "-1" for the all-task ranking, dateType and rankType -1
 * with isSelf false for one task's list, and isSelf true for the user's own entry.
 */
package com.nd.hy.android.elearning.compulsory.data.service.impl;

import com.nd.hy.android.elearning.compulsory.data.DataLayer;
import com.nd.hy.android.elearning.compulsory.data.excption.EmptyDataException;
import com.nd.hy.android.elearning.compulsory.data.model.BaseListEntity;
import com.nd.hy.android.elearning.compulsory.data.model.CompulsoryBase;
import com.nd.hy.android.elearning.compulsory.data.model.RankChangeinfo;
import com.nd.hy.android.elearning.compulsory.data.model.RankChangeinfo_Table;
import com.nd.hy.android.elearning.compulsory.data.model.RankReportInfo;
import com.nd.hy.android.elearning.compulsory.data.model.RankReportInfo_Table;
import com.nd.hy.android.elearning.compulsory.data.model.RecommendsBannerItem;
import com.nd.hy.android.elearning.compulsory.data.model.RecommendsBannerItem_Table;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLog;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLogEntity;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLog_Table;
import com.nd.hy.android.elearning.compulsory.data.model.StudyRankEntity;
import com.nd.hy.android.elearning.compulsory.data.model.StudyStat;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo_Table;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo_Table;
import com.nd.hy.android.elearning.compulsory.data.model.TaskRank;
import com.nd.hy.android.elearning.compulsory.data.model.TaskRank_Table;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource_Table;
import com.nd.hy.android.elearning.compulsory.data.model.TaskStatus;
import com.nd.hy.android.elearning.compulsory.data.model.UserStudyTaskToalert;
import com.nd.hy.android.elearning.compulsory.initial.Config;
import com.nd.hy.android.elearning.compulsory.view.utils.DbBaseModelDao;
import com.nd.hy.android.elearning.compulsory.view.utils.TaskListTotalCache;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Implements DataLayer.ApiService using the inherited getApi() as the remote interface; the class
 * holds no mutable state of its own beyond the constant cache key prefix, so each call builds its
 * DAO and conditions afresh.
 */
public class ApiManager extends BaseManager implements DataLayer.ApiService {

    // 研修任务列表的缓存Key
    private static final String CACHE_STUDY_TASK_LIST_KEY = "StudytaskList";

    /**
     * Fetches one page of study tasks of type typeValue and emits the server's total count. When
     * isOperationDb is false the payload is only null-checked: nothing is stored and the total is
     * not cached. When it is true, tasks are stamped, the total is cached and the page is written
     * for this type and user.
     */
    @Override
    public Observable<Integer> getStudyTaskList(final int typeValue, final int pageIndex, final int pageSize, final boolean isOperationDb) {
        return getApi()
                .getStudyTaskList(Config.getProjectId(),
                        UCManagerUtil.INSTANCE.getUserId(), pageIndex, pageSize,
                        typeValue)
                .doOnNext(new Action1<BaseListEntity<StudyTaskInfo>>() {
                    @Override
                    public void call(BaseListEntity<StudyTaskInfo> studyTaskInfoEntry) {
                        // A null envelope becomes an EmptyDataException that RxJava routes to
                        // onError, which is why the map step below can call getTotalCount()
                        // without checking for null.
                        if (studyTaskInfoEntry == null) {
                            throw new EmptyDataException();
                        }
                        if (isOperationDb) {
                            List<StudyTaskInfo> studyTaskInfoList = studyTaskInfoEntry.getListData();
                            // The DAO is scoped to rows whose TaskType equals typeValue and whose
                            // userId is the current user, so every task type keeps its own cached
                            // list.
                            DbBaseModelDao<StudyTaskInfo> dao = new DbBaseModelDao<StudyTaskInfo>(
                                    StudyTaskInfo.class,
                                    StudyTaskInfo_Table.TaskType.eq(typeValue),
                                    StudyTaskInfo_Table.userId.eq(UCManagerUtil.INSTANCE.getUserId()));
                            if (studyTaskInfoList != null && studyTaskInfoList.size() > 0) {
                                for (StudyTaskInfo studyTaskInfo : studyTaskInfoList
                                        ) {
                                    // Stamping the requested type onto each task is what lets
                                    // these rows match the TaskType condition of the DAO built
                                    // above.
                                    studyTaskInfo.setTaskType(typeValue);
                                    // A user id already supplied by the server is kept; only a
                                    // zero id is replaced by the current user, so that the row can
                                    // match the userId condition.
                                    if (studyTaskInfo.getUserId() == 0) {
                                        studyTaskInfo.setUserId(UCManagerUtil.INSTANCE.getUserId());
                                    }
                                }

                            }
                            // The total is saved under the key prefix followed by the type, e.g.
                            // type 2 gives the key StudytaskList2, so each type keeps a separate
                            // total; this happens even when the list is null or empty.
                            TaskListTotalCache.save(CACHE_STUDY_TASK_LIST_KEY + String.valueOf(typeValue), studyTaskInfoEntry.getTotalCount());
                            // Page 0 gives the DAO the list alone; a later page also passes
                            // pageSize and the start position pageIndex * pageSize, e.g. page 3
                            // with size 20 gives 60. A null list is passed on unchanged.
                            if (pageIndex == 0) {
                                dao.updateList(studyTaskInfoList);
                            } else {
                                dao.updateList(studyTaskInfoList, pageSize, pageIndex * pageSize);
                            }
                        }
                    }
                })
                .map(new Func1<BaseListEntity<StudyTaskInfo>, Integer>() {
                    @Override
                    public Integer call(BaseListEntity<StudyTaskInfo> studyTaskInfoEntry) {
                        return studyTaskInfoEntry.getTotalCount();
                    }
                });
    }

    /**
     * Fetches a single task and stores only its rankNum into the cached StudyTaskInfo row for this
     * user and taskId; no other column is written, and the server's object is emitted as received
     * since there is no map step.
     */
    @Override
    public Observable<StudyTaskInfo> getStudyTaskSingle(final String taskId) {
        return getApi()
                .getStudyTaskSingle(Config.getProjectId(),
                        UCManagerUtil.INSTANCE.getUserId(), taskId)
                .doOnNext(new Action1<StudyTaskInfo>() {
                    @Override
                    public void call(final StudyTaskInfo studyTaskInfo) {
                        if (studyTaskInfo == null) {
                            throw new EmptyDataException();
                        }

                        // Looks up the DBFlow database definition registered for CompulsoryBase,
                        // which the update transaction below runs against.
                        DatabaseDefinition database = FlowManager
                                .getDatabase(CompulsoryBase.class);

                        // Builds an SQL UPDATE that sets rankNum where userId and taskId match; an
                        // UPDATE never inserts, so a task not already cached, for instance through
                        // getStudyTaskList, gets no rank stored.
                        ITransaction transaction = new QueryTransaction
                                .Builder<>(
                                SQLite.update(StudyTaskInfo.class)
                                        .set(StudyTaskInfo_Table.rankNum
                                                .eq(studyTaskInfo.getRankNum()))
                                        .where(StudyTaskInfo_Table.userId
                                                .is(UCManagerUtil.INSTANCE.getUserId()))
                                        .and(StudyTaskInfo_Table.taskId.is(taskId)))
                                .build();
                        // beginTransactionAsync runs the update on DBFlow's asynchronous
                        // transaction queue, so the emission reaches subscribers without waiting
                        // for the write, and a read made right after may still see the old rank.
                        database.beginTransactionAsync(transaction)
                                .build()
                                .execute();
                    }
                });
    }

    /**
     * Fetches study statistics for the startTime to endTime range, hands the single StudyStat to
     * the DAO's update before emitting it, and the map step passes the same object through
     * unchanged.
     */
    @Override
    public Observable<StudyStat> geStudyStat(String startTime, String endTime) {
        return getApi()
                .getStudyStat(Config.getProjectId(),
                        UCManagerUtil.INSTANCE.getUserId(), startTime, endTime)
                .doOnNext(new Action1<StudyStat>() {
                    @Override
                    public void call(StudyStat studyStat) {
                        // Null becomes an EmptyDataException, so nothing is written and
                        // subscribers get onError instead of a value.
                        if (studyStat == null) {
                            throw new EmptyDataException();
                        }
                        DbBaseModelDao<StudyStat> dao = new DbBaseModelDao<>(
                                StudyStat.class,
                                StudyTaskInfo_Table.userId.eq(UCManagerUtil.INSTANCE.getUserId()));
                        dao.update(studyStat);
                    }
                })
                .map(new Func1<StudyStat, StudyStat>() {
                    @Override
                    public StudyStat call(StudyStat studyStat) {
                        return studyStat;
                    }
                });
    }

    /**
     * Fetches task details by project and taskId only, with no user id in the request, yet the DAO
     * update below is scoped to project, taskId and the current user; there is no map step, so the
     * detail object itself is emitted.
     */
    @Override
    @Deprecated
    public Observable<TaskDetailInfo> getTaskInfo(final String taskId) {
        return getApi()
                .getTaskInfo(Config.getProjectId(), taskId)
                .doOnNext(new Action1<TaskDetailInfo>() {
                    @Override
                    public void call(TaskDetailInfo taskDetailInfo) {
                        if (taskDetailInfo == null) {
                            throw new EmptyDataException();
                        }
                        DbBaseModelDao<TaskDetailInfo> dao = new DbBaseModelDao<>(
                                TaskDetailInfo.class,
                                ConditionGroup
                                        .clause()
                                        .and(TaskDetailInfo_Table.projectId
                                                .eq(Config.getProjectId()))
                                        .and(TaskDetailInfo_Table.taskId
                                                .like("" + taskId))
                                        .and(TaskDetailInfo_Table.userId
                                                .eq(UCManagerUtil.INSTANCE.getUserId()))
                        );

                        dao.update(taskDetailInfo);
                    }
                });
    }

    /**
     * Fetches one page of study logs for taskId between dateFrom and dateTo, copies the envelope's
     * week-finished flag onto each log, stores the page for this task and user, and emits the
     * server's total count.
     */
    @Override
    public Observable<Integer> getStudyLogList(final String taskId, final int pageIndex, final int pageSize,
                                               String dateFrom, String dateTo) {
        return getApi()
                .getTaskDetailLogList(Config.getProjectId(),
                        UCManagerUtil.INSTANCE.getUserId(), taskId, pageIndex,
                        pageSize, dateFrom, dateTo)
                .doOnNext(new Action1<StudyLogEntity<StudyLog>>() {
                    @Override
                    public void call(StudyLogEntity<StudyLog> studyLogStudyLogEntity) {
                        // Rejecting a null envelope here also protects the map step, which reads
                        // getTotalCount() directly.
                        if (studyLogStudyLogEntity == null) {
                            throw new EmptyDataException();
                        }
                        List<StudyLog> studyLogs = studyLogStudyLogEntity.getListData();
                        if (studyLogs != null && studyLogs.size() > 0) {
                            for (StudyLog log : studyLogs
                                    ) {
                                // The week-finished flag comes from the envelope, not from each
                                // log; copying it onto every row keeps it available from the
                                // stored logs.
                                log.setIsWeekFinished(studyLogStudyLogEntity.getWeekIsFinish());
                            }
                        }
                        // The date range is sent to the server but is not part of this condition,
                        // so pages fetched for different ranges share one scope for this task and
                        // user. like uses SQL LIKE matching, where % and _ inside taskId act as
                        // wildcards.
                        DbBaseModelDao<StudyLog> dao = new DbBaseModelDao<StudyLog>(
                                StudyLog.class,
                                ConditionGroup.clause()
                                        .and(StudyLog_Table.taskId
                                                .like(taskId))
                                        .and(StudyLog_Table.userId
                                                .eq(UCManagerUtil.INSTANCE.getUserId()))
                        );
                        // Same paging rule as the task list: the bare list on page 0, otherwise
                        // pageSize and the start position, e.g. page 2 with size 10 gives 20.
                        if (pageIndex == 0) {
                            dao.updateList(studyLogs);
                        } else {
                            dao.updateList(studyLogs, pageSize, pageIndex * pageSize);
                        }
                    }
                })
                .map(new Func1<StudyLogEntity<StudyLog>, Integer>() {
                    @Override
                    public Integer call(StudyLogEntity<StudyLog> data) {
                        return data.getTotalCount();
                    }
                });
    }

    /**
     * Fetches one page of resources for taskId, stamps task and user onto each, stores them under
     * that pair, and emits the server's total count.
     */
    @Override
    public Observable<Integer> getTaskResourceList(final String taskId, final int pageIndex, final int pageSize) {
        return getApi()
                .getTaskDetailResourceList(Config.getProjectId(),
                        UCManagerUtil.INSTANCE.getUserId(), taskId, pageIndex,
                        pageSize)
                .doOnNext(new Action1<BaseListEntity<TaskResource>>() {
                    @Override
                    public void call(BaseListEntity<TaskResource> taskResourceList) {
                        if (taskResourceList == null) {
                            throw new EmptyDataException();
                        }
                        List<TaskResource> taskResources = taskResourceList
                                .getListData();
                        if (taskResources != null && taskResources.size() > 0) {
                            for (TaskResource resource : taskResources
                                    ) {
                                // Overwriting taskId and userId on every resource, whatever the
                                // server sent, guarantees each row matches the DAO condition built
                                // below.
                                resource.setTaskId(taskId);
                                resource.setUserId(UCManagerUtil.INSTANCE.getUserId());
                            }
                        }
                        DbBaseModelDao<TaskResource> dao = new DbBaseModelDao<TaskResource>(
                                TaskResource.class,
                                ConditionGroup.clause()
                                        .and(TaskResource_Table.taskId
                                                .like(taskId))
                                        .and(TaskResource_Table.userId
                                                .eq(UCManagerUtil.INSTANCE.getUserId()))
                        );
                        // Page 0 passes the list alone; later pages add pageSize and pageIndex *
                        // pageSize, e.g. page 1 with size 15 gives 15.
                        if (pageIndex == 0) {
                            dao.updateList(taskResources);
                        } else {
                            dao.updateList(taskResources, pageSize,
                                    pageIndex * pageSize);
                        }
                    }
                })
                .map(new Func1<BaseListEntity<TaskResource>, Integer>() {
                    @Override
                    public Integer call(
                            BaseListEntity<TaskResource> taskResourceBaseListEntity) {
                        return taskResourceBaseListEntity.getTotalCount();
                    }
                });
    }

    /**
     * Fetches banner items for the project without sending a user id, stores the whole list for
     * the current user in one call with no paging, and emits how many items came back.
     */
    @Override
    public Observable<Integer> getRecommendsBanner() {
        return getApi()
                .getRecommendsBanner(Config.getProjectId())
                .doOnNext(new Action1<BaseListEntity<RecommendsBannerItem>>() {
                    @Override
                    public void call(BaseListEntity<RecommendsBannerItem> recommendsBannerItemBaseListEntity) {
                        if (recommendsBannerItemBaseListEntity == null) {
                            throw new EmptyDataException();
                        }
                        List<RecommendsBannerItem> recommendsBannerItemList = recommendsBannerItemBaseListEntity.getListData();
                        // Only null is checked here, not size; an empty list still goes to the
                        // DAO, and a null list is passed to it unchanged.
                        if (recommendsBannerItemList != null) {
                            for (RecommendsBannerItem recommendsBannerItem : recommendsBannerItemList
                                    ) {
                                recommendsBannerItem.setUserId(UCManagerUtil.INSTANCE.getUserId());
                            }
                        }
                        DbBaseModelDao<RecommendsBannerItem> dao = new DbBaseModelDao<RecommendsBannerItem>(
                                RecommendsBannerItem.class,
                                ConditionGroup.clause()
                                        .and(RecommendsBannerItem_Table.userId
                                                .eq(UCManagerUtil.INSTANCE.getUserId()))
                        );
                        dao.updateList(recommendsBannerItemList);
                    }
                })
                .map(new Func1<BaseListEntity<RecommendsBannerItem>, Integer>() {
                    @Override
                    public Integer call(BaseListEntity<RecommendsBannerItem> recommendsBannerItemBaseListEntity) {
                        List<RecommendsBannerItem> recommendsBannerItemList = recommendsBannerItemBaseListEntity.getListData();
                        // A null list counts as 0; otherwise the size is emitted, e.g. five
                        // banners emit 5.
                        return (recommendsBannerItemList == null ? 0 : recommendsBannerItemList.size());
                    }
                });
    }

    /**
     * Requests the value for the project and current user; the String response is neither
     * null-checked nor written to the database.
     */
    @Override
    public Observable<Integer> getTodayUnFinishCount() {
        return getApi()
                .getTodayUnFinishCount(Config.getProjectId(),
                        UCManagerUtil.INSTANCE.getUserId())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {

                    }
                })
                .map(new Func1<String, Integer>() {
                    @Override
                    public Integer call(String s) {
                        return null;
                    }
                });
    }

    /**
     * Fetches the task status and emits it as an Integer without touching the database; a null
     * TaskStatus emits 0 rather than raising an EmptyDataException.
     */
    @Override
    public Observable<Integer> getInfoForTask() {
        return getApi().getInfoForTask(Config.getProjectId(), UCManagerUtil.INSTANCE.getUserId()).map(new Func1<TaskStatus, Integer>() {
            @Override
            public Integer call(TaskStatus taskStatus) {
                return taskStatus == null ? 0 : Integer.valueOf(taskStatus.getStatus());
            }
        });
    }

    /**
     * 全部研修任务查询-排序
     *
     * @param dateType   时间类型
     * @param rankType   排序
     * @param mPageIndex 页码
     * @param mPageSize  每页条数
     */
    @Override
    public Observable<Integer> getAllTaskRankList(final int dateType, final int rankType,
                                                  final int mPageIndex, final int mPageSize) {
        // Each row of the all-task ranking is tagged with taskId "-1" plus the requested dateType
        // and rankType, and the DAO is scoped to exactly those values, so every dateType and
        // rankType combination keeps its own cached list apart from rows stored for a specific
        // taskId.
        return getApi().getAllTaskRankList(Config.getProjectId(),
                UCManagerUtil.INSTANCE.getUserId(), dateType, rankType,
                mPageIndex, mPageSize)
                .doOnNext(new Action1<StudyRankEntity<TaskRank>>() {
                    @Override
                    public void call(StudyRankEntity<TaskRank> allRanListEntry) {
                        // Null becomes an EmptyDataException, so the map step, which reads
                        // getTotalCount() directly, only ever sees a real envelope.
                        if (allRanListEntry == null) {
                            throw new EmptyDataException();
                        }
                        List<TaskRank> allRankList = allRanListEntry.getListData();
                        if (allRankList != null && allRankList.size() > 0) {
                            for (TaskRank taskRank : allRankList
                                    ) {
                                taskRank.setProjectId(Config.getProjectId());
                                taskRank.setLoginUserId(UCManagerUtil.INSTANCE.getUserId());
                                taskRank.setTaskId("-1");
                                taskRank.setDateType(dateType);
                                taskRank.setRankType(rankType);
                                // The envelope's update time is copied onto every row, so each
                                // stored row carries when the ranking was produced.
                                taskRank.setUpdateTime(allRanListEntry.getUpdateTime());
                            }
                        }
                        DbBaseModelDao<TaskRank> dao = new DbBaseModelDao<TaskRank>(
                                TaskRank.class,
                                ConditionGroup.clause()
                                        .and(TaskRank_Table.projectId
                                                .eq(Config.getProjectId()))
                                        .and(TaskRank_Table.loginUserId
                                                .eq(UCManagerUtil.INSTANCE.getUserId()))
                                        .and(TaskRank_Table.taskId.like("-1"))
                                        .and(TaskRank_Table.dateType.eq(dateType))
                                        .and(TaskRank_Table.rankType.eq(rankType))
                        );

                        // Paging as elsewhere: page 0 passes the list alone, later pages add
                        // mPageSize and mPageIndex * mPageSize, e.g. page 4 with size 25 gives
                        // 100.
                        if (mPageIndex == 0) {
                            dao.updateList(allRankList);
                        } else {
                            dao.updateList(allRankList, mPageSize, mPageIndex * mPageSize);
                        }

                    }
                })
                .map(new Func1<StudyRankEntity, Integer>() {
                    @Override
                    public Integer call(StudyRankEntity allRanListEntry) {
                        return allRanListEntry.getTotalCount();
                    }
                });
    }

    /**
     * 单一研修任务查询
     *
     * @param taskId     任务id
     * @param mPageIndex 页码
     * @param mPageSize  每页条数
     */
    @Override
    public Observable<Integer> getSingleTaskRankList(final String taskId, final int mPageIndex,
                                                     final int mPageSize) {
        // Fetches one task's ranking without sending a user id, but stores it under the current
        // login user; rows are tagged dateType -1, rankType -1 and isSelf false, and those values,
        // not the server's, form the DAO scope.
        return getApi().getSingleTaskRankList(Config.getProjectId(), taskId,
                mPageIndex, mPageSize)
                .doOnNext(new Action1<StudyRankEntity<TaskRank>>() {
                    @Override
                    public void call(StudyRankEntity<TaskRank> singleTaskRankListEntry) {
                        if (singleTaskRankListEntry == null) {
                            throw new EmptyDataException();
                        }
                        List<TaskRank> singleRankList = singleTaskRankListEntry.getListData();
                        if (singleRankList != null && singleRankList.size() > 0) {
                            for (TaskRank taskRank : singleRankList
                                    ) {
                                taskRank.setProjectId(Config.getProjectId());
                                taskRank.setLoginUserId(UCManagerUtil.INSTANCE.getUserId());
                                taskRank.setTaskId(taskId);
                                taskRank.setDateType(-1);
                                taskRank.setRankType(-1);
                                // isSelf is forced to false for every row, including any entry for
                                // the current user, because the user's own entry is stored
                                // separately by getUserTaskRankData with isSelf true.
                                taskRank.setIsSelf(false);
                                taskRank.setUpdateTime(singleTaskRankListEntry.getUpdateTime());
                            }
                        }
                        DbBaseModelDao<TaskRank> dao = new DbBaseModelDao<TaskRank>(
                                TaskRank.class,
                                ConditionGroup.clause()
                                        .and(TaskRank_Table.projectId
                                                .eq(Config.getProjectId()))
                                        .and(TaskRank_Table.loginUserId
                                                .eq(UCManagerUtil.INSTANCE.getUserId()))
                                        .and(TaskRank_Table.taskId.like(taskId))
                                        .and(TaskRank_Table.dateType.eq(-1))
                                        .and(TaskRank_Table.rankType.eq(-1))
                                        .and(TaskRank_Table.isSelf.eq(false))

                        );
                        // Page 0 passes the list alone; later pages add mPageSize and the start
                        // position mPageIndex * mPageSize.
                        if (mPageIndex == 0) {
                            dao.updateList(singleRankList);
                        } else {
                            dao.updateList(singleRankList, mPageSize, mPageIndex * mPageSize);
                        }
                    }
                })
                .map(new Func1<StudyRankEntity, Integer>() {
                    @Override
                    public Integer call(StudyRankEntity singleRankListEntry) {
                        return singleRankListEntry.getTotalCount();
                    }
                });

    }

    /**
     * 用户任务排序查询
     *
     * @param taskId 任务Id
     */
    @Override
    public Observable<TaskRank> getUserTaskRankData(final String taskId) {
        // Fetches the current user's own rank for taskId, tags it like the per-task list but with
        // isSelf true, stores this single row, and emits the TaskRank itself since there is no map
        // step.
        return getApi().getUserTaskRankData(Config.getProjectId(),
                UCManagerUtil.INSTANCE.getUserId(), taskId).doOnNext(new Action1<TaskRank>() {
            @Override
            public void call(TaskRank taskRank) {
                if (taskRank == null) {
                    throw new EmptyDataException();
                }
                taskRank.setProjectId(Config.getProjectId());
                taskRank.setLoginUserId(UCManagerUtil.INSTANCE.getUserId());
                taskRank.setTaskId(taskId);
                taskRank.setDateType(-1);
                taskRank.setRankType(-1);
                taskRank.setIsSelf(true);
                DbBaseModelDao<TaskRank> dao = new DbBaseModelDao<TaskRank>(
                        TaskRank.class,
                        ConditionGroup.clause()
                                .and(TaskRank_Table.projectId
                                        .eq(Config.getProjectId()))
                                .and(TaskRank_Table.loginUserId
                                        .eq(UCManagerUtil.INSTANCE.getUserId()))
                                .and(TaskRank_Table.taskId.like(taskId))
                                .and(TaskRank_Table.dateType.eq(-1))
                                .and(TaskRank_Table.rankType.eq(-1))
                                .and(TaskRank_Table.isSelf.eq(true))

                );
                // update stores the one object under the scope above, e.g. for task id t1 the
                // scope is project, login user, taskId t1, dateType -1, rankType -1 and isSelf
                // true.
                dao.update(taskRank);


            }
        });
    }

    /**
     * Fetches rank changes of the given type, stamps user and type onto each entry, stores the
     * list under that user and type, and emits the list size.
     */
    @Override
    public Observable<Integer> getRankChange(final int type) {
        return getApi()
                .getRankChange(Config.getProjectId(), UCManagerUtil.INSTANCE.getUserId(), type)
                .doOnNext(new Action1<List<RankChangeinfo>>() {
                    @Override
                    public void call(List<RankChangeinfo> rankChangeinfos) {
                        if (rankChangeinfos == null) {
                            throw new EmptyDataException();
                        }
                        // Only the list itself is null-checked; a null element would fail on its
                        // setter, and that exception also reaches onError.
                        for (RankChangeinfo rankChangeinfo : rankChangeinfos
                                ) {
                            rankChangeinfo.setUserId(UCManagerUtil.INSTANCE.getUserId());
                            rankChangeinfo.setRankChangeType(type);
                        }
                        // Scoping by userId and rank_change_type keeps the list of each type
                        // separate, matching the values just stamped onto the entries.
                        DbBaseModelDao<RankChangeinfo> dao = new DbBaseModelDao<RankChangeinfo>(
                                RankChangeinfo.class,
                                RankChangeinfo_Table.userId.eq(UCManagerUtil.INSTANCE.getUserId()),
                                RankChangeinfo_Table.rank_change_type.eq(type)
                        );
                        dao.updateList(rankChangeinfos);
                    }
                })
                .map(new Func1<List<RankChangeinfo>, Integer>() {
                    @Override
                    public Integer call(List<RankChangeinfo> rankChangeinfos) {
                        // An empty list emits 0; a null list cannot arrive here because doOnNext
                        // already turned it into an error.
                        return rankChangeinfos.size();
                    }
                });
    }


    /**
     * Fetches the rank report of the given type, stamps user and report type onto each entry,
     * stores the list under that pair, and emits the list itself.
     */
    @Override
    public Observable<List<RankReportInfo>> getStudyRankReport(final int type) {
        return getApi()
                .getStudyRankReport(Config.getProjectId(), UCManagerUtil.INSTANCE.getUserId(), type)
                .doOnNext(new Action1<List<RankReportInfo>>() {
                    @Override
                    public void call(List<RankReportInfo> rankReportInfos) {
                        if (rankReportInfos == null) {
                            throw new EmptyDataException();
                        }
                        for (RankReportInfo rankReportInfo : rankReportInfos
                                ) {
                            rankReportInfo.setUserId(UCManagerUtil.INSTANCE.getUserId());
                            // Setting ReportType to type makes each entry match the DAO scope
                            // below, so reports of different types do not share one stored list.
                            rankReportInfo.setReportType(type);
                        }

                        DbBaseModelDao<RankReportInfo> dao = new DbBaseModelDao<RankReportInfo>(
                                RankReportInfo.class,
                                RankReportInfo_Table.userId.eq(UCManagerUtil.INSTANCE.getUserId()),
                                RankReportInfo_Table.ReportType.eq(type)
                        );
                        dao.updateList(rankReportInfos);
                    }
                })
                .map(new Func1<List<RankReportInfo>, List<RankReportInfo>>() {
                    @Override
                    public List<RankReportInfo> call(List<RankReportInfo> rankReportInfos) {
                        // The list is returned as received, after the stamping above has already
                        // changed its entries.
                        return rankReportInfos;
                    }
                });
    }

    /**
     * Fetches the value for taskId and only checks it for null; nothing is written to the
     * database, and the map step returns the same object.
     */
    @Override
    public Observable<UserStudyTaskToalert> getUserStudyTaskToalert(String taskId) {
        return getApi()
                .getUserStudyTaskToalert(Config.getProjectId(), UCManagerUtil.INSTANCE.getUserId(), taskId)
                .doOnNext(new Action1<UserStudyTaskToalert>() {
                    @Override
                    public void call(UserStudyTaskToalert userStudyTaskToalert) {
                        if (userStudyTaskToalert == null) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .map(new Func1<UserStudyTaskToalert, UserStudyTaskToalert>() {
                    @Override
                    public UserStudyTaskToalert call(UserStudyTaskToalert userStudyTaskToalert) {
                        return userStudyTaskToalert;
                    }
                });
    }


}
