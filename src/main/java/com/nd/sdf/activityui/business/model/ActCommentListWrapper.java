/*
 * Copies the comment items into its own list at construction, so a null list or null items give an
 * empty wrapper instead of a null.
 */
package com.nd.sdf.activityui.business.model;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.bean.comment.CmtIrtCommentList;
import com.nd.sdf.activity.module.base.ICollectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of an activity's comments, as the comment task hands it back: a list result, so the task
 * tells the screen whether there is anything to show.
 */
public class ActCommentListWrapper implements ICollectionResult {

    private final List<CmtIrtComment> mComments = new ArrayList<>();

    public ActCommentListWrapper(CmtIrtCommentList commentList) {
        if (commentList != null && commentList.getItems() != null) {
            mComments.addAll(commentList.getItems());
        }
    }

    public List<CmtIrtComment> getCommentList() {
        return mComments;
    }

    @Override
    public boolean hasData() {
        // An empty or null source makes hasData false.
        return !mComments.isEmpty();
    }

    @Override
    public String getNodataTips() {
        // Has no tip text of its own and always returns null.
        return null;
    }
}
