/*
 * Builds and runs a full-width bottom popup of actions for one microblog. The bottom action is a
 * report or a delete, depending on whether the post is the user's own, plus an optional share
 * entry. The constructor measures a vertical offset, inflates and wires the layout, and registers
 * a dismiss listener. show dims the activity window to half opacity, and every dismissal restores
 * it. setShareData must run before the user taps share; otherwise ShareHelper.share receives the
 * share fields still null. Every tap ends in onClick, which runs the chosen action and then
 * dismisses.
 */
package com.nd.android.weiboui.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.SharedLinkInfo;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.weibo.WeiboUtil;
import com.nd.weibo.WeiboComponent;

import org.json.JSONException;
import org.json.JSONObject;

import utils.OrgUtils;
import utils.ShareHelper;
import utils.StringUtils;

public class MoreActionWindow implements View.OnClickListener
{
    /**
     * Restores full window opacity whenever the popup closes, including the dismiss at the end of
     * onClick, so the dim set by show never outlives the popup.
     */
    private PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {
        @Override public void onDismiss() { backgroundAlpha(1f); }
    };
    private PopupWindow mPopupWindow;

    private LinearLayout mllTop;
    private LinearLayout mllTopOne;
    private LinearLayout mllTopTwo;
    private View mDivider;
    private LinearLayout mllBottomOne;
    private ImageView mIvBottomOne;
    private TextView mTvBottomOne;
    private LinearLayout mllBottomShare;

    private Activity mActivity;
    private Window mWindow;
    private MicroblogInfoExt mMicroblog;
    private boolean mIsMy;

    private int mYOffset; //属性窗口位置修正，防止被虚拟键盘遮挡

