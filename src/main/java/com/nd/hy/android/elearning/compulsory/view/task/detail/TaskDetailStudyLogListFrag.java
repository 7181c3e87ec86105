/*
 * Lists the study logs of the current task and, when the list is empty, offers a jump to the
 * task's first stored resource. Like the resource list, it reads the task from
 * CurrentTaskProvider, fetches pages by task id and loads stored StudyLog rows filtered by task
 * and user. onUpdate is overridden to rebuild the entries itself: it drops the old content, the
 * no-more tip, the title row and the week-finished row, then adds the new log rows with a title on
 * top. addHasMoreWhenNeeded then appends a week-finished row after the last log once every log is
 * loaded and the list is longer than the screen. goEmptyJump picks the first TaskResource and
 * opens a page route built from its channel.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.LinearLayoutManager;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLog;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLog_Table;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource_Table;
import com.nd.hy.android.elearning.compulsory.view.base.BaseSlientLoadAndRefreshListFragment;
import com.nd.hy.android.elearning.compulsory.view.base.NoMoreItem;
import com.nd.hy.android.elearning.compulsory.view.task.detail.item.log.LogBase;
import com.nd.hy.android.elearning.compulsory.view.task.detail.item.log.TaskLogFinishItem;
import com.nd.hy.android.elearning.compulsory.view.task.detail.item.log.TaskLogItem;
import com.nd.hy.android.elearning.compulsory.view.task.detail.item.log.TaskLogTitleItem;
import com.nd.hy.android.elearning.compulsory.view.utils.DbBasicListLoader;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.sp.views.adapter.item.NoDataItem;
import com.sp.views.adapter.recycler.CommonRcvAdapter;

import java.util.List;

import rx.Observable;

/**
 * 任务详情-学习日志列表
 */
