/*
 * Gives one shared entry point for the activity SDK's server calls: activity types, area trees,
 * nation lists and server time. The single instance comes from instance(), and the private
 * constructor blocks any other creation. Each method builds a new DAO for its call and returns
 * that DAO's get() result, so nothing is cached between calls and any DaoException reaches the
 * caller unchanged. getApplication returns the application context from AppFactory, cast to
 * Application.
 */
package com.nd.sdp.entiprise.activity.sdk;

import android.app.Application;

import com.nd.sdf.activity.module.activity.ActParamGetActs;
import com.nd.sdp.entiprise.activity.sdk.TimeModel.dao.ServerTimeDao;
import com.nd.sdp.entiprise.activity.sdk.TimeModel.model.TimeModel;
import com.nd.sdp.entiprise.activity.sdk.area.nations.GetNations;
import com.nd.sdp.entiprise.activity.sdk.area.tree.AreaTreeNode;
import com.nd.sdp.entiprise.activity.sdk.area.tree.GetAreaTree;
import com.nd.sdp.entiprise.activity.sdk.type.dao.GetActivityTypeDao;
import com.nd.sdp.entiprise.activity.sdk.type.model.GetActivityTypeResult;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;

public class ActivityOperator implements IActivityOperator{
    private ActivityOperator(){

    }

    /**
     * The holder class is initialised only on the first call, and the JVM's class initialisation
     * ensures that only one instance is built, even when the first calls come from several
     * threads.
     */
    public static IActivityOperator instance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final IActivityOperator INSTANCE = new ActivityOperator();

    }

    /**
     * 获取活动类型列表
     * @param pOffset
     * @param pLimit
     * @param pCount
     * @throws DaoException
     */
    @Override
    public GetActivityTypeResult getActivityTypes(int pOffset, int pLimit, boolean pCount) throws DaoException {
        // The DAO constructor takes pCount first, so the arguments are reordered here and not
        // passed in the order the method receives them.
        return new GetActivityTypeDao(pCount, pOffset, pLimit).get();
    }

    @Override
    public <T> T getHotActivities(Class<T> resultClazz, ActParamGetActs actParam) throws ResourceException {
        return null;
    }

    @Override
    public Application getApplication() {
        return (Application)AppFactory.instance().getApplicationContext();
    }

    @Override
    public AreaTreeNode getAreaTreeNode(long pParentAreaId) throws DaoException {
        return new GetAreaTree(pParentAreaId).get();
    }

    @Override
    public ArrayList<AreaTreeNode> getAreasNations() throws DaoException {
        // The nations result is unwrapped, so callers get only its list of area nodes.
        return new GetNations().get().getAreaTreeNodes();
    }

    @Override
    public TimeModel getServerTime() throws DaoException {
        return new ServerTimeDao().get();
    }

}
