/*
 * Shows, inside a chat, one dynamic item about the peer user (such as a birthday), or cloud album
 * photos when there is no item. createView or setViewFactory checks the parameters, sets the first
 * visibility state and calls getData, which posts GetDynamic1To1DataCmd. GetDynamicDataListener
 * turns the raw maps into IMDynamicInfo records, and dataDealAndSave picks one of them against the
 * record kept in IMDynamicDao. On the UI thread, dataDealWith then either shows it through
 * resultViewDealWith or asks the presenter for the album, which comes back through getCloudAlbum.
 * The shared fields mUid and mIsMore ("YES" or "NO") drive every later step; "NO" mode hides
 * itself after a countdown and remembers success per uid.
 */
package com.nd.android.reminderui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.android.contentwidget.interfacer.IContentView;
import com.nd.android.contentwidget.interfacer.IContentViewItemDefaultClickListener;
import com.nd.android.contentwidget.model.ImageElement;
import com.nd.android.reminder.bean.dynamic.UserDynamicList;
import com.nd.android.reminderui.GlobalSetting;
import com.nd.android.reminderui.ReminderComponent;
import com.nd.android.reminderui.activity.presenter.ReminderImShowPresenter;
import com.nd.android.reminderui.activity.viewInterface.IReminderIMShow;
import com.nd.android.reminderui.bean.CloudAlbumInfo;
import com.nd.android.reminderui.bean.IMDynamicInfo;
import com.nd.android.reminderui.bean.PhotoInfo;
import com.nd.android.reminderui.bean.ReminderMainListItemInfo;
import com.nd.android.reminderui.business.cmd.GetDynamic1To1DataCmd;
import com.nd.android.reminderui.business.dao.IMDynamicDao;
import com.nd.android.reminderui.utils.ReminderUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.dynamicwidget.bean.AlbumInfo;
import com.nd.sdp.android.dynamicwidget.bean.BirthdayInfo;
import com.nd.sdp.android.dynamicwidget.bean.SourcesBaseType;
import com.nd.sdp.android.dynamicwidget.utils.ReminderWidgetUtil;
import com.nd.sdp.android.dynamicwidget.view.ReminderChatBirthdayView;
import com.nd.sdp.android.dynamicwidget.view.ReminderMutilPictureView;
import com.nd.sdp.android.dynamicwidget.view.base.ReminderItemBaseView;
import com.nd.sdp.android.reminderui.R;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.view.PageDelegate;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.functions.Action0;

import utils.LogUtils;

/**
 * IM聊天下用户生日等动态、相册数据结合显示view
 */
public class ReminderIMShowView extends FrameLayout implements IReminderIMShow {
    private static final String TAG = ReminderIMShowView.class.getSimpleName();

    private LinearLayout mLlContainer;
    private LinearLayout mVSouceTypeViewContainer;
    private TextView mTvTipsLoading;
    private LinearLayout mLlTipsNetContainer;
    private View mVTopLine;
    private View mVBottomLine;
    private ReminderItemBaseView mBaseView;
    private ReminderMainListItemInfo mInfo;
    private Context mContext;
    /**
     * One command instance is reused for every request; getData sets the uid on it just before
     * each post.
     */
    private GetDynamic1To1DataCmd mGetDynamic1To1DataCmd = new GetDynamic1To1DataCmd();
    /**
     * Set by setViewFactory before any request, then written into stored records and passed to
     * album requests; stays 0 if setViewFactory is never called.
     */
    private long mUid = 0;
    /**
     * After setViewFactory only "YES" or "NO" can reach here, because other values return early;
     * setIsMore itself accepts any string.
     */
    private String mIsMore = "YES";
    /**
     * Attached in initView and detached in onDetachedFromWindow, so it only calls back while the
     * view is in a window.
     */
    private ReminderImShowPresenter mPresenter;

    public ReminderIMShowView(Context context){
        super(context);
        mContext = context;
        initView();
    }

