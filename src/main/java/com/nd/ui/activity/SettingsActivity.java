/*
 * Builds a settings screen whose rows are shown or hidden from boolean properties of the
 * app-setting component and from the current login state, then routes each row's click in onClick
 * to a page, an event, a dialog or a local action. A main-thread Handler is the shared channel:
 * the new-version receiver, the log upload service and logout post message codes to it, and it
 * turns them into toasts, dialogs, badges or finish(). initView must run before the version text
 * is set and before the receivers are registered, since both use views it looks up. Two receivers
 * registered in onCreate are unregistered in onDestroy, and onResume refreshes the cache size
 * label and the dynamic config rows.
 */
package com.nd.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.setting.guide.SettingComponent;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.frame.update.AppUpdateHandler;
import com.nd.smartcan.frame.update.VersionInfo;
import com.nd.setting.ui.bean.ConfigItem;
import com.nd.setting.ui.bean.LogCommitDialog;
import com.nd.setting.ui.activity.VersionResumeActivity;
import com.nd.setting.ui.broadcast.NewVersionBroadcastReceiver;
import com.nd.ui.helper.CacheManager;
import com.nd.ui.helper.ToastUtil;
import com.nd.ui.networkutils.Utils;
import com.nd.setting.ui.task.UpLoadLogService;
import com.nd.setting.ui.view.SettingItemView;
import com.sdp.nd.social.settingui.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import utils.DownloadLifecycle;

