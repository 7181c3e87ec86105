/*
 * Shows one big question of the current exam paper inside a list, with a loading view in front
 * while the question is fetched. Arguments carry the big-question count and position. bindView
 * reads them and takes the exam scene and current paper from the ExamManager singleton.
 * onActivityCreated then requests the question: a copy already held by the paper is used if
 * present, otherwise it is fetched remotely by id. Every outcome is handled on the UI thread,
 * where a loaded question gets a header (for groups) and an adapter from the exam scene, and
 * PAPER_READYED is broadcast with the paper. The notify callback refreshes the rows after answer
 * submissions or replies.
 */
package com.nd.hy.android.exercise.exam.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.hy.android.exercise.exam.ExamManager;
import com.nd.hy.android.exercise.exam.ExamScene;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.utils.ExerciseLayoutDirectionUtil;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;
import com.nd.up91.module.exercise.view.base.ExerciseBaseFragment;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;
import com.nd.up91.module.exercise.view.widget.LoadingView;

public class ExamPaperBodyPageFragment extends ExerciseBaseFragment {

    /** 视图容器 */
    private BaseAdapter mPaperBodyListAdapter;
    private View mRootView;
    private ListView mListView;
    private TextView mTvIndex;
    private TextView mTvTitle;
    private TextView mTvBody;
    private TextView mTvResult;
    /**
     * Header inflated once. It is only attached to the list for group questions.
     */
    private View mHeaderView;
    /**
     * Part of the header whose background is tinted by the answer result when the paper is being
     * checked.
     */
    private View mIncludeView;
    private LoadingView mLoadingView;

    /** 上下文传来的参数 */
    private ExamScene mExamScene;
    private Paper mCurrentPaper;
    /**
     * These keep 0 when the fragment has no arguments.
     */
    private int mCount = 0;
    private int mPosition = 0;
    /**
     * True from the start of requestQuestionData until its result is handled on the UI thread. It
     * blocks retry clicks meanwhile.
     */
    private boolean mRequesting = false;

