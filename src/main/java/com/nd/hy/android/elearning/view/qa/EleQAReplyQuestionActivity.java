/*
 * Lets the user write a reply to one question, identified by the "question_id" extra, and posts it
 * through the QA service. afterCreate reads the id and builds the header and editor. The header's
 * commit action checks the text, disables itself and calls commitReply, whose result goes to
 * mObserver. mObserver either closes the screen or re-enables commit and shows a failure toast. A
 * TextWatcher keeps the length tip current, and one reused Toast carries this screen's messages.
 */
package com.nd.hy.android.elearning.view.qa;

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

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.course.EleLastLearnCourseMessage;
import com.nd.hy.android.elearning.data.model.qa.EleQAPostReplyFeedback;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UserLastLearnUtil;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import rx.Observer;

/**
 * ELearning 回复问题 Activity
 */
public class EleQAReplyQuestionActivity extends BaseEleActivity {

    /**
     * Upper count shown in the length tip; setLengthTip compares against the literal 2000, so the
     * two have to change together.
     */
    private final int descMaxLength = 2000; // 描述最大长度
    private Toast mToast = null; // 吐司
    private SimpleHeader mHeader;
    private EditText mEditText; // 回复内容
    private TextView mTvContentLength; // 回复内容长度提示
    private String mDescription; // 回复内容
    /**
     * The header view that carries the commit label. It is assigned after the listeners are bound
     * but before any click can reach them, and it is toggled clickable to block repeat submits.
     */
    private TextView mSubmitTextView;