    private void initView(){
        // The presenter is attached before inflation; it later reports album results back through
        // the IReminderIMShow callback getCloudAlbum.
        mPresenter = new ReminderImShowPresenter();
        mPresenter.attach(this);
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // which is why the findViewById lookups below find them.
        LayoutInflater.from(mContext).inflate(R.layout.reminder_im_show_view_item, this, true);
        mLlContainer = (LinearLayout) findViewById(R.id.llContainer);
        mVSouceTypeViewContainer = (LinearLayout) findViewById(R.id.vSouceTypeViewContainer);
        mLlTipsNetContainer = (LinearLayout) findViewById(R.id.llTopsNetContainer);
        mTvTipsLoading  = (TextView) findViewById(R.id.tvTipsLoading);

        mVTopLine = findViewById(R.id.vTopLine);
        mVBottomLine = findViewById(R.id.vBottomLine);
    }

    /**
     * Every part is hidden first, then the mode decides. In "YES" mode the loading tip shows when
     * the network is up, and the network tip shows when it is down. In "NO" mode the whole
     * container is hidden, so nothing appears until a result arrives. Any other value leaves the
     * container visible with both tips hidden.
     */
    public void setInitViewShowStatus(){
        mTvTipsLoading.setVisibility(View.GONE);
        mLlTipsNetContainer.setVisibility(View.GONE);
        mVSouceTypeViewContainer.setVisibility(View.GONE);
        mLlContainer.setVisibility(View.VISIBLE);
        if ("YES".equals(mIsMore)) {
            if (ReminderUtils.judgeNetWorkStatus(mContext)) {
                mTvTipsLoading.setVisibility(View.VISIBLE);
                mLlTipsNetContainer.setVisibility(View.GONE);
            } else {
                mTvTipsLoading.setVisibility(View.GONE);
                mLlTipsNetContainer.setVisibility(View.VISIBLE);
            }
        } else if ("NO".equals(mIsMore)) {
            mLlContainer.setVisibility(View.GONE);
        }
    }

    public void getData(long uid) {
        // In "NO" mode, a success the presenter recorded earlier for this uid hides the whole view
        // with no request at all; see dataDealWith, which records that flag.
        if ("NO".equals(mIsMore) && mPresenter.isRequestSuccess(getContext(), uid)) {
            setVisibility(GONE);
        } else {
            mGetDynamic1To1DataCmd.setmUid(uid);
            PageDelegate pageDelegate = new PageDelegate(new Object());
            // Results arrive through GetDynamicDataListener; a fresh PageDelegate is made for each
            // call.
            pageDelegate.postCommand(mGetDynamic1To1DataCmd, new GetDynamicDataListener(), null, false);
        }
    }

    @Override
    public void getCloudAlbum(MapScriptable result) {
        CloudAlbumInfo albumInfo = getCloudAlbumData(result);
        IContentView iContentView = getCloudalBumView(albumInfo);
        resultViewDealWith(iContentView);
    }

    /**
     * Fresh cache data and server data both go through afterGetData. One request can therefore run
     * dataDealAndSave twice, and each run replaces the shown child.
     */
    private class GetDynamicDataListener implements IDataRetrieveListener<UserDynamicList> {

        @Override
        public Handler getCallBackLooperHandler() {
            return null;
        }

        @Override
        public void onCacheDataRetrieve(UserDynamicList userDynamicList, boolean b) {
            LogUtils.d(TAG, "isCache expire:" + b);
            // The flag is logged as cache expiry: expired cache data is ignored and only server
            // data is used.
            if (!b) {
                afterGetData(userDynamicList, true);
            }
        }

        @Override
        public void onServerDataRetrieve(UserDynamicList userDynamicList) {
            LogUtils.d(TAG, "Net");
            afterGetData(userDynamicList, false);
        }

        @Override
        public void onException(Exception e) {
            // A failed request counts as an empty result, so dataDealWith still runs with null:
            // "NO" mode hides and "YES" mode falls back to the album.
            e.printStackTrace();
            dataDealAndSave(null);
        }

