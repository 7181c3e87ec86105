/*
 * Sets up the exam review flow and converts review data into the exercise module's Paper model.
 * setExamAndAnswer builds an exercise descriptor from an exam record and stores it in the shared
 * singleton field mExerciseInfo. enterExamCheckAnalysis then registers renderers on the global
 * question-type factory, fills the EleExamCheckImpl singleton with that descriptor and starts the
 * module in check-paper mode. When the impl loads review data, parseExamCheckResultToPaper builds
 * one structure, one question and a set of scored user answers for each source item. Sub-questions
 * and their answers both get the id parent qid * 10 + index, which is what lets an answer be
 * matched to its question.
 */
package com.nd.hy.android.elearning.view.exam.biz;

import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.exam.EleExamCheckInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamCheckQuestionInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamCheckSubQuestionInfo;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseInfo;
import com.nd.hy.android.elearning.upload.ResourceType;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.view.exercise.EleExerciseCompletion;
import com.nd.hy.android.elearning.view.exercise.EleExerciseJudgment;
import com.nd.hy.android.elearning.view.exercise.EleExerciseMultipleChoice;
import com.nd.hy.android.elearning.view.exercise.EleExerciseSingleChoice;
import com.nd.hy.android.elearning.view.exercise.resource.module.EleModuleDialogHelper;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.platform.course.view.CourseStudyModule;
import com.nd.up91.module.exercise.data.Answer;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.PaperStructure;
import com.nd.up91.module.exercise.data.ProjectType;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.type.QuestionType;
import com.nd.up91.module.exercise.type.QuestionTypeFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 试卷解析Helper类 </p>
 *<p>1、对原始EleExamCheckInfo做转换为PaperQuestion结构数据</p>  
 *<p>2、用PaperQuestion数据进行ExerexerciseModule封装</p>  
 *<p>3、进入到ExerexerciseModule进行数据编排展示给用户</p>  
 */
public class EleExamCheckHelper {

    /**
     * Descriptor built by the latest setExamAndAnswer call; the helper is a singleton, so each
     * call overwrites it, and enterExamCheckAnalysis hands it on to the impl.
     */
    private EleExerciseInfo mExerciseInfo;

    private EleExamCheckHelper() {
    }

    /**
     * Holder-class idiom: the JVM creates INSTANCE once, when ExamManagerHolder is first
     * initialised by this call.
     */
    public static EleExamCheckHelper getInstance() {
        return ExamManagerHolder.INSTANCE;
    }

    private static class ExamManagerHolder {
        private static final EleExamCheckHelper INSTANCE = new EleExamCheckHelper();
    }

    /**
     * 进入试卷解析页面
     *
     * @param ctx
     */
    public void enterExamCheckAnalysis(FragmentActivity ctx, EleExamInfo eleExamInfo) {
        if (eleExamInfo == null || ctx == null) {
            return;
        }
        // The descriptor is rebuilt before the network check, so mExerciseInfo is replaced even
        // when the method then returns early because the device is offline.
        setExamAndAnswer(eleExamInfo);
        int state = PaperStatus.CHECK_PAPER.ordinal();
        if (!AndroidUtil.networkStatusOK(AppContextUtil.getContext())) {
            ToastUtil.toast(R.string.ele_net_none_tip);
            return;
        }
        if (mExerciseInfo == null || ctx == null) {
            return;
        }
        // These registrations go into the shared QuestionTypeFactory.INSTANCE, so they stay in
        // effect for later exercises. Completion, single-choice-completion and brief questions all
        // use the same completion renderer.
        QuestionTypeFactory.INSTANCE.setQuestionType(QuestionType.SINGLE_CHOICE, new EleExerciseSingleChoice());
        QuestionTypeFactory.INSTANCE.setQuestionType(QuestionType.MULTIPLE_CHOICE, new EleExerciseMultipleChoice());
        QuestionTypeFactory.INSTANCE.setQuestionType(QuestionType.JUDGMENT, new EleExerciseJudgment());
        QuestionTypeFactory.INSTANCE.setQuestionType(QuestionType.COMPLETION, new EleExerciseCompletion());
        // 添加自定义类型
        QuestionTypeFactory.INSTANCE.setQuestionType(QuestionType.SINGLE_CHOICE_COMPLETION, new EleExerciseCompletion());
        QuestionTypeFactory.INSTANCE.setQuestionType(QuestionType.BRIEF, new EleExerciseCompletion());
        // The impl is given status, activity, descriptor and dialog helper before checkExercise
        // runs. Its getPaper reads the train and course ids from that descriptor.
        CourseStudyModule.initExerciseModule(ctx, EleExamCheckImpl.getInstance());
        CourseStudyModule.getExerciseImplProxy().setProjectType(ProjectType.EDUCATION);
        EleExamCheckImpl.getInstance().setPaperStatus(state);
        EleExamCheckImpl.getInstance().setmHermesActivity(ctx);
        EleExamCheckImpl.getInstance().setmExerciseInfo(mExerciseInfo);
        // 与常规练习不同，没有resourceId
        EleExamCheckImpl.getInstance().setmDialogHelper(new EleModuleDialogHelper(mExerciseInfo.getTrainId(),
                mExerciseInfo.getCourseId()));
        CourseStudyModule.getExerciseImplProxy().checkExercise(ctx);
    }

