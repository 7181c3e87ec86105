/*
 * Reads and writes saved exam papers and user answers through ActiveAndroid, keyed by paper id and
 * user id, plus exam id for answers. A lazily created shared instance serves all callers. The
 * write methods catch exceptions and report failure through their return value (-1 or false) or
 * not at all, while the two queries let exceptions reach the caller.
 */
package com.nd.hy.android.elearning.view.exam.dao;

import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.nd.hy.android.elearning.data.model.exam.EleExamAnswer;
import com.nd.hy.android.elearning.data.model.exam.EleExamPrePaperInfo;
import com.nd.hy.android.hermes.frame.loader.ModelDao;

import java.util.List;

/**
 * 考试模块数据库操作
 */

public class EleExamDao {


    public static final String TAG = EleExamDao.class.getSimpleName();

    private static EleExamDao dao;

    public static EleExamDao getInstance() {
        if (dao == null) {
            dao = new EleExamDao();
        }
        return dao;
    }

    /**
     * 保存试卷
     */
    public long saveExampaper(EleExamPrePaperInfo eleExamPaper) {
        // Stays -1 when save throws; otherwise it is the value returned by save.
        long row = -1;

        try {
            row = eleExamPaper.save();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return row;
    }


    /**
     * 保存用户答案
     */
    public void saveExamAnswers(List<EleExamAnswer> eleExamAnswers) {
        try {
            // Any failure is only printed, so the caller cannot tell whether the answers were
            // stored.
            new ModelDao<EleExamAnswer>(EleExamAnswer.class).updateList(eleExamAnswers, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除用户答案
     */
    public boolean deleteExamAnswers(String eElmentUuid, String userId, int batchId_examId) {
        // True whenever the delete runs without an exception, even if no row matched.
        boolean result = false;
        try {
            result = true;
            From from = new Delete().from(EleExamAnswer.class);
            String where = "paperId = ? and user_id = ? and examId = ? ";
            from.where(where, eElmentUuid, userId, batchId_examId).execute();

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }


    /**
     * 查询试卷
     */
    public EleExamPrePaperInfo queryExamPaper(String paperId, String userId) {
        From select = new Select().from(EleExamPrePaperInfo.class);
        String where = "paperId = ? and user_id = ? ";
        List<EleExamPrePaperInfo> paperList = select.where(where, paperId, userId).execute();
        // Returns null for no match and also for more than one match; for example, two stored rows
        // for the same paper and user give null.
        if (paperList != null && paperList.size() == 1) {
            return paperList.get(0);
        }
        return null;
    }


    /**
     * 查询答案
     */
    public List<EleExamAnswer> queryExamAnswers(String paperId, String userId, int examId) {
        // Returns the query's list as is, which may be empty when nothing matches.
        From select = new Select().from(EleExamAnswer.class);
        String where = "paperId = ? and user_id = ? and examId = ? ";
        List<EleExamAnswer> eleExamAnswers = select.where(where, paperId, userId, examId).execute();

        if (eleExamAnswers == null)
            return null;

        return eleExamAnswers;
    }



}