        @Override
        public void done() {
        }

        /**
         * A null list is replaced by an empty UserDynamicList so getItems can be read. Null items
         * send null onward; otherwise each accepted entry becomes one IMDynamicInfo, and the whole
         * list, possibly empty, goes to dataDealAndSave.
         */
        private void afterGetData(UserDynamicList userDynamicList, boolean isCache) {
            Log.e(TAG, "iscache: " + isCache);
            try {
                if (userDynamicList == null) {
                    userDynamicList = new UserDynamicList();
                }
                List<Map<String, Object>> lists = userDynamicList.getItems();
                if (lists != null) {
                    List<IMDynamicInfo> itemInfos = new LinkedList<>();
                    for (Map<String, Object> map : lists) {
                        // Entries whose "content-type" is missing or not a String are skipped
                        // rather than failing the batch.
                        Object oType = map.get("content-type");
                        String strType;
                        if (oType instanceof String) {
                            strType = (String) oType;
                        } else {
                            continue;
                        }

                        if (ReminderUtils.viewTypeFilterToDynamicChat(strType)) {
                            Class classType = ReminderUtils.getClassType(strType);
                            // The "content" map is written back to JSON and parsed into the class
                            // picked for this type. The raw JSON is also kept on the record so a
                            // stored copy can be parsed again in dataDealAndSave.
                            String json = Json2Std.getObectMapper().writeValueAsString(map.get("content"));
                            IMDynamicInfo itemInfo = new IMDynamicInfo();
                            itemInfo.setItemType(strType);
                            SourcesBaseType type = (SourcesBaseType) ClientResourceUtils.stringToObj(json, classType);
                            itemInfo.setSourcesBaseType(type);
                            itemInfo.setInfo(json);
                            itemInfo.setDynamicObjectUid(mUid);
                            itemInfo.setCurrUid(GlobalSetting.getUid());
                            itemInfo.setCacheTime(System.currentTimeMillis());
                            // The identifier joins the type and the parsed data string, for
                            // example "birthday" followed by getDataStr(); dataDealAndSave
                            // compares it with the stored record to spot the same item.
                            itemInfo.setIdentifier(strType + itemInfo.getSourcesBaseType().getDataStr());
                            itemInfos.add(itemInfo);
                        }
                    }
                    dataDealAndSave(itemInfos);
                } else {
                    dataDealAndSave(null);
                }
            } catch (JsonProcessingException e) {
                e.printStackTrace();
                dataDealAndSave(null);
            } catch (ResourceException e) {
                e.printStackTrace();
                dataDealAndSave(null);
            }
        }
    }

