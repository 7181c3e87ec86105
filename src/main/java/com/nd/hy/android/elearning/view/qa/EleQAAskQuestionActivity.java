/*
 * Collects a question description from the user and posts it to the QA service under the chapter
 * id passed in the intent, tied to the user's last-learned course. initView places the cancel and
 * submit buttons on header sides chosen by layout direction, adds a watcher that keeps the length
 * tip current, and aligns the edit box. A submit click disables the submit view, rejects blank
 * text, and hands off to commitQuestionDescription, which subscribes mObserver to the post call.
 * The clickable flag on mSubmitTextView guards against double submission: every failure path turns
 * it back on, while success closes the screen through hideSoftInputAndFinish.
 */
package com.nd.hy.android.elearning.view.qa;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.course.EleLastLearnCourseMessage;
import com.nd.hy.android.elearning.data.model.qa.EleQAPostQuestionFeedback;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.SoftInputUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.UserLastLearnUtil;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 问答提问界面
 */
public class EleQAAskQuestionActivity extends BaseEleActivity {

    /**
     * Chapter the question is posted under. initData reads it from the "chapter_id" extra, and it
     * is only used at submit time.
     */
    private int mBelongedChapterId;

    private SimpleHeader mHeader;
    private EditText mEditText;
    private TextView mTvContentLength;
    private TextView mSubmitTextView;
    /**
     * Holds the last text read from the edit box. It is read again on every submit click, so it
     * never lags behind what the user typed.
     */
    private String mQuestionDescription;

    // 问题描述的最大长度
    private final int descMaxLength = 100;