    /**
     * The exam's target id becomes the train id and its target exam id becomes the course id. For
     * example, a target exam id of 123 gives courseId "123", and getPaper later passes these two
     * ids to fetch the review. Resource, unit resource and catalog ids are fixed at "0".
     */
    public void setExamAndAnswer(EleExamInfo eleExamInfo) {
        String projectId = ElearningDataModule.PLATFORM.getProjectId();
        String trainingId;
        String title;
        String apiUrl;
        String userId;
        String resourceId = "0";
        int type;

        trainingId = eleExamInfo.getTargetId();
        title = eleExamInfo.getTitle();
        apiUrl = ElearningDataModule.PLATFORM.getOldBaseUrl();
        userId = BaseEleDataManager.getUserId();
        type = ResourceType.EXAM.getCode();
        // The total count is "999", the same as the page size that getPaper requests.
        String totalCount = "" + 999;
        String catalogId = "0";
        String fCourseId = "" + eleExamInfo.getTargetExamId();

        EleExerciseInfo exerciseInfo = new EleExerciseInfo.Builder().setPid(projectId)
                .setPlatCode(ElearningDataModule.PLATFORM.getPlatCode()).setBaseUrl(apiUrl).setCourseId(fCourseId)
                .setUserId(userId).setTrainId(trainingId).setCourseTitle(title)
                .setResourceId(resourceId).setType(type).setTotalCount(totalCount).setCatalogId(catalogId).setUnitResourceId(resourceId).create();
        mExerciseInfo = exerciseInfo;
    }

    /**
     * Picks the enum constant whose getTypeId equals qType, testing the constants in turn; any id
     * that matches none of them gives UNKNOWN.
     */
    private QuestionType getQuestionType(int qType) {
        return (qType == QuestionType.SINGLE_CHOICE.getTypeId()) ? QuestionType.SINGLE_CHOICE :
                (qType == QuestionType.MULTIPLE_CHOICE.getTypeId()) ? QuestionType.MULTIPLE_CHOICE :
                (qType == QuestionType.JUDGMENT.getTypeId()) ? QuestionType.JUDGMENT :
                        (qType == QuestionType.COMPLETION.getTypeId()) ? QuestionType.COMPLETION :
                (qType == QuestionType.BRIEF.getTypeId()) ? QuestionType.BRIEF :
                (qType == QuestionType.GROUP.getTypeId()) ? QuestionType.GROUP :
                (qType == QuestionType.SINGLE_CHOICE_COMPLETION.getTypeId()) ? QuestionType.SINGLE_CHOICE_COMPLETION :
                ((qType == QuestionType.UNKNOWN.getTypeId()) ? QuestionType.UNKNOWN : QuestionType.UNKNOWN);
    }

    /**
     * Marks an answer 1 when the user's score exactly equals the full score and 2 otherwise, using
     * float equality. For example, 2.5 of 2.5 gives 1 and 2.0 of 5.0 gives 2.
     */
    private int doJudgeResult(float userScore, float score) {
        int result = 1;
        if (score == userScore) {
            result = 1;
        } else {
            result = 2;
        }
        return result;
    }

