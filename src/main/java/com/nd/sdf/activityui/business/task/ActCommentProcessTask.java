/*
 * Runs one of four comment operations for the "ACTIVITY" business type on a background thread:
 * list, create, delete or report, chosen by the task code the base task was built with.
 * doInBackground switches on mCode, passes the raw params to the matching helper and returns
 * whatever that helper returns. Each helper calls the comment service from
 * CmtIrtServiceFactory.INSTANCE. Exceptions are not rethrown: the helpers, and doInBackground as a
 * backstop, return the caught exception as the result, so the caller must check whether the result
 * is an Exception before using it.
 */
package com.nd.sdf.activityui.business.task;

import android.content.Context;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostComment;
import com.nd.android.cmtirt.dao.comment.bean.CmtIrtPostReportComment;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.sdf.activityui.base.ActAsyncTaskCallback;
import com.nd.sdf.activityui.base.ActBaseTask;
import com.nd.sdf.activityui.base.ActCallStyle;
import com.nd.sdf.activityui.base.IActProcessView4Task;
import com.nd.sdf.activityui.business.model.ActCommentListWrapper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

public class ActCommentProcessTask extends ActBaseTask {

    public static final String TAG = ActCommentProcessTask.class.getSimpleName();

    /**
     * The four TASK_CODE values are matched against mCode in doInBackground; any other code logs a
     * message and yields a null result.
     */
    public static final int TASK_CODE_GET_COMMENT = 18;                 /* 获取评论列表 */

    public static final int TASK_CODE_SEND_COMMENT = 19;                /* 发送评论      */

    public static final int TASK_CODE_DELETE_COMMENT = 20;              /* 删除评论      */

    public static final int TASK_CODE_REPORT_COMMENT = 21;              /* 举报评论      */

    /**
     * Used as the starting id when getCommentList gets no explicit one; no long id can exceed
     * Long.MAX_VALUE, which fits the note that listing starts from the newest.
     */
    public static final long PARAM_CONST_DEFAULT_ID = Long.MAX_VALUE;  /* 默认从最新的开始 */

    public static final int PARAM_CONST_DEFAULT_SIZE = 5;              /* 默认获取5条 */

    /**
     * 构造函数
     *
     * @param context context
     * @param processView IActProcessView4Task
     * @param code code
     * @param actCallStyle ActCallStyle
     * @param pActAsyncTaskCallback ActAsyncTaskCallback
     */
    public ActCommentProcessTask(Context context, IActProcessView4Task processView, int code,
                                 ActCallStyle actCallStyle, ActAsyncTaskCallback pActAsyncTaskCallback) {
        super(context, processView, code, actCallStyle, pActAsyncTaskCallback);
    }

    @Override
    protected String getSubTag() {
        return TAG;
    }

    @Override
    protected Object doInBackground(Object... params) {

        // Stays null when mCode matches no case, so an unknown code reaches the caller as null
        // rather than as an exception.
        Object result = null;

        try {
            switch (mCode) {

                case TASK_CODE_GET_COMMENT:

                    result = getCommentList(params);
                    break;

                case TASK_CODE_SEND_COMMENT:

                    result = createComment(params);
                    break;

                case TASK_CODE_DELETE_COMMENT:

                    result = deleteComment(params);
                    break;

                case TASK_CODE_REPORT_COMMENT:

                    result = reportComment(params);
                    break;

                default:

                    Logger.v(TAG, "your task code is undefined!");
                    break;
            }
        } catch (Exception e) {

            // Catches what the helpers let through, such as a ClassCastException from a wrong
            // params type or a NumberFormatException from parsing, and returns it as the result.
            e.printStackTrace();
            result = e;
        }

        return result;
    }

    /**
     * 删除评论
     *
     * @param params Object
     * @return Object
     */
    private Object deleteComment(Object[] params) {

        Object o = null;

        try {

            // params[0] must be the CmtIrtComment object itself, not its id; any other type throws
            // ClassCastException, which skips the DaoException catch below and is returned by
            // doInBackground.
            CmtIrtComment comment = (CmtIrtComment) params[0];

            String bizType = "ACTIVITY";

            o = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().deleteComment(bizType,
                    comment.getId());

        } catch (DaoException e) {

            o = e;
            e.printStackTrace();
            Logger.e(TAG, "error : " + e.toString());
        }
        return o;
    }

    /**
     * 举报评论
     *
     * @param params Object
     * @return Object
     */
    private Object reportComment(Object[] params) {

        Object o = null;

        try {

            // Unlike deleteComment, this takes the comment id as a String in params[0].
            String commentID = (String) params[0];

            CmtIrtPostReportComment comment = new CmtIrtPostReportComment();
            comment.setBizType("ACTIVITY");
            comment.setCommentId(commentID);
            // Every report is sent with type 0 and the description "other"; the caller cannot
            // choose another reason.
            comment.setType(0);
            comment.setDesc("other");

            o = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().reportComment(comment);

        } catch (Exception e) {

            // Catches Exception rather than only DaoException, so a failed cast of params[0] is
            // also returned from here.
            o = e;
            e.printStackTrace();
            Logger.e(TAG, "error : " + e.toString());
        }
        return o;
    }

    /**
     * 获取评论列表
     *
     * @param params Object
     * @return Object
     */
    private Object getCommentList(Object... params) {
        Object o = null;
        try {
            // String.valueOf accepts any type, so the id may come as a number or a String; a null
            // element becomes the text "null".
            String activityId = String.valueOf(params[0]);

            long pageSize = PARAM_CONST_DEFAULT_ID;
            int pageSize4Comment = PARAM_CONST_DEFAULT_SIZE;

            // Only exactly three params override both defaults; ("42") gives start id
            // Long.MAX_VALUE and size 5, ("42", "100") still gives those defaults, and ("42",
            // "100", "10") gives 100 and 10.
            if (params.length == 3) {
                // Non-numeric text throws NumberFormatException, which is not a DaoException and
                // so is returned by doInBackground's catch.
                pageSize = Long.parseLong(String.valueOf(params[1]));
                pageSize4Comment = Integer.parseInt(String.valueOf(params[2]));
            }

            // Returns directly on success, so o is only used on the DaoException path.
            return new ActCommentListWrapper(CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService()
                    .getCommentList("ACTIVITY", activityId, pageSize, pageSize4Comment,
                            false));

        } catch (DaoException e) {

            o = e;
            e.printStackTrace();
            Logger.e(TAG, "error : " + e.toString());
        }
        return o;
    }

    /**
     * 发送评论
     *
     * @param params Object
     * @return Object
     */
    private Object createComment(Object... params) {

        Object o = null;

        try {

            // Params are positional: uid, activity id, then content; a null content is sent as the
            // text "null".
            String uid = String.valueOf(params[0]);

            String activityId = String.valueOf(params[1]);

            String content = String.valueOf(params[2]);

            String bizType = "ACTIVITY";

            CmtIrtPostComment comment = new CmtIrtPostComment();

            comment.setObjectId(activityId);
            comment.setContent(content);
            comment.setBizType(bizType);
            comment.setObjectType("OBJECT");
            // uid must parse as a long; otherwise NumberFormatException skips the DaoException
            // catch and is returned by doInBackground.
            comment.setObjectUid(Long.parseLong(uid));
            comment.setClientType("Android");

            o = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().createComment(comment);

        } catch (DaoException e) {

            o = e;
            e.printStackTrace();
            Logger.e(TAG, "error : " + e.toString());
        }

        return o;

    }
}
