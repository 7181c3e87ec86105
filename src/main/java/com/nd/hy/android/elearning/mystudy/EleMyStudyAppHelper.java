/*
 * Static setup and event handling for the my-study module, driven by the component class.
 * afterInit first creates the shared helper. It then builds the Dagger component around a data
 * module, initializes DBFlow and sets the URL platform from the environment. Finally it
 * initializes ElearningConfigs. register records the component id and subscribes to logout and
 * reminder events. receiveEvent dispatches those events by name, and the reminder event fetches
 * continue-study info before deciding whether to open the reminder screen.
 */
package com.nd.hy.android.elearning.mystudy;

import android.content.Context;

import com.nd.hy.android.elearning.mystudy.module.EleContinueStudyInfo;
import com.nd.hy.android.elearning.mystudy.request.config.EleMyStudyUrlPlatform;
import com.nd.hy.android.elearning.mystudy.request.depend.DaggerProEleMyStudyComponent;
import com.nd.hy.android.elearning.mystudy.request.depend.EleMyStudyDataModule;
import com.nd.hy.android.elearning.mystudy.request.depend.EleMyStudyManagerComponent;
import com.nd.hy.android.elearning.mystudy.store.ContinueStudyStore;
import com.nd.hy.android.elearning.mystudy.util.AppFactoryConfWrapper;
import com.nd.hy.android.elearning.mystudy.view.mystudy.ContinueStudyRemindActivity;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.frame.data.model.UcOrganizationItem;
import com.nd.hy.android.hermes.frame.HermesAppHelper;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.uc.client.UcOkClient;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.keying.ProtocolConstant.ENV_TYPE;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.raizlabs.android.dbflow.config.EleMyStudySdkGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class EleMyStudyAppHelper extends HermesAppHelper {
    public static final String LOG = "eleMystudyComponet";
    /**
     * Single helper created at class load; afterInit calls create on it with the application
     * context.
     */
    private static final EleMyStudyAppHelper INSTANCE = new EleMyStudyAppHelper();

    public EleMyStudyAppHelper() {
    }

    protected void afterCreate() {
    }

    protected void onDestroy() {
    }

    /**
     * Stores the component id for AppFactoryConfWrapper, then registers the logout and reminder
     * events under that same id so the app factory routes them back to this component.
     */
    public static void register(ComponentBase component) {
        AppFactoryConfWrapper.setComponentId(component.getId());
        AppFactory.instance().registerEvent(AppContextUtil.getContext(), "uc_on_logout", component.getId(), "uc_on_logout", true);
        AppFactory.instance().registerEvent(AppContextUtil.getContext(), "show_continue_study_remind_dialog", component.getId(), "show_continue_study_remind_dialog");
    }

    public static void onInit(Context context, ENV_TYPE env_type) {
    }

    /**
     * Order matters here: the helper is created first, then the Dagger graph, DBFlow and platform,
     * and ElearningConfigs comes last.
     */
    public static void afterInit(Context context, ENV_TYPE env_type, ComponentBase component) {
        INSTANCE.create(context);
        onComponentInit(context, env_type, component.getId());
        initDependComponnent(context, env_type, component);
    }

    /**
     * Names are matched against fixed event strings; a name that matches neither branch does
     * nothing.
     */
    public static void receiveEvent(Context context, String methodName, MapScriptable param) {
        if("event_e_vr_learning_project".equals(methodName)) {
            UcOrganizationItem vrLeraningItem = (UcOrganizationItem)param.get("e_vr_learning_project");
        } else if("show_continue_study_remind_dialog".equals(methodName)) {
            showContinueStudyRemindDialog(context);
        }

    }

    private static void showContinueStudyRemindDialog(final Context context) {
        // Requests info with argument 0 and switches to the main thread before starting an
        // activity. The reminder opens only when getTotalReceiveStar exceeds 1: a value of 2 opens
        // it, while 1 or a null result does not.
        ContinueStudyStore.get().requestContinueStudyInfo(0).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<EleContinueStudyInfo>() {
            public void call(EleContinueStudyInfo eleContinueStudyInfo) {
                if(eleContinueStudyInfo != null && eleContinueStudyInfo.getTotalReceiveStar() > 1) {
                    ContinueStudyRemindActivity.start(context);
                }

            }
        }, new Action1<Throwable>() {
            // On error no reminder is shown; giving RxJava an error action avoids its
            // OnErrorNotImplementedException for a failed request.
            public void call(Throwable throwable) {
            }
        });
    }

    public static void componentDestory() {
    }

    private static void initDependComponnent(Context context, ENV_TYPE env, ComponentBase component) {
        ElearningConfigs.init(env);
    }

    /**
     * DEV maps to DEV; ST, BETA and ALPHA map to TEST; PRE maps to PRE_FORMAL; AWS and DYEJIA keep
     * their own platforms. RELEASE, TMLIVE, TMDEBUG and any type not listed map to RELEASE.
     */
    private static void initPlat(ENV_TYPE type) {
        switch(type) {
            case DEV:
                EleMyStudyDataModule.setPLATFORM(EleMyStudyUrlPlatform.DEV);
                break;
            case ST:
                EleMyStudyDataModule.setPLATFORM(EleMyStudyUrlPlatform.TEST);
                break;
            case BETA:
                EleMyStudyDataModule.setPLATFORM(EleMyStudyUrlPlatform.TEST);
                break;
            case ALPHA:
                EleMyStudyDataModule.setPLATFORM(EleMyStudyUrlPlatform.TEST);
                break;
            case RELEASE:
                EleMyStudyDataModule.setPLATFORM(EleMyStudyUrlPlatform.RELEASE);
                break;
            case TMLIVE:
                EleMyStudyDataModule.setPLATFORM(EleMyStudyUrlPlatform.RELEASE);
                break;
            case TMDEBUG:
                EleMyStudyDataModule.setPLATFORM(EleMyStudyUrlPlatform.RELEASE);
                break;
            case PRE:
                EleMyStudyDataModule.setPLATFORM(EleMyStudyUrlPlatform.PRE_FORMAL);
                break;
            case AWS:
                EleMyStudyDataModule.setPLATFORM(EleMyStudyUrlPlatform.AWS);
                break;
            case DYEJIA:
                EleMyStudyDataModule.setPLATFORM(EleMyStudyUrlPlatform.DYEJIA);
                break;
            default:
                EleMyStudyDataModule.setPLATFORM(EleMyStudyUrlPlatform.RELEASE);
        }

    }

    /**
     * Builds the Dagger graph from a data module that gets the context and a new UcOkClient, and
     * stores it in the shared EleMyStudyManagerComponent instance. Then it sets up DBFlow and the
     * URL platform.
     */
    public static void onComponentInit(Context context, ENV_TYPE env, String componentId) {
        EleMyStudyManagerComponent.Instance.init(DaggerProEleMyStudyComponent.builder().eleMyStudyDataModule(new EleMyStudyDataModule(context, new UcOkClient())).build());
        initDbFlow(context);
        initPlat(env);
    }

    /**
     * Runs the same sequence as the three-argument overload, for callers without a component id.
     */
    public static void onComponentInit(Context context, ENV_TYPE env) {
        EleMyStudyManagerComponent.Instance.init(DaggerProEleMyStudyComponent.builder().eleMyStudyDataModule(new EleMyStudyDataModule(context, new UcOkClient())).build());
        initDbFlow(context);
        initPlat(env);
    }

    private static void initDbFlow(Context context) {
        // FlowManager must be initialized with a config before initModule can register this
        // module's generated database holder.
        FlowManager.init((new FlowConfig.Builder(context)).build());
        FlowManager.initModule(EleMyStudySdkGeneratedDatabaseHolder.class);
        new DbflowBrite();
    }
}
