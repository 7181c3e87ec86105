/*
 * Runs an online exam paper: it gets the shared ExamScene from ExamManager, obtains the paper
 * either from the launch intent, from the scene after a restart, or from the server, and then
 * shows one question page per ViewPager item. Local broadcasts drive the commit, exit, summary,
 * time-up and jump-to-page actions, each of which is passed on to the scene. Page changes and the
 * activity's destruction are reported back through ExamManager. The scene must be fetched before
 * the views are set up and before the paper is loaded, because the background color, the header
 * and footer bars and every remote call go through it.
 */
package com.nd.hy.android.exercise.exam.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.hy.android.exercise.R;
import com.nd.hy.android.exercise.exam.ExamManager;
import com.nd.hy.android.exercise.exam.ExamScene;
import com.nd.hy.android.exercise.exam.data.ExamPaper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.base.ReceiverAction;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.data.UserAnswerResult;
import com.nd.up91.module.exercise.view.base.ExerciseBaseActivity;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;
import com.nd.up91.module.exercise.view.widget.LoadingView;

/**
 * 在线考试答题页面
 */
public class ExamPaperActivity extends ExerciseBaseActivity {

    private LoadingView vgLoading;
    private FrameLayout headerLayout;
    private FrameLayout footerLayout;
    private ViewPager vpBody;
    private ExamPaper mInputPaper;
    private View rlPaperRootView;
    private LocalBroadcastManager mLocalBroadcastManager;
    
    private ExamScene mExamScene;
    /**
     * Decides check versus answering mode and whether to resume at the saved question; it is
     * restored from the launch extras or the saved state under "BkeyExerciseStatus".
     */
    private PaperStatus mPaperStatus = PaperStatus.NEW_PAPER;

    /**
     * When a result for this request code returns, the activity finishes.
     */
    public static final int SCORE_ACTIVITY_REQUEST_CODE = 1;

    private ExamPaperBodyAdapter mPaperBodyAdapter;
    
    /**
     * 考试试卷加载回调
     */
    private ExerciseCallback<ExamPaper> mPaperExerciseCallback = new ExerciseCallback<ExamPaper>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        // Both outcomes go through showPaperContent, which moves the work to the UI thread.
        @Override
        public void onFail(String msg) {
            showPaperContent(false, null);
        }

