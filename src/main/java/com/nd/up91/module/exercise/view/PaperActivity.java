/*
 * Shows a paper of exercise questions in a ViewPager and hands loading, the header and footer
 * bars, dialogs, submission and exit to the ExerciseScene held by the ExerciseManager singleton.
 * On creation it reads the paper status and an optional paper from saved state or Intent extras.
 * It then either fetches the paper remotely behind a loading view that retries on click, or builds
 * the pages straight from the given paper. Each page change is recorded on the scene's current
 * paper and sent to the manager as PAPER_PAGE_CHANGED. Other parts of the module drive the
 * activity through local broadcasts to commit, jump to a question, refresh and exit.
 */
package com.nd.up91.module.exercise.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.hy.android.exercise.R;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.base.ReceiverAction;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.ProjectType;
import com.nd.up91.module.exercise.data.UserAnswerResult;
import com.nd.up91.module.exercise.view.base.ExerciseBaseActivity;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;
import com.nd.up91.module.exercise.view.widget.ExerciseFooterBar;
import com.nd.up91.module.exercise.view.widget.LoadingView;

/**
 * 展示试卷题目的Activity
 */
public class PaperActivity extends ExerciseBaseActivity {

    /**
     * onActivityResult finishes this activity whenever a result arrives carrying this request
     * code, whatever the result code.
     */
    public static final int SCORE_ACTIVITY_REQUEST_CODE = 0x01;

    private View rlPaperRootView;
    private FrameLayout headerLayout;
    private FrameLayout footerLayout;
    private ViewPager vpBody;
    private LoadingView vgLoading;

    /**
     * Stays NEW_PAPER only when there is neither saved state nor an Intent extras bundle;
     * otherwise receiveParams replaces it.
     */
    private PaperStatus mPaperStatus = PaperStatus.NEW_PAPER;
    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * When null, afterCreate fetches the paper remotely; otherwise the pages are built directly
     * from it.
     */
    private Paper mInputPaper;
    private ProjectType mProjectType;

