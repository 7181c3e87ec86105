/*
 * Shows a paper's answer card as a full-screen dialog with a grid of question cells and a commit
 * button. newInstance puts the paper in the arguments under "BkeyPaper", and the @Restore field
 * reads it back under that key. After the views are bound, the card is built at once if the paper
 * already holds all its questions. Otherwise a loading view is shown and a local broadcast
 * receiver waits for the all-questions result, then builds the card. Tapping a cell jumps to that
 * question, the commit button hands over to the exercise manager's commit dialog, and onDestroy
 * removes the receiver if it was registered.
 */
package com.nd.hy.android.elearning.view.exercise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseDialogFragment;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.base.ReceiverAction;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.UserAnswerResult;
import com.nd.up91.module.exercise.view.widget.LoadingView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

public class EleExerciseCardDialogFragment extends BaseDialogFragment implements View.OnClickListener
{
    StickyGridHeadersGridView mGvCardList;
    Button mBtnPaperCommit;
    RelativeLayout mLlHeaderLeft;
    TextView mIbHeaderLeft;
    TextView mDividerLeft;
    FrameLayout mVgPaperCommitContainer;
    LoadingView mLoadView;
    /**
     * The key must stay equal to the one newInstance writes, or the paper is not restored and
     * initView fails on a null paper.
     */
    @Restore("BkeyPaper")
    private Paper mCurrentPaper;
    private EleExerciseCardListAdapter mDefaultCardListAdapter;
    private LocalBroadcastManager mLocalBroadcastManager;

    public EleExerciseCardDialogFragment()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public static EleExerciseCardDialogFragment newInstance(Paper paper)
    {
        EleExerciseCardDialogFragment fragment = new EleExerciseCardDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BkeyPaper", paper);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, for the frameless transparent
        // style to take effect.
        setStyle(STYLE_NO_FRAME, R.style.Transparent_full_screen);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.ele_include_exercise_paper_card;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState)
    {
        // initFields must come first, because the listener setup and initView dereference the
        // bound views.
        initFields();
        mIbHeaderLeft.setOnClickListener(this);
        initView();
    }

    private void initFields()
    {
        mIbHeaderLeft = findViewCall(R.id.ib_header_left);
        mDividerLeft = findViewCall(R.id.divider_left);
        mLlHeaderLeft = findViewCall(R.id.ll_header_left);
        mGvCardList = findViewCall(R.id.gv_card_list);
        mBtnPaperCommit = findViewCall(R.id.btn_paper_commit);
        mVgPaperCommitContainer = findViewCall(R.id.vg_paper_commit_container);
        mLoadView = findViewCall(R.id.answer_card_loading);
    }

    public void initView()
    {
        if(mCurrentPaper.isGetAllQuestion())
        {
            showAnswerCard();
            mLoadView.setVisibility(View.GONE);
        }
        else
        {
            // The receiver is registered only on this branch, so mLocalBroadcastManager stays null
            // when the questions were already loaded; onDestroy relies on that.
            registerReceivers();
            mLoadView.setVisibility(View.VISIBLE);
            // The commit area stays hidden until showAnswerCard makes it visible.
            mVgPaperCommitContainer.setVisibility(View.GONE);
        }
    }

    private void showAnswerCard()
    {
        mVgPaperCommitContainer.setVisibility(View.VISIBLE);
        initListener();
        initData();
    }

    private void registerReceivers()
    {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        mLocalBroadcastManager.registerReceiver(broadcastReceiver, new IntentFilter(ReceiverAction.ACTION_EXERCISE_GET_All_QUESTION_SUCCESS));
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
    {
        {
            if (Boolean.FALSE)
            {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // On a false or missing "getAllQuestionIsSuccess" extra, the loading view shows a
            // failure message. The receiver stays registered, so a later success broadcast still
            // builds the card.
            if(intent.getAction() == ReceiverAction.ACTION_EXERCISE_GET_All_QUESTION_SUCCESS)
            {
                if(intent.getBooleanExtra("getAllQuestionIsSuccess", false))
                {
                    mLoadView.setVisibility(View.GONE);
                    showAnswerCard();
                }
                else
                {
                    mLoadView.setText(getActivity().getResources().getString(R.string.answer_card_loading_fail));
                }
            }

        };
    };

    public void initListener()
    {
        UserAnswerResult userAnswerResult = mCurrentPaper.getUserAnswerResult();
        // Commit is enabled only once at least one question is done. A null result is treated like
        // zero done: for example, a done count of 0 leaves the button disabled with no click
        // listener.
        if(userAnswerResult != null && userAnswerResult.getDoneCnt() > 0)
        {
            mBtnPaperCommit.setEnabled(true);
            mBtnPaperCommit.setOnClickListener(new View.OnClickListener()
            {
                {
                    if (Boolean.FALSE)
                    {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v)
                {
                    // The card is dismissed before the manager opens the commit dialog, so the two
                    // dialogs are never shown together.
                    EleExerciseCardDialogFragment.this.dismiss();
                    ExerciseManager.INSTANCE.showCommitExerciseDialog(getActivity());
                    UmengAnalyticsUtils.eventExceCardSub(getActivity());
                }
            });
        }
        else
        {
            mBtnPaperCommit.setEnabled(false);
        }
    }

    public void initData()
    {
        // This fragment is passed as the cell click listener, so cell taps arrive in onClick with
        // the id tv_card_item.
        mDefaultCardListAdapter = new EleExerciseCardListAdapter(getActivity(), mCurrentPaper, this);
        mGvCardList.setAdapter(mDefaultCardListAdapter);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.tv_card_item)
        {
            // The tag holds the cell's zero-based position, set by the adapter; the manager moves
            // the paper there and the card closes.
            ExerciseManager.INSTANCE.setPaperPosition(getActivity(), (Integer) v.getTag());
            dismiss();
        }
        else if (id == R.id.ib_header_left)
        {
            dismiss();
        }

    }

    @Override
    protected int getAnimStyle()
    {
        return R.style.DialogAnimFromBottom;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Null when the paper was fully loaded at start, because no receiver was registered then.
        if(mLocalBroadcastManager != null)
        {
            mLocalBroadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }
}
