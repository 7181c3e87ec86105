/*
 * Acts as the platform component for the compulsory learning module and routes its page requests.
 * onInit sets up the environment before the build configuration. goPage starts the rank or task
 * detail activities for cmp URIs and skips afterlogin and splash. getPage returns activity
 * wrappers only for main and skin_test. The badge methods delegate to BadgetHelper, and afterInit
 * prepares that helper in false mode before initializing the module.
 */
package com.nd.hy.android.elearning.compulsory;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.hy.android.elearning.compulsory.view.MainActivity;
import com.nd.hy.android.elearning.compulsory.view.TestActivity;
import com.nd.hy.android.elearning.compulsory.view.task.detail.CurrentTaskProvider;
import com.nd.hy.android.elearning.compulsory.view.task.detail.TaskDetailActivity;
import com.nd.hy.android.elearning.compulsory.view.task.rank.TaskRankActivity;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.IBadget;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.util.AppContextUtils;

public class CompulsoryComponent extends ComponentBase implements IBadget {

    private static final String TAG = "CompulsoryComponent";
    /**
     * The query parameter name that goPageProcess reads, URL-decoded, from task detail page URIs.
     */
    public static final String TASK_ID = "taskid";

    /**
     * Its login_success_page parameter points back to this component's afterlogin page, which
     * goPage skips.
     */
    public static final String GO_UC_LOGIN = "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false&login_success_page=cmp://com.nd.sdp.elearning.force-learning/afterlogin";

    public static final String GO_FACTORY_MAIN_COMPONENT = "cmp://com.nd.smartcan.appfactory.demo.main_component/main";
    private static final String COMPULSORY_LEARNING = "cmp://com.nd.sdp.elearning.force-learning/";
    private static final String COMPULSORY_LEARNING_MAIN = "main";
    private static final String COMPULSORY_LEARNING_RANK_SUMMARY = "force-learning_ranksummary";
    private static final String COMPULSORY_LEARNING_TASK_DETAIL = "force-learning_taskdetail";
    private static final String COMPULSORY_LEARNING_SPLASH ="splash";
    private static final String COMPULSORY_LEARNING_SKIN_TEST = "skin_test";
    private static final String COMPULSORY_LEARNING_AFTER_LOGIN ="afterlogin";

    public CompulsoryComponent() {
    }

    @Override
    public void onInit() {

        // 初始化环境变量
        ProtocolConstant.ENV_TYPE envType = getEnvironment();
        // The environment must be set before initBuild runs, as the note below requires.
        CompulsoryInitHelper.initCompulsoryEnv(envType, this);

        // 需要在环境变量初始化之后
        CompulsoryInitHelper.initBuild(AppContextUtils.getContext());

    }

    @Override
    public void onDestroy() {

    }


    /**
     * 页面初始化 只有带动画的那种跳转才会回调到这里goPage 比如 present 和 push 其他的都不会调用 让组件自己处理
     * 其他跳转组件可以自己处理中转代码！ 如果跳转前 要干什么事 在这里处理！
     *
     * @param context
     * @param pageUri 目标跳转页面的url
     */
    @Override
    public void goPage(Context context, PageUri pageUri) {
        // A null pageUri or any protocol other than cmp is ignored.
        if ((pageUri != null) && (pageUri.getProtocol().equals("cmp"))) {
            // afterlogin is compared after deleteParamData strips the query, so afterlogin?x=1 is
            // skipped. splash is compared as is, so splash?x=1 reaches goPageProcess, where it
            // matches neither page and nothing starts.
            if(!COMPULSORY_LEARNING_AFTER_LOGIN.equals(deleteParamData(pageUri.getPageName())) && !COMPULSORY_LEARNING_SPLASH.equals(pageUri.getPageName())) {
                goPageProcess(context, pageUri);
            }
        }
    }

    /**
     * Static, so it can be called without a component instance; any page name other than the two
     * below starts nothing.
     */
    public static void goPageProcess(Context context, PageUri pageUri) {
        if (COMPULSORY_LEARNING_RANK_SUMMARY.equals(pageUri.getPageName())) {
            //去排行页面
            Intent intent = new Intent(context, TaskRankActivity.class);
            context.startActivity(intent);
        } else if (COMPULSORY_LEARNING_TASK_DETAIL.equals(pageUri.getPageName())) {
            // The shared provider is cleared before the id is set, so the detail screen sees only
            // this task.
            CurrentTaskProvider.INSTANCE.clear();
            String taskId = pageUri.getParamHaveURLDecoder(TASK_ID);
            CurrentTaskProvider.INSTANCE.setCurrentTaskId(taskId);
            /** 跳转到任务详情页面 */
            Intent intent = new Intent(context, TaskDetailActivity.class);
            context.startActivity(intent);
        }

    }

