/*
 * Drives a share flow from one shared instance. share stores the context, data layer and share
 * info, creates a progress dialog and shows the share dialog. Picking an item starts two async
 * requests: one for the IM image resource of the image url, and one for the project domain that
 * forms the web link. Each reply goes to requestResult, which sets a flag. When both flags are set
 * it opens IM forwarding for type 2 and weibo compose for any other type. The two flags and
 * mShareInfo are shared state, so initRequest resets them before each round.
 */
package com.nd.hy.android.elearning.widget.share;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.ElearningDataLayer;
import com.nd.hy.android.elearning.data.base.ErrorEntry;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.EleHeaderMenuItem;
import com.nd.hy.android.elearning.data.model.EleImImageResource;
import com.nd.hy.android.elearning.data.model.imShare.EleImContent;
import com.nd.hy.android.elearning.data.model.imShare.EleProjectDomain;
import com.nd.hy.android.elearning.data.utils.EleCommonErrorTipsUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.widget.dialog.CommonProgressDlg;
import com.nd.hy.android.elearning.widget.dialog.EleShareDialog;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import rx.functions.Action1;

public class EleShareManager {

    /**
     * Created lazily by instance and kept for the life of the process, so the fields below carry
     * over between shares.
     */
    private static EleShareManager mManager;

    private Context mContext;
    private CommonProgressDlg proDialog;
    private EleShareDialog shareDialog;
    // 数据交互
    protected ElearningDataLayer mDataLayer;
    /**
     * Set by requestResult when the image reply succeeds and by the weblink reply; both must be
     * true before anything is shared.
     */
    private boolean isLoadImage = false;
    private boolean isLoadWebLink = false;

    /**
     * Replaced by init on each share; onItemClick checks it for null because init can store null.
     */
    private EleShareInfo mShareInfo=new EleShareInfo();

    /**
     * Rechecks the field inside the class lock, so threads that race on the first call still see a
     * single instance being created.
     */
    public static EleShareManager instance() {
        if (mManager == null) {
            synchronized (EleShareManager.class) {
                if (mManager == null) {
                    mManager = new EleShareManager();
                }
            }
        }
        return mManager;
    }

    /**
     * Returns true only when a share target is both switched on by the component properties and
     * installed. Both switches default to true when the elearning component is absent. For
     * example, share_im false, share_weibo true and an installed weibo component gives true.
     */
    public boolean isShareAccess(){
        boolean access = false;
        ComponentBase mComponentBase = AppFactory.instance().getComponent("com.nd.hy.elearning");
        boolean isShareWeBo = true;
        boolean isShareIm = true;
        if (mComponentBase != null) {
            //是否分享到微博
            isShareWeBo =  mComponentBase.getPropertyBool("share_weibo", true);
            //是否分享到im
            isShareIm =  mComponentBase.getPropertyBool("share_im",true);
        }
        if(isShareIm || isShareWeBo){// 设置至少有一个分享组件打开
            if(isShareIm && isShowShareItem(SOCIAL_IM)){
                access = true;
            }else if (isShareWeBo && isShowShareItem("com.nd.social.weibo")) {
                access = true;
            }
        }

        return access;
    }
    private boolean isShowShareItem(String moduleName){
        //对应组件存在时才显示分享项
       return  AppFactory.instance().getComponent(moduleName) != null;
    }
    /*
    * 点击分享
    * */
    public void share(final Context mContext,ElearningDataLayer mDataLayer,final EleShareInfo shareInfo) {
      //设置基础信息
        init(mContext,mDataLayer,shareInfo);
        // 生成进度条
        initProgressDialog();

        // Must run after init and initProgressDialog, because the dialog's item clicks use
        // mContext and the progress dialog.
        initShareDialog();
    }
    // 设置基础信息
     public void init(final Context  mContext,ElearningDataLayer mDataLayer,final EleShareInfo shareInfo){
         // The context stays held until clearContext is called.
         this.mContext = mContext;
         this.mDataLayer = mDataLayer;
         mShareInfo=shareInfo;
     }

    /**
     * 进度条初始化
     */
    private void initProgressDialog() {
        // A new dialog is made for each share; initRequest shows it and requestResult dismisses
        // it.
        proDialog =  new CommonProgressDlg(mContext,R.style.ele_progress_dialog_style);
    }


