/*
 * Fetches pages of microblogs from the timeline service and turns each returned
 * MicroblogDetailList into a MicroblogInfoExtList by passing it, with the caller's
 * ObjectExtOption, to ObjectExtProxy.extendMicroblogInfoList. getMicroblogListByType is the
 * dispatcher: it reads paging values from a ListTaskParam, picks a fetch by scope.branch, and
 * makes its calls through the instance held by MicroblogManager rather than through this object.
 * Branch 15 goes to the custom overload, which can work out a day's id range itself, write that
 * range back into the ListTaskParam, then set each item's visible state and user-fetch flag. The
 * class keeps no mutable state of its own.
 */
package com.nd.android.weiboui.business.serviceExt;

import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.bean.microblog.MicroblogTimeScope;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.fragment.microblogList.ListTaskParam;
import com.nd.android.weiboui.utils.weibo.WeiboLogTool;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class MicroblogTimeLineServiceExt {

    /**
     * Log tag, used only when the hot-list stat type cannot be read from the task parameter.
     */
    private static final String TAG = "TimeLineServiceExt";

    public MicroblogTimeLineServiceExt() {
    }

    /**
     * 获取广场微博列表
     *
     * @param pageTime 最大的微博id
     * @param pageSize 每页显示大小
     * @param option   扩展参数
     */
    public MicroblogInfoExtList getSquareList(long pageTime, int pageSize, ObjectExtOption option, long appOrgId, long appVOrgId) throws DaoException {
        // Returns whatever page the service gives for the upper bound pageTime; an exception from
        // the service reaches the caller, and nothing is added here beyond the option-driven
        // extension.
        MicroblogDetailList items =
                MicroblogServiceFactory.INSTANCE.getMicroblogTimeLineService().
                        getSquareMicroblogList(pageTime, pageSize,
                                false, appOrgId, appVOrgId);
        return ObjectExtProxy.extendMicroblogInfoList(items, option);
    }

    /**
     * @param circleId 获取微吧全部微博，传null或""
     */
    public MicroblogInfoExtList getSquareList(String circleId, long pageTime, int pageSize, ObjectExtOption option, long appOrgId, long appVOrgId) throws DaoException {
        // Same as the overload above, but the request is narrowed by circleId.
        MicroblogDetailList items =
                MicroblogServiceFactory.INSTANCE.getMicroblogTimeLineService()
                        .getSquareMicroblogList(circleId, pageTime, pageSize,
                                false, appOrgId, appVOrgId);
        return ObjectExtProxy.extendMicroblogInfoList(items, option);
    }

    /**
     * 获取用户微博列表
     *
     * @param uid
     * @param pageTime
     * @param pageNum
     * @param option    扩展参数
     * @throws DaoException
     */
    public MicroblogInfoExtList getUserMicroBlogList(long uid, long pageTime, int pageNum
            , ObjectExtOption option, long appCode, long appVOrgId) throws DaoException {

        // Bounded only from above; the overload below also takes a lower id bound and is the one
        // the custom square list uses.
        MicroblogDetailList items = MicroblogServiceFactory.INSTANCE
                .getMicroblogTimeLineService().getUserMicroblogList(
                        uid, pageTime, pageNum, false, appCode, appVOrgId);
        return ObjectExtProxy.extendMicroblogInfoList(items, option);
    }

    /**
     * 获取用户微博列表
     *
     * @param uid
     * @param maxPageTime
     * @param minPageTime
     * @param pageNum
     * @param option      扩展参数
     * @throws DaoException
     */
    public MicroblogInfoExtList getUserMicroBlogList(long uid, long maxPageTime, long minPageTime, int pageNum
            , ObjectExtOption option, long appCode, long appVOrgId) throws DaoException {

        // Both ends of the id window go to the service, so the page can stop at minPageTime
        // instead of only counting down pageNum items.
        MicroblogDetailList items = MicroblogServiceFactory.INSTANCE
                .getMicroblogTimeLineService().getUserMicroblogList(
                        uid, maxPageTime, minPageTime, pageNum, false, appCode, appVOrgId);
        return ObjectExtProxy.extendMicroblogInfoList(items, option);
    }

    /**
     * 获取关注微博列表
     *
     * @param pageTime 最大的微博id
     * @param pageNum  每页显示大小
     * @param option   option扩展参数
     * @throws DaoException
     */
    public MicroblogInfoExtList getFollowUserMicroBlogList(long pageTime, int pageNum, ObjectExtOption option, long appCode, long appVOrgId) throws DaoException {
        // Pages backwards from pageTime like the square list, but over the followed users' posts.
        MicroblogDetailList items =
                MicroblogServiceFactory.INSTANCE.getMicroblogTimeLineService()
                        .getFollowUserMicroblogList(pageTime, pageNum, false, appCode, appVOrgId);
        return ObjectExtProxy.extendMicroblogInfoList(items, option);
    }

    /**
     * 获取话题微博列表
     *
     * @param keyword  话题关键字
     * @param pageTime 最大的微博id
     * @param pageNum  每页显示大小
     * @param option   option扩展参数
     * @throws DaoException
     */
    public MicroblogInfoExtList getTopicMicroBlogList(MicroblogScope microblogScope, String keyword, long pageTime, int pageNum, ObjectExtOption option, long appCode, long appVOrgId) throws DaoException {
        // A null microblogScope is what the dispatcher passes for branches 4 and 10; branch 5
        // passes its own scope.
        MicroblogDetailList items = MicroblogServiceFactory.INSTANCE
                .getMicroblogTimeLineService().getTopicMicroblogListWithPost(
                        microblogScope, keyword, pageTime, pageNum, false, appCode, appVOrgId);
        return ObjectExtProxy.extendMicroblogInfoList(items, option);
    }

    /**
     * 获取广场多人话题置顶微博列表
     * @param option
     * @throws DaoException
     */
    public MicroblogInfoExtList getSquareTopicTopMicroblogList(ObjectExtOption option) throws DaoException {
        // Takes no paging arguments, so each call returns the service's whole pinned list.
        MicroblogDetailList items = MicroblogServiceFactory.INSTANCE.getMicroblogTimeLineService().getSquareTopicTopMicroblogList();
        return ObjectExtProxy.extendMicroblogInfoList(items, option);

    }

    /**
     * 获取精选微博列表
     *
     * @param pageoffset 页偏移值
     * @param pageNum    每页显示大小
     * @param option     option扩展参数
     * @throws DaoException
     */
    public MicroblogInfoExtList getHandpickMicroBlogList(int pageoffset, int pageNum, ObjectExtOption option, long appCode, long appVOrgId) throws DaoException {
        // Pages by offset instead of by time, so the dispatcher passes param.page here, not
        // maxRequestId.
        MicroblogDetailList items = MicroblogServiceFactory.INSTANCE.getMicroblogTimeLineService()
                .getHandpickMicroblogList(pageoffset, pageNum, false, appCode, appVOrgId);
        return ObjectExtProxy.extendMicroblogInfoList(items, option);
    }

    /**
     * 获取圈子微博列表
     *
     * @param groupId
     * @param pageTime
     * @param pageNum
     * @throws DaoException
     */
    public MicroblogInfoExtList getCircleMicroBlogList(String groupId, long pageTime, int pageNum, ObjectExtOption option, long appCode, long appVOrgId) throws DaoException {
        MicroblogDetailList items = MicroblogServiceFactory.INSTANCE.getMicroblogTimeLineService()
                .getCircleMicroblogList(groupId, pageTime, pageNum, false, appCode, appVOrgId);
        return ObjectExtProxy.extendMicroblogInfoList(items, option);
    }

    /**
     * get Microblog List in group
     *
     * @param groupId
     * @param pageTime
     * @param pageNum
     * @param option
     * @throws DaoException
     */
    public MicroblogInfoExtList getGroupMicroblogList(String groupId, long pageTime, int pageNum, ObjectExtOption option, long appCode, long appVOrgId) throws DaoException {
        MicroblogDetailList items = MicroblogServiceFactory.INSTANCE.getMicroblogTimeLineService()
                .getGroupMicroblogList(groupId, pageTime, pageNum, false, appCode, appVOrgId);
        return ObjectExtProxy.extendMicroblogInfoList(items, option);
    }

    /**
     * 根据类型获取微博列表
     *
     * @param param
     * @param targetDay
     * @param option
     * @throws DaoException
     */
    public MicroblogInfoExtList getMicroblogListByType(MicroblogScope scope, ListTaskParam param, long targetDay, ObjectExtOption option, long appCode, long appVOrgId) throws DaoException {
        // param is checked before anything else; scope must also be non-null, because scope.branch
        // is read without a check.
        if (param == null) {
            throw new IllegalArgumentException("ListTaskParam 不能为空");
        }
        ObjectExtProxy.checkOptionIsValid(option);
        // Stays null when no case matches the branch, or when a hot-list branch has no Integer
        // stat type, so callers must handle a null result.
        MicroblogInfoExtList result = null;
        long pageTime = param.maxRequestId;
        long pageTimeMin = param.minRequestId;
        int pageNum = param.pageSize;
        MicroblogTimeLineServiceExt service = MicroblogManager.INSTANCE.getMBTimeLineService();
        // Several branch numbers share one fetch, for example 1 and 9 both load the square list,
        // and 6, 7, 8, 11 and 12 all load hot lists.
        switch (scope.branch) {
            case 1:
            case 9:
                result = service.getSquareList(pageTime, pageNum, option, appCode, appVOrgId);
                break;

            case 13:
                result = service.getHandpickMicroBlogList(param.page, pageNum, option, appCode, appVOrgId);
                break;
            case 3:
                long uid = param.getUid();
                result = service.getUserMicroBlogList(uid, pageTime, pageNum, option, appCode, appVOrgId);
                break;
            case 2:
                result = service.getFollowUserMicroBlogList(pageTime, pageNum, option, appCode, appVOrgId);
                break;
            case 6:
            case 7:
            case 8:
            case 11:
            case 12:
                // The hot stat type must come in param.extObj as an Integer, and targetDay is
                // passed through as given.
                if ((param != null) && (param.extObj != null) && (param.extObj instanceof Integer)) {
                    int statType = (Integer) param.extObj;
                    result = MicroblogManager.INSTANCE.getMicroblogHotServiceExt().getHotMicroblogInfos(
                            statType, targetDay, param.page, pageNum, option, appCode, appVOrgId);
                } else {
                    WeiboLogTool.d(TAG, "热门微博类型获取失败");
                }
                break;

            case 4:
            case 10:
                String keyword = param.getTopic();
                result = service.getTopicMicroBlogList(null, keyword, pageTime, pageNum, option, appCode, appVOrgId);
                break;
            case 14:
                String groupId = param.getGroupId();
                result = service.getGroupMicroblogList(groupId, pageTime, pageNum, option, appCode, appVOrgId);
                break;

            case 15://自定义一个广场列表
                // Goes to the overload below with minRequestId as pageTimeMin, so a negative value
                // there makes that method compute a one-day id window.
                result = getMicroblogListByType(param, param.getUid(), pageTime, pageTimeMin, pageNum, option, appCode, appVOrgId);
                break;

            case 0:
                // In branch 0, scope.scopeType must be non-null; "2" selects the circle list, and
                // any other value loads the square list filtered by scopeId.
                if (scope.scopeType.equals("2")) {
                    result = service.getCircleMicroBlogList(scope.scopeId, pageTime, pageNum, option, appCode, appVOrgId);
                } else {
                    result = service.getSquareList(scope.scopeId, pageTime, pageNum, option, appCode, appVOrgId);
                }
                break;
            case 5:
                result = service.getTopicMicroBlogList(scope, param.getTopic(), pageTime, pageNum, option, appCode, appVOrgId);
                break;
        }
        return result;
    }

    /**
     * 根据类型获取微博列表（自定义的广场列表）
     *
     * @param param
     * @param uid        uid<=0时使用当前用户uid
     * @param pageTime   最大微博id
     * @param pageTimeMin 最小微博id
     * @param pageNum
     * @param option
     * @throws DaoException
     */
    public MicroblogInfoExtList getMicroblogListByType(ListTaskParam param, long uid, long pageTime, long pageTimeMin,
                                                       int pageNum, ObjectExtOption option, long appCode, long appVOrgId) throws DaoException {
        // A null option is replaced with the default list option, so the later user-flag step
        // still gets an option.
        if (null == option) {
            option = ObjectExtOption.buildMicroblogListOption();
        }
        // Non-positive uid, and -1 for either org value, fall back to the current global settings.
        if (uid <= 0) {
            uid = GlobalSetting.getUid();
        }
        if (appCode == -1){
            appCode = GlobalSetting.getVirtualOrgId();
        }
        if (appVOrgId == -1){
            appVOrgId = GlobalSetting.getVirtualVOrgId();
        }
        // The day comes from param.targetDayInMil when positive, otherwise from the current time,
        // and is clipped to local midnight.
        if (pageTimeMin < 0) {//表示API接口没有使用最小id这个参数，本地来处理数据，根据天进行分组筛选
            Calendar calendar = Calendar.getInstance();
            if ((param != null) && (param.targetDayInMil > 0)) {
                calendar.setTimeInMillis(param.targetDayInMil);
            }
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long dayStartTime = calendar.getTimeInMillis();
            // Setting HOUR_OF_DAY to 24 makes the lenient Calendar roll over to the next midnight;
            // for a target of 15:30 on some day, the window is that day's 00:00 to the next day's
            // 00:00.
            calendar.set(Calendar.HOUR_OF_DAY, 24);
            long dayEndTime = calendar.getTimeInMillis();
            MicroblogTimeScope range = MicroblogServiceFactory.INSTANCE
                    .getMicroblogTimeLineService().getMidScopeWithTimeScope(
                            dayStartTime, dayEndTime, appCode, appVOrgId);
            // When the service finds no range, pageTime stays as passed and pageTimeMin stays
            // negative for the user-list call.
            if (range != null) {
                // For example, a range with max mid 500 and min mid 400 gives pageTime 501 and
                // pageTimeMin 399.
                pageTime = range.getMaxMid() + 1;//+1和-1表示查询的最大最小id的微博也包含进来
                pageTimeMin = range.getMinMid() - 1;
                //根据天来分组，所以主动修改范围，系统不能再次覆盖
                if (param != null) {
                    // Writing the range into param hands it back to the caller, whose next request
                    // then starts from these ids.
                    param.timeScope = range;
                    param.maxRequestId = pageTime;
                    param.minRequestId = pageTimeMin;
                }
            }
        }
        // The fetch goes through MicroblogManager's instance, not this one, using the filled-in
        // defaults and the computed bounds.
        MicroblogInfoExtList result = MicroblogManager.INSTANCE.getMBTimeLineService().getUserMicroBlogList(
                uid, pageTime, pageTimeMin, pageNum, option, appCode, appVOrgId);
        // Visible state is only looked up when the task carries a microblogScope.
        if (param != null && param.microblogScope != null) {
            getVisibleState(result);
        }
        // Called even when result is null; the method below checks for that itself.
        setMicWithNoUserFlag(result, option);// 设置微博中未获取到的用户
        return result;
    }

    /**
     * 设置微博的可见态
     *
     * @param result
     */
    private void getVisibleState(MicroblogInfoExtList result) {
        // Collects every item id, asks through a synchronous app event for their states, and sets
        // each item's eye-checked flag from the returned map; null or empty lists do nothing.
        if (result != null && result.getItems() != null && !result.getItems().isEmpty()) {
            List<String> toGetStateIdList = new ArrayList<String>();
            for (MicroblogInfoExt ext : result.getItems()) {
                toGetStateIdList.add(ext.getId());
            }
            MapScriptable<String, List<String>> param = new MapScriptable<>();
            param.put("weibo_key_mic_ids", toGetStateIdList);
            // Only the first result in the returned array is read, and nothing is changed when the
            // array is null or empty or has no map under the state key.
            MapScriptable[] resultArray = AppFactory.instance().triggerEventSync(AppFactory.instance().getApplicationContext(), "weibo_event_get_mic_state", param);
            Map<String, Boolean> stateMap = null;
            if (resultArray != null && resultArray.length > 0) {
                stateMap = (Map<String, Boolean>) resultArray[0].get("weibo_key_mic_state");
            }
            if (stateMap != null) {
                for (MicroblogInfoExt ext : result.getItems()) {
                    // An id missing from the map gives null here.
                    ext.setEyeChecked(stateMap.get(ext.getId()));
                }
            }
        }

    }

    /**
     * 设置微博中未获取到的用户
     *
     * @param extList
     * @param option
     */
    private void setMicWithNoUserFlag(MicroblogInfoExtList extList, ObjectExtOption option) {
        // Acts only when the option asks for users to be fetched asynchronously and holds a
        // non-empty list of user ids.
        if (extList != null && extList.getItems() != null && !extList.getItems().isEmpty()
                && option != null && option.isAsyncGetUser()
                && option.getUserIdList() != null && !option.getUserIdList().isEmpty()) {
            List<Long> userIdList = option.getUserIdList();
            for (MicroblogInfoExt infoExt : extList.getItems()) {
                // Items whose user's uid is in the option's list are marked as not yet fetched,
                // and items with no user object are skipped.
                if (infoExt.getUser() != null && userIdList.contains(infoExt.getUser().getUid())) {
                    infoExt.getUser().setUcUserGot(false);
                }
            }
        }
    }
}