    /**
     * Returns the text before the first question mark: main?a=1 gives main, and ?a=1 gives an
     * empty string. Because split drops trailing empty parts, main? yields one element and returns
     * null. Null, empty, or mark-free input is returned unchanged.
     */
    private String deleteParamData(String url){
        if(!TextUtils.isEmpty(url) && url.contains("?")){
            String[] data = url.split("[?]");
            if(data != null && data.length > 1){
                url = data[0];
            }else{
                url = null;
            }
        }
        return url;
    }

    /**
     * 获取当前的页面 基本上 只有 present 跳转才会回调到这里 如果不是present 跳转 实现了这个方法 也不会被调用
     * 注意区分 goPage和 getPage方法  getPage是AppFactory平台 去获取当前页面。如果是 present方式 跳转 平台内部会回调到这里 执行present
     * 否则 用户自己在 goPage中做了跳转 就不需要在这里处理了
     *
     * @param context
     * @param pageUri 目标跳转页面的url
     */
    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Only main and skin_test map to activity classes; every other name, including the rank
        // and task detail pages, returns null.
        if ((pageUri != null) && (pageUri.getProtocol().equals("cmp"))) {
            if (COMPULSORY_LEARNING_MAIN.equals(pageUri.getPageName())) {
                return new PageWrapper(MainActivity.class.getName());
            }

            if (COMPULSORY_LEARNING_SKIN_TEST.equals(pageUri.getPageName())) {
                return new PageWrapper(TestActivity.class.getName());
            }
        }
        return null;
    }

    /**
     * 角标初始化的方法 一般用于一些初始化后需要处理的事情 比如 修改已读状态之类的
     */
    @Override
    public void afterInit() {
        // Passing false makes BadgetHelper accept badge listeners only for main. The helper init
        // runs first, then the module init, then the helper afterInit.
        BadgetHelper.INSTANCE.init(false, getId());

        CompulsoryInitHelper.init(AppContextUtils.getContext());

        BadgetHelper.INSTANCE.afterInit(getContext(), getId(), COMPULSORY_LEARNING_MAIN);
    }

    /**
     * 带回调的页面跳转，此组件不处理
     *
     * @param page
     * @param callBackListener
     */
    @Override
    public void goPageForResult(PageUri page, ICallBackListener callBackListener) {

    }



    /**
     * 获取当前 组件提供角标的状态 被动 角标的形式 是需要当前的组件去计算提供的 这个时候 调用这个方法 就可以获得这个数字
     *
     * @param pageName 需要获取角标的页面的标志 例如 “main” 表示首页 这里的 标志是指定义了 角标 的页面的标志
     * @return
     */
    @Override
    public BadgetStatus queryBadget(String pageName) {
        return null;
    }



    /**
     * 注册角标的通知 pageName 指代 的是注册在一个界面上的通知
     *
     * @param pageName
     * @param listener
     */
    @Override
    public void registerBadgetChange(String pageName, IBadgetChangeListener listener) {
        BadgetHelper.INSTANCE.registerBadgetChange(pageName, listener);
    }

    /**
     * 取消注册
     *
     * @param pageName
     * @param listener
     */
    @Override
    public void unRegisterBadgetChange(String pageName, IBadgetChangeListener listener) {
        BadgetHelper.INSTANCE.unRegisterBadgetChange(pageName, listener);
    }

    /**
     * 业务组件通过调用这个方法 把角标数量通知过来
     *
     * @param value value 角标的值 可能是文字 也可能是数值
     * @param isShow 是否显示 角标
     * @param type   类型  可以参照 ProtocolConstant.TYPE_BADGET
     */
    public void changeBadget(String pageName, String value, boolean isShow, ProtocolConstant.TYPE_BADGET type) {
        BadgetHelper.INSTANCE.changeBadget(pageName, value, isShow, type);

    }


    @Override
    protected MapScriptable receiveEvent(Context context, String methodName,
                                         MapScriptable param) {
        // receiveEvent 可以处理来自JS 或者 native的事件

        BadgetHelper.INSTANCE.receiveEvent(context, methodName, param);

        // BadgetHelper runs first only for its side effects; the returned map comes from the
        // superclass alone.
        return super.receiveEvent(context, methodName, param);

    }

    @Override
    public void loginInEvent(MapScriptable param) {
        // BadgetHelper.afterInit has an empty body, so only the superclass call changes anything
        // on login.
        BadgetHelper.INSTANCE.afterInit(getContext(), getId(), COMPULSORY_LEARNING_MAIN);
        super.loginInEvent(param);
    }
}
