/*
 * Reads and writes the locally stored exercise data through ActiveAndroid queries: the last paper
 * and score for a user, course, unit and type, cached questions looked up by id, and the user's
 * answers. Most lookups add the current user id from BaseEleDataManager to the key. Answers held
 * in a Paper are turned into EleEduUserAnswer rows and passed to ModelDao under the user, course,
 * unit and type key. clearPaperResultDB deletes the rows under that same key. One shared instance
 * is created lazily and handed out by getInstance.
 */
package com.nd.hy.android.elearning.view.exercise.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.nd.hy.android.elearning.data.exception.BizException;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.exercise.EleEduUserAnswer;
import com.nd.hy.android.elearning.data.model.exercise.EleExercisePaper;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseQuestion;
import com.nd.hy.android.elearning.data.model.exercise.EleExerciseResult;
import com.nd.hy.android.hermes.frame.loader.ModelDao;
import com.nd.hy.android.hermes.frame.loader.util.SelectionUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.UserAnswer;

import java.util.ArrayList;
import java.util.List;

public class EleExerciseDao {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static EleExerciseDao dao;
    public static final String    TAG = EleExerciseDao.class.getSimpleName();

    /**
     * 获得上次练习答题信息
     */
    public EleExercisePaper getExercisePaperFromDb(String targetId, String courseId, String unitId, int type, int paperStatus) throws BizException {

        String userId = BaseEleDataManager.getUserId();
        String selection = SelectionUtil.getSelectionByColumns("userId",
                                                               "courseId",
                                                               "unitId",
                                                               "type");
        // The values must follow the column order given to getSelectionByColumns. String.valueOf
        // turns a null user id into the text "null" instead of throwing.
        String[] selectionArgs = new String[] { String.valueOf(userId), courseId, unitId, String.valueOf(type) };
        // executeSingle returns the first matching row, or null when no paper is stored for this
        // key.
        return new Select().from(EleExercisePaper.class).where(selection, selectionArgs).executeSingle();

    }

    /**
     * 获得上次练习分数
     */
    public EleExerciseResult getLastResultFromDb(String targetId, String courseId, String unitId, int type) throws BizException {
        String selection = SelectionUtil.getSelectionByColumns("userId",
                                                               "courseId",
                                                               "unitId",
                                                               "type");
        String userId = BaseEleDataManager.getUserId();
        String[] selectionArgs = new String[] { String.valueOf(userId), courseId, unitId, String.valueOf(type) };

        // Returns null when no result has been stored for this user, course, unit and type.
        return new Select().from(EleExerciseResult.class).where(selection, selectionArgs).executeSingle();
    }

    /**
     * 从数据库读取题目信息，有题目缺失时返回 null
     */
    public List<EleExerciseQuestion> getExerciseQuestionFromDb(String targetId, String courseId, List<Integer> qIds)  {

        List<EleExerciseQuestion> info = null;

        // An empty or null id list gives the same null as a missing question, so callers treat
        // both cases alike.
        if (qIds == null || qIds.size() <= 0) {
            return info;
        }

        info = new ArrayList<>();

        String userId = BaseEleDataManager.getUserId();

        for (Integer qid : qIds) {

            // Runs one query per id, so n ids cost n database reads.
            EleExerciseQuestion question = new Select().from(EleExerciseQuestion.class)
                    .where("questionId = ? AND courseId = ? AND userId =?", qid, courseId, userId).executeSingle();

            if (question != null) {
                info.add(question);
            }

        }

        // Any missing id discards the whole list. For example, ids [3, 5, 7] with only 3 and 7
        // stored gives size 2 against 3, so the method returns null. With duplicate ids such as
        // [3, 3] and row 3 stored, both sizes are 2, and the list holds that row twice.
        if (qIds.size() != info.size()) {
            info = null;
        }

        return info;

    }

    /**
     * 本地直接保存用户答案到数据库
     */
    public void savePaperResultToDB(String userId, String courseId, String unitId, int type, Paper paper) {

        List<EleEduUserAnswer> eduUserAnswers = new ArrayList<>();

        List<UserAnswer> paperUserAnswers = paper.getUserAnswers();
        // Each UserAnswer becomes one row, so the row count equals the paper's answer count.
        for (UserAnswer userAnswer : paperUserAnswers) {

            EleEduUserAnswer eduUserAnswer = new EleEduUserAnswer();

            // Long.valueOf throws NumberFormatException if the current user id is not numeric.
            eduUserAnswer.setUserId(Long.valueOf(BaseEleDataManager.getUserId()));
            eduUserAnswer.setCourseId(courseId);
            eduUserAnswer.setUnitId(unitId);
            eduUserAnswer.setType(type);

            // Copies the per-question state: id, question type, remark flag, completion answer,
            // answer and result.
            eduUserAnswer.setmQid(userAnswer.getQid());
            eduUserAnswer.setmType(userAnswer.getType());
            eduUserAnswer.setmRemark(userAnswer.isRemark());
            eduUserAnswer.setmCompletionAnswer(userAnswer.getCompletionAnswer());
            eduUserAnswer.setmAnswer(userAnswer.getAnswer());
            eduUserAnswer.setmResult(userAnswer.getResult());

            eduUserAnswers.add(eduUserAnswer);
        }

        String selection = SelectionUtil.getSelectionByColumns("userId",
                                                               "courseId",
                                                               "unitId",
                                                               "type");
        String[] selectionArgs = new String[] { userId, courseId, unitId, String.valueOf(type) };
        // The selection limits the written rows to the user, course, unit and type of this paper.
        // The parameter userId is used here.
        new ModelDao<EleEduUserAnswer>(EleEduUserAnswer.class, selection, selectionArgs).updateList(eduUserAnswers, 0);

    }

    /**
     * 删除数据库中的用户答案
     */
    public void clearPaperResultDB(String userId, String courseId, String unitId, int type) {

        String selection = SelectionUtil.getSelectionByColumns("userId",
                                                               "courseId",
                                                               "unitId",
                                                               "type");
        String[] selectionArgs = new String[] { userId, courseId, unitId, String.valueOf(type) };

        // Removes every answer row under the key, whatever its question id.
        new Delete().from(EleEduUserAnswer.class).where(selection, selectionArgs).execute();

    }

    public EleExerciseQuestion getExerciseQuestin(String targetId,String courseId, int qid) throws BizException {

        EleExerciseQuestion question = null;

        String userId = BaseEleDataManager.getUserId();
        // Uses the same key as getExerciseQuestionFromDb. Returns null when the question is not
        // cached for the current user and course.
        question = new Select().from(EleExerciseQuestion.class).
                where("questionId = ? AND courseId = ? AND userId =?", qid, courseId, userId).executeSingle();

        if (question == null) {
            question = null;
        }
        return question;
    }

    public EleExerciseDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Creates the instance on the first call and returns the same one on every later call.
     */
    public static EleExerciseDao getInstance() {
        if (dao == null) {
            dao = new EleExerciseDao();
        }
        return dao;
    }

}
