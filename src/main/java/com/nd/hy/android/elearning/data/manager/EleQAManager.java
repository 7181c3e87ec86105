/*
 * Wraps the remote question-and-answer API from getOldClientApi in RxJava pipelines that turn a
 * null response into an error, cache some results locally, and deliver results on the Android main
 * thread. Each public method starts a remote call, checks the emitted item in doOnNext, passes it
 * through map, subscribes on getScheduler() and observes on the main thread. The three list
 * fetches and the reply fetch write their page-0 result through ModelDao, keyed by criteria from
 * ProviderCriteriaFactory built with the current user id. The post, revise and delete calls only
 * check and forward the feedback object.
 */
package com.nd.hy.android.elearning.data.manager;

import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.exception.EmptyDataException;
import com.nd.hy.android.elearning.data.model.qa.EleQACommitFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAListFromCloud;
import com.nd.hy.android.elearning.data.model.qa.EleQAPostQuestionFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAPostReplyFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAReplyCollection;
import com.nd.hy.android.elearning.data.provider.ProviderCriteriaFactory;
import com.nd.hy.android.hermes.frame.loader.ModelDao;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Declares no fields of its own; every method relies on getOldClientApi, getScheduler and
 * getUserId inherited from BaseEleDataManager to fulfil the QAService contract of
 * ElearningDataLayer.
 */
public class EleQAManager extends BaseEleDataManager implements ElearningDataLayer.QAService {

