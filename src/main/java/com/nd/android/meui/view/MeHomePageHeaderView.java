/*
 * Shows a user's profile header: avatar, name, signature, an optional QR-code button and a
 * horizontal row of item cells. A host calls bind first to set the user, callback and handler,
 * then calls loadData to post a GetPageHeaderCommand through a PageDelegate. The cached and server
 * results both reach dataListener, which stores headerInfo and rebuilds the item row on the UI
 * thread through renderItems. When the command reports done, a SignatureLoadTask uses headerInfo
 * to fetch the user in the background, then updates the name and signature and calls
 * HeaderCallback.onHeaderReady. After showLoginPrompt, clicks on the listened views go to the
 * login page.
 */
package com.nd.android.meui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.meui.R;
import com.nd.android.meui.activity.QrCodeShowActivity;
import com.nd.android.meui.business.command.GetPageHeaderCommand;
import com.nd.android.meui.component.MeComponent;
import com.nd.android.meui.task.BaseAsyncTask;
import com.nd.android.meui.util.AvatarLoader;
import com.nd.android.meui.util.ErrorMessageUtil;
import com.nd.android.meui.util.JumpHelper;
import com.nd.android.meui.util.MeHomeUtils;
import com.nd.android.mycontact.util.ContactNameUtil;
import com.nd.android.pagesdk.bean.PageHeaderInfo;
import com.nd.android.pagesdk.bean.PageHeaderItem;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.view.PageDelegate;

import java.util.List;
import java.util.Map;

public class MeHomePageHeaderView extends LinearLayout implements View.OnClickListener {
    private Context context; // 上下文
    private ImageView avatarView; // 头像视图
    private TextView nameView; // 名字视图
    private ImageButton nicknameButton; //设置名称
    private TextView signatureView; // 签名视图
    private View dividerView; // 分隔线视图
    private HorizontalScrollView extraScrollView; // 横向滑动视图(包含图片、落地页模型数据)
    private LinearLayout groupLayout; // 分组的布局(包含图片、落地页模型数据)
    private ImageButton qrCodeButton; // 二维码入口按钮
    private ImageButton nextButton; // 下一页按钮

    private HeaderCallback callback; // 回调接口
    /**
     * Serves both as the handler the data layer is given for callbacks and as the receiver of
     * avatar-click message 512; when it is null, avatar clicks are handled directly.
     */
    private Handler callbackHandler; // headerview 回调Handler

    /**
     * Cached pixel value of the 8dp item margin; 0 means it has not been computed yet.
     */
    private int itemMarginPx; // item间的间隔像素值

    private long userId; // 用户ID
    private User user; // 用户信息
    private PageHeaderInfo headerInfo; // 个人面板信息
    private GetPageHeaderCommand requestCommand; // 请求命令
    private JumpHelper.RouteParams urlParams; // 传递的参数
    /**
     * When true, onClick sends every click to the login page, whichever view was clicked.
     */
    private boolean loggedOut = false; // 是否为未登录
    private boolean isMyHomePage = false; // 是否为我的主页

    public MeHomePageHeaderView(Context context) {
        this(context, null);
    }

    public MeHomePageHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // findViewById calls below find them.
        LayoutInflater.from(this.context).inflate(R.layout.me_view_homepage_header, this, true);
        avatarView = (ImageView) findViewById(R.id.ivAvatar);
        nameView = (TextView) findViewById(R.id.tvName);
        nicknameButton = (ImageButton) findViewById(R.id.ibIcon);
        dividerView = findViewById(R.id.viewDivider);
        signatureView = (TextView) findViewById(R.id.tvSignature);
        extraScrollView = (HorizontalScrollView) findViewById(R.id.extContainer);
        groupLayout = (LinearLayout) findViewById(R.id.llGroup);
        qrCodeButton = (ImageButton) findViewById(R.id.ibQrcode);
        nextButton = (ImageButton) findViewById(R.id.ibNext);
        avatarView.setOnClickListener(this);
        qrCodeButton.setOnClickListener(this);

