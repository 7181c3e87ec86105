/*
 * Shows one page of a paper: the question at a fixed position, taken from the current paper or
 * fetched remotely, shown in a list with an extra header when the question is a group. newInstance
 * stores the page count and position as arguments. bindView reads them through receiveParams,
 * which also takes the scene and paper from the ExerciseManager singleton, and onActivityCreated
 * then starts the load. Every result, cached or remote, passes through showRequestQuestionResult
 * onto the UI thread. There applyQuestion builds the adapter and sends PAPER_READYED, while
 * mRequesting stops a tap on the loading view from starting a second request during one that is
 * running.
 */
package com.nd.up91.module.exercise.view;

import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.ExerciseScene;
import com.nd.up91.module.exercise.data.AnswerResult;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.utils.HtmlTextHelper;
import com.nd.up91.module.exercise.view.base.ExerciseBaseFragment;
import com.nd.up91.module.exercise.view.callback.ExerciseCallback;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;
import com.nd.up91.module.exercise.view.widget.LoadingView;

/**
 * 试卷答题区域的每一页展示内容的Fragment
 */
public class PaperBodyPageFragment extends ExerciseBaseFragment {

    private View mRootView;
    private LoadingView mLoadingView;
    private ListView mListView;
    private View mHeaderView;

    private View mIncludeView;
    private TextView mTvIndex;
    private TextView mTvTitle;
    private TextView mTvResult;
    private TextView mTvBody;

    private BaseAdapter mPaperBodyListAdapter;
    private ExerciseScene mExerciseScene;
    private Paper mCurrentPaper;

    /**
     * Total page count and zero-based index of this page, copied from the arguments in
     * receiveParams; Bundle.getInt yields 0 for a missing key.
     */
    private int mCount = 0;
    private int mPosition = 0;
    /**
     * Set at the start of requestQuestionData and cleared only inside the UI-thread runnable of
     * showRequestQuestionResult.
     */
    private boolean mRequesting = false;

