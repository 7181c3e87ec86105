/*
 * Supplies user identity and record settings to the course-study screen. The user id and token
 * come from BaseEleDataManager on each call, and the task filter joins the user id with the target
 * id. The document type is always IMAGE.
 */
package com.nd.hy.android.elearning.view.course;

import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.platform.course.view.common.IUserRecordPolicy;
import com.nd.hy.android.reader.core.model.Document;

public class EleUserRecordPolicy implements IUserRecordPolicy {

    private final String mTargetId;

    public EleUserRecordPolicy(String mTargetId) {
        this.mTargetId = mTargetId;
    }

    @Override
    public String getUserId() {
        return BaseEleDataManager.getUserId();
    }

    @Override
    public String getUserAccessToken() {
        return BaseEleDataManager.getUserProvider().getUserToken();
    }

    @Override
    public String getTaskFilter() {
        // Built from the current user on each call. For example, user "u1" and target "t9" give
        // "u1_t9", so records are kept apart per user and target.
        return BaseEleDataManager.getUserId()+"_"+mTargetId;
    }

    @Override
    public Document.Type getDocType() {
        return Document.Type.IMAGE;
    }
}