public class SettingsActivity extends SocialBaseCompatActivity implements
		View.OnClickListener {

	/**
	 * Intent extra read in initView: the exact string "0" hides the toolbar back arrow, while any
	 * other value or no extra shows it.
	 */
	public static final String KEY_NEEDBACKBTN = "key_needbackbtn";
	
	// Handler的消息类型
	public static final int SEETING_NEWVERSION = 1;
	/**
	 * Codes 2 to 4 are handled only as toasts; the handler that receives them is given to the log
	 * upload service in onClick and createUploadLogDialog.
	 */
	public static final int UPING_LOG = 2;
	public static final int UP_LOG_FAIL = 3;
	public static final int UP_LOG_SUCCESS = 4;
	/**
	 * Makes the handler open the log-commit dialog with its three upload choices.
	 */
	public static final int SHOW_DIALOG=5;
	public static final int SEETING_NEWTABNUM = 6;
	public static final int FINISH_VIEW =7;
	/**
	 * Milliseconds between opening the logout page and closing this screen through FINISH_VIEW.
	 */
	public static final long DELAY_FINISHTIME =500;

	private TextView mNewVersion; // 当前版本号
	private TextView mNewverImage; // 更新提示图标
	private TextView mNewTabConfImage; // 新标签提示图标
	private RelativeLayout mRLHomePage;// 首页
	private RelativeLayout mRLAccountSecurity;// 账号与安全
	private RelativeLayout mRLCommentSetting;// 通用设置
	private RelativeLayout mChangePassword;// 修改密码
	private RelativeLayout mRLMoreApplication;// 建议与意见
	private RelativeLayout mRLCheckUpdate;// 帮助&更新
	private RelativeLayout mRLTabDesign; //底部菜单设计
	private TextView mLogout;// 退出
	private RelativeLayout mUploadFile;// 上传文件
	private RelativeLayout mRLSelLange;
	private RelativeLayout mRLVersion;// 版本历史
	private RelativeLayout mAboutUs;// 关于我们
	private TextView tvAboutUs;
	private RelativeLayout mClearCahe;
	private TextView mTvCacheSize;

	private BroadcastReceiver mBroadcastReceiver;
	private CacheManager mCacheManager;

	Context mContext;
	private String mAboutUsPageUrl;// 关于我们URL

	/**
	 * Triggered as an event, not opened as a page, when the check-update row is tapped with a
	 * network available.
	 */
	private static final String BEGIN_CHECK_UPDATE = "cmp://com.nd.smartcan.appfactory.demo.main_component/check_new_version";

	/**
	 * Built with no Looper argument, so it binds to the looper of the thread creating the
	 * activity, the main thread, and handleMessage may touch views.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Messages can arrive after finish(), for example the delayed FINISH_VIEW or a late
			// upload result; dropping them keeps dialogs and toasts off a closing screen.
			if (SettingsActivity.this.isFinishing()) {
				return;
			}
			switch (msg.what) {
				case SEETING_NEWVERSION: // 有新版本
					if (mNewverImage != null) {
						mNewverImage.setVisibility(View.VISIBLE);
					}
					// A new version both lights the badge and immediately offers the download
					// dialog.
					showDialog();
					break;
				case UPING_LOG: // 正在上传日志
					Toast.makeText(
							SettingsActivity.this,
							getString(R.string.setting_upLoading),
							Toast.LENGTH_SHORT).show();
					break;
				case UP_LOG_FAIL: // 上传日志失败

					Toast.makeText(
							SettingsActivity.this,
							getString(R.string.setting_upLoad_fail),
							Toast.LENGTH_SHORT).show();
					break;
				case UP_LOG_SUCCESS: // 上传日志成功
					Toast.makeText(
							SettingsActivity.this,
							getString(R.string.setting_upLoad_sucess),
							Toast.LENGTH_SHORT).show();
					break;
				case SHOW_DIALOG:
					createUploadLogDialog();
					break;
				case SEETING_NEWTABNUM:
					if (mNewTabConfImage != null) {
						// The count is joined to "" so setText receives a String; passing the int
						// itself would be read as a string resource id.
						mNewTabConfImage.setText(""+SettingComponent.getNewTabNum());
						mNewTabConfImage.setVisibility(View.VISIBLE);
					}
					break;
				case FINISH_VIEW:
					// Sent by doExitApplication after DELAY_FINISHTIME.
					finish();
					break;
			}
			super.handleMessage(msg);
		}
	};
	private ViewGroup vgUserSetting;
	private ViewGroup vgMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clearing the window background leaves the layout's own background as the only one drawn.
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.setting_activity_main);
		mContext = this;
		initView();

		String mVersionName = null;
		try {
			String pkgname = getPackageName();
			PackageInfo info = getPackageManager().getPackageInfo(pkgname,
					16384);
			mVersionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// If the package lookup failed the name stays null and the text view keeps its layout
		// default.
		if (mVersionName != null) {
			mNewVersion.setText(mVersionName);
		}

		// This receiver reports a new version by posting to mHandler, which makes the update badge
		// visible and offers the update.
		mBroadcastReceiver = new NewVersionBroadcastReceiver(mHandler);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.nd.ui.broadcast.newversion");
		registerReceiver(mBroadcastReceiver, intentFilter);


		// One receiver covers login, logout, the cache label reset and system-dialog closing; the
		// last is used to catch home, recent-apps and assist presses for the automatic cache
		// clear.
		IntentFilter userEventFileter = new IntentFilter("setting_event_user_login");
		userEventFileter.addAction("setting_event_user_logout");
		userEventFileter.addAction("setting_event_update_cache_size_describe");
		userEventFileter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(receiver, userEventFileter);
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}

	public void doExitApplication() {

		AppFactory.instance().goPage(this, "cmp://com.nd.sdp.uc_component/logout");
		// The logout page opens first and this screen closes 500 ms later; if it is already
		// finishing by then, handleMessage drops the message.
		mHandler.sendEmptyMessageDelayed(FINISH_VIEW,DELAY_FINISHTIME);

	}

	public void initView() {
		// 使用自定义的toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		setSupportActionBar(toolbar);
		// getSupportActionBar is usable here because setSupportActionBar was just given the
		// layout's toolbar.
		getSupportActionBar().setTitle(R.string.setting_xy_setting);

		mRLHomePage = (RelativeLayout) findViewById(R.id.homepage_layout);
		mRLCommentSetting = (RelativeLayout) findViewById(R.id.commonsettings_layout);
		mRLAccountSecurity = (RelativeLayout) findViewById(R.id.account_security);
		mRLMoreApplication = (RelativeLayout) findViewById(R.id.suggestsubitopinion_layout);
		mRLCheckUpdate = (RelativeLayout) findViewById(R.id.helpupdate_layout);
		mRLTabDesign = (RelativeLayout) findViewById(R.id.tab_design_layout);

		mRLMoreApplication = (RelativeLayout) findViewById(R.id.suggestsubitopinion_layout);
		mRLCheckUpdate = (RelativeLayout) findViewById(R.id.helpupdate_layout);
		mLogout = (TextView) findViewById(R.id.login_out);
		mUploadFile = (RelativeLayout) findViewById(R.id.upload_file_layout);
		mRLSelLange = (RelativeLayout) findViewById(R.id.select_language_layout);
		mAboutUs = (RelativeLayout) findViewById(R.id.setting_rl_about_us);
		mChangePassword = (RelativeLayout) findViewById(R.id.setting_rl_change_password);

		// The component is cast with no null check, so initView requires it to be registered under
		// this id as a SettingComponent.
		final SettingComponent cmp = (SettingComponent) AppFactory.instance().getComponent("com.nd.social.appsetting");
		// Each getPropertyBool call supplies its own default: showHomePage shows the row unless
		// set false, while showTabConfig keeps its row hidden unless set true.
		if (cmp.getPropertyBool("showHomePage",true)) {
			mRLHomePage.setVisibility(View.VISIBLE);
		} else {
			mRLHomePage.setVisibility(View.GONE);
		}


		if (cmp.getPropertyBool("showTabConfig",false)) {
			mRLTabDesign.setVisibility(View.VISIBLE);
		} else {
			mRLTabDesign.setVisibility(View.GONE);
		}
		if (cmp.getPropertyBool("showCommonSetting",true)) {
			mRLCommentSetting.setVisibility(View.VISIBLE);
			mRLCommentSetting.setOnClickListener(this);
		} else {
			mRLCommentSetting.setVisibility(View.GONE);
		}

		// 账号与安全

		initAccountSecurity();

		if (cmp.getPropertyBool("showMoreApp",true)) {
			mRLMoreApplication.setVisibility(View.VISIBLE);
		} else {
			mRLMoreApplication.setVisibility(View.GONE);
			// With the more-apps row gone the update row takes the first-item background;
			// configSettingGroup later reassigns backgrounds for visible children of the two
			// groups it receives.
			mRLCheckUpdate.setBackgroundResource(R.drawable.setting_preference_first_item);
		}
		if (cmp.getPropertyBool("showUploadLog",false)) {
			mUploadFile.setVisibility(View.VISIBLE);
		} else {
			mUploadFile.setVisibility(View.GONE);
		}
		if (cmp.getPropertyBool("showLanguage",true)) {
			mRLSelLange.setVisibility(View.VISIBLE);
		} else {
			mRLSelLange.setVisibility(View.GONE);
		}

		// Change password appears only for an account that is neither third-party nor guest and
		// only when showChangePassword is true; every other case hides it.
		if (!is3rdLogin() && !isGuest()) {
			if (cmp.getPropertyBool("showChangePassword",false)) {
				mChangePassword.setVisibility(View.VISIBLE);
			} else {
				mChangePassword.setVisibility(View.GONE);
			}
		} else {
			mChangePassword.setVisibility(View.GONE);
		}
		if (isGuest()) {
			mLogout.setVisibility(View.GONE);
		} else {
			mLogout.setVisibility(View.VISIBLE);
		}

		// The page URL is read only when aboutUsText is non-empty, so mAboutUsPageUrl stays null
		// whenever the row is hidden.
		String aboutUsText = cmp.getProperty("aboutUsText");

		if (TextUtils.isEmpty(aboutUsText)) {
			mAboutUs.setVisibility(View.GONE);
		} else {
			mAboutUsPageUrl = cmp.getProperty("aboutUsPageUrl");
			tvAboutUs = (TextView) findViewById(R.id.setting_tv_about_us);
			tvAboutUs.setText(aboutUsText);
			mAboutUs.setVisibility(View.VISIBLE);
			mAboutUs.setOnClickListener(this);
		}



		mClearCahe = (RelativeLayout) findViewById(R.id.setting_rl_clear_cache);
		mTvCacheSize = (TextView) findViewById(R.id.setting_tv_cache_size);
		// Starts invisible; updateCacheSizeView fills it in from onResume.
		mTvCacheSize.setVisibility(View.INVISIBLE);

		if (cmp.getPropertyBool("showClearCache",true)) {
			mClearCahe.setVisibility(View.VISIBLE);
			// mCacheManager exists only when this row is shown; updateCacheSizeView and the
			// clear-cache click both skip their work without it.
			mCacheManager = new CacheManager();
			mClearCahe.setOnClickListener(this);
		} else {
			mClearCahe.setVisibility(View.GONE);
		}

		mNewVersion = (TextView) findViewById(R.id.newver_tx);
		mNewverImage = (TextView) findViewById(R.id.newver_image);
		mNewTabConfImage = (TextView) findViewById(R.id.newtabconf_image);
		// Flag 1 governs the update badge and flag 2 the tab-design badge; onClick clears flag 2
		// when that row is tapped.
		if(SettingComponent.checkTabFlag(1)) {
			mNewverImage.setVisibility(View.VISIBLE);
		}
		if(SettingComponent.checkTabFlag(2)) {
			mNewTabConfImage.setText(""+SettingComponent.getNewTabNum());
			mNewTabConfImage.setVisibility(View.VISIBLE);
		}

		String needBack = getIntent().getStringExtra(KEY_NEEDBACKBTN);
		if("0".equals(needBack)) {
			//隐藏返回按钮
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		} else {
			//显示返回按钮
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// Listeners are attached even to rows made GONE above; a GONE view receives no clicks, and
		// the second listener on the common-setting row replaces the first with the same object.
		mRLVersion = (RelativeLayout) findViewById(R.id.version_resume_layout);
		mRLVersion.setOnClickListener(this);
		mRLHomePage.setOnClickListener(this);
		mRLCommentSetting.setOnClickListener(this);
		mRLAccountSecurity.setOnClickListener(this);
		mRLMoreApplication.setOnClickListener(this);
		mRLCheckUpdate.setOnClickListener(this);
		mLogout.setOnClickListener(this);
		mUploadFile.setOnClickListener(this);
		mRLSelLange.setOnClickListener(this);
		mRLTabDesign.setOnClickListener(this);
		mChangePassword.setOnClickListener(this);

		vgMore = (ViewGroup) findViewById(R.id.setting_ll_more);
		vgUserSetting = (ViewGroup) findViewById(R.id.setting_ll_userSetting);
		// About-us is taken out and re-added so the config rows are appended before it and it
		// stays the last child of the more group.
		vgMore.removeView(mAboutUs);
		initGroupItem(vgUserSetting, SettingComponent.getAppSettingConfigList());
		initGroupItem(vgMore, SettingComponent.getMoreConfigList());
		vgMore.addView(mAboutUs);

		// 处理分组item背景
		configSettingGroup(vgUserSetting, true);
		configSettingGroup(vgMore, false);
	}


	/**
	 * Null or empty lists leave the group unchanged; otherwise one SettingItemView per ConfigItem
	 * is appended in list order.
	 */
	private void initGroupItem(ViewGroup group, List<ConfigItem> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		for (ConfigItem configItem : list) {
			SettingItemView itemView = new SettingItemView(this);
			itemView.setData(configItem);
			group.addView(itemView);
		}

	}

	/**
	 * A stat of zero or less hides the label; a positive size is shown formatted unless
	 * SettingComponent says it needs clearing, in which case the cache is cleared silently and the
	 * label hidden.
	 */
	private void updateCacheSizeView() {
		if (mCacheManager == null) {
			return;
		}

		mCacheManager.statCacheSize(this, new CacheManager.StatCacheSizeCallback() {

			@Override
			public void onStatCompleted(long size) {
				if (size <= 0) {
					mTvCacheSize.setVisibility(View.INVISIBLE);
				} else {
					if(!SettingComponent.isNeedClearCache(size)) {
						mTvCacheSize.setVisibility(View.VISIBLE);
						mTvCacheSize.setText(CacheManager.formatSize(size));
					} else {
						mCacheManager.clearCacheNoUI(SettingsActivity.this, new CacheManager.ClearCacheCallback() {

							@Override
							public void onClearCompleted() {
								mTvCacheSize.setVisibility(View.INVISIBLE);
							}
						});
					}
				}
			}
		});

	}

	/**
	 * Also run by the login receiver, so the row follows the new login state; guests do not see it
	 * whatever the property says.
	 */
	private void initAccountSecurity() {
		SettingComponent cmp = (SettingComponent) AppFactory.instance().getComponent("com.nd.social.appsetting");
		boolean isShowAccountSecurity = cmp.getPropertyBool("showAccountSecurity", true) && !UCManager.getInstance().isGuest();
		if (isShowAccountSecurity) {
			mRLAccountSecurity.setVisibility(View.VISIBLE);
			mRLAccountSecurity.setOnClickListener(this);
		} else {
			mRLAccountSecurity.setVisibility(View.GONE);
		}

	}

	/**
	 * Collects indexes of VISIBLE children and picks backgrounds by position among them; with
	 * visible children at 0, 2 and 3, index 0 gets the first shape, 2 the middle one and 3 the
	 * last; INVISIBLE and GONE children are skipped.
	 */
	private void configSettingGroup(ViewGroup viewGroup, boolean isFirstGroup) {
		List<Integer> visibleIndexList =new ArrayList<>(viewGroup.getChildCount());
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View view = viewGroup.getChildAt(i);
			if (view.getVisibility() == View.VISIBLE){
				visibleIndexList.add(i);
			}
		}


		// An empty first group hides both group titles, the app-setting one as INVISIBLE and the
		// more one as GONE; an empty second group changes nothing.
		if (visibleIndexList.size() == 0){
			// Only the first group's call can change titles, so the login receiver's call for it
			// redoes this check.
			if (isFirstGroup){
				// 全部隐藏，隐藏分组头
				findViewById(R.id.setting_group_title_appsetting).setVisibility(View.INVISIBLE);
				findViewById(R.id.setting_group_title_more).setVisibility(View.GONE);

			}

		}else if (visibleIndexList.size() == 1){
			// 只有一个可见项
			viewGroup.getChildAt(visibleIndexList.get(0)).setBackgroundResource(R.drawable.setting_preference_one_item);
		}else if (visibleIndexList.size() > 1)
			for (int i = 0; i < visibleIndexList.size(); i++) {
				if (i == 0) {
					viewGroup.getChildAt(visibleIndexList.get(i)).setBackgroundResource(R.drawable.setting_preference_first_item);
				} else if (i == visibleIndexList.size() - 1) {
					viewGroup.getChildAt(visibleIndexList.get(i)).setBackgroundResource(R.drawable.setting_preference_last_item);
				} else {
					viewGroup.getChildAt(visibleIndexList.get(i)).setBackgroundResource(R.drawable.setting_preference_item);
				}


			}


	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first display and on every return to the screen, so the cache label and item
		// events reflect changes made elsewhere.
		updateCacheSizeView();
		updateItemEvent(vgUserSetting);
		updateItemEvent(vgMore);


	}

	private void updateItemEvent(ViewGroup group) {
		int count = group.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = group.getChildAt(i);
			// Only rows added by initGroupItem react; the fixed layout rows are skipped.
			if (view instanceof SettingItemView) {
                ((SettingItemView) view).triggerEvent();
			}
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		// Branches compare the clicked view by identity against the fields set in initView.
		if (view == mRLHomePage) { // 首页
			AppFactory.instance().goPage(this, "cmp://com.nd.social.weibo/weiboHomePage");
		}else if (view == mRLCommentSetting){
			// 通用设置

			AppFactory.instance().goPage(this,"cmp://com.nd.social.im/setting");

		}else if (view == mRLAccountSecurity){
			// 账号与安全
			AppFactory.instance().goPage(this,"cmp://com.nd.sdp.uc_component/account_security");
		}else if (view == mRLMoreApplication) { // 建议与意见
			AppFactory.instance().goPage(this, "cmp://com.nd.social.appbox/appboxList");

		} else if (view == mRLCheckUpdate) { // 帮助&更新
			// Without a network a long toast is shown and the update event is not triggered; the
			// upload branch below follows the same rule.
			if (!Utils.isNetworkAvailable(this)) {
				Toast.makeText(this,
						getString(R.string.setting_network_unavailable),
						Toast.LENGTH_LONG).show();
				return;
			}
			AppFactory.instance().triggerEvent(this, BEGIN_CHECK_UPDATE, null);
		} else if (view == mLogout) {   // 退出登陆
			doExitApplication();
		} else if (view == mRLVersion) { // 版本历史
			Intent intent = new Intent();
			intent.setClass(this, VersionResumeActivity.class);
			startActivity(intent);
		}else if(view ==mUploadFile){//上传文件
			if (!Utils.isNetworkAvailable(this)) {
				Toast.makeText(this,
						getString(R.string.setting_network_unavailable),
						Toast.LENGTH_LONG).show();
				return;
			}
			// The upload service is given mHandler, whose codes become the progress and result
			// toasts.
			UpLoadLogService.instance.checkUpLoad(mHandler);
		}else if(view ==mRLSelLange){
			Intent intent = new Intent(this, LanguageActivity.class);
			startActivity(intent);
		}else if(view ==mRLTabDesign){
			// The badge is hidden and flag 2 cleared before navigating, so the next initView does
			// not show it again.
			mNewTabConfImage.setVisibility(View.GONE);
			SettingComponent.clearTabFlag(this, 2);
			try {
				// The source URI is URL-encoded as UTF-8 before going into the query; UTF-8 is a
				// standard charset, so the catch exists only because encode declares the
				// exception.
				String PAGE_URL = "cmp://com.nd.smartcan.appfactory.demo.main_component/set_tab?source_uri="+URLEncoder.encode("cmp://com.nd.social.appsetting/appsetting", "utf-8");
				PageUri uri = new PageUri(PAGE_URL);
				AppFactory.instance().goPageForResult(uri,new ICallBackListener() {

					@Override
					public int getRequestCode() {
						// Request code 101 identifies this request when the tab page returns its
						// result.
						return 101;
					}

					@Override
					public Activity getActivityContext() {
						return SettingsActivity.this;
					}
				});
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		} else if (view == mAboutUs) {
			// Nothing happens if the about-us row was configured without a page URL.
			if (!TextUtils.isEmpty(mAboutUsPageUrl)) {
	            DownloadLifecycle.openAboutUsPage(SettingsActivity.this, mAboutUsPageUrl);//关于我们


			}
		} else if (view == mChangePassword) {
			AppFactory.instance().goPage(this, "cmp://com.nd.sdp.uc_component/modify_password");
		} else if (view == mClearCahe) {

			if (null != mCacheManager) {
				// A reported total of 0 shows the success toast without running a clear.
				if (mCacheManager.getTotalsize() == 0) {
					ToastUtil.show(R.string.setting_clear_cache_success);
					return;
				}

				mCacheManager.clearCache(this, new CacheManager.ClearCacheCallback() {

					@Override
					public void onClearCompleted() {
						ToastUtil.show(R.string.setting_clear_cache_success);
						mTvCacheSize.setVisibility(View.INVISIBLE);
					}
				});
			}
		}
	}

	//日志提交方式对话框
	public void createUploadLogDialog() {
		// Shown before its window gravity and listener are set; it sits at the bottom, the
		// latest-log choice passes false and the continue choice true, and each choice dismisses
		// it.
		final LogCommitDialog mDialog = new LogCommitDialog(mContext);
		mDialog.show();
		Window dialogWindow = mDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		mDialog.setClicklistener(new LogCommitDialog.ClickListenerInterface() {
			@Override
			public void doUploadLatestLog() {
				UpLoadLogService.instance.doUpLoadFile(mHandler,false);
				mDialog.dismiss();
			}

			@Override
			public void doContinueUploadLog() {
				UpLoadLogService.instance.doUpLoadFile(mHandler,true);
				mDialog.dismiss();
			}

			@Override
			public void doCancelUploadLog(){
				mDialog.dismiss();
			}
		});
	}

	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		VersionInfo info = AppUpdateHandler.getInstance().getVersionInfo();

		String tip = "";
		// The tip joins the version description with a warning when Wi-Fi is inactive; description
		// "Fixes" off Wi-Fi becomes "Fixes", a newline, then the warning, and with no description
		// only the warning remains.
		if (null != info && !TextUtils.isEmpty(info.version_describe)) {
			tip = info.version_describe;
		}

		if (!Utils.isWIFIActive(this)) {

			if (TextUtils.isEmpty(tip)) {
				tip = getString(R.string.setting_not_wifi_download_tip);
			} else {
				tip = tip + "\n"
						+ getString(R.string.setting_not_wifi_download_tip);
			}
		}

		String msg = getString(R.string.setting_download_content_without_name);
		// Without a version name the title falls back to the generic download text.
		if (null != info && !TextUtils.isEmpty(info.version_name)) {
			msg = getString(R.string.setting_download_content, info.version_name);
		}

		builder.setTitle(msg);
		// With neither description nor warning the dialog shows only its title.
		if (!TextUtils.isEmpty(tip)) {
			builder.setMessage(tip);
		}

		builder.setPositiveButton(getString(R.string.setting_to_download),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// On success the returned path is stored and opened with an ACTION_VIEW
						// intent typed as an APK, handing it to the system installer; an empty
						// path starts nothing and failures are ignored.
						AppUpdateHandler.getInstance().update(
								SettingsActivity.this,
								new AppUpdateHandler.AppUpdateListener() {

									@Override
									public void onAppUpdateSuccess(String apkPath) {
										mApkPath = apkPath;
										if (!TextUtils.isEmpty(mApkPath)) {
											Intent install = new Intent(
													Intent.ACTION_VIEW);
											install.setDataAndType(
													Uri.fromFile(new File(
															mApkPath)),
													"application/vnd.android.package-archive");
											startActivity(install);
										}
									}

									@Override
									public void onAppUpdateFailed(String erroNo,
																  String reason) {

									}
								});
						// The dialog closes right after the download starts; results arrive later
						// through the listener.
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(getString(R.string.setting_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();

	}

	/**
	 * Set only by a successful update callback.
	 */
	String mApkPath;

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
				String reason = intent.getStringExtra("reason");
				// Only the home, recent-apps and assist reasons start the automatic cache clear;
				// any other reason is ignored.
				if (TextUtils.equals(reason, "homekey")||TextUtils.equals(reason, "recentapps")||TextUtils.equals(reason, "assist")) {
					SettingComponent.autoClearCache();
				}
			}else if("setting_event_user_login".equals(action)) {
				// Account security and both group backgrounds are recomputed first, then change
				// password and logout follow the same rules as initView.
				initAccountSecurity();
				configSettingGroup(vgUserSetting, true);
				configSettingGroup(vgMore, false);
				final SettingComponent cmp = (SettingComponent) AppFactory.instance().getComponent("com.nd.social.appsetting");
				boolean needReConfigMore = false;
				if (!isGuest() && !is3rdLogin()) {
					if (cmp.getPropertyBool("showChangePassword",false)) {
						if (mChangePassword.getVisibility() != View.VISIBLE) {
							mChangePassword.setVisibility(View.VISIBLE);
							needReConfigMore = true;
						}
					} else {
						if (mChangePassword.getVisibility() != View.GONE) {
							mChangePassword.setVisibility(View.GONE);
							needReConfigMore = true;
						}
					}
				} else {
					if (mChangePassword.getVisibility() != View.GONE) {
						mChangePassword.setVisibility(View.GONE);
						needReConfigMore = true;
					}
				}


				if (isGuest()) {
					mLogout.setVisibility(View.GONE);
				} else {
					mLogout.setVisibility(View.VISIBLE);
				}

				// 修改密码显示隐藏会影响"更多"分组， 此处刷新配置项布局
				if (needReConfigMore) {
				    configSettingGroup(vgMore, false);
				}




			} else if("setting_event_user_logout".equals(intent.getAction())) {

				if (mChangePassword.getVisibility() != View.GONE) {
					mChangePassword.setVisibility(View.GONE);
                    // 修改密码显示隐藏会影响"更多"分组， 此处刷新配置项布局
                    configSettingGroup(vgMore, false);
				}
				// Logout hides its button; the account-security row is left as it was.
				mLogout.setVisibility(View.GONE);

			} else if("setting_event_update_cache_size_describe".equals(action)) {
				if (SettingsActivity.this.isFinishing()) {
					return;
				}

				// Only hides the label; the next onResume restats and shows it again for a
				// positive size.
				mTvCacheSize.setVisibility(View.INVISIBLE);
			}
		}
	};

	boolean is3rdLogin(){
		// Queries UCManager on each call, so callers see the current login state rather than a
		// stored value.
		return UCManager.getInstance().isloginThirdPlatform();
	}

	boolean isGuest(){
		return UCManager.getInstance().isGuest();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The upload service clears its handler, pending messages are removed, and each receiver
		// registered in onCreate is unregistered once.
		UpLoadLogService.instance.clearHandler();
		mHandler.removeCallbacksAndMessages(this);
		unregisterReceiver(receiver);
		unregisterReceiver(mBroadcastReceiver);
	}
}
