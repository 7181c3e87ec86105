/*
 * Builds a fresh MeasureProblemConfig from the exam detail fetched from the service. For
 * answering, the exam's status decides whether the session is prepared and started, submitted and
 * then prepared and started again, only started, or used as is; new session data is copied back
 * into the detail before the config is created. For analysis, the status is only checked before
 * building the config. startExamV2 keeps the prepare result and copies only start and finish times
 * from the start call. getRefPath caches the resource ref path in QtiCacheManager.
 */
package com.nd.ele.android.measure.problem.qti.data.manager;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.MeasureProblemType;
import com.nd.ele.android.measure.problem.provider.MeasureProblemConfigHelper;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.data.exception.EleExamException;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.QtiRefPath;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.UserExamData;
import com.nd.hy.android.ele.exam.data.model.body.PrepareExamBody;
import com.nd.hy.android.ele.exam.problem.inject.ExamDataLayerHelper;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class QtiPrepareManager {

    /**
     * Fetches the exam detail, runs whichever prepare/start calls its status needs, then rebuilds
     * the config from the updated detail and the old config's settings.
     */
    public static Observable<MeasureProblemConfig> getResponsePrepareInfo(final
                                                                          MeasureProblemConfig
                                                                                  oldProblemConfig) {
        return ExamDataLayerHelper.INSTANCE.getProblemService().getExamDetail(oldProblemConfig
                .getExamId
                ()).flatMap(new Func1<ExamDetail, Observable<ExamDetail>>() {
            @Override
            public Observable<ExamDetail> call(ExamDetail examDetail) {
                return prepareExamDetail(examDetail);
            }

            private Observable<ExamDetail> prepareExamDetail(final ExamDetail examDetail) {
                // A missing detail ends the chain with an error instead of building a config from
                // nothing.
                if (examDetail == null) {
                    throw new EleExamException("getExamDetail api return examDetail is null.");
                }
                final String examId = examDetail.getExamId();
                Observable<UserExam> observable = null;
                // Status 4 or 32 prepares and then starts; status 8 only acts in PASS_BARRIER
                // mode; status 112 only starts the existing session; any other status is an error
                // carrying the localized status message.
                switch (examDetail.getStatus()) {
                    case 4:
                    case 32:
                        observable = prepareAndStartExam(examId, oldProblemConfig
                                .getCustomData());
                        break;
                    case 8:
                        // In any other mode, status 8 leaves observable null, so the detail passes
                        // through unchanged and the config is switched to continue-response below.
                        if (oldProblemConfig.getMeasureProblemType() == MeasureProblemType
                                .PASS_BARRIER) {
                            //闯关模式下先提交当前考试，再重新准备并开始
                            observable = ExamDataLayerHelper.INSTANCE.getProblemService()
                                    .submitExam(examId,
                                            examDetail.getSessionId())
                                    .flatMap(new Func1<UserExam, Observable<UserExam>>() {
                                        @Override
                                        public Observable<UserExam> call(UserExam userExam) {
                                            return prepareAfterSubmit(userExam);
                                        }

                                        private Observable<UserExam> prepareAfterSubmit
                                                (UserExam userExam) {
                                            return prepareAndStartExam(examId,
                                                    oldProblemConfig.getCustomData());
                                        }
                                    });
                        }
                        break;
                    case 112:
                        // The detail's current session data is wrapped as a UserExam so
                        // startExamV2 has an object to copy the start and finish times into.
                        final UserExam userExamPrepare = new UserExam(examId, examDetail
                                .getSessionId(), examDetail.getUserExamData(), examDetail
                                .getStatus());
                        observable = startExamV2(examId, examDetail.getSessionId(),
                                userExamPrepare);
                        break;
                    default:
                        String hyeeStatueError = AppContextUtil.getString(R.string
                                .hyee_statue_error);
                        throw new EleExamException(hyeeStatueError);
                }

                // Null means no server call was needed, so the fetched detail is used as it is.
                if (observable == null) {
                    return Observable.just(examDetail);
                } else {
                    return observable.map(new Func1<UserExam, ExamDetail>() {
                        @Override
                        public ExamDetail call(UserExam userExam) {
                            return applyUserExam(userExam);
                        }

                        private ExamDetail applyUserExam(UserExam userExam) {
                            if (userExam == null) {
                                throw new EleExamException(
                                        "Server api prepare or start exam return userExam is null" +
                                                ".");
                            }
                            // The session id, status and user exam data from prepare/start
                            // overwrite the fetched values, so the config is built for the new
                            // session.
                            examDetail.setUserExamData(userExam.getUserExamData());
                            examDetail.setSessionId(userExam.getSessionId());
                            examDetail.setStatus(userExam.getStatus());
                            return examDetail;
                        }
                    });
                }
            }
        }).map(new Func1<ExamDetail, MeasureProblemConfig>() {
            @Override
            public MeasureProblemConfig call(ExamDetail examDetail) {
                return createConfig(examDetail);
            }

            private MeasureProblemConfig createConfig(ExamDetail examDetail) {
                if (examDetail == null) {
                    return null;
                }
                MeasureProblemType measureProblemType = oldProblemConfig.getMeasureProblemType();
                //处理进入不完全作答界面的情况
                if (examDetail.getStatus() == 8 &&
                        measureProblemType == MeasureProblemType.NORMAL_RESPONSE
                        ) {
                    measureProblemType = MeasureProblemType.CONTINUE_RESPONSE;
                }
                return MeasureProblemConfigHelper.create(examDetail, oldProblemConfig
                        .getMeasureType(), measureProblemType, oldProblemConfig.getCustomData(),
                        oldProblemConfig.getMeasureResultActivityClass(), oldProblemConfig
                                .getResultPageBaseCmp());
            }
        });
    }

    /**
     * Only status 32 or 96 yields an analysis config, built with the old config's settings; any
     * other status is logged and ends in an error.
     */
    public static Observable<MeasureProblemConfig> getAnalysePrepareInfo(final
                                                                         MeasureProblemConfig
                                                                                 oldProblemConfig) {
        return ExamDataLayerHelper.INSTANCE.getProblemService().getExamDetail(oldProblemConfig
                .getExamId()).map(new Func1<ExamDetail, MeasureProblemConfig>() {
            @Override
            public MeasureProblemConfig call(ExamDetail examDetail) {
                return createAnalyseConfig(examDetail);
            }

            private MeasureProblemConfig createAnalyseConfig(ExamDetail examDetail) {
                if (examDetail == null) {
                    throw new EleExamException("Server api getExamDetail return examDetail is " +
                            "null.");
                }
                switch (examDetail.getStatus()) {
                    case 32:
                    case 96:
                        return MeasureProblemConfigHelper.create(examDetail, oldProblemConfig
                                .getMeasureType(), oldProblemConfig.getMeasureProblemType(),
                                oldProblemConfig.getCustomData(), oldProblemConfig
                                        .getMeasureResultActivityClass());
                    default:
                        Ln.e("exam status: " + examDetail.getStatus());
                        throw new EleExamException("exam status is illegal");
                }
            }
        });
    }

    private static Observable<UserExam> prepareAndStartExam(final String examId, String
            problemConfigCustomData) {
        // The old config's custom data is sent as the prepare request body.
        final PrepareExamBody prepareExamBody = new PrepareExamBody(problemConfigCustomData);
        return ExamDataLayerHelper.INSTANCE.getProblemService().prepareExam(examId,
                prepareExamBody).flatMap(new Func1<UserExam, Observable<UserExam>>() {
            @Override
            public Observable<UserExam> call(UserExam userExamByPrepare) {
                return startPreparedExam(userExamByPrepare);
            }

            private Observable<UserExam> startPreparedExam(final UserExam userExamByPrepare) {
                if (userExamByPrepare == null) {
                    throw new EleExamException("Server api prepare return userExam is null.");
                }
                // The session id returned by prepare is the one started, and the prepare result is
                // passed on to receive the start times.
                return startExamV2(examId, userExamByPrepare.getSessionId(), userExamByPrepare);
            }
        });
    }

    /**
     * Emits the given prepare UserExam, not the start result, so its session id and status are the
     * ones used downstream.
     */
    private static Observable<UserExam> startExamV2(String examId, String sessionId, final
    UserExam userExamByPrepare) {
        return ExamDataLayerHelper.INSTANCE.getProblemService().startExamV2(examId, sessionId)
                .map(new Func1<UserExam, UserExam>() {
                    @Override
                    public UserExam call(UserExam userExamByStart) {
                        return mergeUserExamData(userExamByStart);
                    }

                    private UserExam mergeUserExamData(UserExam userExamByStart) {
                        final UserExamData userExamDataByStart = userExamByStart.getUserExamData();
                        final UserExamData userExamDataByPrepare = userExamByPrepare
                                .getUserExamData();
                        // Times are copied only when both sides carry user exam data; otherwise
                        // the prepare data is returned unchanged.
                        if (userExamDataByStart != null && userExamDataByPrepare != null) {
                            userExamDataByPrepare.setStartTime(userExamDataByStart.getStartTime());
                            userExamDataByPrepare.setFinishTime(userExamDataByStart
                                    .getFinishTime());
                        }
                        return userExamByPrepare;
                    }
                });
    }

    /**
     * Fetches the resource ref path, caches it as a string when present, and emits true.
     */
    public static Observable<Boolean> getRefPath() {
        return ExamDataLayerHelper.INSTANCE.getResGatewayService().getRefPath().doOnNext(new
                                                                                                 Action1<QtiRefPath>() {
                    @Override
                    public void call(QtiRefPath qtiRefPath) {
                        cacheRefPath(qtiRefPath);
                    }

                    private void cacheRefPath(QtiRefPath qtiRefPath) {
                        if (qtiRefPath != null) {
                            QtiCacheManager.getInstance().setRefPath(String.valueOf(qtiRefPath
                                    .getRefPath()));
                        }
                    }
                }
        ).map(new Func1<QtiRefPath, Boolean>() {
            @Override
            public Boolean call(QtiRefPath qtiRefPath) {
                return toSuccess(qtiRefPath);
            }

            private Boolean toSuccess(QtiRefPath qtiRefPath) {
                return true;
            }
        });
    }
}
