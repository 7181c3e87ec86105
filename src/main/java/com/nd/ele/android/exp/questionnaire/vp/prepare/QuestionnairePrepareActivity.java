/*
 * Shows a questionnaire's prepare screen: its cover, title, close rule, instruction, history link,
 * an optional share button and a response button. The presenter is created in afterCreate with
 * this activity as its view; it loads the detail and calls back into refreshView and the
 * response-button and loading methods here. onStop unsubscribes the presenter, and onReadyResume
 * reloads the detail when a response was started or a pull-refresh was cut off by the pause.
 * Response clicks go to the presenter, while the history and instruction clicks open other screens
 * with data from the last loaded detail.
 */
package com.nd.ele.android.exp.questionnaire.vp.prepare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.common.widget.ExpComSkinHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.extra.describe.ResponseDescribeActivity;
import com.nd.ele.android.exp.data.common.ExpLog;
import com.nd.ele.android.exp.data.model.NewModuleSetting;
import com.nd.ele.android.exp.data.model.ShareLink;
import com.nd.ele.android.exp.data.model.questionnaire.QuestionnaireDetailVo;
import com.nd.ele.android.exp.data.model.questionnaire.QuestionnaireVo;
import com.nd.ele.android.exp.data.util.ExamPlayerDependencyUtil;
import com.nd.ele.android.exp.questionnaire.R;
import com.nd.ele.android.exp.questionnaire.vp.base.QuestionnaireBaseActivity;
import com.nd.ele.android.exp.questionnaire.vp.history.QuestionnaireHistoryActivity;
import com.nd.ele.android.exp.questionnaire.vp.history.QuestionnaireHistoryConfig;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.CircularProgressBar;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Iterator;
import java.util.List;

/**
 * <pre>
 * @Description 问卷准备页面
 * </pre>
 */