        @Override
        public void onSuccess(ExamPaper paper) {
            showPaperContent(true, paper);
        }
    };
    
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Keeps the scene's paper index in step with the pager, so a restored paper resumes on the
        // page the user last saw.
        @Override
        public void onPageSelected(int position) {
            mExamScene.getCurrentPaper().setCurrentIndex(position);
            // In answering mode only, reaching the last page opens the footer's back row; for
            // example, with 20 questions this happens at position 19.
            if (!mPaperStatus.isPaperCheck() && position == mPaperBodyAdapter.getCount() - 1) {
                ExamFooterBar footerBar = mExamScene.getFooterBar();
                if (footerBar != null) {
                    footerBar.openBackContentView();
                }
            }
            // Every page change is announced with the paper and the new position, using the same
            // "BkeyPaperPosition" key that the set-position broadcast reads.
            Bundle bundle = new Bundle();
            bundle.putSerializable("BkeyPaper", mExamScene.getCurrentPaper());
            bundle.putInt("BkeyPaperPosition", position);
            ExamManager.getInstance().notifyPaperState(NotifyStatus.PAPER_PAGE_CHANGED, bundle);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    };

    /**
     * Handles the nine actions that registerReceivers subscribes it to, dispatching on the action
     * string.
     */
    private BroadcastReceiver mExerciseReceiver = new BroadcastReceiver() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
        
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(ReceiverAction.ACTION_EXAM_SHOWCARD.equals(action)){
            
            }else if(ReceiverAction.ACTION_EXAM_CLOSECARD.equals(action)){
            
            }else if(ReceiverAction.ACTION_EXAM_COMMIT_DIALOG.equals(action)){
                showCommitExerciseDialog();     // 弹出交卷确认框
            }else if(ReceiverAction.ACTION_EXERCISE_COMMIT_PAPER.equals(action)){
                commitExamResult();             // 提交试卷
            }else if(ReceiverAction.ACTION_EXAM_SET_POSITION.equals(action)){
                // A jump broadcast with no extras is ignored.
                Bundle bundle = intent.getExtras();     // 设置当前位置
                if (bundle != null) {
                    setCurrentPosition(bundle.getInt("BkeyPaperPosition"));
                }
            }else if(ReceiverAction.ACTION_EXAM_EXIT.equals(action)){
                exitExamPaper();                // 退出答题
            }else if(ReceiverAction.ACTION_EXAM_SHOWSUMMARY.equals(action)){
                showSummaryDialog();            // 显示总结
            }else if(ReceiverAction.ACTION_EXAM_TIMEUP_DIALOG.equals(action)){
                showExamTimeupDialog();         // 考试时间到对话框
            }else if(ReceiverAction.ACTION_EXAM_COMMIT_PAPER.equals(action)){
                commitExamResultForTimeUp();    // 强制提交考试成绩
            }
        }
    };
    
    public ExamPaperActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paper;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        
        // The scene learns about this activity before anything else here runs.
        ExamScene examScene = ExamManager.getInstance().getExamScene();
        if(examScene != null){
            examScene.initFragmentActivity(this);
        }
        
        // Receivers are registered before the parameters are checked, so onDestroy still
        // unregisters them even when the activity finishes early.
        registerReceivers();

        // Returns false and calls finish() when there is no scene; views and listeners are still
        // bound after that, but no paper is loaded or shown.
        boolean res = receiveParams(savedInstanceState);

        initView();
        initListener();

        // If a paper is already in hand, from the intent or from the scene after a restart, it is
        // shown directly; otherwise it is fetched from the server.
        if (res) {
            if (mInputPaper == null) {
                loadPaperData();
            } else {
                rebuildQuestionPage(mInputPaper);
            }
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the status is saved; after a restart the paper itself comes back from the scene's
        // current paper in receiveParams.
        outState.putSerializable("BkeyExerciseStatus", mPaperStatus);
        super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The scene is fetched again on every resume so that later calls use the one ExamManager
        // currently holds.
        mExamScene = ExamManager.getInstance().getExamScene();
    }
    
    @Override
    protected void onDestroy() {
        // A single unregister call removes all nine filters that registerReceivers added for this
        // receiver.
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mExerciseReceiver);
        }
        // Listeners are told the paper screen is going away before the superclass tears down the
        // activity.
        ExamManager.getInstance().notifyPaperState(NotifyStatus.PAPER_ACTIVITY_DESTROY, null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled;
        switch (event.getKeyCode()) {
            // Back is consumed and handed to the scene's exit handling, so the default back
            // behaviour does not finish the activity.
            case KeyEvent.KEYCODE_BACK:
                mExamScene.exitExamPaper(this);
                handled = true;
                break;

            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }

        return handled;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        rlPaperRootView = findViewById(R.id.rl_paper_rootview);
        headerLayout = (FrameLayout) findViewById(R.id.fl_paper_header);
        footerLayout = (FrameLayout) findViewById(R.id.fl_paper_footer);
        vpBody = (ViewPager) findViewById(R.id.vp_paper_body);
        vgLoading = (LoadingView) findViewById(R.id.vg_paper_loading);

        // 设置根Layout背景
        setRootViewBackgroundColor();
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        vpBody.setOnPageChangeListener(mOnPageChangeListener);
        // The loading view doubles as a retry button, so a failed fetch can be repeated by tapping
        // its message.
        vgLoading.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                loadPaperData();
            }
        });
    }

    /**
     * 设置根Layout背景
     */
    private void setRootViewBackgroundColor() {
        
        // It runs after receiveParams has set mExamScene; a background id of 0 means no color is
        // set, and the layout's own background is kept.
        if(mExamScene != null){
            int rootBg = mExamScene.getPaperBackground();
            if (rlPaperRootView != null && rootBg != 0) {
                rlPaperRootView.setBackgroundColor(this.getResources().getColor(rootBg));
            }
        }
    }

    /**
     * 加载服务器数据，并显示等待View
     */
    private void loadPaperData() {
        vpBody.setVisibility(View.GONE);
        // The pager stays hidden until rebuildQuestionPage makes it visible again.
        vgLoading.setWait(getString(R.string.wait_for_loading));
        // The result arrives through mPaperExerciseCallback, possibly off the main thread.
        mExamScene.getRemotePaper(this, mPaperExerciseCallback);
    }

    /**
     * 试卷信息就绪后调用该方法用以变换视图
     */
    private void rebuildQuestionPage(ExamPaper paper) {
        vpBody.setVisibility(View.VISIBLE);
        vgLoading.setVisibility(View.GONE);

        // The status and paper are handed to the scene before the bars, the questions and the
        // adapter are set up, since those steps read the scene's current paper.
        paper.setState(mPaperStatus);       // 设置试卷当前状态
        mExamScene.setCurrentPaper(paper);  // 设置活动中试卷信息

        // A new paper or a check starts at question one, while resuming keeps the stored index;
        // for example, an index of 7 reopens on the eighth page.
        if (!mPaperStatus.isPaperContinue()) {     // 非继续答题时从第一题开始
            paper.setCurrentIndex(0);
        }

        // Both bars are built by the scene into the empty frames from the layout.
        mExamScene.initHeaderBar(this, headerLayout);
        mExamScene.initFooterBar(this, footerLayout);
        mExamScene.getRemoteQuestions();            // 从服务器取题目
        mExamScene.getExamAnswerFromDb();           // 从数据库取用户已经保存的结果

        // A new adapter is made on every rebuild, so a retried load replaces the pages from any
        // earlier paper.
        mPaperBodyAdapter = new ExamPaperBodyAdapter(getSupportFragmentManager(), paper);
        vpBody.setAdapter(mPaperBodyAdapter);
        // setCurrentItem fires onPageSelected when the index is not 0, which writes the same index
        // back and broadcasts the page change.
        vpBody.setCurrentItem(paper.getCurrentIndex());

        mExamScene.doSomethingAfterPagerDataLoaded(this,paper);
    }

    /**
     * 网络请求返回后显示习题内容
     * @param result 请求处理结果
     * @param paper 服务器返回的试卷数据
     */
    private void showPaperContent(final Boolean result, final ExamPaper paper) {

        runOnUiThread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // Failure, a null paper and a paper with zero pages all leave the loading view
                // showing the fail text, which can be tapped to retry.
                if (result) {
                    if (paper != null && paper.getPaperCount() > 0) {
                        // In check mode the paper's title is replaced with the check-all string
                        // before the page is built.
                        if(mPaperStatus == PaperStatus.CHECK_PAPER){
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

    private void setCurrentPosition(int pos) {
        // Jump requests that arrive before the paper is built are dropped.
        if (mPaperBodyAdapter == null)
            return;
        vpBody.setCurrentItem(pos);
        mPaperBodyAdapter.notifyDataSetChanged();
    }

    /**
     * 显示提交试卷结果确认Dialog
     */
    private void showCommitExerciseDialog() {
        UserAnswerResult result = mExamScene.getCurrentPaper().getUserAnswerResult();
        // With no answered questions, a message is shown instead of the submit dialog.
        if (result.getDoneCnt() == 0) {
            showMessage(getString(R.string.confirm_submit_content_nodoned));
        } else {
            mExamScene.showSubmitDialog(this);
        }
    }
    
    private void showSummaryDialog(){
        mExamScene.showSummaryDialog(this);
    }
    
    /**
     * 显示答题时间已到对话框
     */
    private void showExamTimeupDialog() {
        mExamScene.showExamTimeupDialog(this);
    }

    /**
     * 提交答案
     */
    private void commitExamResult() {
        // A true result shows the score dialog and closes the page, false shows the generic
        // submit-fail text, and onFail shows the server's message. Each branch runs on the UI
        // thread.
        mExamScene.submitPaperResult(new ExerciseCallback<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
            
            @Override
            public void onSuccess(Boolean aBoolean) {
                // Unboxing a null result here would throw.
                if(aBoolean){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mExamScene.showScoreDialog(ExamPaperActivity.this);
                            finish();
                        }
                    });
                }else{
                    runOnUiThread(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }
                        
                        @Override
                        public void run() {
                            showMessage(getString(R.string.exercise_submit_fail));
                        }
                    });
                }
            }
            
            @Override
            public void onFail(final String msg) {
                runOnUiThread(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }
                    
                    @Override
                    public void run() {
                        showMessage(msg);
                    }
                });
                
            }
        });
    }
    
    /**
     * 时间到时，未提交的问题直接提交
     */
    private void commitExamResultForTimeUp(){
        
        // Forced submit when time runs out; unlike commitExamResult, success only logs and leaves
        // the page open, while failures still show a message.
        mExamScene.submitPaperResult(new ExerciseCallback<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
            
            @Override
            public void onSuccess(Boolean aBoolean) {
                // Unboxing a null result here would throw.
                if(aBoolean){
                    Log.d(ExamPaperActivity.class.getSimpleName(), "submitPaperResult onSuccess");
                }else{
                    runOnUiThread(new Runnable() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }
                        
                        @Override
                        public void run() {
                            showMessage(getString(R.string.exercise_submit_fail));
                        }
                    });
                }
            }
            
            @Override
            public void onFail(final String msg) {
                runOnUiThread(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }
                    
                    @Override
                    public void run() {
                        showMessage(msg);
                    }
                });
                
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the score request code closes the activity; results from other requests are
        // ignored.
        if (requestCode == SCORE_ACTIVITY_REQUEST_CODE) {
            finish();
        }
    }

    private void exitExamPaper() {
        mExamScene.exitExamPaper(this);
    }

    private boolean receiveParams(Bundle savedInstanceState) {

        // The scene may already be set, since the constructor does not set it and onResume runs
        // only after afterCreate.
        if (mExamScene == null) {
            mExamScene = ExamManager.getInstance().getExamScene();
        }

        // Without a scene nothing here can work, so the user sees the invalid-init message and the
        // activity ends.
        if (mExamScene == null) {
            showMessage(getString(R.string.exercise_init_invalid));
            finish();
            return false;
        }
        // On a restart the paper is read from the scene rather than from a bundle, so it is null
        // if the scene no longer holds one, and it is then reloaded from the server.
        if (savedInstanceState != null) {   // Activity重启动后得值
            mPaperStatus = (PaperStatus) savedInstanceState.getSerializable("BkeyExerciseStatus");
            mInputPaper = mExamScene.getCurrentPaper();
        }else{
            // The extras are read without a null check, and a missing "BkeyPaper" leaves
            // mInputPaper null, which triggers a server load.
            Bundle extras = getIntent().getExtras();
            mPaperStatus = (PaperStatus) extras.getSerializable("BkeyExerciseStatus");
            mInputPaper = (ExamPaper) extras.getSerializable("BkeyPaper");
        }

        return true;
    }
    
    private void registerReceivers(){
        
        // Local broadcasts stay inside this app process.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        
        String[] actions = new String[]{
                ReceiverAction.ACTION_EXAM_SHOWCARD,
                ReceiverAction.ACTION_EXAM_CLOSECARD,
                ReceiverAction.ACTION_EXAM_COMMIT_DIALOG,
                ReceiverAction.ACTION_EXERCISE_COMMIT_PAPER,
                ReceiverAction.ACTION_EXAM_SET_POSITION,
                ReceiverAction.ACTION_EXAM_EXIT,
                ReceiverAction.ACTION_EXAM_SHOWSUMMARY,
                ReceiverAction.ACTION_EXAM_TIMEUP_DIALOG,
                ReceiverAction.ACTION_EXAM_COMMIT_PAPER
        };
        // Each action gets its own IntentFilter, all pointing at the one receiver.
        for(String action :actions){
            mLocalBroadcastManager.registerReceiver(mExerciseReceiver, new IntentFilter(action));
        }
    }

}
