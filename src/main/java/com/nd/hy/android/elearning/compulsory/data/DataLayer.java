/*
 * Wraps the one ApiService the caller supplies and hands it back unchanged; the class adds no
 * behaviour of its own. Each service method returns an RxJava 1 Observable, so no request runs
 * until something subscribes, and results and failures arrive through that Observable rather than
 * as return values. Per the interface comment, most methods emit only an Integer count because the
 * fetched data is stored, while a few emit the fetched model itself.
 */
package com.nd.hy.android.elearning.compulsory.data;

import com.nd.hy.android.elearning.compulsory.data.model.RankReportInfo;
import com.nd.hy.android.elearning.compulsory.data.model.StudyStat;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskRank;
import com.nd.hy.android.elearning.compulsory.data.model.UserStudyTaskToalert;

import java.util.List;

import rx.Observable;

/**
 * What the compulsory-study screens ask of the data layer: its API service.
 */
public class DataLayer {

    /**
     * Final and set only in the constructor, so getApiService returns the same service for the
     * life of this object.
     */
    private final ApiService mApiService;

    public DataLayer(ApiService apiService) {
        mApiService = apiService;
    }

    public ApiService getApiService() {
        return mApiService;
    }

    /**
     * Server calls that store what they fetch and emit a count or the fetched item.
     */
    public interface ApiService {

        Observable<Integer> getStudyTaskList(int typeValue, int pageIndex, int pageSize, boolean isOperationDb);

        Observable<StudyTaskInfo> getStudyTaskSingle(String taskId);

        Observable<StudyStat> geStudyStat(String startTime, String endTime);

        /**
         * Deprecated, so callers compiling against it get a warning, yet every implementation must
         * still provide it.
         */
        @Deprecated
        Observable<TaskDetailInfo> getTaskInfo(String taskId);

        Observable<Integer> getStudyLogList(String taskId, int pageIndex, int pageSize, String dateFrom, String dateTo);

        Observable<Integer> getTaskResourceList(String taskId, int pageIndex, int pageSize);

        Observable<Integer> getRecommendsBanner();

        Observable<Integer> getTodayUnFinishCount();

        Observable<Integer> getInfoForTask();

        Observable<Integer> getAllTaskRankList(int dateType, int rankType, int mPageIndex, int mPageSize);

        Observable<Integer> getSingleTaskRankList(String taskId, int mPageIndex, int mPageSize);

        Observable<TaskRank> getUserTaskRankData(String taskId);

        Observable<Integer> getRankChange(int type);

        Observable<List<RankReportInfo>> getStudyRankReport(int type);

        Observable<UserStudyTaskToalert> getUserStudyTaskToalert(String taskId);
    }
}