    /**
     * Turns the tapped row into a share type read from the share dialog's data list at that
     * position.
     */
    class ShareItemClick implements AdapterView.OnItemClickListener{

        private void share(int type){
            requestShareInfo(type);
            umengAnalytics(type);
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // With no share info a toast is shown and the dialog stays open.
            if(mShareInfo == null ){
                Toast.makeText(mContext,mContext.getString(R.string.ele_net_request_fail),Toast.LENGTH_SHORT).show();
            }else {
                //按所选类型分享
                share(shareDialog.getDataList().get(position).getType());
                shareDialog.dismiss();
            }
        }
    }

    /**
     * 初始化并显示分享对话框
     */
    private void initShareDialog() {
        shareDialog = new EleShareDialog(mContext,R.style.share_dialog_style);
        shareDialog.initDialog(new ShareItemClick());
        shareDialog.show();
    }

    private void requestShareInfo(final int requestType){
        // Resets the flags and shows progress before either request starts, so flags left from an
        // earlier round cannot trigger a share early.
        initRequest();
        requestShareImageIdentifer(requestType);
        requestShareWeblink(requestType);
    }

    private void requestShareImageIdentifer(final int requestType) {
        Log.e("share",String.valueOf(mShareInfo.getImgUrl()));
        // The success and failure paths both end in requestResult; failure passes a null resource,
        // which aborts the round.
        mDataLayer.getProjectService()
                .getImImgeResourse(mShareInfo.getImgUrl())
                .subscribe(new Action1<EleImImageResource>() {
                    @Override
                    public void call(EleImImageResource eleImImageResource) {
                        requestResult("image",  eleImImageResource, requestType);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showErrorInfo(throwable);
                        requestResult("image",  null, requestType);
                    }
                });
    }

    private void requestShareWeblink(final int requestType) {
        mDataLayer.getProjectService()
                .getProjectInfo(ElearningDataModule.PLATFORM.getProjectId())
                .subscribe(new Action1<EleProjectDomain>() {
                    @Override
                    public void call(EleProjectDomain projectDomain) {
                        // The link is formed from the web domain, the domain path, the course id
                        // as the id value and shareCouseType as the sharetype value.
                        mShareInfo.setShareWeblink(String.format("http://%1$s/%2$s/share?id=%3$s&sharetype=%4$s",
                                projectDomain.getWeb_domain(),
                                projectDomain.getDomain(),
                                mShareInfo.getCourseId(),
                                mShareInfo.getShareCouseType()));
                        requestResult("weblink",  null, requestType);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed link lookup does not stop the share; it goes on with an empty
                        // link.
                        mShareInfo.setShareWeblink("");
                        showErrorInfo(throwable);
                        requestResult("weblink",  null, requestType);
                    }
                });
    }

    private void requestResult(String type,EleImImageResource eleImImageResource
            ,int requestType){
        if(type.contentEquals("image")) {
            // A null image aborts: isLoadImage stays false, so a weblink reply arriving later
            // never triggers the share.
            if (eleImImageResource == null) {
                Toast.makeText(mContext, mContext.getString(R.string.ele_net_request_fail), Toast.LENGTH_SHORT).show();
                proDialog.dismiss();
                return;
            }else{
                // Type 2 (IM) keeps the md5 and type 3 keeps the source id used as the weibo
                // image; other types store neither.
                switch (requestType) {
                    case 2:
                        mShareInfo.setMd5(eleImImageResource.getMd5());
                        break;
                    case 3:
                        mShareInfo.setImgResId(eleImImageResource.getSourceId());
                        break;
                    default:
                        break;
                }
            }
            isLoadImage = true;
        }else if(type.contentEquals("weblink")){
            isLoadWebLink = true;
        }
        // Whichever reply comes second triggers the share. For example, if the weblink reply comes
        // first it sets only isLoadWebLink, and the later image reply then finds both flags true.
        if(isLoadImage && isLoadWebLink){
            proDialog.dismiss();
            if(requestType==2){
                shareToIM();
            }else {
                //默认分享到微博
                shareToWeibo();
            }
        }
    }
    /**
     * Clears the md5 and link so that values from an earlier share are not reused.
     */
    private void initRequest(){
        isLoadImage = false;
        isLoadWebLink = false;
        mShareInfo.setMd5("");
        mShareInfo.setShareWeblink("");
        proDialog.show();
    }