        // 只有当组件[com.nd.social.qr-code]存在时, 才显示二维码功能
        if (AppFactory.instance().getComponent("com.nd.social.qr-code") != null) {
            qrCodeButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        } else {
            qrCodeButton.setVisibility(View.GONE);
            // INVISIBLE, unlike GONE, hides the next button but keeps its space in the layout.
            nextButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Must run before loadData, because it creates requestCommand and urlParams, which loadData
     * and renderItems use. It also resets loggedOut, so a view bound again after showLoginPrompt
     * handles clicks normally.
     */
    public void bind(long userId, boolean isMyHomePage, HeaderCallback callback, Handler handler) {
        loggedOut = false;
        this.isMyHomePage = isMyHomePage;

        this.userId = userId;
        this.callbackHandler = handler;
        this.callback = callback;
        
        // A fresh RouteParams is created on each bind; every cell that renderItems builds shares
        // this one instance, which carries the user id into routed pages.
        urlParams = new JumpHelper.RouteParams();
        urlParams.userId = userId;

        // 显示头像
        AvatarLoader.displayAvatar(userId, avatarView);

        // 尝试从缓存中获取用户对应的名字
        user = User.getUserInfoFromCache(userId);
        // Created here but posted only by loadData.
        requestCommand = new GetPageHeaderCommand(userId);

        //设置名称(是自己的主页， 且设置了修改昵称的地址)
        if (isMyHomePage && !TextUtils.isEmpty(MeComponent.PROPERTY_MODIFY_NICKNAME_URL)) {
            nicknameButton.setVisibility(View.VISIBLE);
            nicknameButton.setOnClickListener(this);
        }
        // Shows the cached user's display name, or the raw id when the cache has no user: for
        // example, userId 12345 shows "12345".
        updateName();
        
    }
    
    public void showLoginPrompt() {
        loggedOut = true;
        nameView.setText(R.string.me_login_immediately);
        signatureView.setVisibility(View.GONE);
        // The avatar and QR button already use this listener, so once loggedOut is set, clicks on
        // all three go to login.
        nameView.setOnClickListener(this);
    }

    public void loadData(PageDelegate pageDelegate) {
        // 显示头像
        AvatarLoader.displayAvatar(userId, avatarView);
        // Both the cached and the server result end up in dataListener's updateHeaderInfo.
        pageDelegate.postCommand(requestCommand, dataListener, null, true);
    }
    
	@Override
    public void onClick(View v) {
        if (loggedOut) {
            JumpHelper.toLogin(context);
        } else {
            int viewId = v.getId();
            if (viewId == R.id.ivAvatar) {
                if (callbackHandler != null) {
                    // 头像点击消息
                    callbackHandler.removeMessages(512);
                    Message msg = Message.obtain();
                    msg.what = 512;
                    callbackHandler.sendMessageDelayed(msg, 200);
                } else {
                    // Without a handler, the avatar event fires at once.
                    triggerAvatarClick();
                }
            } else if (viewId == R.id.ibQrcode) {
                Intent intent = new Intent(context, QrCodeShowActivity.class);
                intent.putExtra("uid", userId);
                context.startActivity(intent);
            } else if (viewId == R.id.ibIcon) {
                StringBuilder url = new StringBuilder(MeComponent.PROPERTY_MODIFY_NICKNAME_URL);
                // The flag is appended with "&" when the configured URL already has a query and
                // with "?" otherwise: "abc" becomes "abc?is_send_event=true", and "abc?a=1"
                // becomes "abc?a=1&is_send_event=true".
                if (url.toString().contains("?")) {
                    url.append("&");
                } else {
                    url.append("?");
                }
                url.append("is_send_event=true");//是否需要发送更新昵称消息
                
                AppFactory.instance().goPage(this.context, url.toString());
            }
        }
    }

    /**
     * 响应头像点击事件
     */
	public void triggerAvatarClick() {
        MapScriptable arg = new MapScriptable();
        // Uses the uid of the loaded user when there is one, otherwise the bound userId.
        arg.put("uid", user != null ? user.getUid() : userId);
        AppFactory.instance().triggerEvent(context, "me_onClickPersonAvatar", arg);
    }

	/**
	 * 更新名字
	 */
	private void updateName() {
	    if (user != null) {
            nameView.setText(ContactNameUtil.getDisplayName(user));
        } else {
            nameView.setText(userId + "");
        }
	}
	
	/**
	 * 个人设置中的头像改变时，更新头像
	 */
	public void onAvatarChanged() {
	    // userId is 0 before bind, or when bound with 0, and then nothing is refreshed and no
	    // toast is shown.
	    if (userId != 0) {
            // The avatarCsKey entry at size 80 is refreshed before the avatar is displayed again;
            // the larger sizes are refreshed only after the toast.
            AvatarLoader.refreshAvatar(userId, AvatarLoader.avatarCsKey, CsManager.CS_FILE_SIZE.SIZE_80);

            if (avatarView != null) {
                AvatarLoader.displayAvatar(userId, avatarView);
            }
    
            if (context != null) {
                Toast.makeText(context, R.string.me_change_avatar_success, Toast.LENGTH_LONG).show();
            }
    
            AvatarLoader.refreshAvatar(userId, CsManager.CS_FILE_SIZE.SIZE_160, CsManager.CS_FILE_SIZE.SIZE_240,
                    CsManager.CS_FILE_SIZE.SIZE_320, CsManager.CS_FILE_SIZE.SIZE_640);
	    }
	}
	
	/**
	 * 异步加载头部信息回调类
	 */
	private IDataRetrieveListener<PageHeaderInfo> dataListener = new IDataRetrieveListener<PageHeaderInfo>() {

        @Override
        public void onCacheDataRetrieve(PageHeaderInfo model, boolean isDirty) {
            onCacheDataLoaded(model, isDirty);
            
        }

        @Override
        public void onServerDataRetrieve(PageHeaderInfo model) {
            onServerDataLoaded(model);
        }

        // isDirty is ignored, so stale cached data is still rendered and then replaced when the
        // server result arrives.
        public void onCacheDataLoaded(final PageHeaderInfo model, boolean isDirty) {
            updateHeaderInfo(model);
        }

        public void onServerDataLoaded(final PageHeaderInfo model) {
            updateHeaderInfo(model);
        }
        
        
        private void updateHeaderInfo(final PageHeaderInfo model) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null model leaves the previous headerInfo and item row unchanged.
                    if (model != null) {
                        headerInfo = model;
                        // 绑定视图
                        renderItems();
                    }
                }
            });
        }

        @Override
        public void done() {
            // The signature task starts only after loading finishes and reads whatever headerInfo
            // holds at that point; if no data arrived, it uses the default realm.
            BaseAsyncTask.execute(new SignatureLoadTask(context));
            
        }

        @Override
        public void onException(final Exception e) {
            Log.d("MeHomePageHeaderView", " onException ");
            e.printStackTrace();
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only a DaoException produces a toast; any other exception is only logged.
                    if (e instanceof DaoException) {
                        MeHomeUtils.showToast(context, ErrorMessageUtil.getMessage(context, (DaoException)e));
                    }
                }
            });
            
        }

        @Override
        public Handler getCallBackLooperHandler() {
            // This is the same handler passed to bind, and it may be null.
            return callbackHandler;
        }
    };
	
	/**
	 * 异步加载用户签名任务类
	 */
    private class SignatureLoadTask extends BaseAsyncTask {
        /**
         * Stays false when headerInfo is null, so in that case the task reads neither a realm
         * signature nor the header's sign text.
         */
        private boolean showSign = false; // 是否显示签名
        private String signature; // 签名

        public SignatureLoadTask(Context context) {
            super(context);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Default realm, also used when headerInfo returns an empty sign realm.
            String realm = "uc.sdp.nd";
            if (headerInfo != null) {
                showSign = headerInfo.isShowSign();
                realm = headerInfo.getSignRealm();
            }
            
            if (TextUtils.isEmpty(realm)) {
                realm = "uc.sdp.nd";
            }
            // 查询用户信息
            User updatedUser = MeHomeUtils.getUser(userId, realm, true);
            if (updatedUser != null) {
                user = updatedUser;
                if (showSign) {
                    Map<String, Object> extraInfo = user.getRealmExInfo();
                    // The key is the realm plus ".signature": realm "uc.sdp.nd" gives
                    // "uc.sdp.nd.signature". If the key is absent, signature stays null.
                    String signKey = realm + ".signature";
                    if (extraInfo.containsKey(signKey)) {
                        signature = (String) extraInfo.get(signKey);
                    }
                } else {
                    // When realm signatures are turned off, the header's own sign text is shown
                    // instead.
                    if (headerInfo != null && !showSign) {
                        signature = headerInfo.getSignText();
                    }
                }
            }
            
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The name is updated from the refreshed user and the signature is set (a null
            // signature shows as empty text) before onHeaderReady is signalled.
            super.onPostExecute(result);

            // 更新姓名
            updateName();
            // 显示签名
            signatureView.setText(signature);
            
            if (callback != null) {
                callback.onHeaderReady();
            }
        }
    }

	/**
	 * 渲染视图
	 */
	public void renderItems() {
		// A missing or empty item list hides both the scroll row and the divider, and renders
		// nothing.
		if(headerInfo == null || headerInfo.getItems() == null 
				|| headerInfo.getItems().size() == 0) {
			extraScrollView.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
			return;
		}
		extraScrollView.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
		
		// Old cells are cleared on each render, so the cache result followed by the server result
		// does not duplicate cells.
		groupLayout.removeAllViews();
		
		// 当item的个数为0时,单独处理;当item的个数多余0个时,准备数据
		List<PageHeaderItem> items = headerInfo.getItems();
		
        // 第一个item的视图模式决定整体的浏览模式，其他item的视图模式值将被过滤
        boolean isImage = false;
        // The first item decides the mode for the whole row: if it has an icon, every cell becomes
        // an image cell, even for items without icons.
        PageHeaderItem firstItem = items.get(0);
        if (!TextUtils.isEmpty(firstItem.getIcon())) {
            isImage = true;
        }
        
        // 根据item个数和是否为图片模式，决定是否需要weight属性
        boolean needWeight = false;
        // In text mode with up to 4 items, the cells share the width equally through weight 1, so
        // 3 items each take a third. With 5 or more text items, or in image mode, cells wrap their
        // content, get 8dp side margins and scroll horizontally.
        if (isImage == false && items.size() <= 4) {
            needWeight = true;
        }

        // 准备布局参数
        LinearLayout.LayoutParams params = 
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 如果需要使用weight来布局
        if (needWeight) {
            params.weight = 1;
        } else {
            int margin = getItemMarginPxValue();
            params.setMargins(margin, 0, margin, 0);
        }
        // 各字段的次级Item展示布局(key-value)
        for(PageHeaderItem item: items) {
            if (!isImage) {
                MeTextNumberView textNumberView = new MeTextNumberView(context);
                textNumberView.setLayoutParams(params);
                textNumberView.bindItem(item, urlParams);
                groupLayout.addView(textNumberView);
            } else {
                MeImageTextNumberView imageTextNumberView = new MeImageTextNumberView(context);
                imageTextNumberView.setLayoutParams(params);
                imageTextNumberView.bindItem(item, urlParams);
                groupLayout.addView(imageTextNumberView);
            }
        }
	}
	
	/**
	 * 获取item项的margin像素值
	 */
	private int getItemMarginPxValue() {
        // Computed on first use and then cached; if dpToPx returned 0, it would be computed again
        // on every call.
        if (itemMarginPx == 0) {
            itemMarginPx = MeHomeUtils.dpToPx(context, 8);
            Log.e("MeHomePageHeaderView", "itemMarginPxValue=" + itemMarginPx);
        }
        return itemMarginPx;
	}
	
    /**
     * 头部信息加载回调接口
     */
    public interface HeaderCallback {
        /**
         * 基本信息加载完毕
         */
        void onHeaderReady();
    }
}
