/*
 * Wraps the exam server calls as RxJava Observables that run on getScheduler() and deliver on the
 * Android main thread, turning a null response into an EmptyDataException error. starExam also
 * reconciles the returned paper with the copy kept by EleExamDao, so saveCurrentQuestionStatus
 * later has a record to update and a reopened paper carries its saved question index. Answers held
 * in an exercise Paper are converted to EleExamAnswer lists and sent through the save methods;
 * saveAnswers clears the local answer rows once the server accepts them. getInstance hands out the
 * one shared instance.
 */
package com.nd.hy.android.elearning.view.exam;

import com.nd.hy.android.elearning.data.exception.EmptyDataException;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.exam.EleExamAnswer;
import com.nd.hy.android.elearning.data.model.exam.EleExamApiLog;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamPrePaperInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamQuestion;
import com.nd.hy.android.elearning.data.model.exam.EleExamScoreInfo;
import com.nd.hy.android.elearning.data.model.exam.EleServerTime;
import com.nd.hy.android.elearning.data.utils.Logger;
import com.nd.hy.android.elearning.view.exam.biz.EleExamUserAnswerHelper;
import com.nd.hy.android.elearning.view.exam.dao.EleExamDao;
import com.nd.hy.android.error.log.util.JsonUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * <p>Title:在线考试接口</p>
 * <p>Description:</p>
 */
public class EleExamModuleService extends BaseEleDataManager{
	
    public static final String TAG = EleExamModuleService.class.getSimpleName();
    
    /** 单例模式 */
    public static EleExamModuleService getInstance() {
        // The holder class is initialised only on the first getInstance call, so the instance is
        // created lazily and, by JVM class-initialisation rules, exactly once even across threads.
        return EleExamModuleService.ExamImplProxyHolder.INSTANCE;
    }

	private static class ExamImplProxyHolder {

        private static final EleExamModuleService INSTANCE = new EleExamModuleService();

        private ExamImplProxyHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
    
