/*
 * Base activity that prepares skin, theme, status bar color and the injected component in
 * onCreate, then offers shared helpers for progress locking, confirm dialogs and error toasts. The
 * skin and setTheme steps run before super.onCreate so the theme from initThemeRes is in place
 * first. getTheme is final and goes through a lazily built ContextThemeWrapper, which wraps the
 * parent activity when one exists. The progress dialog and error handler are created in onCreate,
 * so the lock helpers and showError rely on it having run. onDestroy clears the toast, dismisses
 * the progress dialog and releases the skin.
 */
package com.nd.sdf.activityui.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.StyleRes;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.android.skin.Skin;
import com.nd.android.skin.loader.SkinManager;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.base.mvp.MVPView;
import com.nd.sdf.activityui.di.Dagger;
import com.nd.sdf.activityui.di.component.ActCmp;
import com.nd.sdf.activityui.ui.fragment.ActTipsDialog;
import com.nd.sdf.activityui.ui.utils.PostCommandUtils;
import com.nd.sdf.activityui.ui.view.LoadDataProgressDialog;
import com.nd.sdf.activityui.util.ToastUtil;
import com.nd.sdf.activityui.util.error.ErrorInterface;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.common.res.utils.CommonStatusBarUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.tumblr.remember.Remember;

/**
 * activity的基类
 */
public class BaseActivity extends AppCompatActivity implements MVPView{

    /**
     * Built on the first getTheme call and then reused, so its base context is fixed to the parent
     * or to this activity for the activity's lifetime.
     */
    private ContextThemeWrapper mContextThemeWrapper;

    /**
     * Forwards to PostCommandUtils with this activity as context and the fixed flag true; T ties
     * the command's result type to the callback.
     */
    protected <T> void postCommand(Command<T> pCommand, CommandCallback<T> pCommandCallback){
        PostCommandUtils.postCommand(this,pCommand,pCommandCallback,true);
    }

    /**
     * 从skin中设置menu对象的icon显示图标
     * @param item menu对象
     * @param resId  图标资源id
     */
    public static void setMenuIconFromSkin(MenuItem item, int resId) {
        // The skin is tried first; when it has no drawable for resId, the plain resource id is set
        // instead and a warning is logged, so the item still gets an icon.
        Drawable drawable = CommonSkinUtils.getDrawable(resId);
        if (drawable != null) {
            item.setIcon(drawable);
        } else {
            Logger.w("BaseActivity", "setMenuIconFromSkin drawable is empty resId:" + resId);
            item.setIcon(resId);
        }
    }

    private Skin mSkin;//动态皮肤
    protected int width;  //屏幕宽度
    protected int height;  //屏幕高度
    private LoadDataProgressDialog mProgressDialog;
    private ActTipsDialog mTipsConfirmDialog;//消息提示对话框，可以自己定制
    protected Context mCtx;  //上下文引用
    private ErrorInterface mErrorInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //支持动态换肤
        dynamicSkinOnCreate();
        // Runs before super.onCreate so the theme is set before the base class builds the window;
        // subclasses change it by overriding initThemeRes.
        setTheme(initThemeRes());
        // Remember is initialised with the application context and package name each time an
        // activity based on this class is created.
        Remember.init(getApplicationContext(), getApplicationContext().getPackageName());
        //设置状态栏颜色
        CommonStatusBarUtils.setWindowStatusBarColor(this, getStatusBarColorResId());
        super.onCreate(savedInstanceState);