    private CloudAlbumInfo getCloudAlbumData(MapScriptable result){
        // A non-null "result" key in the map is treated as the failure marker. Otherwise the whole
        // map is written to JSON and parsed as CloudAlbumInfo, and a parse failure returns null.
        CloudAlbumInfo info = null;
        if (result == null) {
            return null;
        }

        Object o = result.get("result");
        if (o != null) {
            LogUtils.d("dynamic_log", "获取相册数据失败.");
            return null;
        }
        String json = "{}";
        try {
            json = Json2Std.getObectMapper().writeValueAsString(result);
            info = ClientResourceUtils.stringToObj(json, CloudAlbumInfo.class);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (ResourceException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Only photos with a non-null ImageElement are kept; for example 4 photos where one lacks an
     * element give a 3-image view. A null album, a null photo list or no usable image returns
     * null.
     */
    private IContentView getCloudalBumView(CloudAlbumInfo albumInfo){
        if (albumInfo == null) {
            LogUtils.d("dynamic_log", "相册数据转换失败.");
            return null;
        }
        AlbumInfo info = new AlbumInfo();
        info.setUid(mUid);
        ArrayList<PhotoInfo> infos = albumInfo.getPhotoInfos();
        if (infos == null) {
            return null;
        }
        ArrayList<ImageElement> imageElements = new ArrayList<>();
        for (PhotoInfo photoInfo : infos) {
            ImageElement imageElement = photoInfo.getImageElement();
            if(imageElement !=null){
                imageElements.add(imageElement);
            }
        }
        if(!imageElements.isEmpty()){
            info.setImageElements(imageElements);
        }else{
            return null;
        }
        // The widget manager is asked for the "mutil_picture" view, and the cast assumes that key
        // yields a ReminderMutilPictureView.
        ReminderMutilPictureView view = (ReminderMutilPictureView) ReminderComponent.sWidgetManagerDynamicChat.getContentView(mContext,"mutil_picture",null);
        view.bindViewModelWithPayload(info);
        view.setOnItemDefaultClickListener(new IContentViewItemDefaultClickListener() {
            @Override
            public void OnContentViewItemBeforeClickListener(Map<String, Object> map) {

            }

            @Override
            public void OnContentViewItemAfterClickListener(Map<String, Object> map) {
                // Tapping an album image hides this whole view.
                setVisibility(GONE);
            }
        });
        return view;
    }

    private void resultViewDealWith(IContentView iContentView){
        // On null only the inner container is hidden; the outer view keeps its own visibility.
        if (iContentView == null) {
            mLlContainer.setVisibility(GONE);
        } else {

            mBaseView = (ReminderItemBaseView) iContentView;
            mTvTipsLoading.setVisibility(View.GONE);
            mLlTipsNetContainer.setVisibility(View.GONE);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            // Birthday views get no margins, no divider lines and a transparent background. Every
            // other view gets item margins, both lines and the mode background from
            // setBackgroundNormal.
            if (!(mBaseView instanceof ReminderChatBirthdayView)) {
                lp.setMargins(getResources().getDimensionPixelSize(R.dimen.reminder_chat_dynamic_item_margin_left_right),
                        getResources().getDimensionPixelSize(R.dimen.reminder_chat_dynamic_item_margin_top),
                        getResources().getDimensionPixelSize(R.dimen.reminder_chat_dynamic_item_margin_left_right),
                        getResources().getDimensionPixelSize(R.dimen.reminder_chat_dynamic_item_margin_bottom));
                mVBottomLine.setVisibility(View.VISIBLE);
                mVTopLine.setVisibility(View.VISIBLE);

                setBackgroundNormal();
            } else {
                mVBottomLine.setVisibility(View.GONE);
                mVTopLine.setVisibility(View.GONE);
                mBaseView.setBackground(R.color.reminder_chat_dynamic_item_bg_transport);
                mLlContainer.setBackgroundResource(R.color.reminder_chat_dynamic_item_bg_transport);
            }
            // The container is cleared before adding, so each successful result replaces the
            // previous child.
            mVSouceTypeViewContainer.removeAllViews();
            mVSouceTypeViewContainer.addView(mBaseView, lp);

            mVSouceTypeViewContainer.setVisibility(View.VISIBLE);
            mLlContainer.setVisibility(View.VISIBLE);

            // In "NO" mode the top line is dropped and the view hides itself once the countdown
            // completes.
            if ("NO".equals(mIsMore)) {
                mVTopLine.setVisibility(View.GONE);
                startAnimationCountDown();
            }
            mBaseView.setOnItemDefaultClickListener(new IContentViewItemDefaultClickListener() {
                @Override
                public void OnContentViewItemBeforeClickListener(Map<String, Object> map) {

                }

                @Override
                public void OnContentViewItemAfterClickListener(Map<String, Object> map) {
                    // After any item click the whole view is hidden.
                    setVisibility(GONE);
                }
            });
            requestLayout();
        }
    }

    /**
     * The background follows mIsMore at call time: "YES" uses the ismore color, and every other
     * value uses the normal color. It does nothing before mBaseView is set.
     */
    private void setBackgroundNormal() {
        LogUtils.d("dynamic_log", "setBackgroundNormal");
        if (mBaseView != null ) {
            if ("YES".equals(mIsMore)){
                mBaseView.setBackground(R.color.reminder_chat_dynamic_item_bg_ismore);
                mLlContainer.setBackgroundColor(getResources().getColor(R.color.reminder_chat_dynamic_item_bg_ismore));
            } else {
                mBaseView.setBackground(R.color.reminder_chat_dynamic_item_bg_normal);
                mLlContainer.setBackgroundColor(getResources().getColor(R.color.reminder_chat_dynamic_item_bg_normal));
            }
        }
    }

    /**
     * 开始隐藏view的计时
     */
    private void startAnimationCountDown() {
        // Each tick is only logged. Completion runs the hide animation on this view, and an error
        // is only logged, so the view then stays visible.
        ReminderUtils.countdown(5)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        LogUtils.d("dynamic_log", "开始计时");
                    }
                })
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d("dynamic_log", "计时完成");
                        ReminderUtils.hiddenViewAnim(ReminderIMShowView.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("dynamic_log", e.getMessage());
                    }

                    @Override
                    public void onNext(Integer integer) {
                        LogUtils.d("dynamic_log", "计时中：" + integer);
                    }
                });
    }

    public static ReminderIMShowView createView(Context context, MapScriptable map){
        // At least two map entries are required. uid must be a boxed Long (an Integer fails the
        // instanceof check) and isMore a String, or null is returned.
        if (context == null || map == null || map.size() < 2) {
            return null;
        }
        ReminderIMShowView view = null;
        Object uid = map.get("uid");
        Object isMore = map.get("isMore");
           if (uid instanceof Long && isMore instanceof String) {
            // No view is created for the current user's own uid. For example {"uid": 5L, "isMore":
            // "NO"} with current uid 7 builds a view, while uid 7 returns null.
            if ((long) uid != GlobalSetting.getUid()) {
                view = new ReminderIMShowView(context);
                view.setViewFactory((String) isMore, (long) uid);
            }
        }
        return view;
    }


    public void setIsMore(String isMore) {
        mIsMore = isMore;
    }

    public void setViewFactory(String isMore, long uid) {
        LogUtils.e("dynamic_log", "uid:"+ uid + " isMore: " + isMore);
        // The view starts hidden, so a bad isMore or a negative uid leaves it hidden with nothing
        // requested.
        setVisibility(GONE);
        if (!("YES".equals(isMore)||"NO".equals(isMore))) {
            LogUtils.e("dynamic_log", "isMore param error!");
            return;
        } else if (uid < 0) {
            LogUtils.e("dynamic_log", "uid param error!");
            return;
        }

        setVisibility(VISIBLE);
        mUid = uid;
        setIsMore(isMore);
        setInitViewShowStatus();
        // With no network no request is sent; in "YES" mode the network tip set just above stays
        // on screen.
        if (ReminderUtils.judgeNetWorkStatus(mContext)) {
            getData(uid);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching the presenter stops later presenter callbacks from reaching this view.
        mPresenter.detach();
    }

    /**
     * Picks one record to show. A birthday dated today wins and is stored. Otherwise the first
     * non-birthday item is chosen, or the birthday when nothing else exists, or the first item
     * when no birthday exists. That choice is then checked against the stored record. For example
     * [old birthday, photo] with no stored record stores and shows the photo. An empty or null
     * list sends null.
     */
    private void dataDealAndSave(List<IMDynamicInfo> infoList) {
        IMDynamicInfo info2Save = null;
        if (infoList != null && infoList.size() > 0) {
            for (IMDynamicInfo info : infoList) {
                if ("birthday".equals(info.getItemType())) {
                    info2Save = info;
                    break;
                }
            }

            boolean isBirthdayToday = isShowBirthday(info2Save);

            IMDynamicDao dao = new IMDynamicDao();
            if (isBirthdayToday) {  //当日生日优先
                // Only the first birthday entry is checked; a later birthday entry is never looked
                // at here.
                dao.insertIMDynamicInfo(info2Save, mUid, GlobalSetting.getUid());
            } else {
                if (info2Save != null) { //当日不是生日且列表里有生日数据时选第一条非生日数据,没有就选第一条生日数据
                    IMDynamicInfo birthdayInfo = info2Save;
                    for(IMDynamicInfo info : infoList) {
                        if (!birthdayInfo.getItemType().equals(info.getItemType())) {
                            info2Save = info;
                            break;
                        }
                    }
                } else {
                    info2Save = infoList.get(0);
                }
                if (info2Save != null) {
                    IMDynamicInfo infoDaoTmp = dao.queryIMDynamicInfo(mUid, GlobalSetting.getUid());

                    if (infoDaoTmp != null) {
                        try {
                            // The stored JSON is parsed again so isShowBirthday can read its date;
                            // on failure the exception is only printed and the checks below use
                            // the queried object as it is.
                            SourcesBaseType base = (SourcesBaseType) ClientResourceUtils.stringToObj(infoDaoTmp.getInfo(), ReminderUtils.getClassType(infoDaoTmp.getItemType()));
                            infoDaoTmp.setSourcesBaseType(base);
                        } catch (ResourceException e) {
                            e.printStackTrace();
                        }
                    }
                    if (infoDaoTmp != null && "birthday".equals(infoDaoTmp.getItemType())) {
                        // A stored birthday that is still today is shown instead of the new pick,
                        // and nothing is written; a stale stored birthday is overwritten by the
                        // new pick.
                        if (isShowBirthday(infoDaoTmp)) {
                            info2Save = infoDaoTmp;
                        } else {
                            dao.insertIMDynamicInfo(info2Save, mUid, GlobalSetting.getUid());
                        }
                    } else if (infoDaoTmp != null && infoDaoTmp.getIdentifier().equals(info2Save.getIdentifier())) {
                        // The same item stored on an earlier day yields nothing to show, and it is
                        // not rewritten, so its old cache time stays in place.
                        if (!ReminderWidgetUtil.isSameDay(infoDaoTmp.getCacheTime(), System.currentTimeMillis())) {
                            info2Save = null;
                        }
                    } else {
                        // No stored record, or a different item, gets the new pick stored and
                        // shown.
                        dao.insertIMDynamicInfo(info2Save, mUid, GlobalSetting.getUid());
                    }
                }
            }
        }

        final IMDynamicInfo finalInfo2Save = info2Save;
        // The result is posted to the UI thread of the activity unwrapped from the context,
        // because the views are only changed there.
        StyleUtils.contextThemeWrapperToActivity(mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dataDealWith(finalInfo2Save);
            }
        });
    }

    /**
     * True only for a BirthdayInfo whose createdAt is non-null and falls on the same day as now;
     * every other record, null included, gives false.
     */
    private boolean isShowBirthday(IMDynamicInfo info) {
        if (info != null && info.getSourcesBaseType() instanceof BirthdayInfo) {
            Date createdAt = ((BirthdayInfo) info.getSourcesBaseType()).getCreatedAt();
            if (createdAt == null) {
                return false;
            }
            if (ReminderWidgetUtil.isSameDay(createdAt.getTime(), System.currentTimeMillis())) {
                return true;
            }
        }
        return false;
    }

    private void dataDealWith(IMDynamicInfo lastInfo) {
        // With nothing to show, "NO" mode hides the view; other modes ask the presenter for album
        // data for mUid, passing 4.
        if (lastInfo == null) {
            if ("NO".equals(mIsMore)) {
                setVisibility(GONE);
            } else {
                mPresenter.getCloudAlbumData(getContext().getApplicationContext(), mUid, 4);
            }
        } else {
            mInfo = lastInfo;
            if("NO".equals(mIsMore)) {//显示动态成功,保存标记,避免下次向后台发送请求
               mPresenter.saveCurrentUidIsRequestSurccess(getContext().getApplicationContext(), mUid);
            }
            // The content view is chosen by the record's content type; a null result hides the
            // container in resultViewDealWith.
            IContentView iContentView = ReminderUtils.getViewByContentType(mInfo, mContext);
            resultViewDealWith(iContentView);
        }
    }
}
