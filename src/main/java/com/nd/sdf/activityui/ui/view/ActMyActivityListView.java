/*
 * Loads one user's activity list through the parent list view's task fields and callback. Every
 * request carries the stored user id, so until setUid is called the id sent is 0. The adapter's
 * page info turns the call style into an offset and a limit, and the item view picks the result
 * type the answer is read as.
 */
package com.nd.sdf.activityui.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.nd.sdf.activityui.base.ActCallStyle;
import com.nd.sdf.activityui.base.widget.pagination.ActOffsetActPageInfo;
import com.nd.sdf.activityui.business.task.ActActivityProcessTask;

import java.util.HashMap;

/**
 * The activity list of one user (the signed-in user's own, or another's).
 */
public class ActMyActivityListView extends ActActivityListView {

    private long mUid;

    public ActMyActivityListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActMyActivityListView(Context context) {
        super(context);
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    /** Every load of this list, first or further pages, asks for the user's activities. */
    @Override
    public void doGetActivityListTask(ActCallStyle callStyle, HashMap<String, String> searchKey) {
        mSearchKey = searchKey;
        // Only one request runs at a time, so a call while one is running returns at once. The
        // search key has already been stored above, even on that early return.
        if (mActGetActivityListTask != null && mActGetActivityListTask.isRunning()) {
            return;
        }
        mActCallStyle = callStyle;
        if (actListView != null) {
            actListView.setPageCtrlAction(callStyle);
        }
        // The cast requires the adapter's page info to be the offset kind. The same page info
        // gives the offset and limit for whichever call style is passed.
        ActOffsetActPageInfo pageInfo = (ActOffsetActPageInfo) adapter.getPageInfo();
        mActGetActivityListTask = new ActActivityProcessTask(mCtx, this,
                ActActivityProcessTask.TASK_CODE_GET_MY_ACTIVITIES, callStyle, mTaskCallback);
        mActGetActivityListTask.doExecute(pageInfo.getOffsetForRequest(callStyle),
                pageInfo.getLimitForRequest(callStyle), mItemView.getRealListDataType(), mUid, searchKey,
                null, null, null);
    }
}