    /**
     * Null or empty sub-items give an empty list. A single sub-item gives one answer with id
     * questionId, typed from the question's own type and judged on the question's scores. With
     * several sub-items, each answer gets id questionId * 10 + i and is judged on that sub-item's
     * scores. For example, qid 7 with three sub-items gives 70, 71 and 72, which match the
     * sub-question ids built by parseExamCheckQuestionToQuestion.
     */
    private List<UserAnswer> parseExamCheckResultToUserAnswer(EleExamCheckQuestionInfo sub, int questionId) {
        List<UserAnswer> ansList = new ArrayList<UserAnswer>();
        QuestionType qType = eduQuestionTypeToType(sub.getQuestionType());

        if (sub.getSubItems() == null || sub.getSubItems().size() <= 0) {
            return ansList;
        }

        if (sub.getSubItems().size() == 1) {
            UserAnswer userAnswer = new UserAnswer(questionId, qType);
            userAnswer.setRemark(false);
            userAnswer.setAnswer(sub.getSubItems().get(0).getUserAnswer());
            userAnswer.setResult(doJudgeResult(sub.getUserScore(), sub.getScore()));
            ansList.add(userAnswer);
        } else {
            for (int i = 0; i < sub.getSubItems().size(); i++) {
                QuestionType subQType = eduQuestionTypeToType(sub.getSubItems().get(i).getQuestionType());
                UserAnswer userAnswer = new UserAnswer(questionId * 10 + i, subQType);
                userAnswer.setRemark(false);
                userAnswer.setAnswer(sub.getSubItems().get(i).getUserAnswer());
                userAnswer.setResult(doJudgeResult(sub.getSubItems().get(i).getUserScore(), sub.getSubItems().get(i).getScore()));
                ansList.add(userAnswer);
            }
        }
        return ansList;
    }

    /**
     * Maps the source's numeric type codes to module types. Both 15 and 18 map to multiple choice,
     * and any code not listed, such as 40, stays UNKNOWN.
     */
    public static QuestionType eduQuestionTypeToType(int tid) {
        QuestionType defaultQuestionType = QuestionType.UNKNOWN;

        switch (tid) {
            case 10:
                defaultQuestionType = QuestionType.SINGLE_CHOICE;
                break;

            case 15:
                defaultQuestionType = QuestionType.MULTIPLE_CHOICE;
                break;

            case 18:
                defaultQuestionType = QuestionType.MULTIPLE_CHOICE;
                break;

            case 20:
                // 需要自定义类型，解析单、填组合题型
                defaultQuestionType = QuestionType.SINGLE_CHOICE_COMPLETION;
                break;
            case 30:
                defaultQuestionType = QuestionType.JUDGMENT;
                break;

            case 25:
                defaultQuestionType = QuestionType.BRIEF;
                break;

            case 50:
                defaultQuestionType = QuestionType.GROUP;
                break;
            default:
                break;
        }
        return defaultQuestionType;
    }

