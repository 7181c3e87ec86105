/*
 * App-factory component that exposes the my-study module's pages. onInit saves the component in a
 * static field and starts a one-time setup on the IO scheduler. It publishes that setup to
 * LazyInitManager under "emylearn" so other code can wait for it. goPage requires a logged-in
 * user, reads the "policy" parameter and opens an activity chosen by page name. getPage returns a
 * page wrapper instead. Events received from the app factory are forwarded to EleMyStudyAppHelper.
 */
package com.nd.hy.android.elearning.mystudy;

import android.content.Context;
import android.util.Log;

import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.hy.android.elearning.mystudy.entrance.EleMystudyEntranceActivity;
import com.nd.hy.android.elearning.mystudy.request.common.SchedulerFactory;
import com.nd.hy.android.elearning.mystudy.util.AppLazyInitUtil;
import com.nd.hy.android.elearning.mystudy.util.policy.ModuleCallFactory;
import com.nd.hy.android.elearning.mystudy.view.EleMyStudyActivity;
import com.nd.hy.android.elearning.mystudy.view.center.EleStudyCenterActivity;
import com.nd.hy.android.elearning.mystudy.view.enroll.EleMyStudyMyEnrollActivity;
import com.nd.hy.android.elearning.mystudy.view.exam.EleMyStudyExamCenterActivity;
import com.nd.hy.android.elearning.mystudy.view.mine.EleMineActivity;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleMyStudyCompletedActivity;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleMyStudyLearningActivity;
import com.nd.hy.android.elearning.mystudy.view.search.EleKeywordSearchActivity;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.Date;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;

public class EleMyStudyComponent extends ComponentBase {
    private static final String TAG = "EleMyStudyComponent";
    /**
     * Set by initLazy before the setup is subscribed; init reads the environment from it, so init
     * must not run before initLazy.
     */
    public static ComponentBase sComponent;
    private static final String MY_STUDY_CENTER = "learningCenter";
    private static final String MY_STUDY_MAIN = "main";
    private static final String MY_STUDY_LEARNING = "learning";
    private static final String MY_STUDY_LEARNED = "learned";
    private static final String MY_STUDY_SEARCH = "search";
    private static final String MY_STUDY_EXAM = "exam";
    private static final String MY_QA = "myqa";
    private static final String MY_ENROLL = "signup";
    private static final String MY_MINE = "mine";
    /**
     * Guarded by the synchronized init, so concurrent subscribers run the setup only once.
     */
    private static boolean sHasInit;

    public EleMyStudyComponent() {
    }

    /**
     * The flag is set only after both helper calls return, so if one of them throws, a later call
     * tries the whole setup again.
     */
    public static synchronized void init() {
        if(!sHasInit) {
            Log.i("EleMyStudyComponent", "mystudy module version:[12.0.5-rc1]");
            Long start = Long.valueOf((new Date()).getTime());
            EleMyStudyAppHelper.onInit(AppContextUtils.getContext(), sComponent.getEnvironment());
            EleMyStudyAppHelper.afterInit(AppContextUtils.getContext(), sComponent.getEnvironment(), sComponent);
            // Logs the setup time in milliseconds, measured from the Date taken before the helper
            // calls.
            Log.i("EleMyStudyComponent", "onInit=EleMyStudyComponent,,,," + String.valueOf((new Date()).getTime() - start.longValue()));
            sHasInit = true;
        }

    }