    /**
     * Null until rebuildQuestionPage runs, which is why setCurrentPosition and refreshview return
     * early without it.
     */
    private PaperBodyAdapter mPaperBodyAdapter;
    /**
     * Set by receiveParams and fetched again from the manager on every onResume.
     */
    private ExerciseScene mExerciseScene;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paper;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // receiveParams must run before initView, because initView and setRootViewBackgroundColor
        // skip the header and background while mExerciseScene is null. When it returns false the
        // activity is already finishing, so nothing is loaded.
        ExerciseScene scene = ExerciseManager.INSTANCE.getExerciseScene();
        if(scene != null)
            scene.initFragmentActivity(this);
        // 注册广播接收器
        registerReceivers();
        // 接收参数
        boolean isInit = receiveParams(savedInstanceState);
        // 初始化视图
        initView();
        // 初始化监听器
        initListener();
        // 有效性检查
        if(isInit){
            if(mInputPaper == null){
                // 加载远程试卷数据
                loadPaperData();
            }else{
                // 在已有Paper上重建题目
                rebuildQuestionPage(mInputPaper);
            }
        }
    }

    /**
     * The keys match those read by receiveParams, so a recreated activity takes its status and
     * paper from this bundle rather than from the Intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 完成对当前PaperStatus状态保存
        outState.putSerializable("BkeyExerciseStatus", mPaperStatus);
        outState.putSerializable("BkeyPaper", mInputPaper);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mExerciseScene = ExerciseManager.INSTANCE.getExerciseScene();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered only if registerReceivers ran. The manager is then told the
        // activity is going away, with no bundle attached.
        if (mLocalBroadcastManager != null)
            mLocalBroadcastManager.unregisterReceiver(mExerciseReceiver);
        ExerciseManager.INSTANCE.notifyPaperState(NotifyStatus.PAPER_ACTIVITY_DESTROY, null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // The back key is handed to the scene and true is returned, so the default back handling
        // never runs here. Every other key falls through to the superclass.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                mExerciseScene.exitExercisePaper(this);
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * 初始化试卷Activity的布局
     */
    private void initView() {
        rlPaperRootView = findViewById(R.id.rl_paper_rootview);
        headerLayout = (FrameLayout) findViewById(R.id.fl_paper_header);
        footerLayout = (FrameLayout) findViewById(R.id.fl_paper_footer);
        vpBody = (ViewPager) findViewById(R.id.vp_paper_body);
        vgLoading = (LoadingView) findViewById(R.id.vg_paper_loading);

        // This needs rlPaperRootView to have been looked up first, since the background is applied
        // only when that view exists.
        setRootViewBackgroundColor();

        // The header bar is set up again in rebuildQuestionPage once a paper is available.
        if (mExerciseScene != null)
            mExerciseScene.initHeaderBar(this, headerLayout);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        vpBody.setOnPageChangeListener(mOnPageChangeListener);
        // The loading view also shows the fetch failure text, so a click on it restarts the remote
        // load.
        vgLoading.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                loadPaperData();
            }
        });
    }

    /**
     * 设置背景色
     */
    private void setRootViewBackgroundColor() {
        if (mExerciseScene == null)
            return;
        int bgId = mExerciseScene.getPaperBackground();
        if (rlPaperRootView != null) {
            // Zero is not a valid resource id, so in that case the layout's own background is
            // kept.
            if (bgId != 0)
                rlPaperRootView.setBackgroundColor(getResources().getColor(bgId));
        }
    }

    /**
     * 加载试卷数据
     */
    private void loadPaperData() {
        // The pager stays hidden until mPaperExerciseCallback hands the result to
        // showPaperContent.
        vpBody.setVisibility(View.GONE);
        vgLoading.setWait(getString(R.string.wait_for_loading));
        mExerciseScene.getRemotePaper(this, mPaperExerciseCallback);

    }

    /**
     * showPaperContent moves its work onto the UI thread, so these callbacks may arrive on any
     * thread.
     */
    private ExerciseCallback<Paper> mPaperExerciseCallback = new ExerciseCallback<Paper>() {

        @Override
        public void onSuccess(Paper result) {
            showPaperContent(true, result);
        }

        @Override
        public void onFail(String errorMsg) {
            showPaperContent(false, null);
        }
    };


    /**
     * 构建题目结构
     */
    private void rebuildQuestionPage(Paper paper) {
        // Swaps the loading view for the pager, which loadPaperData had hidden.
        vpBody.setVisibility(View.VISIBLE);
        vgLoading.setVisibility(View.GONE);

        // 完成试卷数据初使化
        paper.setState(mPaperStatus);
        // The paper must be registered as the scene's current paper before the bars and pages are
        // built, because onPageSelected and PaperBodyListAdapter read it back from the scene. For
        // example, a paper saved at index 5 reopens at 5 only when the status reports a continued
        // paper; otherwise it starts at 0.
        mExerciseScene.setCurrentPaper(paper);
        if (!mPaperStatus.isPaperContinue())
            paper.setCurrentIndex(0);

        // 设置HeaderBar
        mExerciseScene.initHeaderBar(this, headerLayout);

        // 设置FooterBar
        mExerciseScene.initFooterBar(this, footerLayout);

        // 获取题目数据
        mExerciseScene.getRemoteQuestions(this);

        // 填充ViewPager数据
        mPaperBodyAdapter = new PaperBodyAdapter(getSupportFragmentManager(), paper);
        vpBody.setAdapter(mPaperBodyAdapter);
        // This is set after the adapter is attached so that the pager has pages to select.
        vpBody.setCurrentItem(paper.getCurrentIndex());

        // 操作完成构建卷子后，各子平台特异操作
        mExerciseScene.afterBuildPaper(this, paper);

    }

    /**
     * 展示试卷内容
     * @param result 获取试卷数据是否成功
     * @param paper 当前试卷数据
     */
    private void showPaperContent(final Boolean result, final Paper paper) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A failed fetch and a paper with zero questions end the same way: the failure
                // text appears in the loading view, and clicking it retries.
                if (result) {
                    if (paper != null && paper.getPaperCount() > 0) {
                        // In check mode the title is replaced before the pages are built.
                        if (mPaperStatus == PaperStatus.CHECK_PAPER) {
                            paper.setTitle(getResources().getString(R.string.score_check_all));
                        }
                        rebuildQuestionPage(paper);
                    } else {
                        vgLoading.setText(getString(R.string.fetch_paper_fail));
                    }
                } else {
                    vgLoading.setText(getString(R.string.fetch_paper_fail));
                }
            }

        });
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // 记录当前题目位置
            mExerciseScene.getCurrentPaper().setCurrentIndex(position);
            // 滑动到最后一个题目时，展开底栏的后台视图
            if (!mPaperStatus.isPaperCheck() && position == mPaperBodyAdapter.getCount() - 1) {
                ExerciseFooterBar footerbar = mExerciseScene.getFooterBar();
                if (footerbar != null && !mPaperStatus.isPaperCheck())
                    footerbar.openBackContentView();
            } else {
                ExerciseFooterBar footerbar = mExerciseScene.getFooterBar();
                if (footerbar != null)
                    footerbar.closeBackContentView();
            }

            // 将事件发送给子模块处理
            Bundle bundle = new Bundle();
            // Sub-modules get the current paper and the new position under these keys.
            bundle.putSerializable("BkeyPaper", mExerciseScene.getCurrentPaper());
            bundle.putInt("BkeyPaperPosition", position);
            ExerciseManager.INSTANCE.notifyPaperState(NotifyStatus.PAPER_PAGE_CHANGED, bundle);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private BroadcastReceiver mExerciseReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The show-card and close-card actions are registered but intentionally do nothing
            // here.
            if (ReceiverAction.ACTION_EXERCISE_SHOWCARD.equals(action)) {
                // 不做处理
            } else if (ReceiverAction.ACTION_EXERCISE_CLOSECARD.equals(action)) {
                // 不做处理
            } else if (ReceiverAction.ACTION_EXERCISE_COMMIT_DIALOG.equals(action)) {
                // 显示交卷对话框
                showCommitExerciseDialog();
            } else if (ReceiverAction.ACTION_EXERCISE_COMMIT_PAPER.equals(action)) {
                // 提交练习结果
                commitExerciseResult();
            } else if (ReceiverAction.ACTION_EXERCISE_SET_POSITION.equals(action)) {
                Bundle bundle = intent.getExtras();
                if (bundle == null)
                    return;
                // A bundle without this key yields 0, so the jump goes to the first question.
                int position = bundle.getInt("BkeyPaperPosition");
                setCurrentPosition(position);
            } else if (ReceiverAction.ACTION_EXERCISE_EXIT.equals(action)) {
                // 退出做题
                exitExercisePaper();
            } else if (ReceiverAction.ACTION_EXERCISE_SHOWSUMMARY.equals(action)) {
                // 显示汇总面板
                showSummaryDialog();
            } else if (ReceiverAction.ACTION_EXERCISE_REFRESHVIEW.equals(action)) {
                refreshview();
            } else if (ReceiverAction.ACTION_EXERCISE_SET_NEXT_POSITION.equals(action)) {
                setCurrentNextPosition();
            }
        }

    };

    /**
     * 设置题目的下一个item
     */
    private void setCurrentNextPosition(){
        // The move happens only while the next index is below the page count. For example, with 10
        // pages and the current item at 9, the index would be 10, so nothing happens.
        int index = vpBody.getCurrentItem() + 1;
        if(index >= 0 && index < vpBody.getAdapter().getCount()) {
            vpBody.setCurrentItem(vpBody.getCurrentItem() + 1);
            // Refreshing after the move makes PaperBodyAdapter drop its cached fragments and
            // rebuild the pages.
            mPaperBodyAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 跳转到某一题
     *
     * @param pos 题目位置
     */
    private void setCurrentPosition(int pos) {
        if (mPaperBodyAdapter == null)
            return;
        vpBody.setCurrentItem(pos);
        mPaperBodyAdapter.notifyDataSetChanged();
    }


    /**
     * 显示交卷对话框
     */
    private void showCommitExerciseDialog() {
        UserAnswerResult answerResult = mExerciseScene.getCurrentPaper().getUserAnswerResult();
        // With no question answered, a message is shown instead of the submit dialog.
        if (answerResult.getDoneCnt() == 0) {
            showMessage(getString(R.string.confirm_submit_content_nodoned));
        } else {
            mExerciseScene.showSubmitDialog(this);
        }
    }

    /**
     * 显示汇总面板
     */
    private void showSummaryDialog() {
        mExerciseScene.showSummaryDialog(this);
    }

    /**
     * 提交练习结果
     */
    private void commitExerciseResult() {
        // On true the score dialog is shown, and the activity also finishes when mIsPad is false
        // and the project type is MOOCK. A false result or a failure only shows a message.
        mExerciseScene.submitPaperResult(new ExerciseCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean result) {
                if (result) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mExerciseScene.showScoreDialog(PaperActivity.this);
                            if (!mIsPad && ExerciseManager.INSTANCE.getProjectType() == ProjectType.MOOCK) {
                                finish();
                            }
                        }
                    });
                } else {
                    // Both the success and the failure paths post their work to the UI thread.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            showMessage(getString(R.string.exercise_submit_fail));
                        }
                    });
                }
            }

            @Override
            public void onFail(final String errorMsg) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showMessage(errorMsg);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCORE_ACTIVITY_REQUEST_CODE) {
            finish();
        }
    }

    /**
     * 退出当前题目
     */
    private void exitExercisePaper() {
        mExerciseScene.exitExercisePaper(this);
    }


    /**
     * 接收调用方式传来的参数
     * @param bundle 保存的状态，为空时取Intent的参数
     * @return 初始化是否成功
     */
    private boolean receiveParams(Bundle bundle) {
        // Saved state takes precedence, and Intent extras are used only on a fresh start.
        if (bundle == null)
            bundle = this.getIntent().getExtras();
        // 获取传来的参数
        if (bundle != null) {
            mPaperStatus = (PaperStatus) bundle.getSerializable("BkeyExerciseStatus");
            mInputPaper = (Paper) bundle.getSerializable("BkeyPaper");
            mProjectType = (ProjectType) bundle.getSerializable("projectType");
        }
        // Without a scene the activity cannot work, so it shows a message, finishes, and returns
        // false so that afterCreate skips loading.
        if (mExerciseScene == null)
            mExerciseScene = ExerciseManager.INSTANCE.getExerciseScene();
        // 当无ExerciseScene，初始化不成功
        if (mExerciseScene == null) {
            showMessage(getString(R.string.exercise_init_invalid));
            finish();
            return false;
        }
        return true;
    }

    /**
     * 注册广播接收机
     */
    private void registerReceivers() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        // All nine actions go to the same receiver, each through its own IntentFilter.
        // LocalBroadcastManager delivers them only within this app process.
        String[] actions = new String[] {ReceiverAction.ACTION_EXERCISE_SHOWCARD,
                ReceiverAction.ACTION_EXERCISE_CLOSECARD, ReceiverAction.ACTION_EXERCISE_COMMIT_DIALOG,
                ReceiverAction.ACTION_EXERCISE_COMMIT_PAPER, ReceiverAction.ACTION_EXERCISE_SET_POSITION,
                ReceiverAction.ACTION_EXERCISE_EXIT, ReceiverAction.ACTION_EXERCISE_SHOWSUMMARY,
                ReceiverAction.ACTION_EXERCISE_REFRESHVIEW,ReceiverAction.ACTION_EXERCISE_SET_NEXT_POSITION};
        for (String action : actions) {
            mLocalBroadcastManager.registerReceiver(mExerciseReceiver, new IntentFilter(action));
        }
    }

    /**
     * Does nothing before the pages are built. Otherwise it rebuilds every page and, outside check
     * mode, collapses the footer's back content and marks the footer as having no back view.
     */
    private void refreshview() {
        if(vpBody == null || mPaperBodyAdapter == null){
            return;
        }
        mPaperBodyAdapter.notifyDataSetChanged();
        if (!mPaperStatus.isPaperCheck() && mExerciseScene != null) {
            ExerciseFooterBar footerbar = mExerciseScene.getFooterBar();
            if (footerbar != null) {
                footerbar.closeBackContentView();
                footerbar.setHasBackView(false);
            }
        }
    }

}
