/*
 * Drives the start screen for a tag exercise, where a tag is a catalogue or knowledge point.
 * `afterCreate` reads the entry parameter from the intent, binds the views, then requests the
 * user's statistics for the tag. On success the counts and any resumable session id are stored,
 * and the views are configured. Next the cached `ExerciseSetting` is applied to the type, count
 * and mode radio groups, and the listeners are attached. From then on the radio listeners keep
 * `exerciseSetting` equal to the checked child indices. Start or restart caches the setting and
 * creates a new session, while continue reuses the last one; both paths launch the exercise and
 * finish the activity.
 */
package com.nd.ele.exercise.view;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.ele.exercise.R;
import com.nd.ele.exercise.cache.ExerciseSettingCache;
import com.nd.ele.exercise.model.ExerciseInfo;
import com.nd.ele.exercise.model.ExerciseSession;
import com.nd.ele.exercise.model.ExerciseSetting;
import com.nd.ele.exercise.model.JumpExerciseParam;
import com.nd.ele.exercise.model.StartExerciseParam;
import com.nd.ele.exercise.model.UserCourseTagStat;
import com.nd.ele.exercise.service.impl.ServiceManager;
import com.nd.ele.exercise.service.protocol.ErrorEntry;
import com.nd.ele.exercise.utils.ExerciseMapUtil;
import com.nd.ele.exercise.utils.ParamConvertUtil;
import com.nd.ele.exercise.utils.StartExerciseUtil;
import com.nd.ele.exercise.view.widget.HeaderView;
import com.nd.ele.exercise.view.widget.LoadingAndTipView;
import com.nd.hy.ele.common.widget.CommonConfirmDialogFragment;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * 开始练习界面
 */

public class StartExerciseFragment extends BaseFragment {
    public static final String TAG = "StartExerciseFragment";
    private HeaderView mHvHeader;
    private LoadingAndTipView mViewLoadingAndTip;

    /**
     * Stays null unless the last exercise's status passes `ExerciseMapUtil.isExerciseAvailable`.
     * `initViews` uses it to show either the single start button or the continue/restart pair.
     */
    private String mLastSessionId;//上次练习sessionId
    private StartExerciseParam startExerciseParam;//页面进入参数

    /**
     * Filled from the statistics response. Decides which count options are enabled and is passed
     * into the session request.
     */
    private int mQuestionCount;//当前知识点下所有题的数量
    private int mWrongQuestionCount;//当前知识点下错题的数量

    //练习设置
    private ExerciseSetting exerciseSetting = new ExerciseSetting();

    //题目类型
    private RadioGroup rgType;
    //题目个数
    private RadioGroup rgCount;
    //练习模式
    private RadioGroup rgModel;

    //开始练习按钮
    private TextView tvStart;
    //总题数文字
    private TextView tvTotal;

    //10题
    private RadioButton rb10;
    //20题
    private RadioButton rb20;
    //30题
    private RadioButton rb30;
    //错题 radioButton
    private RadioButton rbWrong;

    //查看上次练习时 继续和重新开始的容器
    private LinearLayout llStartExercise;
    //重新开始按钮
    private Button btnRestart;
    //继续按钮
    private Button btnContinue;
    /**
     * Small progress bar used only while a session is being created, separate from the full-page
     * loading view used for the statistics request.
     */
    private ProgressBar pbLoading;

    public static StartExerciseFragment newInstance() {
        return new StartExerciseFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exercise_fragment_start_exercise;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // `restoreData` must run before the request, because the request reads course id, tag type
        // and tag value from `startExerciseParam`.
        restoreData();
        findViews();
        getUserCourseTagStat();
    }

    private void restoreData() {
        // The intent must carry a `StartExerciseParam` under "start_exercise_param". If it is
        // missing, the `toString` call on the next line throws `NullPointerException`.
        startExerciseParam = (StartExerciseParam) getActivity().getIntent().getSerializableExtra("start_exercise_param");
        Log.d(TAG,startExerciseParam.toString());
    }

    private void findViews() {
        mHvHeader = (HeaderView) findViewById(R.id.hv_header);
        mViewLoadingAndTip = (LoadingAndTipView) findViewById(R.id.view_loading_and_tip);
        rgType = (RadioGroup) findViewById(R.id.rg_type);
        rgCount = (RadioGroup) findViewById(R.id.rg_count);
        rgModel = (RadioGroup) findViewById(R.id.rg_model);
        tvStart = (TextView) findViewById(R.id.tv_start_exercise);
        tvTotal = (TextView) findViewById(R.id.tv_total_question);
        rb10 = (RadioButton) findViewById(R.id.rb_10);
        rb20 = (RadioButton) findViewById(R.id.rb_20);
        rb30 = (RadioButton) findViewById(R.id.rb_30);
        llStartExercise = (LinearLayout) findViewById(R.id.ll_start_exercise);
        btnRestart = (Button) findViewById(R.id.btn_restart);
        btnContinue = (Button) findViewById(R.id.btn_continue);
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        rbWrong = (RadioButton) findViewById(R.id.rb_wrong);
    }