    /**
     * defer delays init until subscription, and every subscription calls init, which the flag
     * makes a no-op after the first success. Work runs on the IO scheduler, and the single true
     * value is delivered on the main thread.
     */
    public static Observable<Boolean> ready() {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            public Observable<Boolean> call() {
                EleMyStudyComponent.init();
                return Observable.just(Boolean.valueOf(true));
            }
        }).subscribeOn(SchedulerFactory.getIoScheduler()).observeOn(AndroidSchedulers.mainThread());
    }

    public void onInit() {
        initLazy(this);
    }

    /**
     * Stores the component, publishes the observable under its key, then subscribes at once so the
     * setup starts now instead of waiting for a consumer.
     */
    public static void initLazy(ComponentBase component) {
        sComponent = component;
        Observable<Boolean> ready = ready();
        LazyInitManager.putReadyObservable("emylearn", ready);
        ready.subscribe();
    }

    public void afterInit() {
        super.afterInit();
        // Event registration happens here only when AppLazyInitUtil reports an old app factory.
        if(AppLazyInitUtil.isOldVersionAppFac()) {
            EleMyStudyAppHelper.register(sComponent);
        }

    }

    protected MapScriptable receiveEvent(SmcContext context, String methodName, MapScriptable param) {
        // newer app factory versions carry the event name in the context
        if(!AppLazyInitUtil.isOldVersionAppFac()) {
            methodName = AppLazyInitUtil.getEventName(context);
        }

        // Always returns null, and passes this component's own context, not the SmcContext, to the
        // helper.
        EleMyStudyAppHelper.receiveEvent(this.getContext(), methodName, param);
        return null;
    }

    public void onDestroy() {
        EleMyStudyAppHelper.componentDestory();
    }

    public void goPage(Context context, PageUri pageUri) {
        // A user who is not logged in is sent to the login page with guest mode off, and the
        // requested page is not opened.
        if(!UCManagerUtil.isUserLogin()) {
            EleAppFactory.getInstance().goPage(AppContextUtils.getContext(), "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
        } else {
            // Reading the policy first sets ModuleCallFactory.POLICY before the facade is used,
            // for example by the "myqa" branch. A page name that matches no branch opens nothing.
            this.paramesRead(pageUri);
            if("learningCenter".equals(pageUri.getPageName())) {
                EleStudyCenterActivity.start(context, true);
            } else if("main".equals(pageUri.getPageName())) {
                EleMyStudyActivity.start(context, true);
            } else if("learning".equals(pageUri.getPageName())) {
                EleMyStudyLearningActivity.start(context);
            } else if("learned".equals(pageUri.getPageName())) {
                EleMyStudyCompletedActivity.start(context);
            } else if("search".equals(pageUri.getPageName())) {
                EleKeywordSearchActivity.start(context);
            } else if("exam".equals(pageUri.getPageName())) {
                EleMyStudyExamCenterActivity.start(context);
            } else if("myqa".equals(pageUri.getPageName())) {
                ModuleCallFactory.getMyStudyFacade().getQuestionAnswer().doAPICall();
            } else if("signup".equals(pageUri.getPageName())) {
                // The enroll page gets the URL-decoded "headerTitle" parameter as its title.
                EleMyStudyMyEnrollActivity.start(context, pageUri.getParamHaveURLDecoder("headerTitle"));
            } else if("mine".contentEquals(pageUri.getPageName())) {
                EleMineActivity.start(context);
            }

        }
    }

    /**
     * "mutual", in any letter case, selects MUTUAL_CMP; any other value, including a missing
     * parameter, selects PUB_CMP. The field is static, so the most recently read URI decides the
     * policy for all later calls.
     */
    private void paramesRead(PageUri pageUri) {
        String policy = pageUri.getParamHaveURLDecoder("policy");
        if("mutual".equalsIgnoreCase(policy)) {
            ModuleCallFactory.POLICY = ModuleCallFactory.Policy.MUTUAL_CMP;
        } else {
            ModuleCallFactory.POLICY = ModuleCallFactory.Policy.PUB_CMP;
        }

    }

    /**
     * Unlike goPage, this does not check login. "test" maps to the entrance activity, and any
     * unmatched name falls back to EleMyStudyActivity. A null page name would throw
     * NullPointerException from the string switch.
     */
    public PageWrapper getPage(final Context context, PageUri pageUri) {
        PageWrapper page = null;
        this.paramesRead(pageUri);
        switch(pageUri.getPageName()) {
            case "test":
                page = new PageWrapper(EleMystudyEntranceActivity.class.getName());
                break;
            case "main":
                page = new PageWrapper(EleMyStudyActivity.class.getName());
                break;
            case "learningCenter":
                page = new PageWrapper(EleStudyCenterActivity.class.getName());
                break;
            default:
                page = new PageWrapper(EleMyStudyActivity.class.getName());
        }

        return page;
    }

    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {
    }
}