    /**
     * Logs one event only when the share type is 2 or 3 and courseType is 1 or 2; every other
     * combination logs nothing.
     */
    private void umengAnalytics(int type){
        if(type == 2 && mShareInfo.getCourseType() == 1){
            UmengAnalyticsUtils.eventPublicShareByFriends(mContext);
        }else if(type == 3 && mShareInfo.getCourseType() == 1){
            UmengAnalyticsUtils.eventPublicShareByFriendCircles(mContext);
        }else if(type == 2 && mShareInfo.getCourseType() == 2){
            UmengAnalyticsUtils.eventTrainShareByFriends(mContext);
        }else if(type == 3 && mShareInfo.getCourseType() == 2){
            UmengAnalyticsUtils.eventTrainShareByFriendCircles(mContext);
        }

    }

    /**
     * A business error with a positive code shows its message as a toast; any other error only
     * prints its stack trace, and exceptions raised while checking are caught.
     */
    public void showErrorInfo(Throwable throwable){
        if(throwable!=null){
            ErrorEntry errorEntry =  EleCommonErrorTipsUtil.GetBizError(throwable);
            try {
                if(errorEntry.getCode()>0){
                    Toast.makeText(mContext, errorEntry.getMessage(), Toast.LENGTH_SHORT).show();
                }else{
                    throwable.printStackTrace();
                }
            }catch (Exception exception){
                exception.printStackTrace();;
            }

        }
    }


    private static final String SOCIAL_IM = "com.nd.social.im";

    //微博分享
    private void shareToWeibo() {
        try {
            // Each parameter is URL-encoded. The name and logo inside component_url are encoded
            // once, and then the whole component url is encoded again, so they end up encoded
            // twice.
            String weiboFormat = "cmp://com.nd.social.weibo/weiboCompose?source=%1$s&title=%2$s&image=%3$s&web_url=%4$s&component_url=%5$s";
            String uri = String.format(weiboFormat,
                    "Elearning",
                    URLEncoder.encode(mShareInfo.getShareContent(), "utf-8"),
                    URLEncoder.encode(mShareInfo.getImgResId(), "utf-8"),
                    URLEncoder.encode(mShareInfo.getShareWeblink(), "utf-8"),
                    URLEncoder.encode((String.format("cmp://com.nd.hy.elearning/courseInfo?targetId=%1$s&targetName=%2$s&targetLogo=%3$s&targetType=%4$s",
                            mShareInfo.getTargetId(),
                            URLEncoder.encode(mShareInfo.getCourseName(), "utf-8"),
                            URLEncoder.encode(mShareInfo.getImgUrl(), "utf-8"),
                            mShareInfo.getCourseType())
                    ), "utf-8"));
            Log.e("share",uri+"\n"+mShareInfo.getShareWeblink());
            AppFactory.instance().goPage(mContext, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //IM分享
    private void shareToIM() {
        // An empty md5 becomes null before it is passed into the IM content.
        if (mShareInfo.getMd5() != null && mShareInfo.getMd5().contentEquals("")) {
            mShareInfo.setMd5(null);
        }
        String commponentUri = null;
        try {
            // Only the name is URL-encoded here; the logo url goes in as it is.
            commponentUri = String.format("cmp://com.nd.hy.elearning/courseInfo?targetId=%1$s&targetName=%2$s&targetLogo=%3$s&targetType=%4$s",
                    mShareInfo.getTargetId(),
                    URLEncoder.encode(mShareInfo.getCourseName(), "utf-8"),
                    mShareInfo.getImgUrl(),
                    mShareInfo.getCourseType(),
                    "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        EleImContent imContent = EleImContent.getLinkImContent(commponentUri,
                mShareInfo.getShareWeblink(),
                mShareInfo.getCourseName(),
                mShareInfo.getShareContent(),
                mShareInfo.getMd5());

        Gson gson = new Gson();
        String message = gson.toJson(imContent);
        // The brackets turn the single JSON object into a one-element array as the message text.
        message = "[" + message + "]";
        Log.e("share",message+"\n"+mShareInfo.getShareWeblink());
        try {
            MapScriptable param = new MapScriptable();
            param.put("message", message);
            AppFactory.instance().triggerEvent(mContext, "event_ims_message_forward", param);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 清除对象
     */
    public void clearContext(){
        // mShareInfo and mDataLayer are kept, so a new share must call init again before any
        // request runs.
        shareDialog = null;
        proDialog = null;
        mContext = null;
    }


}
