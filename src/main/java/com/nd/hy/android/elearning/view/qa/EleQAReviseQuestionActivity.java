/*
 * Lets the user edit an existing question's text, taken from the "question_id" and
 * "question_description" extras, and sends the new text through the QA service's reviseQuestion.
 * initView fills the editor with the old text and binds cancel and commit to header sides chosen
 * by layout direction. It also installs a watcher that keeps the length tip current. The commit
 * handler checks the text and locks the button, and commitQuestion sends the request. mObserver
 * then either posts a sticky event with the new text and closes the screen, or unlocks the button
 * and shows a failure toast.
 */
package com.nd.hy.android.elearning.view.qa;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.qa.EleQACommitFeedback;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import rx.Observer;

/**
 * ELearning 编辑问题 Activity
 */
public class EleQAReviseQuestionActivity extends BaseEleActivity {

    private SimpleHeader mHeader;
    /**
     * Upper count shown in the length tip; setLengthTip tests the literal 100, so both have to
     * change together.
     */
    private final int descMaxLength = 100; // 描述最大长度
    private EditText mEditText; // 问题内容
    private TextView mTvContentLength; // 问题内容长度提示
    /**
     * Starts as the text passed in the intent and is overwritten with the editor text on each
     * commit tap, so the event sent after success carries the text that was submitted.
     */
    private String mQuestionDescription;
    private TextView mSubmitTextView;
    /**
     * 0 when the launching intent has no "question_id" extra.
     */
    private int mQuestionId;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_activity_revise_question;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mQuestionId = intent.getIntExtra("question_id", 0);
        mQuestionDescription = intent.getStringExtra("question_description");
        initData();
        initView();
    }

    private void initData() {
    }

    private void initView() {
        mHeader = (SimpleHeader) findViewCall(R.id.ele_qa_activity_revise_question_simple_header);
        mEditText = (EditText) findViewCall(R.id.ele_qa_activity_revise_question_edittext);
        mTvContentLength = (TextView) findViewCall(R.id.ele_qa_activity_revise_question_length_tv);

        // The editor is filled before the watcher is attached, so this text does not trigger the
        // watcher; the tip is drawn explicitly at the end of initView instead.
        mEditText.setText(mQuestionDescription);

        mHeader.setPadding(20, 0, 20, 0);
        mHeader.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        mHeader.getCenterView().setTextColor(getResources().getColor(R.color.ele_include_toolbar_title_color));
        mHeader.getLeftView().setTextColor(getResources().getColor(R.color.ele_color_2));
        mHeader.getRightView().setTextColor(getResources().getColor(R.color.ele_color_2));
        mHeader.setCenterText(getString(R.string.ele_qa_activity_revise_question_header_title));
        // Cancel goes on the leading side: right in right-to-left layouts, left otherwise.
        if(LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())){
            mHeader.bindRightView(0, getString(R.string.ele_qa_activity_revise_question_cancel_label), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelToast();
                    finish();
                }
            });
        }else{
            mHeader.bindLeftView(0, getString(R.string.ele_qa_activity_revise_question_cancel_label), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelToast();
                    finish();
                }
            });
        }

        // Commit takes the side that cancel left free; the listener bound just below on that same
        // view becomes the commit action.
        mSubmitTextView = LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())
                ? mHeader.getLeftView() : mHeader.getRightView();
        if(LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())) {
            mHeader.bindLeftView(0, getString(R.string.ele_qa_activity_revise_question_commit_label), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is locked against duplicate revisions while the request runs; it
                    // is re-enabled on empty input, on an error or on an unsuccessful result.
                    mSubmitTextView.setClickable(false);
                    mQuestionDescription = mEditText.getText().toString();
                    // Whitespace-only text such as "  " is refused with a toast instead of being
                    // sent.
                    if (!mQuestionDescription.isEmpty() && !mQuestionDescription.trim().isEmpty()) {
                        commitQuestion(mQuestionId,mQuestionDescription);
                    } else {
                        mSubmitTextView.setClickable(true);
                        showToast(getString(R.string.ele_qa_activity_ask_question_enter_description_before_commit_toast));
                    }
                }
            });
        }else{
            mHeader.bindRightView(0, getString(R.string.ele_qa_activity_revise_question_commit_label), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSubmitTextView.setClickable(false);
                    mQuestionDescription = mEditText.getText().toString();
                    if (!mQuestionDescription.isEmpty() && !mQuestionDescription.trim().isEmpty()) {
                        commitQuestion(mQuestionId,mQuestionDescription);
                    } else {
                        mSubmitTextView.setClickable(true);
                        showToast(getString(R.string.ele_qa_activity_ask_question_enter_description_before_commit_toast));
                    }
                }
            });
        }
        // Only right-to-left layouts change gravity here; setTextDirection is guarded because it
        // needs API 17.
        if(LayoutDirectionUtil.isLayoutDirectionRtl(this)){
            mEditText.setGravity(Gravity.RIGHT | Gravity.TOP);
            if(Build.VERSION.SDK_INT >= 17){
                mEditText.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        }
        // The cursor is placed after the prefilled text so that typing continues from its end.
        mEditText.requestFocus();
        mEditText.setSelection(mQuestionDescription.length());
        mEditText.addTextChangedListener(mTextChangedWatcher);
        setLengthTip(mQuestionDescription);
    }

    /**
     * Uses hint_1 up to 100 characters and hint_2 beyond, formatting the count and the limit as
     * HTML. For example, 120 characters renders hint_2 with (120, 100).
     */
    private void setLengthTip(String content) {
        if(content.length()<=100){
            mTvContentLength.setText(Html.fromHtml(String.format(getResources().getString(R.string.ele_qa_edit_length_hint_1), content.length(), descMaxLength)));
        }else{
            mTvContentLength.setText(Html.fromHtml(String.format(getResources().getString(R.string.ele_qa_edit_length_hint_2), content.length(), descMaxLength)));
        }
    }

    // 提交问题
    private void commitQuestion(int questionId, final String questionDescription) {
        String projectId  = ElearningDataModule.PLATFORM.getProjectId();
        // This screen always passes false as the last argument; the call goes through the base
        // activity's bind before subscribing to mObserver.
        bind(getDataLayer().getQAService().reviseQuestion(projectId, questionId, questionDescription,false)).subscribe(mObserver);
    }

    /**
     * On a successful feedback it shows the success toast, posts the sticky event and then
     * finishes. On an error or an unsuccessful feedback it re-enables commit so the user can
     * retry.
     */
    private Observer<EleQACommitFeedback> mObserver = new Observer<EleQACommitFeedback>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            mSubmitTextView.setClickable(true);
            showToast(getString(R.string.ele_qa_activity_revise_question_failed_toast));
        }

        @Override
        public void onNext(EleQACommitFeedback eleQACommitFeedback) {
            boolean isPostSucceeded = eleQACommitFeedback.getIsPostSucceeded();
            if (isPostSucceeded) {
                ToastUtil.toast(R.string.ele_qa_activity_revise_question_succeeded_toast);
                sendReviseQuestionDescriptionSucceededEvent(mQuestionDescription);
                finish();
            } else {
                mSubmitTextView.setClickable(true);
                showToast(getString(R.string.ele_qa_activity_revise_question_failed_toast));
            }
        }
    };

    // 修改提问描述成功事件
    private void sendReviseQuestionDescriptionSucceededEvent(String questionDescription) {
        // Publishes the revised text under this key as a sticky event for screens that listen on
        // that key.
        EventBus.postEventSticky("event_qa_revise_question_description_succeed", questionDescription);
    }

    private Toast mToast = null; // 吐司
    /**
     * One reusable, centred Toast, so a new message replaces the previous one rather than queueing
     * behind it.
     */
    private void showToast(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * Runs before finish so that this screen's toast does not outlive the screen.
     */
    private void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * Only afterTextChanged acts; it redraws the tip from the whole current text after each edit.
     */
    private TextWatcher mTextChangedWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setLengthTip(s.toString());
        }
    };

}