	private EleExamModuleService() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
	}

	
	/**
	 * <p>Title:获取服务器时间</p>
	 * <p>Description:</p>
	 * @return
	 */
	public Observable<EleServerTime> getServerTime(){
	    // A null body is rethrown as EmptyDataException inside doOnNext, so subscribers get
	    // onError instead of a null value.
	    return getOldClientApi().getServerTime()
	    .doOnNext(new Action1<EleServerTime>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(EleServerTime result) {				    	
                if (null == result) {
                    throw new EmptyDataException();
                }
            }
        })
        .subscribeOn(getScheduler())
        .observeOn(AndroidSchedulers.mainThread());
	}
	
	/**
	 * <p>Title:开始考试</p>
	 * <p>Description:</p>
	 * @param appId
	 * @param examInfo
	 * @return
	 */
	public Observable<EleExamPrePaperInfo> starExam(final String appId,EleExamInfo examInfo){
	    // The fields are copied into finals up front because the anonymous operators below capture
	    // them; examInfo itself must not be null.
	    final String targetId = examInfo.getTargetId() ;
	    final int unitId = examInfo.getUnitId();
	    final int examId = examInfo.getExamId();
	    final int targetExamId = examInfo.getTargetExamId();
	    final int userStatus = examInfo.getUserStatus();
	    
	    // startExam takes targetExamId before unitId and examId.
	    return getOldClientApi().startExam(appId, targetId, targetExamId, unitId, examId)
	            .doOnNext(new Action1<EleExamPrePaperInfo>() {
	                {
	                    if (Boolean.FALSE) {
	                        System.out.println(Hack.class);
	                    }
	                }

	                @Override
	                public void call(EleExamPrePaperInfo result) {
	                    if (null == result) {
	                        throw new EmptyDataException();
	                    }
	                }
	            })
	     .map(new Func1<EleExamPrePaperInfo, EleExamPrePaperInfo>() {
	            {
	                if (Boolean.FALSE) {
	                    System.out.println(Hack.class);
	                }
	            }

	            @Override
	            public EleExamPrePaperInfo call(EleExamPrePaperInfo result) {
	                if (result == null ) {
	                    result = null;
	                } else {
	                    // Any userStatus other than 1 clears the stored answers for this paper,
	                    // user and exam, so no locally cached answers carry over; a status of 1
	                    // keeps them.
	                    if (userStatus != 1 )  {
	                        EleExamDao.getInstance().deleteExamAnswers(String.valueOf(result.getPaperId()), BaseEleDataManager.getUserId(), examId);
	                    }
	                    // For a positive paper id, the locally stored paper decides what happens.
	                    // If none is stored, this one is saved with the current user id. If one is
	                    // stored, its saved question index is copied over, e.g. a stored index of
	                    // 7 makes the returned paper carry index 7.
	                    if (result != null && result.getPaperId() > 0) {
	                        // search whether have oher  lastExamPaper
	                        EleExamPrePaperInfo temp = EleExamDao.getInstance().queryExamPaper(String.valueOf(result.getPaperId()),BaseEleDataManager.getUserId());
	                        if (temp == null || temp.getPaperId() <= 0) {
	                            result.setUserId(BaseEleDataManager.getUserId());
	                            EleExamDao.getInstance().saveExampaper(result);
	                        } else {
	                            result.setCurSelectdQuestionIdx(temp.getCurSelectdQuestionIdx());
	                        }
	                    } else {
	                        // A paper id of zero or less yields an empty EleExamPrePaperInfo
	                        // instead of the server object, and nothing is saved locally.
	                        result = new EleExamPrePaperInfo();
	                    }
	                }
	                return result;
	            }
	         })
	    	.subscribeOn(getScheduler())
	    	.observeOn(AndroidSchedulers.mainThread());
	}
	
	/**
	 * <p>Title:获取考题</p>
	 * <p>Description:</p>
	 * @param appid
	 * @param examInfo
	 * @param qIds
	 * @return
	 */
	public Observable<List<EleExamQuestion>> getQuestions(final String appid,EleExamInfo examInfo,List<Integer> qIds){
	    final String targetId = examInfo.getTargetId() ;
	    final int unitId = examInfo.getUnitId();
	    final int examId = examInfo.getExamId();
	    
	    // Requests only the questions listed in qIds; a null list from the server becomes
	    // EmptyDataException.
	    return getOldClientApi().getQuestions(appid,targetId,unitId,examId,qIds)
	            .doOnNext(new Action1<List<EleExamQuestion>>() {
	                {
	                    if (Boolean.FALSE) {
	                        System.out.println(Hack.class);
	                    }
	                }

	                @Override
	                public void call(List<EleExamQuestion> result) {
	                    if (null == result) {
	                        throw new EmptyDataException();
	                    }
	                    BaseEleDataManager.getUserId();
	                }
	            })
	    		.subscribeOn(getScheduler())
	    		.observeOn(AndroidSchedulers.mainThread());
	}
	
	/**
	 * <p>Title: 保存用户单个答案后台自动提交</p>
	 * <p>Description:</p>
	 * @param appId              
	 * @param examInfo              
	 * @param paper              
	 * @param index      
	 */
	public Observable<Boolean> saveSingleAnswerInBackground(final String appId,EleExamInfo examInfo,
				Paper paper,int index){
		
		// Returns null rather than an Observable when examInfo or paper is missing, so callers
		// must check before subscribing.
		if (examInfo == null || paper == null) {
			return null;
		}
		Observable<Boolean> observable = null;
		final String targetId = examInfo.getTargetId() ;
	    final int unitId = examInfo.getUnitId();
	    final int examId = examInfo.getExamId();
	    
	    // Paper ids are strings in the exercise model; a non-numeric id throws
	    // NumberFormatException here, before any request is made.
	    final int paperId = Integer.parseInt(paper.getId());
	    // Only the answer for the question at index is sent. The conversion throws
	    // NullPointerException if the paper holds no user answers at all.
	    List<EleExamAnswer> eAns = convertUserAnswerToExamAnswerByIndex(paper,index);
	    
	    // The JSON form is built only for the debug log; the list itself is what goes to the
	    // server.
	    String answers = JsonUtils.toJson(eAns);
	    Logger.d(TAG, "saveAnswerInBackground()", "SingleAnswer = "+answers);
		
		// Unlike saveAnswers, a successful reply here leaves the locally stored answers in place.
		observable = getOldClientApi()
				.saveAnswers(appId,targetId,unitId,examId, paperId, eAns)
				.subscribeOn(getScheduler())
				.observeOn(AndroidSchedulers.mainThread());

		return observable;
	}
	
	/**
	 * <p>Title:直接保存用户答案</p>
	 * <p>Description:</p>
	 * @param appId              
	 * @param examInfo              
	 * @param paper              
	 * @param eAns
	 */
	public Observable<Boolean> saveAnswersInBackground(final String appId,EleExamInfo examInfo,
			Paper paper,List<EleExamAnswer> eAns){
	
    	// Same null contract as the other save methods: without examInfo and paper, no Observable
    	// is returned.
    	if(examInfo == null || paper == null) {
    		return null;
    	}
    	//考试信息
    	final String targetId = examInfo.getTargetId() ;
    	final int unitId = examInfo.getUnitId();
    	final int examId = examInfo.getExamId();
    	//试卷
    	final int paperId = Integer.parseInt(paper.getId());
    	
    	// Sends the caller's list unchanged and touches no local storage.
    	return getOldClientApi()
    			.saveAnswers(appId, targetId,unitId,examId, paperId, eAns)
    			.subscribeOn(getScheduler())
    			.observeOn(AndroidSchedulers.mainThread());
	}
	
	/**
	 * <p>Title:保存用户答案</p>
	 * <p>Description:</p>
	 * @param appId              
	 * @param examInfo              
	 * @param paper 
	 * @param unSubmits
	 */
	public Observable<Boolean> saveAnswers(final String appId,EleExamInfo examInfo,
											Paper paper,List<Integer> unSubmits){
		if(examInfo == null || paper == null) {
			return null;
		}
		
		Observable<Boolean> observable = null;
		//考试信息
		final String targetId = examInfo.getTargetId() ;
	    final int unitId = examInfo.getUnitId();
	    final int examId = examInfo.getExamId();
		//试卷
	    final int paperId = Integer.parseInt(paper.getId());
	    // The helper picks out the answers named by unSubmits, so only those still pending are
	    // uploaded.
	    List<EleExamAnswer> eAns = EleExamUserAnswerHelper.getInstance().getUnSubmitAnswerList(paper,unSubmits);
	    observable = getOldClientApi()
	    		.saveAnswers(appId,targetId,unitId,examId, paperId, eAns)
	    		.doOnNext(new Action1<Boolean>() {
	    			{
	    				if (Boolean.FALSE) {
	    					System.out.println(Hack.class);
	    				}
	    			}

	    			// Local answer records are deleted only when the server replies true.
	    			@Override
	    			public void call(Boolean result) {
	    			    // delete answer records
	    			    if (Boolean.TRUE.equals(result)) {
	    			        // Deletes by the same paper, user and exam key that starExam uses when
	    			        // it clears answers.
	    			        EleExamDao.getInstance().deleteExamAnswers(String.valueOf(paperId),BaseEleDataManager.getUserId(),examId);
	    			    }
	    			}
	    	})
	    	.subscribeOn(getScheduler())
	    	.observeOn(AndroidSchedulers.mainThread());
		return observable;
	}
	
	  /**
     * <p>Title: 转换保存用户全部答案对象</p>
     * <p>Description:</p>
     * @param paper
     */
    public List<EleExamAnswer> convertUserAnswerToExamAnswer(Paper paper) {
    	// An absent or empty answer list is reported as a NullPointerException with a message,
    	// rather than as an empty result.
    	List<UserAnswer> as = paper.getUserAnswers();
    	if (as == null || as.size() == 0) {
    		throw new NullPointerException("paper.getUserAnswers() is null !");
    	} else {
    		
	    	List<EleExamAnswer> eAns = new ArrayList<EleExamAnswer>();
	    	// Builds at most one EleExamAnswer per question, in paper order. A group question
	    	// always gets an entry, even when nothing matched; a plain question gets one only if a
	    	// user answer carries the same qid.
	    	for (Question q : paper.getQuestions()) {
	    		List<String> answers = new ArrayList<String>();
	    		EleExamAnswer eAn = new EleExamAnswer();
	    		if(q.getType().isGroup()){
	    			for (UserAnswer ua : as) {
	    				// The group's own answer and its sub-questions' (qid times 10 plus their
	    				// position) match, e.g. qid 12 matches 12 and 123 but not 112.
	    				if(ua.getQid() == q.getQid() || ua.getQid() / 10 == q.getQid()){
		    				// Sub-question answers are collected in the order they appear in the
		    				// user answer list; the group's own record contributes only metadata,
		    				// not answer text.
		    				if(ua.getQid() != q.getQid()){
		    					answers.add(ua.getAnswer());
		    				}
		    				else{
		    					if (ua.getType()!=null) {
			    					eAn.setTypeId(ua.getType().getTypeId());
	                            }
		    					eAn.setQuestionId(ua.getQid());
			    				eAn.setCostSeconds(ua.getUseSecs());
			    				eAn.setUserId(BaseEleDataManager.getUserId());
			    				eAn.setPaperId(paper.getId());
			    				// The exam id comes from EleExamModuleImpl's current params, not
			    				// from this paper.
			    				eAn.setExamId(EleExamModuleImpl.getInstance().getParams().getExamId());
		    				}
	    				}
		    			}
	    			// For a group, the stored string is the JSON array of sub-answers; for a plain
	    			// question below, it is the raw answer text.
	    			eAn.setAnswersStr(JsonUtils.toJson(answers));
	    			eAn.setAnswers(answers);
	    			eAns.add(eAn);
	    		}
	    		else {
	    			for (UserAnswer an : as) {
		    			if (an.getQid()==q.getQid()) {
		    				if (an.getType()!=null) {
			    				eAn.setTypeId(an.getType().getTypeId());
		                    }
							eAn.setQuestionId(an.getQid());
		    				eAn.setCostSeconds(an.getUseSecs());
		    				eAn.setUserId(BaseEleDataManager.getUserId());
		    				eAn.setPaperId(paper.getId());
		    				eAn.setExamId(EleExamModuleImpl.getInstance().getParams().getExamId());
		    				answers.add(an.getAnswer());
		    				eAn.setAnswers(answers);
		    				eAn.setAnswersStr(an.getAnswer());
		    				eAns.add(eAn);
		    				// A plain question uses only the first answer with a matching qid.
		    				break;
		    			}
					}
	    		}
	    		
	    
			}
	    	return eAns;			
		}
    }
    
    /**
     * <p>Title: 转换单个用户答案对象</p>
     * <p>Description:</p>
     * @param paper
     * @param index
     */
    public  List<EleExamAnswer> convertUserAnswerToExamAnswerByIndex(Paper paper,int index){
    	// Same matching rules as convertUserAnswerToExamAnswer, but for the one question at index;
    	// user, paper and exam ids are not filled in here.
    	List<UserAnswer> as = paper.getUserAnswers();
    	if (as == null || as.size() == 0) {
    		throw new NullPointerException("paper.getUserAnswers() is null !");
    	} else {
    		List<EleExamAnswer> eAns = new ArrayList<EleExamAnswer>();
    		Question question = paper.getQuestionByIndex(index);
    		List<String> answers = new ArrayList<String>();
    		EleExamAnswer eAn = new EleExamAnswer();
    		// For a plain question with no matching answer, the returned list is empty.
    		if(!question.getType().isGroup()){
    			for (UserAnswer an : as) {
        			if(an.getQid() == question.getQid()){
        				if (an.getType()!=null) {
		    				eAn.setTypeId(an.getType().getTypeId());
                        }
        				eAn.setQuestionId(an.getQid());
        				eAn.setCostSeconds(an.getUseSecs());
        				answers.add(an.getAnswer());
        				eAn.setAnswers(answers);
        				eAn.setAnswersStr(an.getAnswer());
        				eAns.add(eAn);
        				break;
        			}	
    			}
    		}
    		else {
    			for (UserAnswer ua : as) {
    				// E.g. group qid 12 collects the answer texts of qids 120 to 129 and takes its
    				// metadata from qid 12 itself.
    				if(ua.getQid() == question.getQid() || ua.getQid() / 10 == question.getQid()){
	    				if(ua.getQid() != question.getQid()){
	    					answers.add(ua.getAnswer());
	    				}
	    				else{
	    					if (ua.getType()!=null) {
		    					eAn.setTypeId(ua.getType().getTypeId());
	                        }
	    					eAn.setQuestionId(ua.getQid());
		    				eAn.setCostSeconds(ua.getUseSecs());
	    				}
    				}
	    			}
    			// The group entry is added even when nothing matched, and then carries an empty
    			// answer list.
    			eAn.setAnswersStr(JsonUtils.toJson(answers));
    			eAn.setAnswers(answers);
    			eAns.add(eAn);
    		}
    	return eAns;			
		}
    }
	
	/**
	 * <p>Title:完成考试</p>
	 * <p>Description:</p>
	 * @param appId
	 * @param examInfo
	 * @return
	 */
	public Observable<EleExamScoreInfo> finishExam(final String appId,EleExamInfo examInfo){
	    final String targetId = examInfo.getTargetId() ;
	    final int unitId = examInfo.getUnitId();
	    final int examId = examInfo.getExamId();
	    final int targetExamId = examInfo.getTargetExamId();
	    
	    // A null score reply becomes EmptyDataException; here targetExamId is passed last, unlike
	    // in startExam.
	    return getOldClientApi().finishExam(appId, targetId,unitId,examId,targetExamId)
	    		.doOnNext(new Action1<EleExamScoreInfo>() {
	    {
	    	if (Boolean.FALSE) {
	    		System.out.println(Hack.class);
	    	}
	    }

	    @Override
	    public void call(EleExamScoreInfo result) {
	    	if(null == result){
	    		throw new EmptyDataException();
	    	}
	    }
	   })
	   .subscribeOn(getScheduler())
	   .observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<Boolean> uploadLogs(final String projectId,EleExamApiLog log){
		// Uses getClientApi rather than getOldClientApi and does no null check on the reply.
		return getClientApi().uploadExamOperationLog(projectId,log)
				.subscribeOn(getScheduler())
				.observeOn(AndroidSchedulers.mainThread());
	}

    /** 保存试卷当前所选题目序号 */
    public static void saveCurrentQuestionStatus(Paper paper,String userId) {
        // Only updates a paper that has already been stored, e.g. by starExam; if none exists for
        // this id and user, nothing is written.
        EleExamPrePaperInfo ep = EleExamDao.getInstance().queryExamPaper(paper.getId(),userId);
        if (ep != null) {
            ep.setCurSelectdQuestionIdx(paper.getCurrentIndex());
            EleExamDao.getInstance().saveExampaper(ep);
        }
    }
    
    /**
     * <p>Title:保存考试答案到数据库</p>
     * <p>Description:</p>
     * @param examAnswerList
     */
    public static void saveExamAnswers(List<EleExamAnswer> examAnswerList) {
        EleExamDao.getInstance().saveExamAnswers(examAnswerList);
    }
    
    /**
     * <p>Title:获取数据库中保存的考试答案</p>
     * <p>Description:</p>
     * @param paperId
     * @param userId
     * @param examId
     * @return
     */
    public static List<EleExamAnswer> getExamAnswers(String paperId,String userId,int examId) {
        // Returns whatever EleExamDao holds for this paper, user and exam key; starExam and
        // saveAnswers may already have cleared it.
        return EleExamDao.getInstance().queryExamAnswers(paperId, userId,examId);
    }
}
