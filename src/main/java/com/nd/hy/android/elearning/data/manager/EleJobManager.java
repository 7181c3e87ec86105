/*
 * Talks to the newer client API about project jobs and mirrors selected responses into the local
 * store. Each public method subscribes on the manager's scheduler and emits on the Android main
 * thread. Database writes sit in doOnNext, before observeOn, so they run off the main thread. The
 * job list, job detail and job selection calls feed updateCurrentJob, updateProjectJobs and
 * updateJobInfo, which stamp the user id and write through ModelDao with user-based criteria.
 * Rating lists are cached by channel, target and scene, while adding a rating and searching jobs
 * only pass the server response through.
 */
package com.nd.hy.android.elearning.data.manager;

import android.support.annotation.Nullable;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.exception.EmptyDataException;
import com.nd.hy.android.elearning.data.model.CurrentJob;
import com.nd.hy.android.elearning.data.model.JobSearchList;
import com.nd.hy.android.elearning.data.model.JobsItem;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobMine;
import com.nd.hy.android.elearning.data.model.ProjectJobs;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingAddRatingRecord;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingListFromCloud;
import com.nd.hy.android.elearning.data.provider.ProviderCriteriaFactory;
import com.nd.hy.android.hermes.frame.loader.ModelDao;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class EleJobManager extends BaseEleDataManager implements ElearningDataLayer.JobService {

    @Override
    public Observable<ProjectJobs> getProjectJobs(String projectId) {
        // A null response fails the stream; otherwise both the current job and the full job list
        // of the response are written for the current user.
        return getClientApi().getProjectJobs(projectId)
                .doOnNext(new Action1<ProjectJobs>() {
                    @Override
                    public void call(ProjectJobs result) {
                        if (result == null) {
                            throw new EmptyDataException();
                        }
                        String userId = getUserId();
                        updateCurrentJob(userId, result.getCurrentJob());
                        updateProjectJobs(userId, result.getJobs());
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A null currentJob skips the stamping but is still passed to ModelDao.update under the user's
     * criteria.
     */
    private void updateCurrentJob(String userId, CurrentJob currentJob) {
        if (currentJob != null) {
            currentJob.setUserId(userId);
        }
        // 更新处理最新 Job
        new ModelDao<>(CurrentJob.class,
                ProviderCriteriaFactory.createUserCriteria(userId))
                .update(currentJob);
    }

    /**
     * Every item gets the user id before the list is written with updateList under the user's
     * criteria. A null list skips the loop and is still passed on to updateList.
     */
    private void updateProjectJobs(String userId, List<JobsItem> jobs) {
        if (jobs != null) {
            for (int i = 0, len = jobs.size(); i < len; i++) {
                JobsItem temp = jobs.get(i);
                temp.setUserId(userId);
            }
        }
        new ModelDao<>(JobsItem.class,
                ProviderCriteriaFactory.createUserCriteria(userId))
                .updateList(jobs, 0);
    }

    @Override
    public Observable<ProjectJobInfo> getProjectJob(String projectId, String jobId, final boolean isSaveCurrentJob) {
        // The null check sits outside the try block, so an empty response still fails the stream.
        // Any exception during stamping or caching is printed and swallowed, and the data is still
        // emitted.
        return getClientApi().getProjectJob(projectId, jobId)
                .doOnNext(new Action1<ProjectJobInfo>() {
                    @Override
                    public void call(ProjectJobInfo data) {
                        if (data == null) {
                            throw new EmptyDataException();
                        }
                        try {
                            data.setUserId(getUserId());
                            if (data.getCurrentJob() != null) {
                                data.getCurrentJob().setUserId(getUserId());
                            }
                            // The current job is saved as the user's latest only when the caller
                            // asks for it and the server's current job has a non-null item id. It
                            // is converted to a CurrentJob before storing.
                            if (isSaveCurrentJob && data.getCurrentJob() != null && data.getCurrentJob().getItemId()
                                    != null) {
                                updateCurrentJob(getUserId(), data.getCurrentJob().convertToCurrentJob());
                            }

                            updateJobInfo(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Detail rows are selected by the current user and the job's item id turned into a string, so
     * each job keeps its own cached detail.
     */
    private void updateJobInfo(ProjectJobInfo data) {
        // 更新处理本地保存的每项岗位详情
        new ModelDao<>(ProjectJobInfo.class,
                ProviderCriteriaFactory.createJobCriteria(getUserId(), String.valueOf(data.getItemId())))
                .update(data);
    }

    @Override
    public Observable<ProjectJobMine> putProjectJobMine(String projectId, String jobId) {
        // Choosing a job returns the new current job, which is stored as the user's latest through
        // updateCurrentJob.
        return getClientApi().putProjectJobMine(projectId, jobId)
                .doOnNext(new Action1<ProjectJobMine>() {
                    @Override
                    public void call(ProjectJobMine result) {
                        if (result == null) {
                            throw new EmptyDataException();
                        }
                        // 更新处理最新 Job
                        updateCurrentJob(getUserId(), result.getCurrentJob());
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<String> addJobRating(String projectId, String seriesId, final EleTrainingRatingAddRatingRecord
            jobRatingRecord) {
        // Adding a rating only forwards the record; the returned string is neither checked nor
        // stored.
        return getClientApi().addJobRating(projectId, seriesId, jobRatingRecord)
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EleTrainingRatingListFromCloud> fetchJobRatingList(String projectId, final String jobId,
            final Integer offset, final Integer limit, @Nullable String userId, final int scene) {
        {
            // A null rating list is not an error here and is simply emitted. Scene 1 is cached on
            // every page, while other scenes are cached only when offset is 0; for example, scene
            // 2 with offset 10 emits without writing. For scenes other than 1, offset must be
            // non-null, because comparing it with 0 unboxes the Integer.
            return getClientApi().fetchJobRatingList(projectId, jobId, offset, limit, userId)
                    .doOnNext(new Action1<EleTrainingRatingListFromCloud>() {
                        @Override
                        public void call(EleTrainingRatingListFromCloud eleTrainingRatingListFromCloud) {
                            if (eleTrainingRatingListFromCloud != null) {
                                if (scene == 1) {
                                    // The nullable userId parameter goes only to the server
                                    // request; the cache key uses the logged-in user from
                                    // getUserId.
                                    String userId = getUserId();
                                    updateRatingList(userId, jobId, eleTrainingRatingListFromCloud, "channel_job",
                                            scene);
                                } else if (offset == 0) {
                                    String userId = getUserId();
                                    updateRatingList(userId, jobId, eleTrainingRatingListFromCloud, "channel_job",
                                            scene);
                                }
                            }
                        }
                    })
                    .subscribeOn(getScheduler())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * Stamps user, channel, target id and scene onto the list, so its fields match the four values
     * the rating criteria select on. Jobs pass the job id as the target along with the fixed
     * channel string.
     */
    private void updateRatingList(final String userId, final String seriesId,
            EleTrainingRatingListFromCloud resultList,
            final String channelType,
            final int scene) {
        resultList.setUserId(userId);
        resultList.setChannel(channelType);
        resultList.setRateTargetId(seriesId);
        resultList.setScence(scene);
        new ModelDao<>(EleTrainingRatingListFromCloud.class,
                ProviderCriteriaFactory.createRatingListCriteria(userId, channelType, seriesId, scene))
                .update(resultList);
    }

    @Override
    public Observable<JobSearchList> getJobSearchList(String projectId, Integer offset, Integer limit, String orderby,
            String title) {
        // The title search passes results straight through. Its doOnNext callback does nothing, so
        // nothing is cached and a null result is not rejected.
        return getClientApi().getJobSearchList(projectId, offset, limit, orderby, title)
                .doOnNext(new Action1<JobSearchList>() {
                    @Override
                    public void call(JobSearchList jobSearchList) {
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<JobSearchList> getJobSearchList(String projectId, Integer offset, Integer limit,
            String orderby, Map<String, String> tags) {
        // Same as the title search, but filters with a tag map; results are neither checked nor
        // stored.
        return getClientApi().getJobSearchList(projectId, offset, limit, orderby, tags)
                .doOnNext(new Action1<JobSearchList>() {
                    @Override
                    public void call(JobSearchList jobSearchList) {
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());

    }
}