    /**
     * A null input gives null. Type 50 becomes a GROUP parent that holds one child per sub-item.
     * Every other type is built from the first sub-item alone, so those branches need at least one
     * sub-item, because get(0) on an empty list throws IndexOutOfBoundsException.
     */
    public Question parseExamCheckQuestionToQuestion(EleExamCheckQuestionInfo examChecQue) {
        if (examChecQue == null) {
            return null;
        }
        EleExamCheckSubQuestionInfo moocSubQuestion;
        Question paperQuestion = new Question();
        paperQuestion.setSeconds(10000);
        if (examChecQue.getQuestionType() == 50) {
            paperQuestion.setQid(examChecQue.getQid());
            paperQuestion.setType(QuestionType.GROUP);
            paperQuestion.setBody(examChecQue.getComplexBody());// 组合题body需要由complex_body替换
            for (int i = 0; i < examChecQue.getSubItems().size(); i++) {
                moocSubQuestion = examChecQue.getSubItems().get(i);
                Question subQuestion = new Question();
                subQuestion.setParentQuestion(paperQuestion);
                // Child ids use the same qid * 10 + i scheme as parseExamCheckResultToUserAnswer,
                // so each child lines up with its answer.
                subQuestion.setQid(examChecQue.getQid() * 10 + i);
                subQuestion.setBody(moocSubQuestion.getBody());
                subQuestion.setType(eduQuestionTypeToType(moocSubQuestion.getQuestionType()));
                subQuestion.setOptions(moocSubQuestion.getOptions());
                subQuestion.setExplan(moocSubQuestion.getExplanation());
                // Sub-items of type 20 or 25 get the fixed standard answer "1" instead of the
                // source answer. All other sub-items keep the source answer.
                if (moocSubQuestion.getQuestionType() == 20) {
                    subQuestion.setStdAnswer(new Answer("1"));
                } else if (moocSubQuestion.getQuestionType() == 25) {
                    subQuestion.setStdAnswer(new Answer("1"));
                } else {
                    subQuestion.setStdAnswer(new Answer(moocSubQuestion.getAnswer()));
                }
                paperQuestion.addSubQuestion(subQuestion);
            }
        } else if (examChecQue.getQuestionType() == 20) {
            // 需要自定义类型，解析填空题型
            moocSubQuestion = examChecQue.getSubItems().get(0);
            paperQuestion.setQid(examChecQue.getQid());
            paperQuestion.setBody(moocSubQuestion.getBody());
            // The type comes from the first sub-item's code, not from the top-level code tested
            // above.
            paperQuestion.setType(eduQuestionTypeToType(moocSubQuestion.getQuestionType()));
            paperQuestion.setOptions(moocSubQuestion.getOptions());
            paperQuestion.setExplan(moocSubQuestion.getExplanation());
            paperQuestion.setStdAnswer(new Answer("1"));
        } else if (examChecQue.getQuestionType() == 25) {
            moocSubQuestion = examChecQue.getSubItems().get(0);
            paperQuestion.setQid(examChecQue.getQid());
            paperQuestion.setBody(moocSubQuestion.getBody());
            paperQuestion.setType(eduQuestionTypeToType(moocSubQuestion.getQuestionType()));
            paperQuestion.setOptions(moocSubQuestion.getOptions());
            paperQuestion.setExplan(moocSubQuestion.getExplanation());
            paperQuestion.setStdAnswer(new Answer("1"));
        } else {
            moocSubQuestion = examChecQue.getSubItems().get(0);
            paperQuestion.setQid(examChecQue.getQid());
            paperQuestion.setBody(moocSubQuestion.getBody());
            paperQuestion.setType(eduQuestionTypeToType(moocSubQuestion.getQuestionType()));
            paperQuestion.setOptions(moocSubQuestion.getOptions());
            paperQuestion.setExplan(moocSubQuestion.getExplanation());
            paperQuestion.setStdAnswer(new Answer(moocSubQuestion.getAnswer()));
        }
        return paperQuestion;
    }

    /**
     * 考试的试卷还原，需要进行类型转换
     */
    public Paper parseExamCheckResultToPaper(EleExamCheckInfo examCheck) {
        // Throughout this method the review state is fixed to CHECK_PAPER, so the title always
        // comes from the string resource.
        if (examCheck == null) {
            return null;
        }
        Paper p = new Paper();
        int state = PaperStatus.CHECK_PAPER.ordinal();
        p.setId(String.valueOf(examCheck.getEid()));
        if (state == PaperStatus.CHECK_PAPER.ordinal()) {
            p.setTitle(AppContextUtil.getContext().getResources().getString(R.string.ele_str_exer_all_parse));
        } else {
            p.setTitle("");
        }

        p.setSummary("no Summary");
        List<Integer> questionIds = new ArrayList<Integer>();
        List<Integer> srcQuestionIds = new ArrayList<Integer>();
        List<UserAnswer> userAnswers = new ArrayList<UserAnswer>();
        List<Question> questions = new ArrayList<Question>();
        // 试卷解析
        List<EleExamCheckQuestionInfo> questionList = examCheck.getQuestions();
        // For each source item this adds a structure titled by the item's type name that lists the
        // item's own question ids. It then records the top-level qid and appends that item's
        // answers and converted question. The Paper's question id list therefore holds only
        // top-level qids; sub-questions are reached through their group parent.
        for (EleExamCheckQuestionInfo q : questionList) {
            PaperStructure paperStructure = new PaperStructure();
            paperStructure.setTitle(q.getQuestionTypeName());
            paperStructure.setQuestionIds(q.getQuestionIds());
            p.addStructure(paperStructure);
            srcQuestionIds.addAll(q.getQuestionIds());
            questionIds.add(q.getQid());
            // 用户答案
            userAnswers.addAll(parseExamCheckResultToUserAnswer(q, q.getQid()));
            // 具体题目
            questions.add(parseExamCheckQuestionToQuestion(q));
        }

        p.setQuestions(questions);
        p.setQuestionIds(questionIds);
        p.setUserAnswers(userAnswers);
        return p;
    }
}