    // 提问后的提示
    private Toast mToast = null;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_activity_ask_question;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        initData();
        initView();
    }

    /**
     * 隐藏输入法并关闭 activity
     */
    public void hideSoftInputAndFinish() {
        // The keyboard is hidden first so that it is already going away during the 200 ms delay
        // before the activity closes.
        SoftInputUtil.hideSoftInput(this, mEditText);
        // 延迟 200 毫秒后关闭
        Observable.timer(200, TimeUnit.MILLISECONDS)
                  .compose(this.<Long>applyIoSchedulers())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Action1<Long>() {
                      @Override
                      public void call(Long aLong) {
                          // observeOn moves the timer result to the main thread, so finish runs on
                          // the UI thread. The empty error action means a timer failure leaves the
                          // activity open.
                          EleQAAskQuestionActivity.this.finish();
                      }
                  }, new Action1<Throwable>() {
                      @Override
                      public void call(Throwable throwable) {
                      }
                  });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling: it hides the keyboard and schedules the delayed
        // finish.
        hideSoftInputAndFinish();
    }

    private void initData() {
        // This is 0 when the extra is missing, and 0 is then posted as the chapter id.
        mBelongedChapterId = getIntent().getIntExtra("chapter_id", 0);
    }

    private void initView() {
        mHeader = (SimpleHeader) findViewCall(R.id.ele_qa_activity_ask_question_simple_header);
        mEditText = (EditText) findViewCall(R.id.ele_qa_activity_ask_question_edittext);
        mTvContentLength = (TextView) findViewCall(R.id.ele_qa_activity_ask_question_length_tv);

        /***************************
         * 初始化顶部公用顶部栏
         *****************************/

        // 设置头部内边距
        mHeader.setPadding(20, 0, 20, 0);
        mHeader.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        mHeader.getCenterView().setTextColor(getResources().getColor(R.color.ele_include_toolbar_title_color));
        mHeader.getLeftView().setTextColor(getResources().getColor(R.color.ele_include_toolbar_editer_color));
        mHeader.getRightView().setTextColor(getResources().getColor(R.color.ele_include_toolbar_editer_color));
        // 设置标题内容
        mHeader.setCenterText(getString(R.string.ele_qa_activity_ask_question_header_title));
        // 按布局方向把取消按钮和提交按钮绑定在两侧
        if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())) {
            // 取消按钮
            mHeader.bindRightView(0, getString(R.string.ele_qa_activity_ask_question_cancel_label),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both cancel branches hide any pending toast before closing, so a
                            // validation or failure message does not stay visible after the screen
                            // goes away.
                            cancelToast();
                            hideSoftInputAndFinish();
                        }
                    });
        } else {
            mHeader.bindLeftView(0, getString(R.string.ele_qa_activity_ask_question_cancel_label),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelToast();
                            hideSoftInputAndFinish();
                        }
                    });
        }

        /*****************************
         * 输入框设置
         *****************************/

        mQuestionDescription = mEditText.getText().toString();
        // 将编辑框的输入焦点移动到内容末尾
        mEditText.requestFocus();
        mEditText.setSelection(mQuestionDescription.length());
        mEditText.addTextChangedListener(mTextChangedWatcher);
        // The watcher only fires on edits, so the tip is set once here. An empty box, for example,
        // is formatted with 0 and 100.
        setLengthTip(mQuestionDescription);

        /**********************
         * 设置提交按钮
         ********************/
        // 获取提交按钮的视图对象
        mSubmitTextView = LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())
                ? mHeader.getLeftView() : mHeader.getRightView();
        // Picked by layout direction, so this is the same side that submit is bound to below and
        // the submit button is what gets disabled and re-enabled.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())) {
            // 提交按钮
            mHeader.bindLeftView(0, getString(R.string.ele_qa_activity_ask_question_commit_label),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 禁用按钮，防止重复点击造成的重复提交
                            mSubmitTextView.setClickable(false);
                            // 判断问题描述字符串为有效内容
                            mQuestionDescription = mEditText.getText().toString();
                            // The trim check rejects input made only of whitespace. For example, "
                            // " trims to empty, so the button is re-enabled and the prompt toast
                            // is shown.
                            if (!mQuestionDescription.isEmpty() && !mQuestionDescription.trim().isEmpty()) {
                                // The button stays disabled from here on. mObserver re-enables it
                                // on error or on unsuccessful feedback, and
                                // commitQuestionDescription re-enables it when there is no
                                // last-learned course.
                                commitQuestionDescription(mQuestionDescription);
                            } else {
                                // 开启按钮
                                mSubmitTextView.setClickable(true);
                                showToast(getString(R.string.ele_qa_activity_ask_question_enter_description_before_commit_toast));
                            }
                        }
                    });
        } else {
            // 提交按钮
            mHeader.bindRightView(0, getString(R.string.ele_qa_activity_ask_question_commit_label),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 禁用按钮，防止重复点击造成的重复提交
                            mSubmitTextView.setClickable(false);
                            // 判断问题描述字符串为有效内容
                            mQuestionDescription = mEditText.getText().toString();
                            if (!mQuestionDescription.isEmpty() && !mQuestionDescription.trim().isEmpty()) {
                                commitQuestionDescription(mQuestionDescription);
                            } else {
                                // 开启按钮
                                mSubmitTextView.setClickable(true);
                                showToast(getString(R.string.ele_qa_activity_ask_question_enter_description_before_commit_toast));
                            }
                        }
                    });
        }

        // Absolute RIGHT/LEFT gravity is used, so the text is pinned to the side that matches the
        // detected direction.
        if (LayoutDirectionUtil.isLayoutDirectionRtl(this)) {
            // The Right to left layout format
            mEditText.setGravity(Gravity.TOP | Gravity.RIGHT);
            // setTextDirection exists only from API 17 (JELLY_BEAN_MR1). Older devices get the
            // right-aligned gravity alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mEditText.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
        } else {
            mEditText.setGravity(Gravity.TOP | Gravity.LEFT);
        }
    }

    /**
     * 有焦点控件时，点击屏幕弹出输入法
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While some view has focus, a touch that reaches the activity reopens the keyboard for
        // that view. The result of showSoftInput is returned instead of passing the event to
        // super.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.showSoftInput(getCurrentFocus(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Only afterTextChanged does anything. It refreshes the tip after every typed, pasted or
     * deleted change.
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

    /**
     * 根据用户输入的内容来设置提示语
     */
    private void setLengthTip(String content) {
        // For example, 37 characters fill hint_1 with 37 and 100, and 120 characters fill hint_2
        // with 120 and 100. Both strings are rendered through Html.fromHtml.
        if (content.length() <= descMaxLength) {
            mTvContentLength.setText(Html.fromHtml(String.format(getResources().getString(R.string.ele_qa_edit_length_hint_1), content.length(), descMaxLength)));
        } else {
            mTvContentLength.setText(Html.fromHtml(String.format(getResources().getString(R.string.ele_qa_edit_length_hint_2), content.length(), descMaxLength)));
        }
    }

    /**
     * Receives the post result. onCompleted is empty because onNext and onError already cover
     * every outcome.
     */
    private Observer<EleQAPostQuestionFeedback> mObserver = new Observer<EleQAPostQuestionFeedback>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // 开启按钮
            mSubmitTextView.setClickable(true);
            showToast(getString(R.string.ele_qa_activity_ask_question_failed_toast));
        }

        @Override
        public void onNext(EleQAPostQuestionFeedback fb) {
            // A successful post shows its message through ToastUtil rather than mToast, then
            // starts the delayed close.
            if (fb.getIsPostSucceeded()) {
                ToastUtil.toast(R.string.ele_qa_activity_ask_question_succeeded_toast);
                hideSoftInputAndFinish();
            } else {
                // 开启按钮
                mSubmitTextView.setClickable(true);
                showToast(getString(R.string.ele_qa_activity_ask_question_failed_toast));
            }
        }
    };

    /**
     * Looks up the user's last-learned course and posts the description with that course and
     * target. When no course record exists, nothing is sent. The parameter shadows the field of
     * the same name and carries the already validated text.
     */
    private void commitQuestionDescription(String mQuestionDescription) {
        String projectId = ElearningDataModule.PLATFORM.getProjectId();
        String userId = BaseEleDataManager.getUserId(); // 用户 ID

        // 获取最近学习课程信息
        EleLastLearnCourseMessage lastLearnCourseMessage = UserLastLearnUtil.queryEleLastLearnCourseMessage(userId);
        // With no last-learned record, only the button is re-enabled. No request is made and no
        // toast is shown.
        if (lastLearnCourseMessage != null) {
            String courseId = lastLearnCourseMessage.getCourseId();
            String targetId;
            String targetType = lastLearnCourseMessage.getTargetType();
            // targetType 为 other 时 targetId 传 0
            if (targetType.equals("other")) {
                targetId = "0";
            } else {
                targetId = lastLearnCourseMessage.getTargetId();
            }

            // The untrimmed description is sent along with the chapter id from the intent.
            // mObserver handles both the feedback and any error.
            bind(getDataLayer().getQAService().postQuestion(projectId, targetId, courseId,
                    mBelongedChapterId,
                    mQuestionDescription, targetType))
                    .subscribe(mObserver);
        } else {
            // 开启按钮
            mSubmitTextView.setClickable(true);
        }
    }

    /**
     * The first call creates a centered short toast. Later calls change the text of that same
     * instance and show it again, so messages replace each other instead of stacking.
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
     * Does nothing if no toast has been shown yet.
     */
    private void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