    public MoreActionWindow(Activity activity, MicroblogInfoExt microblog, boolean isMy)
    {
        mActivity = activity;
        mWindow = mActivity.getWindow();

        mMicroblog = microblog;
        mIsMy = isMy;

        // The gap between the decor view's height and the bottom of the visible frame is the
        // height of whatever covers the bottom of the screen. For example, a decor height of 1920
        // with r.bottom at 1776 gives an offset of 144, so the popup sits 144 px above the screen
        // edge.
        Rect r = new Rect();
        mWindow.getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = mWindow.getDecorView().getHeight();
        mYOffset = screenHeight - r.bottom;

        // The layout is inflated without a parent, so its root layout params are not applied;
        // width and height are passed explicitly on the next line instead.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.weibo_view_detail_more, null);
        initView(view);
        mPopupWindow = ToastUtils.getPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); //宽屏显示
        mPopupWindow.setOnDismissListener(mDismissListener);
    }

    private void initView(View view)
    {
        mllTop = (LinearLayout)view.findViewById(R.id.llTop);
        mllTopOne = (LinearLayout)view.findViewById(R.id.llTopOne);
        mllTopTwo = (LinearLayout)view.findViewById(R.id.llTopTwo);
        mDivider = view.findViewById(R.id.divider);
        mllBottomOne = (LinearLayout)view.findViewById(R.id.llBottomOne);
        mIvBottomOne = (ImageView)view.findViewById(R.id.ivBottomOne);
        mTvBottomOne = (TextView)view.findViewById(R.id.tvBottomOne);
        mllBottomShare = (LinearLayout)view.findViewById(R.id.llBottomShare);

        // The top row and the divider are always hidden. Their two children still get this
        // listener below, but onClick has no branch for them, so a tap on either would only
        // dismiss.
        mllTop.setVisibility(View.GONE);
        mDivider.setVisibility(View.GONE);

        // Report is the default. For the user's own post the icon and text switch to delete, and
        // onClick checks the same mIsMy flag, so the label and the action always agree.
        int bottomImgId = R.drawable.general_weibo_button_report;
        int bottomImgTxt = R.string.weibo_report;

        if (mIsMy) {
            bottomImgId = R.drawable.general_weibo_button_delete;
            bottomImgTxt = R.string.weibo_delete;
        }

        mIvBottomOne.setImageResource(bottomImgId);
        mTvBottomOne.setText(bottomImgTxt);

        // Share appears only when a share web URL template is configured and
        // ShareHelper.isAvailable accepts the activity. Otherwise the row stays GONE and gets no
        // listener.
        if (!TextUtils.isEmpty(WeiboComponent.PROPERTY_WEIBO_SHARE_WEBURL) && ShareHelper.isAvailable(mActivity)) {
            mllBottomShare.setVisibility(View.VISIBLE);
            mllBottomShare.setOnClickListener(this);
        } else {
            mllBottomShare.setVisibility(View.GONE);
        }

        mllTopOne.setOnClickListener(this);
        mllTopTwo.setOnClickListener(this);
        mllBottomOne.setOnClickListener(this);

        // Cancel has no branch of its own in onClick; it reaches only the final dismiss.
        view.findViewById(R.id.btCancel).setOnClickListener(this);
    }

    /**
     * Shows the popup at the bottom of the anchor's window, raised by mYOffset, then dims the
     * activity window. mDismissListener undoes the dim.
     */
    public void show(View anchor)
    {
        if (mPopupWindow != null) {
            mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, mYOffset);
            backgroundAlpha(0.5f);
        }
    }

    //微博分享属性相关
    //jumpCmpUrl:cmp://com.nd.social.weibo/weiboDetailPage?id=xx
    private String mShareTitle;
    private String mShareContent;
    private String mShareImgDentryId;
    private String mShareImgURL;
    private String mShareJumpCmpURL;
    private String mShareJumpWebURL;

    /**
     * For a shared-link post, the title and content are both the "input_content" string inside the
     * addition's "share" object, and the image dentry id is its "icon". For any other post, the
     * title is the post content, the content is the article, and the image comes from
     * setImageURLOrDentryId. Fields this call does not assign keep their values from an earlier
     * call.
     */
    public void setShareData(MicroblogInfoExt microblog)
    {
        if (SharedLinkInfo.isShareLink(microblog)) {
            String content = "";
            try {
                // If the addition is not valid JSON, the JSONException is caught, content stays
                // "", and both title and content become empty.
                JSONObject jsAddition = new JSONObject(microblog.getAddition());
                JSONObject jsonShare = jsAddition.optJSONObject("share");
                content = jsonShare.optString("input_content");
                mShareImgDentryId = jsonShare.optString("icon");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mShareTitle = content;
            mShareContent = content;
        } else {
            mShareTitle = microblog.getContent();
            mShareContent = microblog.getArticle();
            setImageURLOrDentryId(microblog);
        }

        String orgname = OrgUtils.getOrgName();
        String name = "microblog";  //公共微博就微博
        String id = microblog.getId();
        String vorgName = VORGManager.getInstance().getVORGName();
        
        // The configured template is filled by literal placeholder replacement. For example,
        // "${name}/${id}" with id "123" becomes "microblog/123". ${vorg} becomes "" when there is
        // no virtual organization name.
        mShareJumpWebURL = WeiboComponent.PROPERTY_WEIBO_SHARE_WEBURL;
        if (!StringUtils.isEmpty(mShareJumpWebURL)) {
            mShareJumpWebURL = mShareJumpWebURL.replace("${name}", name);
            mShareJumpWebURL = mShareJumpWebURL.replace("${id}", id);
            mShareJumpWebURL = mShareJumpWebURL.replace("${vorg}", StringUtils.isEmpty(vorgName) ? "" : vorgName);
            mShareJumpWebURL = mShareJumpWebURL.replace("${orgname}", orgname);
        }

        // The in-app jump URL is always built from the post id, whether or not a web template
        // exists.
        mShareJumpCmpURL = "cmp://com.nd.social.weibo/weiboDetailPage?id=" + id;
    }

    /**
     * The first entry of the image list sets both the original-image URL and the dentry id. The
     * addition can then replace only the dentry id. A "video" key wins, taking
     * video.image.imageid; optString yields "" if that field is missing. Without video, the first
     * item of the comma-separated getImage string is used, so "a1,b2" gives "a1".
     */
    private void setImageURLOrDentryId(MicroblogInfoExt microblog)
    {
        if (microblog.getMicroblogImages() != null && microblog.getMicroblogImages().size() > 0)
        {
            mShareImgURL = microblog.getMicroblogImages().get(0).getImageOriginal();
            mShareImgDentryId = microblog.getMicroblogImages().get(0).getId();
        }

        try {
            JSONObject jsAddition = new JSONObject(microblog.getAddition());
            if (jsAddition.has("video")) { //視頻
                JSONObject jsVideo = jsAddition.optJSONObject("video");
                if (jsVideo != null) {
                    JSONObject jsImage = jsVideo.optJSONObject("image");
                    if (jsImage != null) {
                        mShareImgDentryId = jsImage.optString("imageid");
                    }
                }
            } else if (!TextUtils.isEmpty(microblog.getImage())) { //普通图片
                String[] strImages = microblog.getImage().split(",");
                // The length check matters for strings made only of commas. For example, ",,"
                // splits to an empty array, so the earlier dentry id is kept.
                if (strImages.length != 0) {
                    mShareImgDentryId = strImages[0];
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the first delete tap and reused afterwards. It is bound to the id of the
     * microblog passed to the constructor.
     */
    private DeleteTweetDialog mDelTweetDlg;

    @Override
    public void onClick(View v)
    {
        // The bottom action branches on mIsMy: delete opens the confirmation dialog, report calls
        // WeiboUtil.report. Share hands all the stored share fields to ShareHelper.share. Any
        // other view falls through to the dismiss.
        int id = v.getId();
        if (id == R.id.llBottomOne) {
            if (mIsMy) {
                if (mDelTweetDlg == null) {
                    mDelTweetDlg = new DeleteTweetDialog(mActivity, mMicroblog.getId(), true);
                }
                mDelTweetDlg.show();
            } else {
                WeiboUtil.report(mActivity, mMicroblog.getId());
            }
        } else if (id == R.id.llBottomShare) {
            ShareHelper.share(mActivity, mShareTitle, mShareContent, mShareImgURL, mShareImgDentryId, mShareJumpWebURL, mShareJumpCmpURL);
        }

        // Every click path dismisses the popup, which fires mDismissListener and restores the
        // window alpha.
        mPopupWindow.dismiss();
    }

    /**
     * Sets the alpha of the whole activity window through its layout attributes. show passes 0.5
     * to dim the window and the dismiss listener passes 1 to restore it.
     */
    public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mWindow.setAttributes(lp);
    }
}