    public PaperBodyPageFragment() {
        // Boolean.FALSE unboxes to false, so the print never runs; the same guard recurs in each
        // anonymous class below.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * These keys must match the ones read in receiveParams; position is zero-based and is shown as
     * position+1 in the header.
     */
    public static PaperBodyPageFragment newInstance(int count, int position) {
        PaperBodyPageFragment f = new PaperBodyPageFragment();
        Bundle data = new Bundle();
        data.putInt("BkeyPaperCount", count);
        data.putInt("BkeyPaperPosition", position);
        f.setArguments(data);
        return f;
    }

    @Override
    protected View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the layout's root layout parameters are not resolved
        // against the container.
        mRootView = inflater.inflate(R.layout.fragment_paperbody, null);
        mLoadingView = (LoadingView) mRootView.findViewById(R.id.vg_paper_loading);
        mListView = (ListView) mRootView.findViewById(R.id.lv_paper_body);

        // The header is inflated and bound here but joins the list only in applyQuestion, and only
        // for a group question.
        mHeaderView = inflater.inflate(R.layout.include_group_question_title_view, null);
        mIncludeView = mHeaderView.findViewById(R.id.include_header);
        mTvIndex = (TextView) mHeaderView.findViewById(R.id.tv_question_index);
        mTvTitle = (TextView) mHeaderView.findViewById(R.id.tv_question_title);
        mTvResult = (TextView) mHeaderView.findViewById(R.id.tv_sub_quiz_top_result);
        mTvBody = (TextView) mHeaderView.findViewById(R.id.tv_question_body);

        return mRootView;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // Must come before any request, since requestQuestionData reads the paper, scene and
        // position that receiveParams sets.
        receiveParams();

        mLoadingView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // A tap on the loading view retries after a failure; during a running request the
                // tap does nothing.
                if (!mRequesting) {
                    requestQuestionData();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        requestQuestionData();
    }

    /**
     * 将题目数据应用到控件上
     *
     * @param question
     */
    private void applyQuestion(final Question question) {
        // The question is added to the paper before the paper is sent out with PAPER_READYED
        // below.
        mCurrentPaper.addQuestionToList(question);

        if (question.isQuestionGroup()) {
            showQuestionHeader(question);
            // The header is attached before setAdapter is called on the next lines.
            mListView.addHeaderView(mHeaderView);
        }

        // The scene builds the adapter; mNotifyCallback is passed in so that answer events can
        // refresh this same adapter.
        mPaperBodyListAdapter = mExerciseScene.getPaperListviewAdapter(getActivity(), mNotifyCallback, question, mCount, mPosition);
        mListView.setAdapter(mPaperBodyListAdapter);

        Bundle data = new Bundle();
        data.putSerializable("BkeyPaper", mCurrentPaper);
        // Listeners receive the whole paper, serialized into the bundle under BkeyPaper, once this
        // page shows its question.
        ExerciseManager.INSTANCE.notifyPaperState(NotifyStatus.PAPER_READYED, data);
    }

    /**
     * 显示请求题目的结果
     *
     * @param result
     * @param question
     */
    private void showRequestQuestionResult(final Boolean result, final Question question) {
        // With no activity, for example after the fragment is detached, the result is dropped and
        // mRequesting stays true.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    // Cleared before the outcome is checked, so success and failure alike let the
                    // loading view retry.
                    mRequesting = false;
                    if (result) {
                        // A success carrying a null question, or an activity lost before the
                        // runnable ran, is shown as a fetch failure and the list stays hidden.
                        if (question != null && getActivity() != null) {
                            applyQuestion(question);
                            mListView.setVisibility(View.VISIBLE);
                            mLoadingView.setVisibility(View.GONE);
                        } else {
                            mLoadingView.setText(getString(R.string.fetch_question_fail));
                        }
                    } else {
                        mLoadingView.setText(getString(R.string.fetch_question_fail));
                    }
                }
            });
        }
    }

    /**
     * 请求题目数据
     */
    private void requestQuestionData() {
        mRequesting = true;
        mListView.setVisibility(View.GONE);
        mLoadingView.setWait(getString(R.string.wait_for_loading));

        // A question the paper already holds is shown with no network call; only a missing one is
        // fetched by its id.
        Question question = mCurrentPaper.getQuestionByIndex(mPosition);
        if (question == null) {
            int qid = mCurrentPaper.getQuestionIdByIndex(mPosition);

            mExerciseScene.getRemoteQuestion(getActivity(), qid, new ExerciseCallback<Question>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onSuccess(Question question) {
                    showRequestQuestionResult(true, question);
                }

                @Override
                public void onFail(String msg) {
                    showRequestQuestionResult(false, null);
                }
            });

        } else {
            // This path still goes through runOnUiThread, which runs the runnable at once when
            // called on the UI thread.
            showRequestQuestionResult(true, question);
        }
    }

    /**
     * 相应系统回调
     */
    private NotifyCallback mNotifyCallback = new NotifyCallback() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onNotify(NotifyStatus notifyState, Bundle data) {

            // Only input submission and answer reply events redraw the list; every other status is
            // ignored.
            if (notifyState == NotifyStatus.SUBJECT_INPUT_SUBMIT || notifyState == NotifyStatus.PAPER_REPLY_ANSWER) {
                mPaperBodyListAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 接收参数并判断
     */
    private void receiveParams() {
        Bundle data = getArguments();
        // Without arguments nothing is set: scene and paper stay null, and count and position stay
        // 0.
        if (data != null) {
            mExerciseScene = ExerciseManager.INSTANCE.getExerciseScene();
            mCurrentPaper = mExerciseScene.getCurrentPaper();

            mCount = data.getInt("BkeyPaperCount");
            mPosition = data.getInt("BkeyPaperPosition");
        }
    }

    /**
     * 显示头部
     *
     * @param question
     */
    private void showQuestionHeader(Question question) {

        //头部展示的位置序号为默认位置序号+1
        int showIndex = mPosition;
        // Both values are passed unchanged because generateQuizTypeInfo adds the 1; position 2 of
        // 10 is shown as 3/10.
        int showCount = mCount;

        mTvTitle.setText(question.getType().getTypeName());
        HtmlTextHelper.setHtmlTextAndImageLightBox(mTvBody, 0, question.getBody(), getActivity());

        // In check mode the header background, index color and result icon come from the user's
        // result for this question; otherwise a fixed index color is used and the result view is
        // left alone.
        if (mCurrentPaper.getState().isPaperCheck()) {

            UserAnswer userAnswer = mCurrentPaper.getUserAnswerByQid(question.getQid());
            AnswerResult result = mCurrentPaper.checkUserAnswerResult(userAnswer);

            mIncludeView.setBackgroundColor(getResources().getColor(result.getTitleBackground()));

            CharSequence indexTitle = generateQuizTypeInfo(question.isQuestionGroup(),
                    showIndex, showCount, getResources().getColor(result.getTitleIndexColor()),
                    getResources().getColor(R.color.gray_99));
            mTvIndex.setText(indexTitle);
            mTvResult.setVisibility(View.VISIBLE);
            mTvResult.setBackgroundResource(result.getTitleRightIcon());
        } else {
            CharSequence indexTitle = generateQuizTypeInfo(question.isQuestionGroup(),
                    showIndex, showCount, getResources().getColor(R.color.question_right_index_txtcolor),
                    getResources().getColor(R.color.gray_99));
            mTvIndex.setText(indexTitle);
        }
    }

    /**
     * Builds "n/total": n is enlarged 1.5 times in resultColor, and the slash and total are shrunk
     * to 0.8 in totalCountColor.
     */
    private CharSequence generateQuizTypeInfo(boolean isGroup,
                                              int position, int count, int resultColor, int totalCountColor) {

        // Position 2 with count 10 gives "3/10"; the slash is the only separator, so indexOf finds
        // it.
        String text = String.format("%d/%d", position + 1, count);

        // 当前成绩显示为大号字体，显示总数目为小号字体
        int pos = text.indexOf('/');
        Spannable sp = new Spannable.Factory().newSpannable(text);
        sp.setSpan(new ForegroundColorSpan(resultColor), 0, pos,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new RelativeSizeSpan(1.5f), 0, pos,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second span runs from the slash over the total's digits: for "3/10", pos is 1 and
        // the end is 1+1+2=4, the full length.
        sp.setSpan(new ForegroundColorSpan(totalCountColor), pos,
                (pos + 1 + String.valueOf(count).length()),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new RelativeSizeSpan(0.8f), pos,
                (pos + 1 + String.valueOf(count).length()),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }
}