    /**
     * Fetches one page of a target's question list. Page 0 is also cached with course id "0" and
     * isUserQA false, which keeps it apart from the user's own list, since that entry uses
     * isUserQA true.
     */
    @Override
    public Observable<EleQAListFromCloud> fetchQAList(final String projectId, final String targetId, final int quizType,
                                                      final int pageIndex, final int pageSize, final String targetType) {
        // subscribeOn(getScheduler()) makes the subscription, and with it the remote call, start
        // on that scheduler. observeOn moves only the delivery to the subscriber onto the main
        // thread, so the doOnNext check and the database write happen before that hop.
        Observable<EleQAListFromCloud> fetchRemote = getOldClientApi().fetchQAList(projectId, targetId, quizType, pageIndex, pageSize, targetType)
                .doOnNext(new Action1<EleQAListFromCloud>() {
                    @Override
                    public void call(EleQAListFromCloud data) {
                        // An exception thrown inside doOnNext is delivered to the subscriber's
                        // onError. As a result, onNext never receives null and the cache write
                        // below is skipped for an empty response.
                        if (null == data) {
                            throw new EmptyDataException();
                        }
                        // only the first page is cached locally
                        if (pageIndex == 0) {
                            // The user id is read when the response arrives, not when fetchQAList
                            // was called, so the cache key uses the value current at emission
                            // time.
                            final String userId = getUserId();
                            // The fixed "0" fills the course-id slot of the cache key for lists
                            // not tied to a course. Later pages are never written, so the cache
                            // holds only the most recent first page.
                            updateQAListFromCloud(userId, quizType, targetId, targetType, "0", false, data);
                        }
                    }
                })
                .map(new Func1<EleQAListFromCloud, EleQAListFromCloud>() {
                    @Override
                    public EleQAListFromCloud call(EleQAListFromCloud data) {
                        // Hands the item on unchanged; null cannot arrive here because doOnNext
                        // has already thrown for it.
                        return data == null ? null : data;
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());

        return fetchRemote;
    }

    /**
     * Stamps the six query values onto the response and writes it through ModelDao with criteria
     * built from the same six values, so the stored record carries exactly the fields used to find
     * it again. Callers reach this only after the null check, so data is non-null in practice; the
     * guard only skips the stamping.
     */
    private void updateQAListFromCloud(String userId, int quizType, String targetId, String targetType, String courseId,
                                       boolean isUserQA, EleQAListFromCloud data) {
        if (data != null) {
            data.setUserId(userId);
            data.setQuizType(quizType);
            data.setTargetId(targetId);
            data.setTargetType(targetType);
            data.setCourseId(courseId);
            data.setIsUserQA(isUserQA);
        }
        // Example: fetchMyQAList on page 0 for course 42 arrives here with quiz type 1, course
        // "42" and isUserQA true, and the criteria are built from those same values.
        new ModelDao<EleQAListFromCloud>(EleQAListFromCloud.class, ProviderCriteriaFactory.createQAListFromCloudCriteria(userId, quizType, targetId, targetType, courseId, isUserQA))
                .update(data);
    }

    /**
     * Same pipeline as fetchQAList, but scoped to an int courseId. For courseId 42, the page-0
     * entry is stored under "42" with isUserQA false.
     */
    @Override
    public Observable<EleQAListFromCloud> fetchCourseQAList(final String projectId, final String targetId, final int courseId, final int quizType,
                                                            final int pageIndex, final int pageSize, final String targetType) {
        Observable<EleQAListFromCloud> fetchRemote = getOldClientApi().fetchCourseQAList(projectId, targetId, courseId, quizType, pageIndex, pageSize, targetType)
                .doOnNext(new Action1<EleQAListFromCloud>() {
                    @Override
                    public void call(EleQAListFromCloud data) {
                        if (null == data) {
                            throw new EmptyDataException();
                        }
                        // only the first page is cached locally
                        if (pageIndex == 0) {
                            final String userId = getUserId();
                            // String.valueOf converts the int course id because the cache key and
                            // the model hold it as a String; 42 becomes "42".
                            updateQAListFromCloud(userId, quizType, targetId, targetType, String.valueOf(courseId), false, data);
                        }
                    }
                })
                .map(new Func1<EleQAListFromCloud, EleQAListFromCloud>() {
                    @Override
                    public EleQAListFromCloud call(EleQAListFromCloud data) {
                        return data == null ? null : data;
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());

        return fetchRemote;
    }

    /**
     * Sends a new question and emits the server's feedback. Nothing is cached here, so a stored
     * first page of a question list keeps its old contents until a later page-0 fetch overwrites
     * it.
     */
    @Override
    public Observable<EleQAPostQuestionFeedback> postQuestion(String projectId, String targetId, String courseId,
                                                              int catalogId, String content, String targetType) {
        Observable<EleQAPostQuestionFeedback> eleQAPostQuestionFeedback = getOldClientApi().postQuestion(projectId, targetId,
                courseId, catalogId, content, targetType)
                .doOnNext(new Action1<EleQAPostQuestionFeedback>() {
                    @Override
                    public void call(EleQAPostQuestionFeedback data) {
                        // An empty response reaches the subscriber as an EmptyDataException
                        // through onError instead of as a null value.
                        if (null == data) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .map(new Func1<EleQAPostQuestionFeedback, EleQAPostQuestionFeedback>() {
                    @Override
                    public EleQAPostQuestionFeedback call(EleQAPostQuestionFeedback data) {
                        return data == null ? null : data;
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());

        return eleQAPostQuestionFeedback;
    }

    /**
     * Fetches one page of replies to a question. Page 0 is cached per user and quiz: quizId 7 for
     * the current user is written under criteria built from that user id and 7.
     */
    @Override
    public Observable<EleQAReplyCollection> fetchReplyCollection(final String projectId, final int quizId, final int pageIndex, final int pageSize) {
        Observable<EleQAReplyCollection> fetchRemote = getOldClientApi().fetchReplyCollection(projectId, quizId, pageIndex, pageSize)
                .doOnNext(new Action1<EleQAReplyCollection>() {
                    @Override
                    public void call(EleQAReplyCollection data) {
                        if (null == data) {
                            throw new EmptyDataException();
                        }
                        // only the first page is cached locally
                        if (pageIndex == 0) {
                            final String userId = getUserId();
                            updateQAReplyCollection(userId, quizId, data);
                        }
                    }
                })
                .map(new Func1<EleQAReplyCollection, EleQAReplyCollection>() {
                    @Override
                    public EleQAReplyCollection call(EleQAReplyCollection data) {
                        return data == null ? null : data;
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());

        return fetchRemote;
    }

    /**
     * Tags the reply collection with the user id and quiz id, then writes it through ModelDao
     * using criteria from those two values. As with the list cache, it is only reached with
     * non-null data.
     */
    private void updateQAReplyCollection(String userId, int quizId, EleQAReplyCollection data) {
        if (data != null) {
            data.setUserId(userId);
            data.setQuizId(quizId);
        }
        new ModelDao<EleQAReplyCollection>(EleQAReplyCollection.class, ProviderCriteriaFactory.createQAReplyCollectionCriteria(userId, quizId))
                .update(data);
    }

    /**
     * Fetches the current user's own questions for a target and course. Unlike the other list
     * fetches it takes no quiz type, so its page-0 cache entry is written with quiz type 1 and
     * isUserQA true.
     */
    @Override
    public Observable<EleQAListFromCloud> fetchMyQAList(final String projectId, final String targetId, final int courseId,
                                                        final int pageIndex, final int pageSize, final String targetType) {
        Observable<EleQAListFromCloud> fetchRemote = getOldClientApi().fetchMyQAList(projectId, targetId, courseId, pageIndex, pageSize, targetType)
                .doOnNext(new Action1<EleQAListFromCloud>() {
                    @Override
                    public void call(EleQAListFromCloud data) {
                        if (null == data) {
                            throw new EmptyDataException();
                        }
                        // only the first page is cached locally
                        if (pageIndex == 0) {
                            final String userId = getUserId();
                            // The literal 1 and the true flag are part of the cache key for this
                            // list, so reading this entry back needs criteria built with those
                            // same values.
                            updateQAListFromCloud(userId, 1, targetId, targetType, String.valueOf(courseId), true, data);
                        }
                    }
                })
                .map(new Func1<EleQAListFromCloud, EleQAListFromCloud>() {
                    @Override
                    public EleQAListFromCloud call(EleQAListFromCloud data) {
                        return data == null ? null : data;
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());

        return fetchRemote;
    }

    /**
     * Posts a reply to the question identified by quizId and emits the feedback after the null
     * check. Like the other write calls, it leaves the local cache untouched.
     */
    @Override
    public Observable<EleQAPostReplyFeedback> postReply(String projectId, int quizId, String content) {
        Observable<EleQAPostReplyFeedback> eleQAPostReplyFeedback = getOldClientApi().postReply(projectId, quizId, content)
                .doOnNext(new Action1<EleQAPostReplyFeedback>() {
                    @Override
                    public void call(EleQAPostReplyFeedback data) {
                        if (null == data) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .map(new Func1<EleQAPostReplyFeedback, EleQAPostReplyFeedback>() {
                    @Override
                    public EleQAPostReplyFeedback call(EleQAPostReplyFeedback data) {
                        return data == null ? null : data;
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());

        return eleQAPostReplyFeedback;
    }

    /**
     * Sends edited content for quizId and passes isReply to the remote call unchanged. The
     * feedback is emitted on the main thread after the null check.
     */
    @Override
    public Observable<EleQACommitFeedback> reviseQuestion(String projectId, int quizId, String content, boolean isReply) {
        Observable<EleQACommitFeedback> eleQACommitFeedback = getOldClientApi().reviseQuestion(projectId, quizId, content, isReply)
                .doOnNext(new Action1<EleQACommitFeedback>() {
                    @Override
                    public void call(EleQACommitFeedback data) {
                        if (null == data) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .map(new Func1<EleQACommitFeedback, EleQACommitFeedback>() {
                    @Override
                    public EleQACommitFeedback call(EleQACommitFeedback data) {
                        return data == null ? null : data;
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());

        return eleQACommitFeedback;
    }

    /**
     * Asks the server to delete quizId and passes isReply through. No cached list or reply
     * collection is touched here, so stored pages keep the entry until a later page-0 fetch
     * replaces them.
     */
    @Override
    public Observable<EleQACommitFeedback> deleteQuestion(String projectId, int quizId, boolean isReply) {
        Observable<EleQACommitFeedback> eleQACommitFeedback = getOldClientApi().deleteQuestion(projectId, quizId, isReply)
                .doOnNext(new Action1<EleQACommitFeedback>() {
                    @Override
                    public void call(EleQACommitFeedback data) {
                        if (null == data) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .map(new Func1<EleQACommitFeedback, EleQACommitFeedback>() {
                    @Override
                    public EleQACommitFeedback call(EleQACommitFeedback data) {
                        return data == null ? null : data;
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());

        return eleQACommitFeedback;
    }

    /**
     * Goes through the remote reviseQuestion call with the same four arguments. Its result and
     * thread handling therefore match reviseQuestion in this class, with isReply passed on
     * unchanged.
     */
    @Override
    public Observable<EleQACommitFeedback> reviseReply(String projectId, int quizId, String content, boolean isReply) {
        Observable<EleQACommitFeedback> eleQACommitFeedback = getOldClientApi().reviseQuestion(projectId, quizId, content, isReply)
                .doOnNext(new Action1<EleQACommitFeedback>() {
                    @Override
                    public void call(EleQACommitFeedback data) {
                        if (null == data) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .map(new Func1<EleQACommitFeedback, EleQACommitFeedback>() {
                    @Override
                    public EleQACommitFeedback call(EleQACommitFeedback data) {
                        return data == null ? null : data;
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());

        return eleQACommitFeedback;
    }

    /**
     * Uses the separate remote deleteReply call and forwards quizId and isReply. It applies the
     * same null check and the same scheduler and main-thread hops as the other write operations.
     */
    @Override
    public Observable<EleQACommitFeedback> deleteReply(String projectId, int quizId, boolean isReply) {
        Observable<EleQACommitFeedback> eleQACommitFeedback = getOldClientApi().deleteReply(projectId, quizId, isReply)
                .doOnNext(new Action1<EleQACommitFeedback>() {
                    @Override
                    public void call(EleQACommitFeedback data) {
                        if (null == data) {
                            throw new EmptyDataException();
                        }
                    }
                })
                .map(new Func1<EleQACommitFeedback, EleQACommitFeedback>() {
                    @Override
                    public EleQACommitFeedback call(EleQACommitFeedback data) {
                        return data == null ? null : data;
                    }
                })
                .subscribeOn(getScheduler())
                .observeOn(AndroidSchedulers.mainThread());

        return eleQACommitFeedback;
    }

}
