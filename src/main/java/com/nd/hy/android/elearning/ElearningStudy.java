/*
 * Runs application-level setup for the elearning module through one HermesAppHelper singleton.
 * initBuild resets the public initState to INITING and creates the singleton, whose onInitialize
 * builds the two Dagger components. init configures the course module and user provider on the
 * calling thread, then runs the remaining setup steps in a SafeAsyncTask. That task's callbacks
 * move initState to SUCCESS or FAIL. Whatever the outcome, it posts a sticky
 * "afterIndustryEduAppInit" event, so listeners learn that init has ended.
 */
package com.nd.hy.android.elearning;

import android.app.Application;
import android.content.Context;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.elearning.data.depend.DaggerProEleDataComponent;
import com.nd.hy.android.elearning.data.depend.ElearningDataComponent;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.elearning.depend.DaggerProElearningModule;
import com.nd.hy.android.elearning.depend.ElearningModule;
import com.nd.hy.android.elearning.log.EleLog;
import com.nd.hy.android.elearning.view.exam.EleExamModuleImpl;
import com.nd.hy.android.error.log.ErrorLog;
import com.nd.hy.android.hermes.frame.HermesAppHelper;
import com.nd.hy.android.platform.course.view.CourseStudyModule;

/**
 * 应用级别初始化工具类
 */
public class ElearningStudy extends HermesAppHelper {
    private final static String PLATFORM_PROJECTID_KEY = "PLATFORM_PROJECTID_KEY";
    private final static String PLATFORM_CLIENTSECRET_KEY = "PLATFORM_CLIENTSECRET_KEY";
    private final static String ELE_CLIENTID_KEY = "ELE_CLIENTID_KEY";

    /**
     * The single instance that initBuild creates and recycle destroys.
     */
    private static final ElearningStudy INSTANCE = new ElearningStudy();

    public final static int INITSTATE_INITING = 1;//正在初始化
    public final static int INITSTATE_SUCCESS = 2;//初始化成功
    public final static int INITSTATE_FAIL = 3;//初始化失败

    /**
     * Holds one of the three INITSTATE values. It is reset by initBuild and then set to SUCCESS or
     * FAIL only by the task started in init.
     */
    public static int initState = INITSTATE_INITING;

    public static void initBuild(Context context) {
        initState = INITSTATE_INITING;
        INSTANCE.create(context);
    }

    public static void init(final Context context) {

        // This setup and the user provider are done before the task starts, so the course module's
        // base setup exists before initMore runs inside it.
        CourseStudyModule.initBase(context,new UcClientConfig());

        BaseEleDataManager.setUserProvider(new ElearningModule.UserProviderImpl());

        new SafeAsyncTask<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                CourseStudyModule.initMore(context);
                DownloadManager.getInstance().startService();
                CourseStudyModule.initExamModule(context, EleExamModuleImpl.getInstance());
                EleExamModuleImpl.getInstance().setContext(context);

                // The client id becomes a string by concatenation with "". The upload URL is the
                // video error upload base with "/v1/log/play/error" appended.
                ErrorLog.getInstance()
                        .init(ElearningDataModule.PLATFORM.getClientId() + "", ElearningDataModule.PLATFORM.getVideoErrorUploadUrl() + "/v1/log/play/error", 0, UCManagerUtil.getUserId(),
                              UCManagerUtil.getNickName());

                // The context must be an Application, because a plain Context makes this cast
                // throw inside call.
                EleLog.init((Application) context);
                return true;
            }

            @Override protected void onSuccess(Boolean ret) throws Exception {
                super.onSuccess(ret);
                initState = INITSTATE_SUCCESS;
            }

            @Override protected void onFinally() throws RuntimeException {
                super.onFinally();
                // Posted whether call succeeded or failed. It is sticky, so a subscriber that
                // registers later can still receive it.
                EventBus.postEventSticky("afterIndustryEduAppInit", new Object());
            }

            @Override protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                initState = INITSTATE_FAIL;
            }
        }.execute();
    }

    @Override protected void onInitialize(Context ctx) {
        super.onInitialize(ctx);
        // Runs after the superclass setup, so both components exist once create has finished.
        onComponentInit();
    }

    @Override protected void afterCreate() {

    }

    @Override protected void onDestroy() {

    }

    public static void recycle() {
        INSTANCE.destroy();
    }

    public static void onComponentInit() {

        // The module's own component is initialised before the data component.
        com.nd.hy.android.elearning.depend.ElearningComponent.Instance.init(
                DaggerProElearningModule.builder().build()
        );
        ElearningDataComponent.Instance.init(
                DaggerProEleDataComponent.builder().build()
        );
    }

    public static void savePlatform() {
    }

    public static void getSavePlatform() {
    }

}