    /**
     * 获取用户课程练习统计
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void getUserCourseTagStat() {
        setLoadingIndicator(true);

        // The user id is parsed with `Long.parseLong` while the call is being built. A non-numeric
        // id therefore throws `NumberFormatException` here instead of reaching the error callback
        // below.
        ServiceManager.INSTANCE.getApiClient()
                .getUserCourseTagStat(Long.parseLong(UCManagerUtil.getUserId()), startExerciseParam.getCourseId(), startExerciseParam.getTagType(), startExerciseParam.getTagValue())
                .compose(this.<UserCourseTagStat>applyIoSchedulers())
                .subscribe(new Action1<UserCourseTagStat>() {
                    @Override
                    public void call(UserCourseTagStat userCourseTagStat) {
                        setLoadingIndicator(false);
                        mQuestionCount = userCourseTagStat.getQuestionCount();
                        mWrongQuestionCount = userCourseTagStat.getWrongQuestionCount();
                        ExerciseInfo lastExerciseInfo = userCourseTagStat.getLastExerciseInfo();
                        // A null last exercise, or one whose status is not available, leaves
                        // `mLastSessionId` unchanged, so on a first load only the fresh start
                        // button appears.
                        if (lastExerciseInfo != null && ExerciseMapUtil.isExerciseAvailable(lastExerciseInfo.getStatus())) {
                            //获取上次练习的 session 用于进入练习继续获取练习
                            mLastSessionId = lastExerciseInfo.getSessionId();
                        }
                        // `initViews` runs first so the enabled and visible states it sets are in
                        // place before cached indices are checked against them.
                        initViews();
                        getSettingFromCache();
                        bindListeners();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // The tip view's click re-runs this request, so a failed load can be
                        // retried.
                        showErrorIndicator(R.string.ele_exercise_exercise_load_fail_retry);
                    }
                });
    }

    /**
     * 获取上次练习设置
     */
    private void getSettingFromCache() {
        // `defer` postpones the cache read until subscription, so it runs on whatever scheduler
        // `applyIoSchedulers` assigns. A null cache result is handled in the callback.
        Observable.defer(new Func0<Observable<ExerciseSetting>>() {
            @Override
            public Observable<ExerciseSetting> call() {
                return Observable.just(ExerciseSettingCache.getCache());
            }
        })
                .compose(this.<ExerciseSetting>applyIoSchedulers())
                .subscribe(new Action1<ExerciseSetting>() {
                    @Override
                    public void call(ExerciseSetting exerciseSetting) {
                        //有缓存时使用缓存的设置，否则使用默认设置
                        if (exerciseSetting != null) {
                            StartExerciseFragment.this.exerciseSetting = exerciseSetting;
                        }

                        int type = StartExerciseFragment.this.exerciseSetting.getExerciseType();
                        // Index 2 is treated as the wrong-question option. If it was cached but
                        // `rbWrong` was hidden because the tag has no wrong questions, the type
                        // falls back to 0.
                        if (2 == type && View.VISIBLE != rbWrong.getVisibility()) {
                            //选中错题但错题选项不可见时
                            type = 0;
                        }
                        // Guards against a cached index outside the group. For example, 5 in a
                        // three-child group becomes 0, so `getChildAt` below never returns null.
                        if (type < 0 || type >= rgType.getChildCount()) {
                            //题目类型 选项 index 错误
                            type = 0;
                        }

                        StartExerciseFragment.this.exerciseSetting.setExerciseType(type);
                        rgType.check(rgType.getChildAt(type).getId());

                        int model = StartExerciseFragment.this.exerciseSetting.getExerciseMode();
                        // The mode is checked the same way. Only when it is out of range is the
                        // corrected value written back into the setting.
                        if (model >= rgModel.getChildCount()
                                || model < 0) {
                            //练习类型 选项 index 错误
                            model = 0;
                            StartExerciseFragment.this.exerciseSetting.setExerciseMode(model);
                        }
                        rgModel.check(rgModel.getChildAt(model).getId());


                        //练习数量
                        int count = StartExerciseFragment.this.exerciseSetting.getExerciseCount();
                        if (count >= rgCount.getChildCount()
                                || count < 0) {
                            //练习数量 选项 index 错误
                            count = 0;
                        }

                        //当前知识点下所有题的数量小于该选项时
                        if (!rgCount.getChildAt(count).isEnabled()) {
                            count = 0;
                        }

                        // The corrected index is written back so that `exerciseSetting` matches
                        // the checked button even if a listener has not fired.
                        StartExerciseFragment.this.exerciseSetting.setExerciseCount(count);
                        rgCount.check(rgCount.getChildAt(count).getId());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    private void initViews() {
        mHvHeader.setCenterText(startExerciseParam.getTitle());

        tvTotal.setText(getExerciseCountString(String.valueOf(mQuestionCount)));

        // For example, with 25 questions `rb20` is enabled and `rb30` is disabled. `rb10` is never
        // disabled here.
        rb20.setEnabled(mQuestionCount >= 20);
        rb30.setEnabled(mQuestionCount >= 30);

        if (mLastSessionId == null) {
            tvStart.setVisibility(View.VISIBLE);
        } else {
            llStartExercise.setVisibility(View.VISIBLE);
        }
        if (mWrongQuestionCount == 0) {
            // `INVISIBLE` keeps the option's space in the layout while hiding it.
            // `getSettingFromCache` checks this visibility before restoring the wrong-question
            // type.
            rbWrong.setVisibility(View.INVISIBLE);
        }
    }


    private void bindListeners() {
        mHvHeader.bindBackAction(getActivity());
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The setting is cached before the request. Disabling the button blocks repeat
                // taps until `resetBtnState` runs on either outcome of `createSession`.
                updateSetting();
                tvStart.setEnabled(false);
                createSession();
            }
        });

        btnRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSetting();
                btnRestart.setEnabled(false);
                createSession();
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue skips caching and session creation. The mode still comes from the
                // current `exerciseSetting`.
                startExercise(mLastSessionId);
            }
        });

        rgCount.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Converts the checked id into the child's position, so stored settings are option
                // indices, not question counts.
                int index = radioGroup.indexOfChild(radioGroup.findViewById(i));
                exerciseSetting.setExerciseCount(index);
            }
        });

        rgModel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                int index = radioGroup.indexOfChild(radioGroup.findViewById(i));
                exerciseSetting.setExerciseMode(index);
            }
        });

        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                int index = radioGroup.indexOfChild(radioGroup.findViewById(i));
                exerciseSetting.setExerciseType(index);
            }
        });
    }


    /**
     * 创建 session
     */
    private void createSession() {
        showLoading();
        // `ParamConvertUtil` builds the request from the entry parameter, the current setting
        // indices and `mQuestionCount`.
        ServiceManager.INSTANCE.getApiClient()
                .createSession(ParamConvertUtil.getExerciseParam(startExerciseParam, exerciseSetting, mQuestionCount))
                .compose(StartExerciseFragment.this.<ExerciseSession>applyIoSchedulers())
                .subscribe(new Action1<ExerciseSession>() {
                    @Override
                    public void call(ExerciseSession exerciseSession) {
                        hideLoading();
                        resetBtnState();
                        startExercise(exerciseSession.getSessionId());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        resetBtnState();
                        hideLoading();
                        // An `ErrorEntry` is handled as the case where no exercise is available
                        // and opens a dialog. Any other error shows the retry message.
                        if (throwable != null && throwable instanceof ErrorEntry) {
                            showConfirmDialog();
                        } else {
                            showMessage(R.string.ele_exercise_exercise_load_fail_retry);
                        }
                    }
                });
    }

    private void showConfirmDialog() {
        new CommonConfirmDialogFragment.Builder(getFragmentManager())
                .setMessage(R.string.ele_exercise_exercise_no_exercise_choose_other)
                .setPositiveButton(R.string.ele_exercise_exercise_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .build()
                .show();
    }

    /**
     * 重置 两个开始按钮的启用状态
     */
    private void resetBtnState() {
        btnRestart.setEnabled(true);
        tvStart.setEnabled(true);
    }

    private void showLoading() {
        pbLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        pbLoading.setVisibility(View.GONE);
    }


    /**
     * 开启练习
     */
    private void startExercise(String sessionId) {
        int exerciseMode;
        //练习模式
        if (exerciseSetting.getExerciseMode() == 0) {
            exerciseMode = 1;
        } else {
            exerciseMode = 2;
        }

        StartExerciseUtil.startExercise(getActivity(), new JumpExerciseParam(
                exerciseMode,
                sessionId,
                startExerciseParam.getCourseId(),
                startExerciseParam.getTagType(),
                startExerciseParam.getTagValue()));

        //跳转成功销毁 模块自身的 activity
        getActivity().finish();
    }


    /**
     * @param total 总数
     * @return 总数部分着色的总题数文字
     */
    private SpannableString getExerciseCountString(String total) {
        String sText = String.format(getString(R.string.ele_exercise_exercise_total_question), total);
        // `lastIndexOf` locates the inserted number so that only it gets colored. For example, if
        // the formatted text is "Total 25", start is 6 and the span covers 6 to 8.
        int start = sText.lastIndexOf(total);
        SpannableString spanString = new SpannableString(sText);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color14));
        spanString.setSpan(span, start, start + total.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * 缓存用户设置的练习数量 模式
     */
    private void updateSetting() {
        // The cache write runs inside a deferred observable on the composed schedulers. Both
        // callbacks are empty, so neither the result nor a failure is acted on.
        Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                ExerciseSettingCache.updateCache(exerciseSetting);
                return Observable.just(true);
            }
        })
                .compose(this.<Boolean>applyIoSchedulers())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Toggles the full-page loading view, which only the statistics request uses.
     */
    private void setLoadingIndicator(boolean active) {
        if (active) {
            mViewLoadingAndTip.showLoadingView();
        } else {
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    private void showErrorIndicator(int msgId) {
        this.showErrorIndicator(getString(msgId));
    }

    private void showErrorIndicator(String msg) {
        // The tip view's click listener calls `getUserCourseTagStat` again, which shows the
        // loading view and repeats the request.
        mViewLoadingAndTip.showTipView(msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserCourseTagStat();
            }
        });
    }
}
