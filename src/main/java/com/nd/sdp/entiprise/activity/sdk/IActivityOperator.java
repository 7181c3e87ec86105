/*
 * Declares the operations the activity SDK exposes, so callers can depend on this contract and not
 * on ActivityOperator. Each data fetch reports failure by a checked exception, DaoException for
 * the DAO-backed calls and ResourceException for hot activities.
 */
package com.nd.sdp.entiprise.activity.sdk;

import android.app.Application;

import com.nd.sdf.activity.module.activity.ActParamGetActs;
import com.nd.sdp.entiprise.activity.sdk.TimeModel.model.TimeModel;
import com.nd.sdp.entiprise.activity.sdk.area.tree.AreaTreeNode;
import com.nd.sdp.entiprise.activity.sdk.type.model.GetActivityTypeResult;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;

public interface IActivityOperator {

    /**
     * 获取活动类型列表
     * @param pOffset
     * @param pLimit
     * @param pCount
     */
    GetActivityTypeResult getActivityTypes(int pOffset, int pLimit, boolean pCount) throws DaoException;

    <T> T getHotActivities(Class<T> resultClazz, ActParamGetActs actParam) throws ResourceException;

    /**
     * Gives the host application, which the SDK uses as its context.
     */
    Application getApplication();

    /**
     * Returns the area tree node for the parent area id it is given.
     */
    AreaTreeNode getAreaTreeNode(long pParentAreaId) throws DaoException;

    /**
     * Returns the nations as a flat list of area tree nodes.
     */
    ArrayList<AreaTreeNode> getAreasNations() throws DaoException;

    /**
     * Fetches the server's current time, blocking until the request finishes.
     */
    TimeModel getServerTime() throws DaoException;

}
