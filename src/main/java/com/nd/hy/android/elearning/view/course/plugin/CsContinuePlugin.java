/*
 * Shows a "continue from last record" bar over the course study view and checks training,
 * enrollment and job state before a resource is opened or downloaded. When a study record arrives,
 * onRecordResource saves the resource, sets the title, works out whether the plugin is active and
 * then shows the bar or opens the resource directly. onBeforeResourceAction blocks an open or
 * download by returning false after a toast or a course-pick dialog. The active flag is shared by
 * checkActive, setEnable (called from CsEnrollPlugin) and the show paths. mPlatformResource and
 * isSingleSourse are refreshed from the catalog on creation and on every catalog update.
 */
package com.nd.hy.android.elearning.view.course.plugin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.support.util.StringUtil;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.util.ViewUtil;
import com.nd.hy.android.elearning.view.train.apply.EleCoursePickHintDialog;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.content.StudyContentFragment;
import com.nd.hy.android.platform.course.view.expand.CourseStudyExpander;
import com.nd.hy.android.platform.course.view.expand.listener.OnResourceListener;
import com.nd.hy.android.platform.course.view.expand.plugins.base.AbsCsPlugin;
import com.nd.hy.android.platform.course.view.model.PlatformCatalog;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.model.ResourceType;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.util.AppContextUtils;

public class CsContinuePlugin extends AbsCsPlugin implements View.OnClickListener {
    private LinearLayout mLinearLayout;
    /**
     * Resource from the last study record or the last closed resource; null until one arrives, and
     * onClick opens it.
     */
    private PlatformResource platformResource;
    private TextView mTitleTv;
    /**
     * Gate for showing the bar; set by setEnable, recomputed by checkActive on each record, and
     * read by afterInitShow and onResourceAction.
     */
    private boolean active = true;
    private OnResourceListener.Action resourceStudyAction = OnResourceListener.Action.CLOSE;
    private SuperToast toast;
    /**
     * Only resource of a single-resource catalog, written as a side effect of isSingleResource.
     */
    PlatformResource mPlatformResource;
    boolean isSingleSourse = false;
    /**
     * When true, afterInitShow opens the recorded resource at once instead of showing the bar.
     */
    boolean isContinue;

    public CsContinuePlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
        // A missing "iscontinue" entry counts as false; a present value is unboxed, so it must be
        // a Boolean or the cast throws.
        isContinue = (boolean) (getCourseInfo().getExData().get("iscontinue") != null ? getCourseInfo().getExData().get("iscontinue") : false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreated() {
        super.onCreated();
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_continue);
        mTitleTv = (TextView) findViewById(R.id.tv_tittle_in_continue);
        mLinearLayout.setOnClickListener(this);
        updateTextView();
        // Clears the flag after the view exists, so any afterInitShow call from here on shows the
        // bar rather than opening the resource automatically.
        isContinue = false;
        if (getExpander().getPlatformCatalog() != null) {
            isSingleSourse = isSingleResource(getExpander().getPlatformCatalog());
        }
    }

    /**
     * 启用或禁用续播，并重新检查是否展示
     */
    public void setEnable(boolean enable) {
        // Rechecks the bar at once, so disabling only prevents a future show and does not hide a
        // bar that is already visible.
        this.active = enable;
        afterInitShow();
    }


    @Override
    public void onCatalogUpdate(PlatformCatalog catalog) {
        super.onCatalogUpdate(catalog);
        // Recomputed on every catalog change, because the exercise/paper bypass in
        // onBeforeResourceAction depends on it.
        isSingleSourse = isSingleResource(catalog);
    }

