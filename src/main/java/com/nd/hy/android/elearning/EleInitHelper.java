/*
 * Connects the e-learning component to the host app framework. It sets up platform settings and
 * sub-modules in two phases, forwards login, logout and badge events, supplies channel fragments,
 * and turns page URIs into activity launches. onInitChannel runs once, guarded by sHasInit, and
 * prepares the compulsory-study environment. afterInitChannel then builds the shared
 * ElearningDataModule.PLATFORM from configured hosts or an environment preset, writes decrypted
 * ids into it, initialises ElearningStudy and the compulsory module, and registers the login and
 * logout events that later reach dispatchChannelEvent. Fragment creation and several page routes
 * read the project id from PLATFORM, so they rely on afterInitChannel having run first.
 */
package com.nd.hy.android.elearning;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.compulsory.BadgetHelper;
import com.nd.hy.android.elearning.compulsory.CompulsoryInitHelper;
import com.nd.hy.android.elearning.compulsory.initial.Config;
import com.nd.hy.android.elearning.data.config.ElePlatform;
import com.nd.hy.android.elearning.data.config.EleServicePlatform;
import com.nd.hy.android.elearning.data.config.ProjectAppIdPair;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.utils.Logger;
import com.nd.hy.android.elearning.data.utils.UCManagerUtil;
import com.nd.hy.android.elearning.navigation.Navigation;
import com.nd.hy.android.elearning.util.RSAUtil;
import com.nd.hy.android.elearning.view.EleCompHomepageActivity;
import com.nd.hy.android.elearning.view.EleStudyActivity;
import com.nd.hy.android.elearning.view.cloudcourse.EleCloudCourseSearchFragment;
import com.nd.hy.android.elearning.view.common.EleBlankActivity;
import com.nd.hy.android.elearning.view.course.EleCourseSearchActivity;
import com.nd.hy.android.elearning.view.course.EleCourseSearchFragment;
import com.nd.hy.android.elearning.view.course.EleCourseStudyLauncher;
import com.nd.hy.android.elearning.view.download.EleDownloadManagerActivity;
import com.nd.hy.android.elearning.view.exam.EleExamParamLoadActivity;
import com.nd.hy.android.elearning.view.job.EleJobIntroActivity;
import com.nd.hy.android.elearning.view.job.EleJobListFragment;
import com.nd.hy.android.elearning.view.qa.EleQAActivity;
import com.nd.hy.android.elearning.view.recommend.view.EleRecommendActivity;
import com.nd.hy.android.elearning.view.recommend.view.EleRecommendFragment;
import com.nd.hy.android.elearning.view.study.EleStudyMineActivity;
import com.nd.hy.android.elearning.view.study.EleStudyMineCompletedActivity;
import com.nd.hy.android.elearning.view.study.EleStudyMineLearningActivity;
import com.nd.hy.android.elearning.view.train.EleTrainIntroActivity;
import com.nd.hy.android.elearning.view.train.TrainSearchFragment;
import com.nd.hy.android.elearning.view.webview.EleWebViewActivity;
import com.nd.hy.android.error.log.ErrorLog;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.frame.util.AppContextUtils;

public class EleInitHelper {

    /**
     * The log tag is the simple name of ElearningComponent, not of this class, so log lines from
     * here appear under that component's name.
     */
    private static final String     TAG                          = ElearningComponent.class.getSimpleName();
    /**
     * A single helper shared by every static entry point; the first getInstance call sets it and
     * nothing here replaces it.
     */
    private static EleInitHelper    mHelper;
    /**
     * Makes onInitChannel's setup run at most once per process. It is set only after compulsory
     * setup returns, so if that setup throws, the flag stays false and a later call runs it again.
     */
    private static boolean          sHasInit;
    private static final String     COURSE_ID                  = "courseId";
    private static final String     COURSE_NAME                 = "courseName";

    /**
     * The component passed to the first getInstance call; its environment and properties decide
     * which platform is chosen and which ids are loaded.
     */
    private              ComponentBase mComponent;
    /**
     * Read only in the fallback of initDataModulePlatform under the TEST environment, so it must
     * be set before afterInitChannel runs to have any effect.
     */
    private static boolean isTest100Env = false;