    /**
     * Question being answered; 0 when the launching intent has no "question_id" extra.
     */
    private int questionId;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_activity_reply_question;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        questionId = getIntent().getIntExtra("question_id", 0);
        initData();
        initView();
    }

    private void initData() {
    }

    private void initView() {
        mHeader = (SimpleHeader) findViewCall(R.id.ele_qa_activity_reply_question_simple_header);
        mEditText = (EditText) findViewCall(R.id.ele_qa_activity_reply_question_edittext);
        mTvContentLength = (TextView) findViewCall(R.id.ele_qa_activity_reply_question_length_tv);

        // Both side views get the same colour because which one holds cancel and which holds
        // commit depends on layout direction.
        mHeader.setPadding(20, 0, 20, 0);
        mHeader.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        mHeader.getCenterView().setTextColor(getResources().getColor(R.color.ele_include_toolbar_title_color));
        mHeader.getLeftView().setTextColor(getResources().getColor(R.color.ele_color_2));
        mHeader.getRightView().setTextColor(getResources().getColor(R.color.ele_color_2));
        mHeader.setCenterText(getString(R.string.ele_qa_activity_reply_question_header_title));
        // In right-to-left layouts cancel and commit swap sides so that cancel stays on the
        // leading edge; both branches bind the same handlers.
        if(LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())){
            mHeader.bindRightView(0, getString(R.string.ele_qa_activity_reply_question_cancel_label), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelToast();
                    finish();
                }
            });
            mHeader.bindLeftView(0, getString(R.string.ele_qa_activity_reply_question_commit_label), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Commit is disabled first so a second tap cannot send a duplicate reply while
                    // the request is pending; every path that does not finish the screen turns it
                    // back on.
                    mSubmitTextView.setClickable(false);
                    mDescription = mEditText.getText().toString();
                    // Whitespace-only text is refused: for "   " the length is 3 but trim() gives
                    // "", so the toast asks for a description instead of posting.
                    if (!mDescription.isEmpty() && !mDescription.trim().isEmpty()) {
                        commitReply(mDescription);
                    } else {
                        mSubmitTextView.setClickable(true);
                        showToast(getString(R.string.ele_qa_activity_reply_question_enter_description_before_commit_toast));
                    }
                }
            });
        }else{
            mHeader.bindLeftView(0, getString(R.string.ele_qa_activity_reply_question_cancel_label), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelToast();
                    finish();
                }
            });
            mHeader.bindRightView(0, getString(R.string.ele_qa_activity_reply_question_commit_label), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSubmitTextView.setClickable(false);
                    mDescription = mEditText.getText().toString();
                    if (!mDescription.isEmpty() && !mDescription.trim().isEmpty()) {
                        commitReply(mDescription);
                    } else {
                        mSubmitTextView.setClickable(true);
                        showToast(getString(R.string.ele_qa_activity_reply_question_enter_description_before_commit_toast));
                    }
                }
            });
        }

        // The tip is drawn once here because the watcher only fires on later edits; the cursor is
        // moved to the end of any existing text.
        mDescription = mEditText.getText().toString();
        mEditText.requestFocus();
        mEditText.setSelection(mDescription.length());
        mEditText.addTextChangedListener(mTextChangedWatcher);
        setLengthTip(mDescription);

        mSubmitTextView = LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())
                ? mHeader.getLeftView() : mHeader.getRightView();

        // Text is aligned to the top and to the reading side; setTextDirection exists only from
        // API 17, so older devices get gravity alone.
        if(LayoutDirectionUtil.isLayoutDirectionRtl(this)){
            mEditText.setGravity(Gravity.RIGHT | Gravity.TOP);
            if(Build.VERSION.SDK_INT >= 17){
                mEditText.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        }else{
            mEditText.setGravity(Gravity.LEFT | Gravity.TOP);
        }
    }

    /**
     * Formats the current count and the limit into one of two HTML string resources. For example,
     * 1999 characters uses hint_1 with (1999, 2000), and 2001 characters uses hint_2 with (2001,
     * 2000).
     */
    private void setLengthTip(String content) {
        if(content.length()<=2000){
            mTvContentLength.setText(Html.fromHtml(String.format(getResources().getString(R.string.ele_qa_edit_length_hint_1), content.length(), descMaxLength)));
        }else{
            mTvContentLength.setText(Html.fromHtml(String.format(getResources().getString(R.string.ele_qa_edit_length_hint_2), content.length(), descMaxLength)));
        }
    }

    // 提交回复
    private void commitReply(final String description) {
        // Posts the reply whether or not a last-learned course record exists for the current user;
        // the record's course and target ids are read but not sent.
        String projectId  = ElearningDataModule.PLATFORM.getProjectId();
        String userId = BaseEleDataManager.getUserId();
        EleLastLearnCourseMessage lastLearnCourseMessage = UserLastLearnUtil.queryEleLastLearnCourseMessage(userId);
        if(lastLearnCourseMessage!=null){
            String courseId = lastLearnCourseMessage.getCourseId();
            String targetId = "0";
            if(!lastLearnCourseMessage.getTargetType().equals("other")){
                targetId = lastLearnCourseMessage.getTargetId();
            }
        }
        // The request passes through the base activity's bind before subscribing; the outcome
        // arrives at mObserver.
        bind(getDataLayer().getQAService().postReply(projectId,  questionId, mDescription)).subscribe(mObserver);

    }

    /**
     * A successful feedback shows an app-level success toast and closes the screen. An error or an
     * unsuccessful feedback re-enables commit and shows the failure toast so the user can retry.
     */
    private Observer<EleQAPostReplyFeedback> mObserver = new Observer<EleQAPostReplyFeedback>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            mSubmitTextView.setClickable(true);
            showToast(getString(R.string.ele_qa_activity_reply_question_failed_toast));
        }

        @Override
        public void onNext(EleQAPostReplyFeedback eleQAPostReplyFeedback) {
            boolean isPostSucceeded = eleQAPostReplyFeedback.getIsPostSucceeded();
            if (isPostSucceeded) {
                ToastUtil.toast(R.string.ele_qa_activity_reply_question_succeeded_toast);
                finish();
            } else {
                mSubmitTextView.setClickable(true);
                showToast(getString(R.string.ele_qa_activity_reply_question_failed_toast));
            }
        }
    };

    /**
     * Reuses one Toast so that a new message replaces the previous one instead of queueing;
     * centred gravity is set only when the Toast is first created.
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
     * Runs before finish so that a toast from this screen does not stay visible after it closes.
     */
    private void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * Only afterTextChanged acts: after every edit, including a paste or a delete, it recomputes
     * the tip from the whole current text.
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