public class TaskDetailStudyLogListFrag
        extends BaseSlientLoadAndRefreshListFragment<LogBase, StudyLog> {

    //--------------------------------------------------------------------------------
    // 构造
    //--------------------------------------------------------------------------------

    public TaskDetailStudyLogListFrag() {
        // Boolean.FALSE unboxes to false, so this branch never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The Bundle is empty; the task comes from CurrentTaskProvider in afterCreate.
     */
    public static TaskDetailStudyLogListFrag newInstance() {
        TaskDetailStudyLogListFrag fragment = new TaskDetailStudyLogListFrag();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    //--------------------------------------------------------------------------------
    // 静态常量
    //--------------------------------------------------------------------------------
    // 标签题目

    public static String TAG = "TaskDetailStudyLogListFrag";

    // LoaderId
    public static final int TASK_DETAIL_LOG_LIST_LOADER_ID = genLoaderId();

    private static final String E_LEARNING_MAIN = "cmp://com.nd.hy.elearning";
    /**
     * Route bases used by goEmptyJump; query parameters are appended to them before
     * AppFactory.goPage.
     */
    private static final String E_LEARNING_OTHER_MAIN = "cmp://com.nd.hy.elearning/courseInfo";
    private static final String E_LEARNING_TRAIN_MAIN = "cmp://com.nd.hy.elearning/trainInfo";

    //--------------------------------------------------------------------------------
    // 成员变量
    //--------------------------------------------------------------------------------

    private StudyTaskInfo currentStudyTaskInfo;
    private TaskDetailInfo currentTaskDetailInfo;
    /**
     * A single title entry kept for the whole fragment life, so onUpdate can remove and re-add the
     * same object on every update.
     */
    private LogBase mDataBaseTitle = new LogBase("title", null);//标题
    /**
     * Single week-finished entry; its data is set to the last log's week-finished flag just before
     * it is appended.
     */
    private LogBase mDataBaseIsWeekFinished = new LogBase("finish", null);//星级标识

    //--------------------------------------------------------------------------------
    // 生命周期
    //--------------------------------------------------------------------------------

    @Override
    public void onResume() {
        super.onResume();
        //每次加载，重置为第一页
        mPageIndex = 0;
        // Fetching needs the task id from currentStudyTaskInfo, which is null when afterCreate
        // found no task.
        if (currentStudyTaskInfo != null) {
            remoteData();
        }
    }

    //--------------------------------------------------------------------------------
    // 实现父类抽象方法
    //--------------------------------------------------------------------------------

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Setup is skipped entirely when there is no current task or it lacks detail info.
        if (CurrentTaskProvider.INSTANCE.getCurrentTask() == null
                || CurrentTaskProvider.INSTANCE.getCurrentTask().getTaskDetailInfo() == null) {
            return;
        }
        currentStudyTaskInfo = CurrentTaskProvider.INSTANCE.getCurrentTask();
        currentTaskDetailInfo = CurrentTaskProvider.INSTANCE.getCurrentTask().getTaskDetailInfo();
        // These steps come after the fields are assigned because genLoader, getRequestObservable
        // and goEmptyJump read currentStudyTaskInfo.
        setPageSize();
        initView();
        showLoading();
        initLocalData();
    }

    @Override
    protected Observable<Integer> getRequestObservable(int pageIndex, int pageSize) {
        // Besides task id and paging, the two trailing arguments are passed as empty strings.
        return getDataLayer().getApiService().getStudyLogList(currentStudyTaskInfo.getTaskId(), pageIndex, pageSize,
                                                              "", "");
    }

    @Override
    protected LogBase genNoMoreBaseData() {
        // The "no_more" string must match the adapter switch to get NoMoreItem.
        return new LogBase("no_more", null);
    }

    @Override
    protected LogBase genBaseData(StudyLog data) {
        // Each StudyLog becomes a "log" entry, rendered as TaskLogItem.
        return new LogBase("log", data);
    }

    @Override
    protected CommonRcvAdapter getAdapter(List mDataBaseList) {
        return new CommonRcvAdapter<LogBase>(mDataBaseList) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object getItemViewType(LogBase item) {
                return item.getDataType();
            }

            @NonNull
            @Override
            public NoDataItem getItemView(Object type) {
                NoDataItem item = null;
                // Four type strings are handled: "title" and "finish" come from the two fixed
                // entries, "log" and "no_more" from the gen methods; any other string leaves item
                // null.
                switch ((String) type) {
                    //没有更多
                    case "no_more":
                        item = new NoMoreItem();
                        break;
                    //该周任务完成视图状态改变。
                    case "finish":
                        item = new TaskLogFinishItem();
                        break;
                    case "title":
                        item = new TaskLogTitleItem();
                        break;
                    //日志内容
                    case "log":
                        item = new TaskLogItem();
                        break;
                    default:
                        break;
                }
                return item;
            }
        };
    }

    @Override
    protected LoaderManager.LoaderCallbacks genLoader() {
        ProviderCriteria criteria = new ProviderCriteria();
        // Only logs of this task for the signed-in user are read from the local table.
        criteria.addEq(StudyLog_Table.taskId.getNameAlias().getQuery(), currentStudyTaskInfo.getTaskId())
                .addEq(StudyLog_Table.userId.getNameAlias().getQuery(), UCManagerUtil.INSTANCE.getUserId());
        DbBasicListLoader<StudyLog> listLoader = new DbBasicListLoader<>(StudyLog.class, this);
        listLoader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        return listLoader;
    }

    @Override
    protected int getStaticLoaderId() {
        return TASK_DETAIL_LOG_LIST_LOADER_ID;
    }

    /**
     * Left empty, so this class applies no ordering and logs stay in the order the loader returns
     * them.
     */
    @Override
    protected void sortDataList(List datas) {

    }

    @Override
    protected boolean enableEmptyJump() {
        // Turns on the inherited empty-state jump, which this class implements in goEmptyJump.
        return true;
    }

    @Override
    protected int getEmptyStringId() {
        // Text shown in the empty state when there are no study logs.
        return R.string.ele_f_no_study_log;
    }

    /**
     * Route and query string last built by goEmptyJump; both are reset to empty for the "job"
     * channel and for unmatched channels.
     */
    String cmpParams = "";
    String jumpCmp = "";

    @Override
    public void onUpdate(List<StudyLog> datas) {
        // A null list is ignored, so the shown entries stay unchanged.
        if (datas != null) {
            loadFinished = true;
            sortDataList(datas);
            mDataList = datas;
            //update data container
            mDataBaseList.removeAll(mDataBaseContentList);
            mDataBaseList.remove(dataHasNoMoreBase);//no more tip
            mDataBaseList.remove(mDataBaseTitle);
            mDataBaseList.remove(mDataBaseIsWeekFinished);
            mDataBaseContentList.clear();
            //add data set to data container
            for (StudyLog data : mDataList) {
                LogBase dataBase = genBaseData(data);
                mDataBaseContentList.add(dataBase);
            }
            //add whole data container to show list data
            mDataBaseList.addAll(mDataBaseContentList);
            // The title is added at index 0 only when there is at least one log; with 0 logs the
            // list stays empty and the empty tip is shown.
            if (mDataBaseContentList.size() > 0) {
                mDataBaseList.add(0, mDataBaseTitle);
            }
            // The adapter gets the rebuilt list before the empty or data state is chosen.
            mAdapter.updateData(mDataBaseList);
            if (mDataList == null || mDataList.size() == 0) {
                //空状态
                showEmptyTip(false);
            } else {
                //隐藏界面加载层
                hideLoadingShowData();
                //周任务完成提示
                if (isEnableLoadMore()) {
                    // The finish row is considered only when logs exist and load-more is enabled.
                    addHasMoreWhenNeeded();
                }
            }
        }
    }

    @Override
    protected void addHasMoreWhenNeeded() {
        //判断一周学习日志读完时，给日志最后添加星级tip
        if (mRecyclerView != null && mDataBaseList != null && mDataBaseList.size() != 0) {
            // Approximates "the list is longer than the screen": more than 3 children, plus the
            // last child missing, reaching below the RecyclerView, or the first visible position
            // not being 0. With a title and two logs there are 3 children, so no finish row is
            // added.
            if (mRecyclerView.getChildCount() > 3 && ( //子view大于3个
                    mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1) == null //子view为空
                            || mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1).getBottom() > mRecyclerView.getHeight() //子view bottom 大于 recyclerView 高度
                            || ( //第一个子view 不可视
                            (LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() != 0)) {
                // All rows are loaded when the content count reaches totalCount, e.g. 10 of 10,
                // and the last log must be a week task.
                if (mDataBaseContentList.size() >= totalCount
                        && mDataList.get(mDataList.size() - 1).isWeekTask() == true) {
                    // Checking the last entry by identity keeps the finish row from being appended
                    // twice on repeated calls.
                    if (mDataBaseList.get(mDataBaseList.size() - 1) != mDataBaseIsWeekFinished) {
                        // The row shows whether that last log's week task is finished.
                        mDataBaseIsWeekFinished.setData(mDataList.get(mDataList.size() - 1).isWeekTaskFinish());
                        mDataBaseList.add(mDataBaseIsWeekFinished);
                        mAdapter.updateData(mDataBaseList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    protected void goEmptyJump() {
        // Reads the locally stored resources of this task for the current user, through a DBFlow
        // query.
        List<TaskResource> taskResources = SQLite.select()
                .from(TaskResource.class)
                .where(TaskResource_Table.taskId.is(currentStudyTaskInfo.getTaskId()))
                .and(TaskResource_Table.userId.eq(UCManagerUtil.INSTANCE.getUserId()))
                .queryList();
        // With no stored resource there is nowhere to jump, so it only logs.
        if (taskResources == null || taskResources.size() <= 0) {
            Ln.d("task resource is empty");
            return;
        }
        // Only the first resource of the query result is used as the jump target.
        TaskResource currentResource = taskResources.get(0);
        if (currentResource != null) {
            // Stores channel and id joined by "_", e.g. channel "train" with resource id 42 gives
            // "train_42".
            CurrentTaskProvider.INSTANCE.setChannelAndId(currentResource.getChannel() + "_" + currentResource.getResourceId());
            if (currentResource.getChannel().contentEquals("train")) {
                // For a train resource with id 42 and title "T" the query is
                // "?targetId=42&targetName=T" after the train route.
                cmpParams = String.format("?targetId=%1$s&targetName=%2$s", currentResource.getResourceId(), currentResource.getTitle());
                jumpCmp = E_LEARNING_TRAIN_MAIN;
            } else if (currentResource.getChannel().contentEquals("job")) {
                // The "job" channel gets no route, so goPage below receives an empty string.
                jumpCmp = "";
                cmpParams = "";
            } else if (currentResource.getChannel().contentEquals("other")) {
                jumpCmp = E_LEARNING_OTHER_MAIN;
                // Besides id and title, other-channel resources pass the logo URL and a fixed
                // targetType of 1.
                cmpParams = String.format("?targetId=%1$s&targetName=%2$s&targetLogo=%3$s&targetType=%4$s",
                        currentResource.getResourceId(), currentResource.getTitle(), currentResource.getLogoUrl(), 1);
            } else {
                jumpCmp = "";
                cmpParams = "";
            }
            // The route is always requested, even when both strings are empty.
            AppFactory.instance().goPage(getActivity(), jumpCmp + cmpParams);
            Ln.d("jump " + jumpCmp + cmpParams);
        }
    }

    @Override
    public void onRefresh() {
        // The event is posted before the inherited refresh runs; the resource list posts the same
        // name.
        EventBus.postEvent("ele_f_refresh_taskdetail_item");
        super.onRefresh();
    }

}