public class QuestionnairePrepareActivity extends QuestionnaireBaseActivity implements QuestionnairePrepareContract.View,
        View.OnClickListener {

    /** 问卷ID编码键值 */
    private static final String QUESTIONNAIRE_ID = "questionnaire_id";
    private static final String TAG = QuestionnairePrepareActivity.class.getSimpleName();

    /**
     * Annotated with the same key that launch uses for the intent extra; initPresenter hands this
     * id to the presenter.
     */
    @Restore(QUESTIONNAIRE_ID)
    private String mQuestionnaireId;
    /**
     * Taken from the questionnaire description in refreshView and passed to the instruction
     * screen; it stays null until a detail has loaded.
     */
    private String mInstructionContent;

    private LoadingAndTipView mLoadingAndTipView;
    private ExpComSkinHeader mSimpleHeader;
    private SwipeRefreshLayoutPlus mSrlPrepare;
    private ScrollView mSvDescription;
    private ImageView mIvCover;
    private RelativeLayout mRlHistoryLayout;
    private TextView mTvHistory;
    private TextView mTvInstruction;

    private TextView mTvCloseRuleTitle;
    private TextView mTvCloseRuleValue;

    private TextView mTvResponse;//作答
    private CircularProgressBar mPbResponseLoading;//作答按钮的加载

    private String mQuestionnaireName;
    private QuestionnairePreparePresenter mPresenter;
    /**
     * Null until refreshView receives a detail with a questionnaire; the history and instruction
     * clicks check it before use.
     */
    private QuestionnaireDetailVo mQuestionnaireDetail;
    /**
     * Set in onPause and cleared in onReadyResume, so it is true only between a pause and the next
     * resume.
     */
    private boolean mIsOnPause;
    /**
     * Set by startResponse or by the presenter; onReadyResume consumes it to reload the detail
     * once on return.
     */
    private boolean mIsRefreshByResume;

    public QuestionnairePrepareActivity() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The id is stored under QUESTIONNAIRE_ID, the key mQuestionnaireId is restored from.
     */
    public static void launch(Context context, String questionId){
        Intent intent = new Intent(context,QuestionnairePrepareActivity.class);
        intent.putExtra(QUESTIONNAIRE_ID, questionId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_questionnaire_activity_prepare;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // initView runs before initPresenter so the view fields are set before the presenter,
        // which gets this activity as its view, can call back into them.
        initView();
        initClickEvent();
        initPresenter();
    }

    @Override
    public void onReadyResume() {
        super.onReadyResume();
        // Reloads when a response was started, or when the pause came while the swipe spinner was
        // showing; onStop unsubscribed the presenter, so that refresh was dropped and must be
        // restarted here.
        if(mIsRefreshByResume || ((mIsOnPause && mSrlPrepare != null && mSrlPrepare.isRefreshing()))) {
            mIsRefreshByResume = false;
            mSrlPrepare.setRefreshing(true);
            mPresenter.getQuestionnaireDetail();
        }
        // Cleared after the check above so a later resume without a new pause does not trigger a
        // reload.
        if(mIsOnPause){
            mIsOnPause = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsOnPause = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the presenter's work once the screen is hidden; onReadyResume restarts a load when
        // needed.
        if(mPresenter!=null){
            mPresenter.unSubscribe();
        }
    }
    private void initView() {
        mSimpleHeader = (ExpComSkinHeader) findView(R.id.sh_header);
        mLoadingAndTipView = (LoadingAndTipView) findView(R.id.view_loading_and_tip);
        mSvDescription = (ScrollView) findView(R.id.sv_description);
        mIvCover = (ImageView) findView(R.id.iv_cover);
        mRlHistoryLayout = (RelativeLayout) findView(R.id.rl_history);
        mTvHistory = (TextView) findView(R.id.tv_history);
        mTvInstruction = (TextView) findView(R.id.tv_instruction);
        mTvCloseRuleTitle = (TextView) findView(R.id.tv_close_rule_title);
        mTvCloseRuleValue = (TextView) findView(R.id.tv_close_rule_value);
        mTvResponse = (TextView) findView(R.id.tv_response);
        mPbResponseLoading = (CircularProgressBar) findView(R.id.pb_exam_statue_loading);
        mSrlPrepare = (SwipeRefreshLayoutPlus) findView(R.id.srl_prepare);
        mSrlPrepare.setColorSchemeResources(R.color.ele_exp_color14, R.color.ele_exp_color17);
        mSrlPrepare.setScrollview((ScrollView) findView(R.id.sv_description));
        // Swipe gestures are disabled, so the spinner only turns on through setRefreshing or
        // onReadyResume.
        mSrlPrepare.setEnabled(false);
    }

    private void initClickEvent(){
        mSimpleHeader.bindBackAction(getActivity());
        mTvResponse.setOnClickListener(this);
        mTvHistory.setOnClickListener(this);
        mTvInstruction.setOnClickListener(this);
    }

    private void initPresenter() {
        mPresenter = new QuestionnairePreparePresenter(getDataLayer(), this, mQuestionnaireId, SchedulerProvider.getInstance());
        mPresenter.start();
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Turning the indicator off also stops the swipe spinner, which ends both kinds of loading
        // after a reload.
        if (active) {
            mLoadingAndTipView.showLoadingView();
        } else {
            mSrlPrepare.setRefreshing(false);
            mLoadingAndTipView.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(String msg) {
        mLoadingAndTipView.showTipView(R.drawable.ele_exp_questionnaire_empty,msg, new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public void onClick(View v) {
                // Retry runs the presenter's start again, the same entry point used on creation.
                mPresenter.start();
            }
        });
    }

    @Override
    public void showToast(String msg) {
        showMessage(msg);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void refreshView(@NonNull QuestionnaireDetailVo questionnaireDetail) {
        QuestionnaireVo questionnaire = questionnaireDetail.getQuestionnaire();
        // With no questionnaire the method returns early, so the earlier detail, title and button
        // state stay on screen.
        if(questionnaire==null){
            ExpLog.e(TAG,"questionnaire is null");
            return;
        }
        mQuestionnaireDetail = questionnaireDetail;
        mQuestionnaireName = questionnaire.getName();
        // A null name is shown as an empty title.
        mSimpleHeader.setCenterText(mQuestionnaireName==null?"":mQuestionnaireName);
        Glide.with(getBaseContext()).load(questionnaire.getCoverUrl())
                .placeholder(R.drawable.ele_exp_questionnaire_bg_cover)
                .into(mIvCover);
        //分享
        handleShareSetting(questionnaireDetail.getModuleSettings());

        //处理作答结束规则
        switch (questionnaire.getCloseType()){
            // closeType 0 means no end time; 1 shows the close time formatted as a date; 2 shows
            // the closing paper count; any other value is shown the same as 0.
            case 0:
                mTvCloseRuleTitle.setText(R.string.ele_exp_questionnaire_end_time);
                mTvCloseRuleValue.setText(R.string.ele_exp_questionnaire_no_end_time);
                break;
            case 1:
                mTvCloseRuleTitle.setText(R.string.ele_exp_questionnaire_end_time);
                mTvCloseRuleValue.setText(TimeUtils.dateToYMDhhmmString(questionnaire.getCloseRule().getCloseTime()));
                break;
            case 2:
                mTvCloseRuleTitle.setText(R.string.ele_exp_questionnaire_given_number);
                mTvCloseRuleValue.setText(String.valueOf(questionnaire.getCloseRule().getClosePaperNumber()));
                break;
            default:
                mTvCloseRuleTitle.setText(R.string.ele_exp_questionnaire_end_time);
                mTvCloseRuleValue.setText(R.string.ele_exp_questionnaire_no_end_time);
                break;
        }
        //作答按钮状态
        mPresenter.setResponseStatue(questionnaireDetail);
        //填写指导内容
        mInstructionContent = questionnaireDetail.getQuestionnaire().getDescription();
    }
    private void handleShareSetting(List<NewModuleSetting> moduleSettings) {
        // The button appears only when the setting of type 64 is open and the share dependency is
        // present; otherwise no share button is bound.
        if(isTypeStatusOpen(moduleSettings,64) && ExamPlayerDependencyUtil.hasEleShareDependency()){
            showShareBtn();
        }
    }
    /**
     * Returns the open status of the first setting whose type matches; later duplicates are
     * ignored. For example, with types [8 open, 64 closed, 64 open] and moduleType 64 it returns
     * false. A null list or no match also gives false.
     */
    private boolean isTypeStatusOpen(List<NewModuleSetting> moduleSettingList, int moduleType) {
        if (moduleSettingList != null) {
            Iterator<NewModuleSetting> iterator = moduleSettingList.iterator();
            while (iterator.hasNext()) {
                NewModuleSetting moduleSetting = iterator.next();
                if (moduleSetting.getType() == moduleType) {
                    return moduleSetting.isStatusOpen();
                }
            }
        }
        return false;
    }
    public void showShareBtn() {
        // The share icon goes in the header's right slot, and a click builds and sends the share
        // event.
        mSimpleHeader.bindRightView(R.drawable.ele_exp_com_selector_header_share2, null, new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public void onClick(View v) {
                clickShareBtn(QuestionnairePrepareActivity.this);
            }
        });
    }
    /**
     * Builds the payload for the share event: a title formatted with the questionnaire name, plus
     * web and component jump links only when the detail has a share link.
     */
    public void clickShareBtn(Context context) {
        MapScriptable data = new MapScriptable();
        data.put("shareTitle", context.getString(R.string.ele_exp_questionnaire_share_info,mQuestionnaireName));
        data.put("shareImgURL", "");
        ShareLink shareLink = mQuestionnaireDetail.getShareLink();
        if(shareLink!=null){
            data.put("shareJumpWebURL", shareLink.getWebLink());
            data.put("shareJumpCmpURL", shareLink.getCmpLink());
        }
        // Sends the payload as a named app event; the share UI is left to whatever handles that
        // event.
        AppFactory.instance().triggerEvent(context, "event_ele_social_share_on_menu", data);
    }

    @Override
    public void setResponseBtnEnable(boolean enable) {
        mTvResponse.setEnabled(enable);
    }

    @Override
    public void setResponseBtnContent(int stringId, boolean isClick) {
        // Resolves the string resource and delegates to the String overload, so both paths update
        // the button the same way.
        setResponseBtnContent(AppContextUtil.getString(stringId),isClick);
    }

    @Override
    public void setResponseBtnContent(String content, boolean isClick) {
        mTvResponse.setText(content);
        setResponseBtnEnable(isClick);
        mTvResponse.setOnClickListener(this);
        // Every content update also hides the loading bar, so setting the label ends the loading
        // state started by showResponseLoading.
        mPbResponseLoading.setVisibility(View.GONE);
    }

    @Override
    public void setIsRefreshByResume(boolean isRefresh) {
        mIsRefreshByResume = isRefresh;
    }

    @Override
    public void setRefreshing(boolean isRefresh) {
        mSrlPrepare.setRefreshing(isRefresh);
    }

    /**
     * measureId is not used here; the flag makes the next onReadyResume reload the detail, and
     * disabling the button blocks a second click while the presenter handles the response.
     */
    @Override
    public void startResponse(String measureId) {
        mIsRefreshByResume = true;
        setResponseBtnEnable(false);
        mPresenter.handleResponseClick();
    }

    @Override
    public void showResponseLoading(boolean isShow) {
        // While loading, the button is disabled and its text cleared so only the progress bar
        // shows. When loading ends, the presenter recomputes the label from the cached detail.
        setResponseBtnEnable(!isShow);
        mPbResponseLoading.setVisibility(isShow?View.VISIBLE:View.GONE);
        if(isShow){
            mTvResponse.setText("");
        }else {
            mPresenter.setResponseStatue(mQuestionnaireDetail);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Repeated fast clicks on the same view id are dropped before any action runs.
        if (FastClickUtil.isFastDoubleClick(id)) {
            return;
        }
        if(id==R.id.tv_response){
            // Whether the click starts a response or does something else is decided by the
            // presenter.
            mPresenter.clickResponseBtn();
        }else if(id==R.id.tv_history){
            // History needs the exam id from the loaded questionnaire, so the click does nothing
            // before the first successful refreshView.
            if(mQuestionnaireDetail!=null && mQuestionnaireDetail.getQuestionnaire()!=null){
                QuestionnaireVo questionnaireVo = mQuestionnaireDetail.getQuestionnaire();
                QuestionnaireHistoryConfig questionaireConfig = new QuestionnaireHistoryConfig.Builder().
                        setExamId(questionnaireVo.getExamId()).
                        setQuestionnaireId(mQuestionnaireId).
                setQuestionnaireName(mQuestionnaireName).build();
                QuestionnaireHistoryActivity.launch(QuestionnairePrepareActivity.this,questionaireConfig);
            }
        }else if(id == R.id.tv_instruction){
            if(mQuestionnaireDetail!=null && mQuestionnaireDetail.getQuestionnaire()!=null){
                // Opens the describe screen with the saved instruction text and a fixed title; it
                // likewise waits for a loaded detail.
                ResponseDescribeActivity.launch(QuestionnairePrepareActivity.this,mInstructionContent,getString(R.string.ele_exp_questionnaire_instruction));
            }
        }
    }
}
