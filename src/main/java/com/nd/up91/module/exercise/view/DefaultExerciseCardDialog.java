/*
 * Shows the answer card as a full-width dialog fragment. The paper travels in the arguments as a
 * Serializable under BkeyPaper. Once the activity is created, the dialog reads the paper, hides
 * the commit button for a checked paper, and fills the sticky-header grid with a
 * DefaultCardListAdapter that reports cell clicks back here. Choosing a question, by cell click or
 * by grid item click, moves the paper through ExerciseManager and closes the dialog. Missing
 * arguments close it at once.
 */
package com.nd.up91.module.exercise.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.PaperStatus;
import com.nd.up91.module.exercise.view.base.ExerciseBaseDialogFragment;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

/**
 *
 * 默认使用的答题卡页面
 */

public class DefaultExerciseCardDialog extends ExerciseBaseDialogFragment implements
        View.OnClickListener {
    public static final String TAG = DefaultExerciseCardDialog.class.getSimpleName();

    private StickyGridHeadersGridView mCardListView;
    private DefaultCardListAdapter mDefaultCardListAdapter;

    private TextView mCloseView;
    private TextView mTitleView;
    private TextView mCommitView;

    private Paper mCurrentPaper;

    public static DefaultExerciseCardDialog newInstance(
            Context context,Paper paper) {
        DefaultExerciseCardDialog dialog = new DefaultExerciseCardDialog();
        Bundle argument = new Bundle();
        // The key must match the one receiveArguments reads back.
        argument.putSerializable("BkeyPaper", paper);
        dialog.setArguments(argument);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, so it is applied here in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.DialogActivity);
    }

    @Override
    protected View onBaseCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        return inflater.inflate(R.layout.include_exercise_card, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the dialog takes the full screen width and
        // a height fitted to its content.
        getDialog().getWindow().setLayout(-1, -2);
        // Relies on bindView having already set the commit and grid views that receiveArguments
        // uses.
        receiveArguments();
    }

    @Override
    protected void bindView(View viewRoot, Bundle saveInstanceState) {
        mCloseView = (TextView) viewRoot.findViewById(R.id.tv_cancel);
        mTitleView = (TextView) viewRoot.findViewById(R.id.tv_title);
        mCardListView = (StickyGridHeadersGridView) viewRoot.findViewById(R.id.gv_card_list);
        mCommitView = (TextView) viewRoot.findViewById(R.id.tv_commit);
        mCloseView.setOnClickListener(this);
        // Both buttons route to onClick, which only dismisses for them.
        mCommitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A question cell moves the paper to its position (the tag the adapter sets); every click
        // routed here, including cancel, closes the dialog.
        if (v.getId() == R.id.tv_card_item) {
            ExerciseManager.INSTANCE.setPaperPosition(getActivity(), (Integer) v.getTag());
        }
        dismiss();
    }
    private void receiveArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {

            mCurrentPaper = (Paper) bundle.getSerializable("BkeyPaper");

            PaperStatus paperStatus = mCurrentPaper.getState();
            if (paperStatus.isPaperCheck()) {
                // Once the paper is checked, the commit button is hidden.
                mCommitView.setVisibility(View.GONE);
            }
            // Passing this as the click listener sends cell taps to onClick, with the cell
            // position in the tag.
            mDefaultCardListAdapter = new DefaultCardListAdapter(getActivity(), mCurrentPaper, this);
            mCardListView.setAdapter(mDefaultCardListAdapter);
            mCardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The grid position is the index in the paper's question-id list, the same
                    // position the adapter uses.
                    ExerciseManager.INSTANCE.setPaperPosition(getActivity(),position);
                    mDefaultCardListAdapter = null;
                    dismiss();
                    return;
                }
            });
        } else {
            // Without arguments there is no paper to show, so the dialog closes immediately.
            mDefaultCardListAdapter = null;
        	dismiss();
            return;
        }

    }


}