    /**
     * Lazy creation with no locking of its own. Later calls return the existing helper and ignore
     * their component argument, so the component seen first wins.
     */
    public static EleInitHelper getInstance(ComponentBase component) {
        if (mHelper == null) {
            mHelper = new EleInitHelper(component);
        }
        return mHelper;
    }

    private EleInitHelper(ComponentBase component) {
        mComponent = component;
        // Boolean.FALSE unboxes to false, so the print never executes; only the reference to the
        // Hack class is left in the constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Synchronized together with the sHasInit check, so two channel starts can't both run
     * compulsory setup; the context argument is not used.
     */
    public synchronized static void onInitChannel(Context context, ComponentBase component) {
        if (!sHasInit) {
            EleInitHelper helper = EleInitHelper.getInstance(component);
            ProtocolConstant.ENV_TYPE envType = component.getEnvironment();
            // Only the compulsory environment and build step happen here; the rest of compulsory
            // setup runs later through afterInitCompulsoryComponent in afterInitChannel.
            helper.onInitCompulsoryComponent(envType);
            sHasInit = true;
        }

    }

    public static void afterInitChannel(Context context, ComponentBase component) {
        // Configs are initialised before the helper works and before getSyncSrcKey is read below.
        ElearningConfigs.init(component);
        EleInitHelper helper = EleInitHelper.getInstance(component);
        // The platform object must be built first, because resetPlatform writes project id, client
        // id and secret into whatever PLATFORM refers to; swapping these two calls would lose
        // those ids when the platform is replaced.
        helper.initDataModulePlatform(component.getId());
        helper.resetPlatform();
        // The app id property is not decoded here: the project id comes from the sync key, as the
        // request interceptor takes it, before the first request is built.
        if (!TextUtils.isEmpty(ElearningConfigs.getSyncSrcKey())) {
            ElearningDataModule.handleAppKey();
        }

        // initBuild runs before init, and both use the application context from AppContextUtils
        // rather than the context passed in.
        ElearningStudy.initBuild(AppContextUtils.getContext());
        ElearningStudy.init(AppContextUtils.getContext());

        // Finishes compulsory setup after ElearningStudy is ready: badge helper first, then
        // CompulsoryInitHelper.init.
        helper.afterInitCompulsoryComponent();

        // Registers both account events under this component's id so the framework delivers them
        // to dispatchChannelEvent; the event name and the name it is delivered under are the same
        // string.
        AppFactory.instance().registerEvent(component.getContext(), "uc_on_login_success", component.getId(), "uc_on_login_success");
        AppFactory.instance().registerEvent(component.getContext(), "uc_on_logout", component.getId(), "uc_on_logout");
    }

    public static void onDestroyChannel() {
        // Resources are recycled first because killProcess ends the whole app process, not only
        // this component, and nothing after it runs.
        ElearningStudy.recycle();

        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Event types are matched case-insensitively. On login success the action depends on
     * ElearningStudy.initState: 2 posts the SDK login event and starts error logging, 3 runs init
     * again, any other value does nothing. Every event, handled or not, is then passed on to
     * BadgetHelper.
     */
    public static void dispatchChannelEvent(Context context, String type, MapScriptable data) {
        if ("uc_on_login_success".equalsIgnoreCase(type)) {
            switch (ElearningStudy.initState) {
                case 2:
                    // 登录成功后即发送SDK登录成功事件
                    EventBus.postEventSticky("aucUserLoginSuccess", new Object());
                    // The client id becomes a string by concatenation with "", and the error
                    // endpoint is the platform's video error upload URL with "/v1/log/play/error"
                    // appended; the user id and nickname come from the current login.
                    ErrorLog.getInstance().init("" + ElearningDataModule.PLATFORM.getClientId(), ElearningDataModule.PLATFORM.getVideoErrorUploadUrl() + "/v1/log/play/error", 0, UCManagerUtil.getUserId(), UCManagerUtil.getNickName());
                    break;
                case 3:
                    ElearningStudy.init(AppContextUtils.getContext());
                    break;
                default:
                    break;
            }
        } else if ("uc_on_logout".equalsIgnoreCase(type)) {
            // Only a logout whose success value prints as "true" is acted on; any other value
            // leaves the platform and configs untouched.
            if (data != null && TextUtils.equals(data.get("success").toString(), "true")) {
                // Reloads ids from the component properties into PLATFORM, saves the platform,
                // then clears configs, in that order.
                mHelper.resetPlatform();
                ElearningStudy.savePlatform();
                ElearningConfigs.logout();
            }
        }
        BadgetHelper.INSTANCE.receiveEvent(context, type, data);
    }

    /**
     * Maps a channel name to a new fragment; a null or unrecognised name returns null. User and
     * project ids are read before the name is checked, so PLATFORM is accessed even for a null
     * name.
     */
    public static Fragment getChannelFragment(String fragmentName) {
        String userId = BaseEleDataManager.getUserId();
        String projectId = ElearningDataModule.PLATFORM.getProjectId();
        Fragment f = null;
        if (fragmentName == null) {
            f = null;
        } else if (fragmentName.equals("eorecommend")) {
            f = EleRecommendFragment.newInstance(userId, projectId);
        } else if (fragmentName.equals("eotraincert")) {
            f = TrainSearchFragment.newInstance(userId, projectId);
        } else if (fragmentName.equals("eoopencourses")) {
            f = EleCourseSearchFragment.newInstance(userId, projectId, false);
        } else if (fragmentName.equals("ecloudclass")) {
            f = EleCloudCourseSearchFragment.newInstance(userId, projectId);
        } else if (fragmentName.equals("eocareerplan")) {
            // The career-plan fragment takes only a flag, not the user or project id used by the
            // other channels.
            f = EleJobListFragment.newInstance(true);
        }
        return f;
    }

    public static void setToTest100Env(boolean isTest100) {
        isTest100Env = isTest100;
    }

    /**
     * 初始化EleServicePlatform
     * 获取配置在componentbase中的环境信息
     */
    private void initDataModulePlatform(String componnetId) {
        //从配置文件中获取配置信息
        EleServicePlatform ele = new EleServicePlatform();
        // Each host is read from the "elearning2" group under the keys base, gateway, net and log,
        // and the new object then replaces PLATFORM outright.
        ele.setBasePlatformUrl(EleConfigPropertyUtils.getServerHost(componnetId, "elearning2", "base"));
        ele.setBaseUrl(EleConfigPropertyUtils.getServerHost(componnetId, "elearning2", "gateway"));
        ele.setOldBaseUrl(EleConfigPropertyUtils.getServerHost(componnetId, "elearning2", "net"));
        ele.setLogUrl(EleConfigPropertyUtils.getServerHost(componnetId, "elearning2", "log"));
        // Assigned before the check so that a configuration with all three main hosts set is used
        // as is.
        ElearningDataModule.PLATFORM = ele;
        //当配置文件中，对应key没有配置时，配置文件读取结果为空字符串，根据当前环境选择所使用的环境
        if (ElearningDataModule.PLATFORM.getBasePlatformUrl().isEmpty()
                || ElearningDataModule.PLATFORM.getBaseUrl().isEmpty()
                || ElearningDataModule.PLATFORM.getOldBaseUrl().isEmpty()) {
            // Only base, gateway and net decide the fallback; an empty log URL alone does not. If
            // any of the three is empty, the whole configured object, hosts that were set
            // included, is replaced by a preset chosen by environment. Example: base and net set,
            // gateway empty, environment FORMAL gives PLATFORM = ElePlatform.RELEASE.
            ProtocolConstant.ENV_TYPE envType = mComponent.getEnvironment();
            switch (envType) {
                case DEV:
                    ElearningDataModule.PLATFORM = ElePlatform.DEV;
                    break;
                case TEST:
                    // TEST is the only environment that checks isTest100Env, choosing TEST100 when
                    // it is true and TEST otherwise.
                    if (isTest100Env) {
                        ElearningDataModule.PLATFORM =  ElePlatform.TEST100;
                    } else {
                        ElearningDataModule.PLATFORM = ElePlatform.TEST;
                    }
                    break;
                // FORMAL, FORMAL_B, UNKNOWN and any value not listed all end up on RELEASE.
                case FORMAL:
                    ElearningDataModule.PLATFORM = ElePlatform.RELEASE;
                    break;
                case FORMAL_B:
                    ElearningDataModule.PLATFORM = ElePlatform.RELEASE;
                    break;
                case AWS:
                    ElearningDataModule.PLATFORM = ElePlatform.AWS;
                    break;
                case UNKNOWN:
                    ElearningDataModule.PLATFORM = ElePlatform.RELEASE;
                    break;
                // PRESSUER_TEST and INTEGRATION share the TEST preset whatever isTest100Env holds.
                case PRESSUER_TEST:
                    ElearningDataModule.PLATFORM = ElePlatform.TEST;
                    break;
                case INTEGRATION:
                    ElearningDataModule.PLATFORM = ElePlatform.TEST;
                    break;
                case PRE_FORMAL:
                    ElearningDataModule.PLATFORM = ElePlatform.PRE_FORMAL;
                    break;
                case PARTY_HOME:
                    ElearningDataModule.PLATFORM = ElePlatform.DYEJIA;
                    break;
                default:
                    ElearningDataModule.PLATFORM = ElePlatform.RELEASE;
                    break;

            }
        }

    }

    /**
     * Loads project id, client id and client secret from component properties into PLATFORM and
     * the project id into Config. PRE_FORMAL reads pre_appid and pre_appclient; every other
     * environment reads appid and appclient; otherwise both branches take the same steps. Nothing
     * happens without a component.
     */
    private void resetPlatform() {
        if (mComponent != null) {
            ProtocolConstant.ENV_TYPE envType = mComponent.getEnvironment();
            if (envType == ProtocolConstant.ENV_TYPE.PRE_FORMAL) {
                String projectId = "";
                String appId = "";
                try {
                    // The property is RSA-decrypted and split by ProjectAppIdPair; a failure in
                    // either step sets both ids to "" instead of stopping.
                    String idStr = RSAUtil.decrypt(mComponent.getProperty("pre_appid", ""));
                    ProjectAppIdPair ids = new ProjectAppIdPair(idStr);
                    projectId = ids.getProjectId();
                    appId = ids.getAppId();
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                    projectId = "";
                    appId = "";
                }
                // Written even when empty, so a failed decrypt clears any project id held earlier
                // by the shared platform object.
                ElearningDataModule.PLATFORM.setProjectId(projectId);
                // The client secret is stored as read from the property, without decryption.
                ElearningDataModule.PLATFORM.setClientSecret(mComponent.getProperty("pre_appclient", ""));
                // Client id defaults to 0 when appId is not an integer; for example, "" after a
                // failed decrypt logs an error and sets client id 0.
                int appID = 0;
                try {
                    appID = Integer.parseInt(appId);
                } catch (Exception e) {
                    Logger.e(e, TAG, "resetPlatform()", "Exception occurs while parse appId.");
                }

                ElearningDataModule.PLATFORM.setClientId(appID);
                try {
                    // Config receives the project id only when it parses as an integer; an empty
                    // or non-numeric id leaves Config's earlier value unchanged, with no log.
                    Config.setProjectId(Integer.parseInt(projectId));
                } catch (Exception e) {
                    //do nothing
                }
            } else {
                String projectId = "";
                String appId = "";
                try {
                    // Same steps as the PRE_FORMAL branch, but read from the appid and appclient
                    // properties.
                    String idStr = RSAUtil.decrypt(mComponent.getProperty("appid", ""));
                    ProjectAppIdPair ids = new ProjectAppIdPair(idStr);
                    projectId = ids.getProjectId();
                    appId = ids.getAppId();
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                    projectId = "";
                    appId = "";
                }
                ElearningDataModule.PLATFORM.setProjectId(projectId);
                ElearningDataModule.PLATFORM.setClientSecret(mComponent.getProperty("appclient", ""));
                int appID = 0;
                try {
                    appID = Integer.parseInt(appId);
                } catch (Exception e) {
                    Logger.e(e, TAG, "resetPlatform()", "Exception occurs while parse appId.");
                }

                ElearningDataModule.PLATFORM.setClientId(appID);
                try {
                    Config.setProjectId(Integer.parseInt(projectId));
                } catch (Exception e) {
                    //do nothing
                }
            }

        }
    }

    private void onInitCompulsoryComponent(ProtocolConstant.ENV_TYPE envType) {
        // The environment is set before the build step, both from the stored component.
        CompulsoryInitHelper.initCompulsoryEnv(envType, mComponent);
        CompulsoryInitHelper.initBuild(AppContextUtils.getContext());
    }

    private void afterInitCompulsoryComponent() {
        if (mComponent != null) {
            // The badge helper starts only when a component is held, while
            // CompulsoryInitHelper.init below runs in every case, after it.
            BadgetHelper.INSTANCE.init(true, mComponent.getId());
        }
        CompulsoryInitHelper.init(AppContextUtils.getContext());
    }

    public static BadgetStatus queryBadgetChange(String param) {
        // Returns null for every param; no badge status is looked up here.
        return null;
    }

    public static void registerBadgetChange(String params, IBadgetChangeListener listener) {
        // Badge listeners are kept by BadgetHelper, which also receives every event from
        // dispatchChannelEvent.
        BadgetHelper.INSTANCE.registerBadgetChange(params, listener);
    }

    public static void unRegisterBadgetChange(String params, IBadgetChangeListener listener) {
        BadgetHelper.INSTANCE.unRegisterBadgetChange(params, listener);
    }



    //--------------------------------------------------------------------






    // Compulsory

    private static final String PAGE_COMP_MAIN             = "forcestudy";


    // ELearning

    private static final String PAGE_ACTIVITY              = "activity";
    /**
     * Page names compared with case-sensitive equals against PageUri.getPageName in goPageProcess.
     */
    private static final String PAGE_JOB                   = "jobInfo";
    private static final String PAGE_COURSE                = "courseInfo";
    private static final String PAGE_COURSE_CONTINUE_LEARN = "continueLearn";
    private static final String PAGE_MY_STUDY              = "myStudy";
    private static final String PAGE_MAIN                  = "main";
    private static final String PAGE_PUBLIC_COURSE_LIST    = "publicCourse";
    private static final String PAGE_TRAIN                 = "trainInfo";
    private static final String PAGE_DOWNLOAD              = "download";
    private static final String PAGE_QUESTION_ANSWER       = "questionAnswer";
    private static final String PAGE_GLOBAL_SEARCH         = "globalSearch";
    private static final String PAGE_MESSAGES              = "messages";
    private static final String PAGE_WEB_URL               = "webUrlView";
    private static final String PAGE_MY_STUDY_TAB          = "myStudyTab";
    private static final String PAGE_EXAM_PREPARE          = "examPrepare";
    private static final String PAGE_RECOMMEND             = "recommend";


    private static final String PAGE_TRAINING              = "e-mutual-train-certificate";
    private static final String CHANNEL_TYPE_CAREER_PLANNNING = "e-mutual-career-planning";
    private static final String CHANNEL_TYPE_CLOUD_COURSE    = "e-mutual-cloud-class";
    private static final String CHANNEL_TYPE_OPEN_COURSE     = "e-mutual-open-class";
    private static final String CHANNEL_TYPE_RECOMMEND     = "e-mutual-recommendation";

    /**
     * Query parameter names, read URL-decoded from the PageUri.
     */
    private static final String TARGET_TYPE = "targetType";
    private static final String TARGET_ID   = "targetId";
    private static final String TARGET_NAME = "targetName";
    private static final String TARGET_LOGO = "targetLogo";

    /**
     * Returns true only when a page was started. It returns false for the messages page, unknown
     * names, an empty web URL or an unknown tabType, and when any step throws, since exceptions
     * are caught and printed.
     */
    public static boolean goPageProcess(Context context, PageUri fragmentID) {
        try {
            if (fragmentID.getPageName().equals(PAGE_MAIN)) {
                Intent intent = new Intent(context, EleStudyActivity.class);
                // The two home entries pass KEY_ISSHOWBACK true to their activity.
                intent.putExtra("KEY_ISSHOWBACK", true);
                context.startActivity(intent);
                return true;
            } else if (fragmentID.getPageName().equals(PAGE_COMP_MAIN)) {
                Intent intent = new Intent(context, EleCompHomepageActivity.class);
                intent.putExtra("KEY_ISSHOWBACK", true);
                context.startActivity(intent);
                return true;
            } else if (fragmentID.getPageName().equals(PAGE_COURSE)) {
                String type = fragmentID.getParamHaveURLDecoder(TARGET_TYPE);
                // A missing type becomes "" so the comparisons below can't throw, and it falls
                // through to the default course branch.
                if (type == null){
                    type = "";
                }
                if ("2".equals(type)) {
                    //训练
                    Intent intent = new Intent(context, EleTrainIntroActivity.class);
                    String id = fragmentID.getParamHaveURLDecoder(TARGET_ID);
                    String name = fragmentID.getParamHaveURLDecoder(TARGET_NAME);
                    intent.putExtra("train_id", id);
                    intent.putExtra("train_name", name);
                    intent.putExtra("study_type", "train");
                    context.startActivity(intent);
                } else if ("3".equals(type)) {
                    //专项
                    Intent intent = new Intent(context, EleJobIntroActivity.class);
                    String id = fragmentID.getParamHaveURLDecoder(TARGET_ID);
                    String name = fragmentID.getParamHaveURLDecoder(TARGET_NAME);
                    intent.putExtra("job_id", id);
                    intent.putExtra("job_name", name);
                    intent.putExtra("study_type", "job");
                    context.startActivity(intent);
                } else if (String.valueOf(6).contentEquals(type)) {
                    //学历课程
                    Intent intent = new Intent(context, EleBlankActivity.class);
                    String id = fragmentID.getParamHaveURLDecoder(TARGET_ID);
                    String name = fragmentID.getParamHaveURLDecoder(TARGET_NAME);
                    String logo = fragmentID.getParamHaveURLDecoder(TARGET_LOGO);
                    intent.putExtra("study_type", "cloudcourse");
                    intent.putExtra("course_id", id);
                    intent.putExtra("course_name", name);
                    intent.putExtra("course_logo", logo);
                    context.startActivity(intent);
                } else {
                    //推荐课程和公开课程
                    Intent intent = new Intent(context, EleBlankActivity.class);
                    String id = fragmentID.getParamHaveURLDecoder(TARGET_ID);
                    String name = fragmentID.getParamHaveURLDecoder(TARGET_NAME);
                    String logo = fragmentID.getParamHaveURLDecoder(TARGET_LOGO);
                    intent.putExtra("study_type", "other");
                    intent.putExtra("course_id", id);
                    intent.putExtra("course_name", name);
                    intent.putExtra("course_logo",logo);
                    context.startActivity(intent);
                }

                // Every course type returns true once its activity has been started.
                return true;
            } else if (fragmentID.getPageName().equals(PAGE_TRAIN)) {
                Intent intent = new Intent(context, EleTrainIntroActivity.class);
                String trainId = fragmentID.getParamHaveURLDecoder(TARGET_ID);
                String trainName = fragmentID.getParamHaveURLDecoder(TARGET_NAME);
                intent.putExtra("study_type", "train");
                intent.putExtra("train_id", trainId);
                intent.putExtra("train_name", trainName);
                context.startActivity(intent);
                return true;
            } else if (fragmentID.getPageName().equals(PAGE_JOB)) {
                Intent intent = new Intent(context, EleJobIntroActivity.class);
                String jobId = fragmentID.getParamHaveURLDecoder(TARGET_ID);
                String jobName = fragmentID.getParamHaveURLDecoder(TARGET_NAME);
                intent.putExtra("study_type", "job");
                intent.putExtra("job_id", jobId);
                intent.putExtra("job_name", jobName);
                context.startActivity(intent);
                return true;
            } else if (fragmentID.getPageName().equals(PAGE_RECOMMEND)) {
                Intent intent = new Intent(context, EleRecommendActivity.class);

                intent.putExtra("study_type", "recommend");
                context.startActivity(intent);
                return true;
            } else if (fragmentID.getPageName().equals(PAGE_MY_STUDY)) {
                // My Study takes the current user id and the platform project id, not URI
                // parameters.
                EleStudyMineActivity.startActivity(EleStudyMineActivity.class,
                        context,
                        BaseEleDataManager.getUserId(),
                        ElearningDataModule.PLATFORM.getProjectId());
                return true;
            } else if (fragmentID.getPageName().equals(PAGE_PUBLIC_COURSE_LIST)) {
                Intent intent = new Intent(context, EleCourseSearchActivity.class);
                intent.putExtra("study_type", "other");
                intent.putExtra("KEY_ISSHOWBACK", true);
                context.startActivity(intent);
                return true;
            } else if (fragmentID.getPageName().equals(PAGE_ACTIVITY)) {
                String activityId = fragmentID.getParamHaveURLDecoder(TARGET_ID);
                // The exam loader receives only the target id from the URI.
                EleExamParamLoadActivity.startActivity(context, activityId);
                return true;
            } else if (fragmentID.getPageName().equals(PAGE_DOWNLOAD)) {
                EleDownloadManagerActivity.startActivity(EleDownloadManagerActivity.class,
                        context,
                        BaseEleDataManager.getUserId());
                return true;
            } else if (fragmentID.getPageName().equals(PAGE_QUESTION_ANSWER)) {
                Intent intent = new Intent(context, EleQAActivity.class);
                context.startActivity(intent);
                return true;
            } else if (fragmentID.getPageName().equals(PAGE_GLOBAL_SEARCH)) {
                Navigation.toKeywordSearch(
                        context,
                        BaseEleDataManager.getUserId(),
                        ElearningDataModule.PLATFORM.getProjectId(),
                        0
                );
                return true;
            } else if (fragmentID.getPageName().equals(PAGE_MESSAGES)) {
                // 消息页不在此处理，返回false
            } else if (fragmentID.getPageName().equals(PAGE_COURSE_CONTINUE_LEARN)) {
                // Builds a minimal course record with title and course id, always marked required,
                // then picks the launcher by target type.
                String type = fragmentID.getParamHaveURLDecoder(TARGET_TYPE);
                String sourceId = fragmentID.getParamHaveURLDecoder(TARGET_ID);
                String courseId = fragmentID.getParamHaveURLDecoder(COURSE_ID);
                String courseName = fragmentID.getParamHaveURLDecoder(COURSE_NAME);
                PlatformCourseInfo info = new PlatformCourseInfo();
                info.setTitle(courseName);
                // 必修
                info.setRequired(true);
                info.setCourseId(courseId);
                //开始学习
                if ("2".equals(type)) {
                    EleCourseStudyLauncher.goFromMyStudy(context, ElearningDataModule.PLATFORM.getProjectId(),
                            sourceId, info, 0, "train");
                } else if ("3".equals(type)) {
                    EleCourseStudyLauncher.goFromMyStudy(context, ElearningDataModule.PLATFORM.getProjectId(),
                            sourceId, info, 0, "job");
                } else {
                    EleCourseStudyLauncher.goFromPublicCourse(context, ElearningDataModule.PLATFORM.getProjectId(),
                            "2", info, 0);
                }

                return true;
            } else if (fragmentID.getPageName().equals(PAGE_WEB_URL)) {
                String url = fragmentID.getParamHaveURLDecoder("url");
                // An empty url skips both branches and the method returns false.
                if (!url.isEmpty()) {
                    // A URL starting with "cmp" is handed back to AppFactory page routing;
                    // anything else opens in the in-app web view.
                    if (url.startsWith("cmp")) {
                        AppFactory.instance().goPage(context, url);
                    } else {
                        Intent it = new Intent(context, EleWebViewActivity.class);
                        it.putExtra("url", url);
                        context.startActivity(it);
                    }
                    return true;
                }
            } else if (fragmentID.getPageName().equals(PAGE_MY_STUDY_TAB)) {
                String title = fragmentID.getParamHaveURLDecoder("title");
                String tabType = fragmentID.getParamHaveURLDecoder("tabType");
                // Only "learning" and "finished" launch a tab, passing the title through; any
                // other tabType returns false.
                if (tabType.equals("learning")) {
                    EleStudyMineLearningActivity.launch(context,
                            BaseEleDataManager.getUserId(),
                            ElearningDataModule.PLATFORM.getProjectId(),
                            title,
                            true);
                    return true;
                } else if (tabType.equals("finished")) {
                    EleStudyMineCompletedActivity.launch(context,
                            BaseEleDataManager.getUserId(),
                            ElearningDataModule.PLATFORM.getProjectId(),
                            title,
                            true);
                    return true;
                }

            }

        } catch (Exception e) {
            // After the stack trace is printed, control reaches the false return, so the caller
            // treats the page as not handled.
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

}