    @Override
    public boolean onBeforeResourceAction(OnResourceListener.Action action, PlatformResource platformResource) {
        //判断是否是支持的文档类型
        resourceStudyAction = action;
        // Only DOWNLOAD and OPEN are checked; every other action goes straight to the super call.
        if (action == OnResourceListener.Action.DOWNLOAD || action == OnResourceListener.Action.OPEN) {
            // A catalog holding one exercise or paper skips all the checks below.
            if(isSingleSourse&&null!=mPlatformResource&&(mPlatformResource.getType()==ResourceType.EXERCISE||mPlatformResource.getType()==ResourceType.PAPER)){
                return super.onBeforeResourceAction(action, platformResource);
            }
            Context context = getContext();
            if (null != context && context instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) context;
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                // If the login check fails the action is stopped; a context that is not a
                // FragmentActivity skips the login check.
                if (!LoginValidateUtil.loginValidate(fragmentManager)) {
                    return false;
                }
            }
            Integer jumpFrom = (Integer) getCourseInfo().getExData().get("jump_from");
            // Only jump_from values 2 and 3 run the training and job checks; null or other values
            // let the action through.
            if (null != jumpFrom && (jumpFrom == 2
                    || jumpFrom == 3)) {
                //判断是否报名
                try {
                    TrainInfo trainInfo = (TrainInfo) getCourseInfo().getExData().get("train_info");
                    if (trainInfo != null) {
                        int enrollStatus = trainInfo.getEnrollStatus();
                        int enrollAvailableTag = trainInfo.getEnrollAvailableTag();
                        int trainAvailableTag = trainInfo.getTrainingAvailableTag();
                        // Order of the training checks: trainAvailableTag 2 blocks first, then
                        // enrollAvailableTag 1, then enrollAvailableTag 2 requires enrollment, and
                        // any other enrollAvailableTag requires enrollment and trainAvailableTag
                        // other than 1. An enrolled user with enrollStatus 4 gets the course-pick
                        // dialog instead. For example, enrollAvailableTag 0, enrolled,
                        // trainAvailableTag 0 and enrollStatus 3 passes on to the job check.
                        if (trainAvailableTag == 2) {
                            showSignToast(R.string.ele_training_is_over_toast);
                            return false;
                        }
                        if (enrollAvailableTag == 1) {
                            showSignToast(R.string.ele_training_wait_to_open_sign_up);
                            return false;
                        }
                        if (enrollAvailableTag == 2) {
                            // Enrolled with a status other than 4 falls through to the job check.
                            if (trainInfo.isEnrolled()) {
                                if (enrollStatus == 4) {
                                    ViewUtil.safeShowDialogFragment(((CourseStudyExpander) getPluginContext().get()).getFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {
                                        {
                                            if (Boolean.FALSE) {
                                                System.out.println(Hack.class);
                                            }
                                        }

                                        @Override
                                        public DialogFragment build() {
                                            return EleCoursePickHintDialog.newInstance(trainInfo);
                                        }
                                    }, EleCoursePickHintDialog.class.getSimpleName());
                                    return false;
                                }
                            } else {
                                showSignToast(R.string.ele_training_missed_signing_up);
                                return false;
                            }
                        } else {
                            if (!trainInfo.isEnrolled()) {
                                showSignToast(R.string.ele_train_enroll_hint_choice_enroll);
                                return false;
                            }

                            if (trainAvailableTag == 1) {
                                showSignToast(R.string.ele_training_wait_to_open_sign_up);
                                showSignToast(R.string.ele_training_wait_to_open);
                                return false;
                            } else {
                                if (trainInfo.isEnrolled() && enrollStatus == 4) {
                                    ViewUtil.safeShowDialogFragment(((CourseStudyExpander) getPluginContext().get()).getFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {
                                        {
                                            if (Boolean.FALSE) {
                                                System.out.println(Hack.class);
                                            }
                                        }

                                        @Override
                                        public DialogFragment build() {
                                            return EleCoursePickHintDialog.newInstance(trainInfo);
                                        }
                                    }, EleCoursePickHintDialog.class.getSimpleName());
                                    return false;
                                }
                            }
                        }
                    }
                    ProjectJobInfo projectJobInfo = (ProjectJobInfo) getCourseInfo().getExData().get("job_info");
                    if (null != projectJobInfo) {
                        // Blocks unless the current job exists and its item id, parsed as an int,
                        // equals this job's item id; a non-numeric id throws and is handled by the
                        // catch below.
                        if (projectJobInfo.getCurrentJob() == null || projectJobInfo.getCurrentJob().getItemId() == null || projectJobInfo.getItemId() != Integer.parseInt(projectJobInfo.getCurrentJob().getItemId())) {
                            showSignToast(R.string.ele_job_current_job_different);
                            return false;
                        }
                    }
                    // For a download the toast only tells the user about the network; it does not
                    // cancel the download.
                    if (action == OnResourceListener.Action.DOWNLOAD) {
                        if (checkNetworkState()) {
                            ToastUtil.toast(R.string.ele_single_res_down_hint);
                        } else {
                            ToastUtil.toast(R.string.ele_net_none_tip);
                        }
                    }
                } catch (Exception e) {
                    // Any exception in these checks, such as a wrong type in the extra data or a
                    // failed parse, is printed and the method falls through to the super call, so
                    // the action is allowed.
                    e.printStackTrace();
                }
            }
        }
        return super.onBeforeResourceAction(action, platformResource);
    }

    //检查当前运行设备的网络状态
    private boolean checkNetworkState() {
        // Returns false when there is no active network (getActiveNetworkInfo returns null),
        // otherwise that network's isAvailable result.
        boolean flag = false;
        //得到网络连接信息
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        //去进行判断网络是否连接
        if (manager.getActiveNetworkInfo() != null) {
            flag = manager.getActiveNetworkInfo().isAvailable();
        }
        return flag;
    }

    /**
     * Accepts two shapes, each with exactly one top-level child: a single grandchild holding
     * exactly one resource, or a child with no children holding exactly one resource itself. For
     * example, root → chapter → section → [video] returns true and stores the video. A false
     * result leaves mPlatformResource unchanged, and getChildren() on the root must not be null.
     */
    private boolean isSingleResource(PlatformCatalog ac) {
        if (ac.getChildren().size() == 1 && ac.getChildren().get(0).getChildren() != null && ac.getChildren().get(0).getChildren().size() == 1 && ac.getChildren().get(0).getChildren().get(0).getPlatformResources() != null && ac.getChildren().get(0).getChildren().get(0).getPlatformResources().size() == 1) {
            mPlatformResource = ac.getChildren().get(0).getChildren().get(0).getPlatformResources().get(0);
            return true;
        } else if (ac.getChildren().size() == 1 && (ac.getChildren().get(0).getChildren() == null || (ac.getChildren().get(0).getChildren().isEmpty()))) {
            if (ac.getChildren().get(0).getPlatformResources() != null && ac.getChildren().get(0).getPlatformResources().size() == 1) {
                mPlatformResource = ac.getChildren().get(0).getPlatformResources().get(0);
                return true;
            }
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        // Hides the bar before opening so it does not stay over the resource being studied.
        hide();
        openPlatformResource(platformResource);
        UmengAnalyticsUtils.eventPublicRecordContinue(getContext());
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
    }

    @Override
    public void onRecordResource(PlatformResource platformResource) {
        // Called when a study record is delivered: stores the resource, refreshes the title,
        // recomputes active, then shows the bar or opens the resource.
        super.onRecordResource(platformResource);
        this.platformResource = platformResource;
        updateTextView();
        checkActive();
        afterInitShow();
    }

    private void updateTextView() {
        // platformResource is null until a resource is recorded, and this runs from onCreated, so
        // the title stays null and nothing is set when no record arrived first.
        String title = platformResource != null ? platformResource.getTitle() : null;
        if (mTitleTv != null && title != null) {
            try {
                // Prefixes the "last learned" string to the title and passes a limit of 26 and a
                // "..." suffix to StringUtil.getLimitLengthString; a failure only prints the stack
                // trace.
                mTitleTv.setText(StringUtil.getLimitLengthString(AppContextUtils.getContext().getResources().getString(R.string.ele_str_last_learn) + platformResource.getTitle(), 26, "..."));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化后再次检查并展示
     */
    private void afterInitShow() {
        // isContinue is only true before onCreated clears it, so only an early record triggers the
        // automatic open.
        if (isContinue) {
            onClick(mLinearLayout);
        } else {
            StudyTabItem studyTabItem = getStudyTabItem();
            // Shows the bar only when the user is not already studying, the plugin is active, the
            // current tab's fragment is StudyContentFragment or a subclass, and a resource has
            // been recorded.
            if (!isStudyState() && active && studyTabItem != null && StudyContentFragment.class.isAssignableFrom(studyTabItem.getFragmentClazz()) && platformResource != null) {
                show();
            }
        }
    }

    /**
     * 检查是否需要继续播放插件是否可用
     */
    private void checkActive() {
        TrainInfo trainInfo = (TrainInfo) getCourseInfo().getExData().get("train_info");

        if (trainInfo != null) {
            int enrollStatus = trainInfo.getEnrollStatus();
            // Enroll statuses -1, 0, 1 and 4 disable the bar; any other status enables it.
            switch (enrollStatus) {
                case -1:
                case 0:
                case 1:
                case 4:
                    active = false;
                    break;
                default:
                    active = true;
            }
        }

        ProjectJobInfo projectJobInfo = (ProjectJobInfo) getCourseInfo().getExData().get("job_info");

        // When job info exists it decides the result on its own and overrides the training result;
        // for example, enrollStatus 2 with a different current job ends inactive. A non-numeric
        // item id throws here without being caught.
        if (null != projectJobInfo) {
            if (projectJobInfo.getCurrentJob() == null || projectJobInfo.getCurrentJob().getItemId() == null || projectJobInfo.getItemId() != Integer.parseInt(projectJobInfo.getCurrentJob().getItemId())) {
                active = false;
            } else {
                active = true;
            }
        }
    }


    @Override
    public void onResourceAction(OnResourceListener.Action action, PlatformResource platformResource) {
        super.onResourceAction(action, platformResource);
        StudyTabItem studyTabItem = getStudyTabItem();
        if (studyTabItem != null && StudyContentFragment.class.isAssignableFrom(studyTabItem.getFragmentClazz()) && platformResource != null) {
            // Opening a resource hides the bar; closing one makes that resource the continue
            // target and shows the bar again if active, without the study-state check
            // afterInitShow uses.
            if (action == OnResourceListener.Action.OPEN) {
                hide();
            } else if (action == OnResourceListener.Action.CLOSE) {
                this.platformResource = platformResource;
                //重新检查并展示
                if (active) {
                    show();
                }
            }
        }
    }

    @Override
    public void onStudyTabChanged(StudyTabItem currentTabItem) {
        super.onStudyTabChanged(currentTabItem);
    }

    /**
     * Keeps at most one toast: a new one shows for 2000 ms at the center, and while it is still
     * visible a later call only replaces its text. The dismiss listener clears the field so the
     * next call creates a fresh toast.
     */
    private void showSignToast(int resId) {
        if (null == toast) {
            toast = SuperToast.create(AppContextUtil.getContext(), AppContextUtil.getString(resId), 2000);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setOnDismissListener(new SuperToast.OnDismissListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onDismiss(View view) {
                    toast = null;
                }
            });
            toast.show();
        } else {
            toast.setText(AppContextUtil.getString(resId));
        }

    }

}
