/*
 * Lists the resources of the current study task, which it takes from CurrentTaskProvider rather
 * than from fragment arguments. afterCreate copies the task and its detail info, then runs the
 * inherited setup steps. getRequestObservable asks the API service for one page of resources by
 * task id, and genLoader reads the stored TaskResource rows for that task and the signed-in user.
 * Each row is wrapped as a ResourceBase whose type string picks its item view in the adapter, and
 * every onResume resets the page index to 0 and fetches again once a task is known.
 */
package com.nd.hy.android.elearning.compulsory.view.task.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource_Table;
import com.nd.hy.android.elearning.compulsory.view.base.BaseSlientLoadAndRefreshListFragment;
import com.nd.hy.android.elearning.compulsory.view.base.NoMoreItem;
import com.nd.hy.android.elearning.compulsory.view.task.detail.item.resource.ResourceBase;
import com.nd.hy.android.elearning.compulsory.view.task.detail.item.resource.TaskResourceItem;
import com.nd.hy.android.elearning.compulsory.view.utils.DbBasicListLoader;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.sdp.imapp.fix.Hack;
import com.sp.views.adapter.item.NoDataItem;
import com.sp.views.adapter.recycler.CommonRcvAdapter;

import java.util.List;

import rx.Observable;

/**
 * 任务详情-任务资源列表
 */
public class TaskDetailResourceListFrag
        extends BaseSlientLoadAndRefreshListFragment<ResourceBase, TaskResource> {


    //--------------------------------------------------------------------------------
    // 构造
    //--------------------------------------------------------------------------------

    public TaskDetailResourceListFrag() {
        // Boolean.FALSE unboxes to false, so this branch never runs; it only references
        // Hack.class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The Bundle is empty; all task state comes from CurrentTaskProvider in afterCreate.
     */
    public static TaskDetailResourceListFrag newInstance() {
        TaskDetailResourceListFrag fragment = new TaskDetailResourceListFrag();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    //--------------------------------------------------------------------------------
    // 静态常量
    //--------------------------------------------------------------------------------
    // 标签题目

    public static String TAG = "TaskDetailResourceListFrag";
    // LoaderId
    public static final int TASK_DETAIL_RESOURCE_LIST_LOADER_ID = genLoaderId();
    //--------------------------------------------------------------------------------
    // 成员变量
    //--------------------------------------------------------------------------------

    private StudyTaskInfo currentStudyTaskInfo;
    /**
     * Both task fields are set together in afterCreate and stay null when there is no current task
     * or it has no detail info.
     */
    private TaskDetailInfo currentTaskDetailInfo;

    //--------------------------------------------------------------------------------
    // 生命周期
    //--------------------------------------------------------------------------------

    @Override
    public void onResume() {
        super.onResume();
        //每次加载，重置为第一页

        mPageIndex = 0;
        // currentStudyTaskInfo is null when afterCreate bailed out, and getRequestObservable
        // dereferences it for the task id, so no fetch is started then.
        if (currentStudyTaskInfo != null) {
            remoteData();
        }
    }

    //--------------------------------------------------------------------------------
    // 实现父类抽象方法
    //--------------------------------------------------------------------------------

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Without a task and its detail info, setup stops here and no view, loading state or local
        // data is initialised.
        if (CurrentTaskProvider.INSTANCE.getCurrentTask() == null
                || CurrentTaskProvider.INSTANCE.getCurrentTask().getTaskDetailInfo() == null) {
            return;
        }
        currentStudyTaskInfo = CurrentTaskProvider.INSTANCE.getCurrentTask();
        currentTaskDetailInfo = CurrentTaskProvider.INSTANCE.getCurrentTask().getTaskDetailInfo();
        // These steps run only after the fields are assigned, because genLoader and
        // getRequestObservable read currentStudyTaskInfo.
        setPageSize();
        initView();
        showLoading();
        initLocalData();
    }

    @Override
    protected Observable<Integer> getRequestObservable(int pageIndex, int pageSize) {
        // One page of resources for this task id, with page index and size supplied by the caller.
        return getDataLayer().getApiService().getTaskResourceList(currentStudyTaskInfo.getTaskId(), pageIndex, pageSize);
    }

    @Override
    protected ResourceBase genNoMoreBaseData() {
        // The "no_more" string must match the adapter's switch case or the tip gets no view.
        return new ResourceBase("no_more", null);
    }

    @Override
    protected ResourceBase genBaseData(TaskResource data) {
        // Each TaskResource becomes a "resource" entry, which the adapter renders as
        // TaskResourceItem.
        return new ResourceBase("resource", data);
    }

    @Override
    protected CommonRcvAdapter getAdapter(List mDataBaseList) {
        return new CommonRcvAdapter<ResourceBase>(mDataBaseList) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Object getItemViewType(ResourceBase item) {
                // The entry's type string doubles as the view type that getItemView switches on.
                return item.getDataType();
            }

            @NonNull
            @Override
            public NoDataItem getItemView(Object type) {
                NoDataItem item = null;
                // Only the two type strings produced by genBaseData and genNoMoreBaseData have a
                // view here; any other string leaves item as null.
                switch ((String) type) {
                    //资源
                    case "resource":
                        // The item receives this adapter instance.
                        item = new TaskResourceItem(this);
                        break;
                    //没有更多
                    case "no_more":
                        item = new NoMoreItem();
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
        // Filters stored rows by both task id and current user id, so rows of another task or user
        // sharing the table are excluded.
        criteria.addEq(TaskResource_Table.taskId.getNameAlias().getQuery(), currentStudyTaskInfo.getTaskId())
                .addEq(TaskResource_Table.userId.getNameAlias().getQuery(), UCManagerUtil.INSTANCE.getUserId());
        DbBasicListLoader<TaskResource> listLoader = new DbBasicListLoader<>(TaskResource.class, this);
        listLoader.setSelection(criteria.getWhereClause(), criteria.getWhereParams());
        return listLoader;
    }

    @Override
    protected int getStaticLoaderId() {
        return TASK_DETAIL_RESOURCE_LIST_LOADER_ID;
    }

    /**
     * Left empty, so this class applies no ordering to the loaded rows.
     */
    @Override
    protected void sortDataList(List datas) {

    }

    @Override
    public void onRefresh() {
        // The event is posted before the inherited refresh runs; the study-log list posts the same
        // event name on refresh.
        EventBus.postEvent("ele_f_refresh_taskdetail_item");
        super.onRefresh();
    }

}