    public ExamPaperBodyPageFragment() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 新建PaperBody页面函数
     * 
     * @param count
     *            大题数量
     * @param position
     *            大题位置
     */
    public static ExamPaperBodyPageFragment newInstance(int count, int position) {
        ExamPaperBodyPageFragment fragment = new ExamPaperBodyPageFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones read in receiveParams.
        bundle.putInt("BkeyPaperCount", count);
        bundle.putInt("BkeyPaperPosition", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * setTextDirection, used below for RTL titles, needs API 17.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 获得咯布局
        mRootView = inflater.inflate(R.layout.fragment_paperbody, null);
        mLoadingView = (LoadingView) mRootView.findViewById(R.id.vg_paper_loading);
        mListView = (ListView) mRootView.findViewById(R.id.lv_paper_body);
        // 获得Header相关布局
        mHeaderView = inflater.inflate(R.layout.include_group_question_title_view, null);
        mIncludeView = mHeaderView.findViewById(R.id.include_header);
        mTvIndex = (TextView) mHeaderView.findViewById(R.id.tv_question_index);
        mTvTitle = (TextView) mHeaderView.findViewById(R.id.tv_question_title);
        mTvResult = (TextView) mHeaderView.findViewById(R.id.tv_sub_quiz_top_result);
        mTvBody = (TextView) mHeaderView.findViewById(R.id.tv_question_body);

        // 在RTL的阿拉伯文中特此处理
        if (ExerciseLayoutDirectionUtil.isLayoutDirectionRtl(getActivity())) {
            mTvTitle.setTextDirection(View.TEXT_DIRECTION_RTL);
        }

        return mRootView;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // This must run before any request, because requestQuestionData reads mCurrentPaper,
        // mExamScene and mPosition.
        receiveParams();

        mLoadingView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Ignoring clicks while a request is in flight avoids starting a second fetch for
                // the same question.
                if (!mRequesting) {
                    requestQuestionData();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This is the initial load. Later loads only come from clicking the loading view.
        requestQuestionData();
    }

    /**
     * 将题目加入当前试卷的缓存并显示
     * 
     * @param question
     *            要显示的题目
     */
    private void applyQuestion(Question question) {

        mCurrentPaper.addQuestionToList(question);
        if (question.isQuestionGroup()) {
            showQuestionHeader(question);
            // The header is added before setAdapter below. Older ListView versions reject
            // addHeaderView after an adapter is set.
            mListView.addHeaderView(mHeaderView);
        }
        // The adapter receives mNotifyCallback, so question-type events come back to this
        // fragment's list.
        mPaperBodyListAdapter = mExamScene.getPaperListviewAdapter(getActivity(), mNotifyCallback, question,
                mCount, mPosition);
        mListView.setAdapter(mPaperBodyListAdapter);

        // 通知在此发生
        Bundle bundle = new Bundle();
        // The paper travels as a Serializable in the bundle under "BkeyPaper".
        bundle.putSerializable("BkeyPaper", mCurrentPaper);
        ExamManager.getInstance().notifyPaperState(NotifyStatus.PAPER_READYED, bundle);
    }

    /**
     * 显示请求结果
     * 
     * @param result
     *            请求是否成功
     * @param question
     *            获取到的题目
     */
    private void showRequestQuestionResult(final Boolean result, final Question question) {
        // With no activity there is no UI thread to post to, so the result is dropped.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // The flag is cleared before the activity check, so a dropped result still leaves
                // the flag false.
                mRequesting = false;
                // The activity is checked again because it can go away between posting this and
                // running it; the result is then dropped.
                if (getActivity() == null) {
                    return;
                }
                if (result) {
                    // A successful call with no question is treated as a failure.
                    if (question == null) {
                        // The list stays hidden from requestQuestionData. The loading view stays
                        // visible showing the failure, and a click on it retries.
                        mLoadingView.setText(getString(R.string.fetch_question_fail));
                    } else {
                        applyQuestion(question);
                        // The list is revealed and the loader hidden only after the adapter is in
                        // place.
                        mListView.setVisibility(View.VISIBLE);
                        mLoadingView.setVisibility(View.GONE);
                    }
                } else {
                    mLoadingView.setText(getString(R.string.fetch_question_fail));
                }
            }
        });
    }

    private void requestQuestionData() {
        // Before each attempt the list is hidden and the loader switches to the waiting text. This
        // also applies to retries.
        mRequesting = true;
        mListView.setVisibility(View.GONE);
        mLoadingView.setWait(getString(R.string.wait_for_loading));

        // Success goes through showRequestQuestionResult whether the question came from the paper
        // or from the network, so both take the same UI path.
        Question question = mCurrentPaper.getQuestionByIndex(mPosition);
        if (question == null) {
            // Only the question id at mPosition is sent for the remote fetch.
            int qid = mCurrentPaper.getQuestionIdByIndex(mPosition);
            mExamScene.getRemoteQuestion(getActivity(), qid, new ExerciseCallback<Question>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onFail(String msg) {
                    // The failure message is not shown; the generic fail text appears instead.
                    showRequestQuestionResult(false, null);
                }

                @Override
                public void onSuccess(Question data) {
                    showRequestQuestionResult(true, data);
                }
            });
        } else {
            showRequestQuestionResult(true, question);
        }
    }

    /**
     * 将外部给予的参数导入
     */
    private void receiveParams() {
        Bundle bundle = getArguments();
        // Without arguments the scene and paper stay null.
        if (null != bundle) {
            mExamScene = ExamManager.getInstance().getExamScene();
            mCurrentPaper = mExamScene.getCurrentPaper();
            mCount = bundle.getInt("BkeyPaperCount");
            mPosition = bundle.getInt("BkeyPaperPosition");
        }
    }

    /**
     * 显示大题文本
     * 
     * @param question
     *            获取到的大题
     */
    private void showQuestionHeader(Question question) {
        int showIndex = mPosition;
        int showCount = mCount;

        mTvTitle.setText(question.getType().getTypeName());
        // 适用于Rtl或LTF 特此声明
        HtmlTextHelper.setHtmlTextAndImageLightBox(mTvBody, 0, question.getBody(), getActivity());
        // 判断当前视图状态
        // 已结束状态
        if (mCurrentPaper.getState().isPaperCheck()) {
            // In check mode the user's answer for this qid decides the header's background, index
            // colour and result icon.
            UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());
            AnswerResult answerResult = mCurrentPaper.checkUserAnswerResult(userAnswer);
            mIncludeView.setBackgroundColor(getResources().getColor(answerResult.getTitleBackground()));
            CharSequence indexTitle = generateQuizTypeInfo(question.isQuestionGroup(), showIndex, showCount,
                    getResources().getColor(answerResult.getTitleIndexColor()), getResources().getColor(
                            R.color.gray_99));
            mTvIndex.setText(indexTitle);
            // The result icon is shown only in check mode. Exam mode leaves mTvResult as the
            // layout defines it.
            mTvResult.setVisibility(View.VISIBLE);
            mTvResult.setBackgroundResource(answerResult.getTitleRightIcon());
        }
        // Exam状态
        else {
            // In exam mode the index uses fixed colours and no result is shown.
            CharSequence indexTitle = generateQuizTypeInfo(question.isQuestionGroup(), showIndex, showCount,
                    getResources().getColor(R.color.question_right_index_txtcolor), getResources().getColor(
                            R.color.gray_99));

            mTvIndex.setText(indexTitle);
        }
    }

    private CharSequence generateQuizTypeInfo(boolean isGroup, int position, int count, int resultColor,
            int totalCountColor) {
        // Worked example: position 1 and count 12 give "2/12" with pos = 1. The text before pos
        // ("2") gets resultColor at 1.5x. The range from 1 to 1 + 1 + 2 = 4 ("/12") gets
        // totalCountColor at 0.8x.
        String str = String.format("%d/%d", position + 1, count);
        int pos = str.indexOf('/');

        Spannable span = new Spannable.Factory().newSpannable(str);
        span.setSpan(new ForegroundColorSpan(resultColor), 0, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new RelativeSizeSpan(1.5f), 0, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(totalCountColor), pos, pos + 1 + String.valueOf(count).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new RelativeSizeSpan(0.8f), pos, pos + 1 + String.valueOf(count).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** 面板状态回调函数 */
    private NotifyCallback mNotifyCallback = new NotifyCallback() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onNotify(NotifyStatus state, Bundle data) {
            // Only these two statuses rebuild the rows through getView; other statuses are
            // ignored.
            if (state == NotifyStatus.SUBJECT_INPUT_SUBMIT || state == NotifyStatus.PAPER_REPLY_ANSWER) {
                // 更新View
                mPaperBodyListAdapter.notifyDataSetChanged();
            }
        }
    };
}