        // Created after super.onCreate and nulled in onDestroy, so lockLoadData and unLockLoadData
        // need to be called between those two points.
        mProgressDialog = new LoadDataProgressDialog(this);
        mCtx = this;
        // getWidthAndHeight always returns two entries, so width and height get the display size
        // in pixels, for example 1080 and 1920 on a screen of that size.
        int[] widthAndHeigh = getWidthAndHeight();
        if( widthAndHeigh != null  && widthAndHeigh.length == 2 ){
            width = widthAndHeigh[0];
            height = widthAndHeigh[1];
        }
        // The component comes from the Dagger singleton; its error handler is stored for showError
        // before subclasses get the component in setupComponent.
        ActCmp actCmp = Dagger.instance.lmsCmp();
        mErrorInterface = actCmp.error();
        setupComponent(actCmp);
    }

    //默认的title颜色
    @ColorRes
    protected int getStatusBarColorResId() {
        //默认使用默认Title色
        return 0;
    }

    /**
     * 子类如果需要使用注解将组件注入时可以重写，本类中也没做相关处理。
     */
    protected void setupComponent(ActCmp pActCmp){
        // do nothing.
    }

    /**
     * 获取Activity启动其他 Activity 用的 Activity
     */
    protected Activity getActivityToStartActivityForResult() {
        // When embedded in a parent activity the parent starts activities so results come back to
        // it; otherwise this activity does.
        return isInAppFactoryTopInterface() ? getParent() : this;
    }

    /**
     * @return 是否在AppFactory的TopInterface中
     */
    public final boolean isInAppFactoryTopInterface() {
        // Any non-null parent activity is taken as meaning the page is embedded in the app
        // factory's top interface.
        return getParent() != null;
    }

    /**
     * 动态换肤支持
     */
    private void dynamicSkinOnCreate() {
        // 判断AppFactory是否已经初始化
        if (AppFactory.instance().isInited()) {
            // 创建换肤
            mSkin = Skin.create(this, getDelegate(), initThemeRes());
        }
    }

    /**
     * 此保护方法用于子类初始化主题用，子类目前不能修改此主题
     *
     * @return ThemeWrapper
     */
    protected final ContextThemeWrapper getContextThemeWrapper() {
        // Created on the first call, which can already come from theme lookups during setTheme or
        // super.onCreate.
        if (mContextThemeWrapper == null) {
            if (isInAppFactoryTopInterface()) {
                // When embedded, the parent is the base context, so themed resources resolve
                // against the parent activity.
                mContextThemeWrapper = new ContextThemeWrapper(getParent(), initThemeRes());
            } else {
                mContextThemeWrapper = new ContextThemeWrapper(this, initThemeRes());
            }
        }
        return mContextThemeWrapper;
    }

    /**
     * 子类需要使用不同主题时实现
     *
     * @return 主题Resource
     */
    @StyleRes
    protected int initThemeRes() {
        // Default style shared by the skin setup, setTheme in onCreate and the theme wrapper.
        return R.style.act_Theme;
    }

    /**
     * 注意这个方法不可重写
     *
     * @return Theme
     */
    @Override
    public final Resources.Theme getTheme() {
        // Returns the wrapper's theme, built from initThemeRes, rather than the activity's own;
        // final so subclasses cannot bypass it.
        return getContextThemeWrapper().getTheme();
    }

    /**
     * 重设分隔线的高度
     *
     * @param savedInstanceState Bundle
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 设置分割线高度
        try {
            // The divider is optional: if the layout has none nothing happens, and any exception
            // from the lookup or the dimension read is swallowed.
            View dividerLine = findViewById(R.id.toolbar_divider);
            if (null != dividerLine) {
                ViewGroup.LayoutParams params = dividerLine.getLayoutParams();
                // The height is read through the system skin context so it follows the skin's
                // toolbar divider dimension.
                int height = SkinManager.getInstance().getSystemSkinContext()
                        .getDimensionPixelSize(R.dimen.common_toolbar_divider_height);
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                }
                params.height = height;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 页面销毁的时候在其基类中清理掉单例的Toast
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the single toast kept by ToastUtil when the page goes away.
        ToastUtil.clearSingToast();
        if (mProgressDialog != null) {
            // dismissProgress is called with false and then true before the reference is dropped,
            // so neither mode of the dialog is left showing.
            mProgressDialog.dismissProgress(false);
            mProgressDialog.dismissProgress(true);
            mProgressDialog = null;
        }
        dynamicSkinOnDestroy();
    }

    /**
     * 释放皮肤相关引用
     */
    private void dynamicSkinOnDestroy() {
        // 返回皮肤
        if (mSkin != null) {
            // mSkin is non-null only if AppFactory was already initialised when onCreate ran.
            mSkin.destroy();
        }
    }

    //获取屏幕的宽度和高度
    private int[] getWidthAndHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        // Metrics of the default display, in pixels.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeigh = dm.heightPixels;
        return new int[]{screenWidth, screenHeigh};
    }

    /**
     * 加载数据前等待进度显示
     */
    public void lockLoadData(){
        // Same as lockLoadData with an empty message string.
        lockLoadData("");
    }

    /**
     * 加载数据前等待进度显示
     *
     * @param pMsg 进度框的文字
     */
    public void lockLoadData(String pMsg) {
        // Delegates to the dialog created in onCreate.
        mProgressDialog.lockLoadData(pMsg);
    }

    public void unLockLoadData(){
        mProgressDialog.unLockLoadData();
    }




    /**
     * 消息提示框显示,默认样式
     *
     * @param titleStr       标题
     * @param contentStr     内容
     * @param leftBtnText    左侧按钮
     * @param rightBtnText   右侧按钮
     * @param leftBtnClick   左侧按钮点击
     * @param rightBtnClick  右侧按钮点击
     * @param pIsCancelabled 是否允许按返回关闭
     */
    public void showConfirmDialog(String titleStr                  //标题
                                   , String contentStr             //内容
                                   , String leftBtnText            //左侧按钮
                                   , String rightBtnText           //右侧按钮
                                   , View.OnClickListener leftBtnClick   //左侧按钮点击
                                   , View.OnClickListener rightBtnClick  //右侧按钮点击
                                   , boolean pIsCancelabled) {      //是否允许按返回关闭
        // No custom interface is passed, so the button layout is chosen from which listeners are
        // non-null; with both listeners null nothing is shown.
        showCustConfirmDialog(titleStr, contentStr, leftBtnText, rightBtnText, leftBtnClick, rightBtnClick, null, pIsCancelabled);
    }

    /**
     * 消失消息提示框
     */
    public void dismissConfirmDialog() {
        try {
            // Skipped while finishing; commitAllowingStateLoss lets the removal go through after
            // state was saved. Only the dialog held in mTipsConfirmDialog, the most recently shown
            // one, is removed.
            if (!isFinishing()) {
                if (mTipsConfirmDialog != null) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.remove(mTipsConfirmDialog).commitAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 自定义消息提示框显示
     *
     * @param titleStr          标题
     * @param contentStr        内容
     * @param custDialogInter   自定义弹出框回调
     * @param pIsCancelabled    是否允许按返回关闭
     */
    public void showCustConfirmDialog(String titleStr                  //标题
                                       , String contentStr             //内容
                                       , ActTipsDialog.CustomeDialogInterface custDialogInter
                                       , boolean pIsCancelabled) {
        // No texts or listeners are passed, so the dialog is shown only when custDialogInter is
        // non-null.
        showCustConfirmDialog(titleStr, contentStr, null, null, null, null, custDialogInter, pIsCancelabled);
    }

    /**
     * 默认和自定义弹出框和内容填充交给该方法去处理<br/>
     * [1]自定义模式下 只需要实现custDialogInter<br/>
     * [2]默认模式下 根据左右按钮填充内容,若填了左，右按钮事件处理需要设置，若一个未填设置一个 不填则不显示
     */
    private void showCustConfirmDialog(String titleStr                  //标题
                                        , String contentStr             //内容
                                        , String leftBtnText            //左侧按钮
                                        , String rightBtnText           //右侧按钮
                                        , View.OnClickListener leftBtnClick   //左侧按钮点击
                                        , View.OnClickListener rightBtnClick  //右侧按钮点击
                                        , ActTipsDialog.CustomeDialogInterface custDialogInter//自定义处理
                                        , boolean pIsCancelabled//是否允许按返回关闭
                                        ) {
        try {
            // Nothing is shown while the activity is finishing, or when neither a listener nor a
            // custom interface is given.
            if (!isFinishing() && (leftBtnClick != null || rightBtnClick != null || custDialogInter != null)) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // Each call creates a new dialog and overwrites the field, so dismissConfirmDialog
                // can only reach the latest one.
                mTipsConfirmDialog = new ActTipsDialog();
                mTipsConfirmDialog.setCancelable(pIsCancelabled);
                // Default click handler removes the dialog; the one-button branches replace it
                // with the caller's listener.
                mTipsConfirmDialog.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.remove(mTipsConfirmDialog).commit();
                    }
                });
                // Starts as having no buttons; the branches below switch to one or two.
                mTipsConfirmDialog.setShowType(ActTipsDialog.TYPE_SHOW.BTN_NO);

                if (!TextUtils.isEmpty(contentStr)) {
                    mTipsConfirmDialog.setContent(contentStr);
                }

                if (!TextUtils.isEmpty(titleStr)) {
                    mTipsConfirmDialog.setTitle(titleStr);
                }
                // Example: leftBtnClick set, rightBtnClick null and leftBtnText null gives one
                // button labelled 确认 that runs leftBtnClick.
                if (leftBtnClick != null && rightBtnClick == null) {
                    mTipsConfirmDialog.setShowType(ActTipsDialog.TYPE_SHOW.BTN_ONE);
                    mTipsConfirmDialog.setOnClickListener(leftBtnClick);
                    String leftBtnTextStr = (leftBtnText == null || "".equals(leftBtnText.trim())) ? "确认" : leftBtnText;
                    mTipsConfirmDialog.setLeftBtnText(leftBtnTextStr);
                } else if (leftBtnClick == null && rightBtnClick != null) {
                    mTipsConfirmDialog.setShowType(ActTipsDialog.TYPE_SHOW.BTN_ONE);
                    mTipsConfirmDialog.setOnClickListener(rightBtnClick);
                    String rightBtnTextStr = (rightBtnText == null || "".equals(rightBtnText.trim())) ? "取消" : rightBtnText;
                    mTipsConfirmDialog.setRightBtnText(rightBtnTextStr);
                } else {
                    // Reached when both listeners are set, and also when both are null but
                    // custDialogInter is given; blank texts fall back to 确认 and 取消.
                    mTipsConfirmDialog.setShowType(ActTipsDialog.TYPE_SHOW.BTN_TWO);
                    mTipsConfirmDialog.setLeftOnClickListener(leftBtnClick);
                    mTipsConfirmDialog.setRightOnClickListener(rightBtnClick);
                    String leftBtnTextStr = (leftBtnText == null || "".equals(leftBtnText.trim())) ? "确认" : leftBtnText;
                    mTipsConfirmDialog.setLeftBtnText(leftBtnTextStr);
                    String rightBtnTextStr = (rightBtnText == null || "".equals(rightBtnText.trim())) ? "取消" : rightBtnText;
                    mTipsConfirmDialog.setRightBtnText(rightBtnTextStr);
                }
                // Custom mode sets the two-button type again and hands the interface to the
                // dialog, which only borrows the dialog style, so button handling is left to the
                // interface.
                if (custDialogInter != null) {
                    //自定义布局 只是利用style为dialog的样式 不需要处理按钮事件
                    mTipsConfirmDialog.setShowType(ActTipsDialog.TYPE_SHOW.BTN_TWO);
                    mTipsConfirmDialog.setCustomeDialogInterface(custDialogInter);
                }
                // Added under the tag confrim; any exception while building or adding is printed
                // and swallowed, so the caller gets no signal that nothing was shown.
                ft.add(mTipsConfirmDialog, "confrim").commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示错误信息
     * @param pThrowable
     */
    @Override
    public void showError(final Throwable pThrowable) {
        // Posted to the UI thread so showError can be called from background callbacks; the text
        // is the hint the injected error handler gives for the throwable.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this,mErrorInterface.getErrorHint(pThrowable),Toast.LENGTH_SHORT).show();
            }
        });
    }

}
