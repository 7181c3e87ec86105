/*
 * Shows a full-width dialog with the question body in one of two panels and a text box capped at
 * INPUT_LENGTH characters. On commit, the trimmed text is written into a UserAnswer and handed to
 * a SubjectInputListener. newInstance packs listener, question and answer into the arguments.
 * receiveArguments, called from onActivityCreated, writes into views that initFields finds during
 * bindView, so binding must happen first. A TextWatcher enforces the length cap and keeps the
 * counter and commit button current, and the soft keyboard is opened by a delayed post once the
 * window is configured.
 */
package com.nd.up91.module.exercise.view;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.utils.AndroidUtil;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;
import com.nd.up91.module.exercise.view.base.ExerciseBaseDialogFragment;

import java.io.Serializable;

/**
 * 对题提问提问弹出框
 * 
 */
public class DefaultSubjectInputDialog extends ExerciseBaseDialogFragment implements
        android.view.View.OnClickListener {

    public static final String TAG = DefaultSubjectInputDialog.class.getSimpleName();
    // 输入的字数
    public static final int INPUT_LENGTH = 500;
    // 关闭按钮
    TextView tvClose;
    // 标题框
    TextView tvTitle;
    // 提交按钮
    TextView tvCommit;
    // 输入内容框
    EditText etContent;
    // 提交按钮右上角的字数框
    private TextView tvContentLength;
    // 修改字数监听事件的长度
    private int maxLength = INPUT_LENGTH;
    // 题目修改标识
    private boolean modifyed = false;
    // 伸开题目后的RelativeLayout
    RelativeLayout rlSpread;
    // 伸开后显示全部题干的控件
    TextView tvSpreadBody;
    // 伸开题干的按钮
    TextView tvSpread;
    // 折叠题目后的RelativeLayout
    RelativeLayout rlRetract;
    // 折叠后显示部分题干的控件
    TextView tvRetractBody;
    // 折叠题干的按钮
    TextView tvRetract;

    /**
     * Answer passed in by the caller; commit overwrites its text in place and passes this same
     * object to the listener.
     */
    private UserAnswer mUserAnswer;
    /**
     * Travels through the arguments bundle as a Serializable, which is why SubjectInputListener
     * extends Serializable; when it is null, commit only dismisses.
     */
    private SubjectInputListener mSubjectInputListener;
    private Question mQuestion;

    /**
     * Extra pixels between lines, read from a dimen resource in bindView and used when sizing
     * rlRetract.
     */
    private int mLineSpacingExtra;

    /**
     * Puts listener, question and answer under the three keys receiveArguments reads back.
     */
    public static DefaultSubjectInputDialog newInstance(Context context, Question question,
                                                        UserAnswer userAnswer, SubjectInputListener subjectInputListener) {
        DefaultSubjectInputDialog f = new DefaultSubjectInputDialog();

        Bundle args = new Bundle();
        args.putSerializable("BkeySubjectInputListener", subjectInputListener);
        args.putSerializable("BkeyQuestion", question);
        args.putSerializable("BkeyAnswer", userAnswer);
        f.setArguments(args);

        return f;

    }

    /**
     * 用于传递对题提问弹出框的确认按钮监听接口
     */
    public static interface SubjectInputListener extends Serializable {
        void onSubmit(UserAnswer userAnswer);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogActivity);
    }

    @Override
    protected View onBaseCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        return inflater.inflate(R.layout.include_subject_input, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Stretches the window to full width while its height follows the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        receiveArguments();
        // The state flag keeps the keyboard hidden when the window first shows, and the resize
        // flag shrinks the window above it; showSoftKeyBoard then opens it explicitly after a
        // delay.
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        showSoftKeyBoard(etContent, getActivity());
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        mLineSpacingExtra = (int) getResources().getDimension(R.dimen.subject_input_line_space);
        initFields(view);
    }

    @Override
    public void onClick(View v) {

        int vId = v.getId();
        if (vId == R.id.tv_cancel) {// 关闭按钮

            dismiss();

        } else if (vId == R.id.tv_spread) {// 点击展开题干的按钮

            rlSpread.setVisibility(View.GONE);
            rlRetract.setVisibility(View.VISIBLE);
            // Panel height uses h lines of line height plus h-1 gaps: for h=2, line height 40 and
            // spacing 6 that gives 86 px. Bodies of four or more estimated lines are capped at
            // 4*40+3*6=178 px.
            int h = this.questionBodyHeight();
            ViewGroup.LayoutParams layoutParams = rlRetract.getLayoutParams();
            if (h < 4) {
                layoutParams.height = (int) (h
                        * getResources().getDimension(R.dimen.subject_input_line_height) + (h - 1)
                        * mLineSpacingExtra);
            } else {
                layoutParams.height = (int) (4
                        * getResources().getDimension(R.dimen.subject_input_line_height) + 3
                        * mLineSpacingExtra);
            }
            rlRetract.setLayoutParams(layoutParams);

        } else if (vId == R.id.tv_retract) {// 点击收起题干的按钮

            // Reverses the switch and shows rlSpread again; rlRetract keeps the height set
            // earlier.
            rlSpread.setVisibility(View.VISIBLE);
            rlRetract.setVisibility(View.GONE);

        } else if (vId == R.id.tv_commit) {// 点击提交按钮

            String content = etContent.getText().toString().trim();
            // An empty submit replaces the text only when an earlier answer was loaded. A loaded
            // answer can therefore be cleared, while a blank entry with no earlier answer leaves
            // the answer untouched.
            if (modifyed || content.length() > 0) {
                mUserAnswer.setAnswer(content);
            }
            if (null != mSubjectInputListener) {
                mSubjectInputListener.onSubmit(mUserAnswer);
            }

            dismiss();

        }
    }

    // 按文字宽度估算题干所占行数
    private int questionBodyHeight() {
        // Measures the plain body text at the view's text size and divides by the first value from
        // AndroidUtil.getScreenDimention, adding one before truncating. A width of 1500 against
        // 720 gives 2.08+1, cast to 3; empty text still gives 1.
        Paint p = new Paint();
        p.setTextSize(tvRetractBody.getTextSize());
        float l = p.measureText(tvRetractBody.getText().toString());
        return (int) (l / AndroidUtil.getScreenDimention(getActivity())[0] + 1);
    }

    // EditText的变化监听
    private TextWatcher textWatcher;

    /**
     * 初始化控件
     * 
     * @param root
     */
    private void initFields(View root) {

        // 取得控件
        tvClose = (TextView) root.findViewById(R.id.tv_cancel);
        tvTitle = (TextView) root.findViewById(R.id.tv_title);
        tvCommit = (TextView) root.findViewById(R.id.tv_commit);
        etContent = (EditText) root.findViewById(R.id.et_quiz_content);
        tvContentLength = (TextView) root.findViewById(R.id.tv_length_tips);

        rlSpread = (RelativeLayout) root.findViewById(R.id.rl_spread);
        tvSpread = (TextView) root.findViewById(R.id.tv_spread);
        tvSpreadBody = (TextView) root.findViewById(R.id.tv_spread_body);

        rlRetract = (RelativeLayout) root.findViewById(R.id.rl_retract);
        tvRetract = (TextView) root.findViewById(R.id.tv_retract);
        tvRetractBody = (TextView) root.findViewById(R.id.tv_retract_body);

        // 隐藏伸缩布局框
        rlSpread.setVisibility(View.GONE);
        rlRetract.setVisibility(View.GONE);

        // 为控件添加事件监听
        tvClose.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        tvSpread.setOnClickListener(this);
        tvRetract.setOnClickListener(this);

        // Attached to etContent, so it also fires for text set in code, such as the prefilled
        // answer in receiveArguments.
        textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Editable editable = etContent.getText();

                int len = editable.length();

                // Over the cap, the text is cut to its first maxLength characters and the cursor
                // is restored, clamped to the new end. Pasting up to 520 characters with the
                // cursor at 510 leaves 500 characters and the cursor at 500. The setText below
                // re-enters this watcher, but the shorter text stops at this check.
                if (len > maxLength) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();

                    String newStr = str.substring(0, maxLength);
                    etContent.setText(newStr);
                    editable = etContent.getText();

                    int newLen = editable.length();

                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }

                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setLengthTip immediately re-decides this and turns the button off again for
                // empty text.
                tvCommit.setEnabled(true);
                setLengthTip(etContent.getText().toString());
            }
        };

        etContent.addTextChangedListener(textWatcher);
    }

    /**
     * Length counts untrimmed text, so whitespace alone enables commit even though commit trims it
     * away. The tip uses input_length_hint1 within the cap and input_length_hint2 past it, each
     * formatted with the length and maxLength and rendered as HTML.
     */
    private void setLengthTip(String content) {
        if (content.length() == 0) {
            tvCommit.setEnabled(false);
        } else {
            tvCommit.setEnabled(true);
        }

        if (content.length() <= maxLength) {
            tvContentLength.setText(Html.fromHtml(String.format(getResources().getString(
                    R.string.input_length_hint1), content.length(), maxLength)));
        } else {
            tvContentLength.setText(Html.fromHtml(String.format(getResources().getString(
                    R.string.input_length_hint2), content.length(), maxLength)));
        }
    }

    /**
     * Missing arguments close the dialog; otherwise the listener, question and answer are restored
     * and written into the bound views.
     */
    private void receiveArguments() {
        Bundle args = getArguments();

        if (args != null) {
            mSubjectInputListener = (SubjectInputListener) args
                    .getSerializable("BkeySubjectInputListener");
            mQuestion = (Question) args.getSerializable("BkeyQuestion");
            mUserAnswer = (UserAnswer) args.getSerializable("BkeyAnswer");

            // The body is rendered into both panels and rlSpread is shown first.
            if (mQuestion != null) {
                HtmlTextHelper.setHtmlTextAndImageLightBox(tvSpreadBody, 0, mQuestion.getBody(),
                        getActivity());
                HtmlTextHelper.setHtmlTextAndImageLightBox(tvRetractBody, 0, mQuestion.getBody(),
                        getActivity());
                rlSpread.setVisibility(View.VISIBLE);
                int h = this.questionBodyHeight();
                // A body estimated at one line gets no toggle button.
                if (h <= 1) {
                    tvSpread.setVisibility(View.GONE);
                }
            }
            // A non-empty earlier answer prefills the box and sets modifyed, which lets commit
            // later store an empty string over it.
            if (null != mUserAnswer && mUserAnswer.getAnswer().length() > 0) {
                modifyed = true;
                etContent.setText(mUserAnswer.getAnswer());
            }

        } else {

            dismiss();
        }
    }

    /**
     * Created on the thread that constructs the fragment, so posted work runs on that thread's
     * looper.
     */
    private Handler mHandler = new Handler();

    // 弹出软键盘
    private void showSoftKeyBoard(final EditText et, final Context context) {

        // Runs 250 ms later; context is the activity captured when onActivityCreated made this
        // call.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, 0);
            }
        }, 250);
    }

}
