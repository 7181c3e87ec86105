/*
 * Shows a screen where the user edits the text of an existing Q&A reply and submits the new text
 * through the QA service. The reply id and current text arrive as intent extras and prefill the
 * editor. A text watcher keeps a character counter up to date on every edit. Commit is checked for
 * blank text, then the header button is disabled until the observer reports a failure or the
 * activity finishes after success. The cancel and commit buttons swap header sides for
 * right-to-left layouts.
 */
package com.nd.hy.android.elearning.view.qa;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.qa.EleQACommitFeedback;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import rx.Observer;

public class EleQAReviseReplyActivity extends BaseEleActivity {
    private SimpleHeader mHeader;
    private EditText mEditText;
    private TextView mTvContentLength;
    private TextView mSubmitTextView;
    private int mReplyListPosition;
    private int mReplyId;
    private String mReplyDescription;
    /**
     * Static, so every instance of this activity reuses one toast; showToast replaces its text
     * instead of stacking new toasts, and cancelToast clears it when the user backs out.
     */
    private static Toast mToast = null;
    /**
     * Only drives the counter text: input longer than 2000 characters is still accepted and just
     * switches the counter to its second format.
     */
    private final int descMaxLength= 2000;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_activity_revise_reply;
    }

    @Override
    protected void afterCreate(final Bundle savedInstanceState) {
        // 接收数据
        Intent intent = getIntent();
        intent.getExtras();

        mReplyListPosition = intent.getIntExtra("reply_list_position", 0);
        String mReplyIdStr = intent.getStringExtra("reply_id");
        // new Integer parses the string extra, so a missing or non-numeric "reply_id" throws
        // NumberFormatException here before the view is built.
        mReplyId = new Integer(mReplyIdStr);
        mReplyDescription = intent.getStringExtra("reply_description");

        initData();
        initView();
    }

    private void initData() {
    }

    private void initView() {
        // 找到View
        mHeader = (SimpleHeader) findViewCall(R.id.ele_qa_activity_revise_reply_simple_header);
        mEditText = (EditText) findViewCall(R.id.ele_qa_activity_revise_reply_edittext);
        mTvContentLength = (TextView) findViewCall(R.id.ele_qa_activity_revise_reply_length_tv);

        // The editor starts with the reply's current text; the cursor is moved after it further
        // down, once focus is requested.
        mEditText.setText(mReplyDescription);

        // 设置View样式
        // header
        mHeader.setPadding(20, 0, 20, 0);
        mHeader.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        // header centerView
        mHeader.getCenterView().setTextColor(getResources().getColor(R.color.ele_include_toolbar_title_color));
        // header leftView
        mHeader.getLeftView().setTextColor(getResources().getColor(R.color.ele_color_2));
        // header rightView
        mHeader.getRightView().setTextColor(getResources().getColor(R.color.ele_color_2));
        // header centerView
        mHeader.setCenterText(getString(R.string.ele_qa_activity_revise_reply_header_title));
        // header leftView and rightView
        if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())) {
            // In right-to-left layouts cancel goes on the right and commit on the left, so the
            // buttons keep their reading-order positions.
            mHeader.bindRightView(0, getString(R.string.ele_qa_activity_revise_reply_cancel_label),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelToast();
                            EleQAReviseReplyActivity.this.finish();
                        }
                    }
            );

            // Commit handler: it disables the submit view first so repeated taps cannot send
            // twice, rejects text that is empty or only whitespace (re-enabling the button and
            // showing a toast), and otherwise starts the network request.
            mHeader.bindLeftView(0, getString(R.string.ele_qa_activity_revise_reply_commit_label), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击commit按钮时，禁用点击事件，防止多次commit
                    mSubmitTextView.setClickable(false);
                    // 获取编辑框中回复内容
                    mReplyDescription = mEditText.getText().toString();
                    // 问题描述不能为空
                    if ((!mReplyDescription.isEmpty()) && (!mReplyDescription.trim().isEmpty())) {
                        // 发起网络请求
                        commitReply(mReplyDescription);
                    } else {
                        // 问题描述为空，无法commit
                        mSubmitTextView.setClickable(true);
                        showToast(getString(R.string.ele_qa_activity_reply_question_enter_description_before_commit_toast));
                    }
                }
            });
        } else {
            // Same cancel and commit behaviour as the right-to-left branch, with the sides swapped
            // for left-to-right layouts.
            mHeader.bindLeftView(0, getString(R.string.ele_qa_activity_revise_reply_cancel_label),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelToast();
                            EleQAReviseReplyActivity.this.finish();
                        }
                    }
            );

            mHeader.bindRightView(0, getString(R.string.ele_qa_activity_revise_reply_commit_label), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击commit按钮时，禁用点击事件，防止多次commit
                    mSubmitTextView.setClickable(false);
                    // 获取编辑框中回复内容
                    mReplyDescription = mEditText.getText().toString();
                    // 问题描述不能为空
                    if ((!mReplyDescription.isEmpty()) && (!mReplyDescription.trim().isEmpty())) {
                        // 发起网络请求
                        commitReply(mReplyDescription);
                    } else {
                        // 问题描述为空，无法commit
                        mSubmitTextView.setClickable(true);
                        showToast(getString(R.string.ele_qa_activity_reply_question_enter_description_before_commit_toast));
                    }
                }
            });
        }

        // mEditText
        if(LayoutDirectionUtil.isLayoutDirectionRtl(this)){
            mEditText.setGravity(Gravity.TOP|Gravity.RIGHT);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mEditText.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        }
        mEditText.requestFocus();
        mEditText.setSelection(mReplyDescription.length());
        mEditText.addTextChangedListener(mTextChangedWatcher);

        // mTextView
        setLengthTip(mReplyDescription);
        // Assigned after the listeners are bound; this works because the listeners read
        // mSubmitTextView only when clicked. It must point at whichever side holds commit, so it
        // uses the same direction check as above.
        mSubmitTextView = LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())
                ? mHeader.getLeftView() : mHeader.getRightView();
    }
    /**
     * Picks one of two format strings by whether the text is within the limit, then renders the
     * result as HTML so the resource can style the numbers.
     */
    private void setLengthTip(String content) {
        // textView
        String html = "";
        // Example: 150 characters formats hint_1 with (150, 2000); 2001 characters formats hint_2
        // with (2001, 2000).
        if (content.length() <= descMaxLength) {
            html = String.format(getResources().getString(R.string.ele_qa_edit_length_hint_1),
                    content.length(), descMaxLength);
            mTvContentLength.setText(Html.fromHtml(html));
        } else {
            html = String.format(getResources().getString(R.string.ele_qa_edit_length_hint_2),
                    content.length(), descMaxLength);
            mTvContentLength.setText(Html.fromHtml(html));
        }
    }

    private void commitReply(String description) {
        String projectId = ElearningDataModule.PLATFORM.getProjectId();
        // Sends the mReplyDescription field rather than the parameter; both hold the same
        // trimmed-checked text because the click handler stores it just before calling.
        bind(getDataLayer().getQAService().reviseReply(projectId, mReplyId, mReplyDescription, true))
                .subscribe(mObserver);
    }

    /**
     * Receives the outcome of reviseReply: the submit view is re-enabled on both failure paths so
     * the user can retry, and it stays disabled on success because the activity finishes.
     */
    private Observer<EleQACommitFeedback> mObserver = new Observer<EleQACommitFeedback>() {
        @Override
        public void onCompleted() {
            // doNothing
        }

        @Override
        public void onError(Throwable e) {
            mSubmitTextView.setClickable(true);
            showToast(getString(R.string.ele_qa_activity_revise_reply_failed_toast));
        }

        @Override
        public void onNext(EleQACommitFeedback fb) {
            // A response can arrive without error and still report that the post did not succeed,
            // so that flag is checked before treating it as success.
            if (fb.getIsPostSucceeded()) {
                showToast(getString(R.string.ele_qa_activity_revise_reply_succeeded_toast));
                EleQAReviseReplyActivity.this.finish();
            } else {
                mSubmitTextView.setClickable(true);
                showToast(getString(R.string.ele_qa_activity_revise_reply_failed_toast));
            }
        }
    };

    private TextWatcher mTextChangedWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recomputes the counter after every edit, including deletions and pastes.
            setLengthTip(s.toString());
        }
    };

    /**
     * The first call creates the toast centred on screen; later calls reuse it, resetting the text
     * and the short duration before showing it again.
     */
    private void showToast(String string) {
        if (mToast == null) {
            mToast = Toast.makeText(this, string, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(string);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    private void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
