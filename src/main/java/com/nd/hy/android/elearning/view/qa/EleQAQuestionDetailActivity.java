/*
 * Shows one question with its replies in a pull-to-refresh list that loads more pages, lets the
 * signed-in user open a reply screen, and handles deleting the question or a reply. afterCreate
 * reads the question and program context from the intent, then initData builds the adapter and the
 * delete observers, and only then initView wires the views. Each resume, pull or scroll to the
 * bottom calls fetchDataFromCloud. Every page response goes through showResultList, which merges
 * it into mReplyList, advances pageIndex, sets the add-reply button and footer state, and pushes
 * mQuestion and mReplyList back into the adapter.
 */
package com.nd.hy.android.elearning.view.qa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.BaseEleDataManager;
import com.nd.hy.android.elearning.data.model.qa.EleQACommitFeedback;
import com.nd.hy.android.elearning.data.model.qa.EleQAQuestionFromCloud;
import com.nd.hy.android.elearning.data.model.qa.EleQAReply;
import com.nd.hy.android.elearning.data.model.qa.EleQAReplyCollection;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.util.ListViewLoadMoreUtil;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.elearning.view.qa.adapter.EleQAQuestionDetailListAdapter;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class EleQAQuestionDetailActivity extends BaseEleActivity
        implements EleQAConfirmDeleteDialog.OnConfirmListener, IUpdateListener<EleQAReplyCollection> {
    public static final String TAG = EleQAQuestionDetailActivity.class.getSimpleName();

    private static final int INITIAL_PAGE_INDEX = 0;

    private static final String EMPTY_STRING = "";
    private static final String CATEGORY_OPEN_COURSE = "OPEN_COURSE";
    private static final String CATEGORY_TRAINING = "TRAINING";
    private static final String CATEGORY_CAREER_PLANNING = "CAREER_PLANNING";

    /**
     * Shared with the adapter through setData; showResultList writes the server's reply count into
     * it, and the description event updates it in place.
     */
    private EleQAQuestionFromCloud mQuestion;
    private List<EleQAReply> mReplyList;

    private EleQAQuestionDetailListAdapter detailListAdapter;
    private SwipeRefreshLayout mSrlContainer;
    private ListView detailListView;
    private TextView addReplyTextView;

    private String userId;
    private String projectId;
    /**
     * Index of the next page to request; showResultList moves it forward only after a full page
     * arrives, and requestRefresh resets it to zero.
     */
    private int pageIndex;
    private int pageSize;
    /**
     * Total reply count reported by the last response; showResultList compares it with the loaded
     * row count to choose the footer state.
     */
    private int mDataTotalCount;
    private int replyAmount;

    private boolean isEnterFromCoursePage;
    private boolean isEnrolledInProgram;
    private SuperToast mToast;

    private ListViewLoadMoreUtil mLvLoadMoreUtil;

    /**
     * True when the server reports the current user has already replied; it hides the add-reply
     * button.
     */
    private boolean hasReply;
    private ImageView ivCancel;
    private String mProgramCategory;
    private static final int DEFAULT_PAGE_SIZE = 10;

    Observer<EleQACommitFeedback> deleteQuestionObserver;
    Observer<EleQACommitFeedback> deleteReplyObserver;
    /**
     * Row position from the last reply-delete confirmation, kept so the single shared
     * deleteReplyObserver knows which row to remove when the server answers.
     */
    private int mDeletedPosition;
    private int questionId;

    /**
     * The user id is read once here, when the activity object is created, and is not re-read
     * later.
     */
    public EleQAQuestionDetailActivity() {
        pageIndex = INITIAL_PAGE_INDEX;
        pageSize = DEFAULT_PAGE_SIZE;
        userId = BaseEleDataManager.getUserId();
        mReplyList = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_activity_question_detail;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Without extras every field stays at its default, and initData then reads the question id
        // from mQuestion.
        if (bundle != null) {
            mQuestion = (EleQAQuestionFromCloud) bundle.getSerializable("bundle_key_question");
            mProgramCategory = bundle.getString("program_category", "");
            isEnrolledInProgram = bundle.getBoolean("is_enrolled_in_program");
            isEnterFromCoursePage = bundle.getBoolean("enter_from_course_page");
        }
        initData();
        initView();
    }

    private void initData() {
        // initData runs before initView because initView hands the adapter built here to the list
        // view.
        questionId = mQuestion.getId();
        projectId = ElearningDataModule.PLATFORM.getProjectId();
        initPage();
        detailListAdapter = new EleQAQuestionDetailListAdapter(this, R.layout.ele_qa_detail_list_item_question,
                R.layout.ele_qa_detail_list_item_reply);
        detailListAdapter.setData(mQuestion, mReplyList);
        initDeleteQuestionObserver();
        initDeleteReplyObserver();
    }

    private void initView() {
        ivCancel = (ImageView) findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    finish();
                }
            }
        });

        mSrlContainer = (SwipeRefreshLayout) findViewCall(R.id.ele_qa_activity_question_detail_srl);
        mSrlContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRefresh();
            }
        });
        detailListView = (ListView) findViewCall(R.id.ele_qa_activity_question_detail_listview);

        detailListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first row sits exactly at the top;
                // once the list is scrolled even slightly (first row at y of -5, say), a downward
                // swipe scrolls the list instead of starting a refresh.
                if (firstVisibleItem == 0) {
                    View firstView = view.getChildAt(firstVisibleItem);
                    if (firstView != null) {
                        if (firstView.getY() == 0) {
                            mSrlContainer.setEnabled(true);
                        } else {
                            mSrlContainer.setEnabled(false);
                        }
                    }
                } else {
                    mSrlContainer.setEnabled(false);
                }

                // reached the last item while idle: load the next page
                if (detailListView.getLastVisiblePosition() != -1 && detailListView.getLastVisiblePosition()
                        >= detailListView.getAdapter().getCount() - 1
                        && mLvLoadMoreUtil.getLoadState() == ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE) {
                    // Switching to LOADING before the request makes the idle check fail on the
                    // following scroll callbacks, so a single request goes out per arrival at the
                    // bottom.
                    mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOADING);
                    requestSearchLoadMore();
                }
            }
        });
        mLvLoadMoreUtil = new ListViewLoadMoreUtil(this, detailListView, pageSize);
        mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
        mLvLoadMoreUtil.setBottomClick(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Tapping the footer retries only after a failed load; in the idle, loading or
                // no-more states the tap does nothing.
                if (ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL == mLvLoadMoreUtil.getLoadState()) {
                    requestSearchLoadMore();
                }
            }
        });

        detailListView.setAdapter(detailListAdapter);

        addReplyTextView = (TextView) findViewCall(R.id.ele_qa_activity_question_detail_add_reply_button_tv);
        addReplyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check comes first. When the user came from a course page and is not
                // enrolled, no reply screen opens and a hint matching the program category is
                // shown; a category outside the three constants shows nothing.
                if (LoginValidateUtil.loginValidate(getSupportFragmentManager())) {
                    if (isEnterFromCoursePage) {
                        if (isEnrolledInProgram) {
                            startReplyQuestionActivity();
                        } else {
                            if (CATEGORY_OPEN_COURSE.contentEquals(mProgramCategory)) {
                                showSignToast(R.string.ele_public_course_unenroll_hint);
                            } else if (CATEGORY_TRAINING.contentEquals(mProgramCategory)) {
                                showSignToast(R.string.ele_train_enroll_hint_choice_enroll);
                            } else if (CATEGORY_CAREER_PLANNING.contentEquals(mProgramCategory)) {
                                showSignToast(R.string.ele_job_current_job_different);
                            }
                        }
                    } else {
                        startReplyQuestionActivity();
                    }

                }
            }
        });
    }

    private void startReplyQuestionActivity() {
        Intent addReplyIntent = new Intent(this, EleQAReplyQuestionActivity.class);
        addReplyIntent.putExtra("question_id", questionId);
        startActivity(addReplyIntent);
    }

    /**
     * A single toast is reused while it is on screen: a second call only swaps its text. The
     * dismiss listener clears the field, so the next call creates and shows a new 2000 ms toast.
     */
    private void showSignToast(int resId) {
        if (mToast == null) {
            mToast = SuperToast.create(AppContextUtil.getContext(), AppContextUtil.getString(resId), 2000);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setOnDismissListener(new SuperToast.OnDismissListener() {
                @Override
                public void onDismiss(View view) {
                    mToast = null;
                }
            });
            mToast.show();
        } else {
            mToast.setText(AppContextUtil.getString(resId));
        }
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        requestRefresh();
    }

    private void initLoader() {
        getSupportLoaderManager()
                .restartLoader(genLoaderId(), null,
                        EleLoaderFactory.createQAReplyCollectionLoader(userId, questionId, this));
    }

    // clean list view cache, e.g. expand group states
    private void cleanListViewCache() {
        if (detailListAdapter == null) {
            detailListAdapter = new EleQAQuestionDetailListAdapter(this, R.layout.ele_qa_detail_list_item_question,
                    R.layout.ele_qa_detail_list_item_reply);
            detailListView.setAdapter(detailListAdapter);
        }
        detailListAdapter.resetExpandCollapseStateToDefault();
        detailListAdapter.setData(mQuestion, mReplyList);
        detailListAdapter.notifyDataSetChanged();
    }

    private void requestRefresh() {
        // Resetting to page 0 makes showResultList truncate the list to zero rows before adding
        // the response, so a refresh replaces the replies instead of appending to them.
        setPageIndex(INITIAL_PAGE_INDEX);
        fetchDataFromCloud();
    }

    /**
     * No page change here: it requests whatever pageIndex the last full page left, which repeats a
     * short last page rather than skipping it.
     */
    private void requestSearchLoadMore() {
        fetchDataFromCloud();
    }

    private void initPage() {
        setPageIndex(INITIAL_PAGE_INDEX);
        setPageSize(DEFAULT_PAGE_SIZE);
    }

    private int getPageIndex() {
        return pageIndex;
    }

    private void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    private int getPageSize() {
        return pageSize;
    }

    private void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * The page is fixed when the request is made, so the response is placed by the page it asked
     * for even if pageIndex moves before it arrives.
     */
    private Observer<EleQAReplyCollection> replyCollectionObserver(final int page) {
        return new Observer<EleQAReplyCollection>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mSrlContainer.setRefreshing(false);
                // The fail state is what lets the footer click handler retry the load.
                mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_FAIL);
            }

            @Override
            public void onNext(EleQAReplyCollection replyCollection) {
                mSrlContainer.setRefreshing(false);
                showResultList(replyCollection, page);
            }
        };
    }

    private void showResultList(EleQAReplyCollection replyCollection, int page) {
        mDataTotalCount = replyCollection != null ? replyCollection.getReplyAmount() : 0;
        // No replies, or no response, empties the list and shows the add-reply button; pageIndex
        // is left as it was.
        if (replyCollection == null || replyCollection.getReplyAmount() == 0) {
            mReplyList = new ArrayList<>();
            hasReply = false;
        } else {
            replyAmount = replyCollection.getReplyAmount();
            mQuestion.setReplyAmount(replyAmount);
            if (replyCollection.getReplyList() != null) {
                // The page takes the place of what the list held from that page on: the first page
                // replaces the list, a later page follows the pages before it.
                mReplyList = new ArrayList<>(mReplyList.subList(0, Math.min(mReplyList.size(), page * pageSize)));
                // Example with pageSize 10: a page-2 response on a 25-row list keeps rows 0 to 19
                // and appends the new rows; a repeated page-0 load-more on a 7-row list drops all
                // seven and adds them back.
                mReplyList.addAll(replyCollection.getReplyList());
                // The next page is only asked for once a full page arrives; a short page means the
                // server has no more rows, so a later load-more re-requests the same page instead
                // of skipping past it. With the default size of 10, a response of 10 replies to
                // page 0 moves the next request to page 1, while 7 replies keeps it at page 0.
                pageIndex = replyCollection.getReplyList().size() == pageSize ? page + 1 : page;
            }
            hasReply = replyCollection.getIsUserReplyed();
        }
        if (hasReply) {
            addReplyTextView.setVisibility(View.GONE);
        } else {
            addReplyTextView.setVisibility(View.VISIBLE);
        }
        // Example: with 23 replies in total, 20 loaded rows leave the footer idle so scrolling
        // loads more, while 23 loaded rows switch it to no more data.
        int offset = mReplyList.size();
        if (offset >= mDataTotalCount){
            mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
        }else {
            mLvLoadMoreUtil.setBottomState(ListViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
        }
        refreshQAList(mQuestion, mReplyList);
    }

    private void initDeleteQuestionObserver() {
        deleteQuestionObserver = new Observer<EleQACommitFeedback>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(EleQACommitFeedback eleQACommitFeedback) {
                // A deleted question leaves nothing to show, so the screen closes; onError is
                // empty, so a failed request shows no toast and leaves the screen as it is.
                if (eleQACommitFeedback.getIsPostSucceeded()) {
                    ToastUtil.toast(R.string.ele_qa_activity_delete_question_succeeded_toast);
                    finish();
                } else {
                    ToastUtil.toast(R.string.ele_qa_activity_delete_question_failed_toast);
                }
            }
        };
    }

    private void initDeleteReplyObserver() {
        deleteReplyObserver = new Observer<EleQACommitFeedback>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(EleQACommitFeedback eleQACommitFeedback) {
                if (eleQACommitFeedback.getIsPostSucceeded()) {
                    ToastUtil.toast(R.string.ele_qa_activity_delete_reply_succeeded_toast);
                    // The confirmed row position is shifted down by one before indexing
                    // mReplyList, so row 1 maps to the first reply.
                    mReplyList.remove(mDeletedPosition - 1);
                    refreshQAList(mQuestion, mReplyList);
                   // The add-reply button is shown again after any successful reply delete,
                   // whatever hasReply held before.
                   addReplyTextView.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.toast(R.string.ele_qa_activity_delete_reply_failed_toast);
                }
            }
        };
    }

    private void fetchDataFromCloud() {
        // The same pageIndex value is read for the request and for the observer, because nothing
        // changes it between the two calls.
        bind(getDataLayer().getQAService().fetchReplyCollection(projectId, questionId, getPageIndex(), getPageSize()))
                .subscribe(replyCollectionObserver(getPageIndex()));
    }

    private void refreshQAList(EleQAQuestionFromCloud eleQAQuestionFromCloud, List<EleQAReply> replyList) {
        //refresh listView
        detailListAdapter.setData(eleQAQuestionFromCloud, replyList);
        detailListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConfirm(boolean isReply, int replyId, int deletedPosition) {
        // A reply delete sends the reply id and keeps the row position for the observer; a
        // question delete sends the question id held since initData and ignores replyId and
        // deletedPosition.
        if (isReply) {
            mDeletedPosition = deletedPosition;
            bind(getDataLayer().getQAService().deleteReply(projectId, replyId, true)).subscribe(deleteReplyObserver);
        } else {
            bind(getDataLayer().getQAService().deleteQuestion(projectId, questionId, false))
                    .subscribe(deleteQuestionObserver);
        }
    }

    @ReceiveEvents(name = "event_qa_revise_question_description_succeed")
    private void onReceiveReviseQuestionDescriptionSucceededEvent(String eventName, String description) {
        if (mQuestion != null) {
            mQuestion.setDescription(description);
        }
        if (detailListAdapter != null) {
            detailListAdapter.setData(mQuestion, mReplyList);
            detailListAdapter.notifyDataSetChanged();
        }
        EventBus.clearStickyEvents("event_qa_revise_question_description_succeed");
    }

    @Override
    public void onUpdate(EleQAReplyCollection result) {
        try {
            if (result != null) {
                // The list is cleared first so loader results replace the current replies rather
                // than mixing with them; the loader holds the cached first page.
                mReplyList.clear();
                showResultList(result, INITIAL_PAGE_INDEX);
            }
            mSrlContainer.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
