/*
 * Shows the current user's own notes in a paged RecyclerView with pull-to-refresh, a header with
 * the user's name, avatar and note count, and an empty state that offers a "go study" button.
 * afterCreate builds the presenter, wires the views, registers for note-change events and starts
 * the first load. The presenter then reports back through the View callbacks (notes, count, user
 * info, network error). Paging state lives in the NoteAdaptor: current page, refreshing flag and
 * no-more-page flag. When scrolling stops on the last row, the fragment asks the presenter for the
 * next page. Edit and delete events patch the adapter in place.
 */
package com.nd.ele.android.note.pages.myAndAll;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.ele.android.note.R;
import com.nd.ele.android.note.base.BaseFragment;
import com.nd.ele.android.note.constant.NoteEvent;
import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.model.PageResult;
import com.nd.ele.android.note.model.UcUserDisplayFacade;
import com.nd.ele.android.note.pages.myAndAll.my.NewMyNoteContract;
import com.nd.ele.android.note.pages.myAndAll.my.NewMyNotePresenter;
import com.nd.ele.android.note.util.AppFacCfgUtil;
import com.nd.ele.android.note.util.CloudAltasUtils;
import com.nd.ele.android.note.util.CommonUtil;
import com.nd.ele.android.note.util.FastClickUtils;
import com.nd.ele.android.note.view.NoteSimpleHeader;
import com.nd.ele.android.note.view.stateview.NoteStateView;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.commons.data.Restore;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.ele.common.ui.view.EuiSwipeRefreshLayout;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 我的笔记列表内容
 */
public class NewMyNoteFragment extends BaseFragment implements NewMyNoteContract.View, View.OnClickListener {
    private EuiSwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private NoteStateView mNoteStateView;
    /**
     * Adapter position of the last visible row, compared with the item count to decide when to
     * fetch the next page.
     */
    private int lastVisibleItem;
    private NoteAdaptor mAdaptor;
    private NewMyNoteContract.Presenter mPresenter;
    /**
     * Page size handed to the presenter through getPageSize; a page shorter than this ends paging.
     */
    private final int PAGE_SIZE = 10;
    private boolean done = false;
    /**
     * Set when a note is removed by an event and consumed in onResume to schedule a load-more
     * check.
     */
    private boolean checkNeedToLoadMore = false;
    private NoteSimpleHeader mHeader;
    /**
     * Filled from the argument keys that newInstance writes, so the key strings in both places
     * must match.
     */
    @Restore("biz_url")
    private String mBizUrl;
    @Restore("target_id")
    private String mTargetId;
    @Restore("is_show_title_bar")
    private boolean mIshowTitle;//是否显示标题栏

    //我的笔记头布局中的内容
    private RelativeLayout mRlUserInfoRoot;
    private TextView mTvUserName;
    private TextView mTvUserNoteNum;
    private ImageView mIvUserAvatar;

    private EventReceiver mEventReceiver = new EventReceiver() {
        @Override
        public void onEvent(String s, Object o) {
            // Events can arrive before initViews has created the adapter; without this check the
            // calls below would hit a null adapter.
            if (mAdaptor == null) {
                return;
            }
            if (null != o && o instanceof NoteEvent) {
                NoteEvent event = (NoteEvent) o;
                if ("ele_note_cmp.edit_note".equals(event.getType())) {
                    // An edited note is repainted in place rather than reloading the list.
                    mAdaptor.notifyItemChanged(event.getNote());
                } else if ("ele_note_cmp.del_note".equals(event.getType()) ||
                        "ele_note_cmp.my_note_reported_4_times".equals(event.getType())) {
                    //删除了笔记或者被举报了4次之后，将笔记数目减1并检测笔记内容数目
                    mAdaptor.notifyItemRemoved(event.getNote());
                    // Removing the last note must switch to the empty state view.
                    showRecyclerViewOrStateView();
                    // The count is derived from the last stored total, e.g. 12 becomes 11, with no
                    // server round trip.
                    showMyNotesNum(totalNoteNum - 1);
                    // A shorter list may no longer reach past the screen, and then no scroll would
                    // trigger the next page, so a check is queued for resume.
                    checkNeedToLoadMore = true;
                }
            }
        }
    };
    //当前我的笔记列表中,总的笔记数目
    private int totalNoteNum = 0;

    public static NewMyNoteFragment newInstance(String targetId, String bizUrl, boolean isShowTitle) {
        NewMyNoteFragment f = new NewMyNoteFragment();
        Bundle args = new Bundle();
        args.putString("target_id", targetId);
        args.putString("biz_url", bizUrl);
        args.putBoolean("is_show_title_bar", isShowTitle);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_note_fragment_new_my_note;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the views are torn down so no event touches a destroyed list.
        EventBus.unregisterReceiver(mEventReceiver);
        super.onDestroyView();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // Created before initViews because initViews passes mPresenter to the adapter; reversing
        // the order would give the adapter a null presenter.
        mPresenter = new NewMyNotePresenter(getContext(), this, transformSchedulers(),
                getDataLayer().getGateWayService(), getDataLayer().getNoteService());
        initViews();
        setListener();
        EventBus.registerReceiver(mEventReceiver, "ele_note_cmp.EVENT_NOTE_CHANGE");
        // The spinner is shown before start so the first load is visibly in progress.
        mSwipeRefreshLayout.setRefreshing(true);
        mPresenter.start();

        // Logs a list-opened analytics event stamped with the current time each time the
        // fragment's view is created.
        Map<String, String> cloudParams = new HashMap<>();
        cloudParams.put("op_time", CommonUtil.getCurrentDateTimeStr());
        CloudAltasUtils.onEvent("e101_note_list", cloudParams);
        // Clicks on the state view's go-study button are routed to this fragment's onClick.
        mNoteStateView.setOnGoStudyClick(this);//设置随便学学按钮事件监听
    }

    private void setListener() {
        mHeader.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header's left button closes the host activity.
                getActivity().finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (checkNeedToLoadMore) {
            checkNeedToLoadMore = false;
            //延迟500ms后再检测是否需要加载更多
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkIfNeedToLoadMore();
                }
            }, 500);

        }
    }

    private void initViews() {
        mSwipeRefreshLayout = (EuiSwipeRefreshLayout) findView(R.id.eui_srl);
        mRecyclerView = (RecyclerView) findView(R.id.rv);
        mNoteStateView = (NoteStateView) findView(R.id.note_state_view);
        mRlUserInfoRoot = (RelativeLayout) findView(R.id.rl_user_info_root);
        mTvUserName = (TextView) findView(R.id.tv_user_name);
        mTvUserNoteNum = (TextView) findView(R.id.tv_my_note_num);
        mIvUserAvatar = (ImageView) findView(R.id.iv_avatar);

        mNoteStateView.setEmptyDefaultImage(R.drawable.ele_note_icon_no_data);
        mNoteStateView.setEmptyTipString1(getResources().getString(R.string.ele_note_no_data_now));
        mAdaptor = new NoteAdaptor(this);
        mAdaptor.setTriggerEventNamePrefix("all_course_my_note_biz_view_");
        mAdaptor.setBizUrl(mBizUrl);

        mAdaptor.setPresenter(mPresenter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdaptor);
        mSwipeRefreshLayout.setColorSchemeColors(CommonSkinUtils.getColor(getActivity(), R.color.navigation_title_second_pressed_color));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets paging to page 0 before restarting, since the presenter
                // reads the page through getPageIndex.
                mAdaptor.setCurrentPage(0);
                mPresenter.start();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The check runs only when scrolling comes to rest, not on every scrolled frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkIfNeedToLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                }
            }
        });

        mHeader = (NoteSimpleHeader) findView(R.id.header);
        shouldShowHeader();
    }

    private void shouldShowHeader() {
        if (mIshowTitle) {
            mHeader.setVisibility(View.VISIBLE);
        } else {
            mHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the next page when the last row is visible. Example: with 10 items and last visible
     * position 9, 9+1 == 10, so a fetch is made unless paging is finished or a load is running.
     * Setting the adapter's refreshing flag blocks a second request until showMyAllNotes or
     * showNetError clears it.
     */
    private void checkIfNeedToLoadMore() {
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
        }

        if ((lastVisibleItem + 1 == mAdaptor.getItemCount())
                && !mAdaptor.isNoMorePage()
                && !mAdaptor.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
            mAdaptor.setRefreshing(true);
            mPresenter.fetchMyAllNotes();
        }
    }

    @Override
    public void showNetError() {
        CommonUtil.toastNetError(getContext());
        // Both the spinner and the adapter flag are cleared so a later scroll can retry the load.
        mSwipeRefreshLayout.setRefreshing(false);
        mAdaptor.setRefreshing(false);
        showRecyclerViewOrStateView();
    }

    @Override
    public void showMyNotesNum(int num) {
        // The raw value is stored even when it is zero or below, but the text never shows less
        // than 0; e.g. a total of 0 followed by a delete stores -1 and displays 0.
        totalNoteNum = num;
        if (num > 0) {
            mTvUserNoteNum.setText(String.valueOf(num));
        } else {
            mTvUserNoteNum.setText(String.valueOf(0));
        }

        showUserInfo(null);
    }

    @Override
    public void showUserInfo(UcUserDisplayFacade data) {
        if (data != null) {
            String userName = data.getDisplayName();
            // The user block stays hidden until real user data arrives.
            mRlUserInfoRoot.setVisibility(View.VISIBLE);
            mTvUserName.setText(String.format(getString(R.string.ele_note_user_name_tip), userName));
            loadUserAvatar(data.getIcon());
        }
    }

    private void loadUserAvatar(String avatarUrl) {
        // The avatar is cropped to a circle, with a round default portrait shown until it loads.
        Glide.with(getContext())
                .load(FixedEbpUrl.from(avatarUrl))
                .bitmapTransform(new CropCircleTransformation(getContext()))
                .placeholder(R.drawable.ele_note_ic_default_portrait_round)
                .into(mIvUserAvatar);
    }

    @Override
    public void showMyAllNotes(PageResult<NoteVo> data, boolean replace) {
        int notesNum = CommonUtil.getPageResultLength(data);
        // setNoMorePage is true when the page holds fewer than PAGE_SIZE notes or the adapter's
        // page result count equals PAGE_SIZE. Example: 7 notes gives 7 < 10, so paging stops.
        mAdaptor.addPage();
        mAdaptor.setNoMorePage(notesNum < PAGE_SIZE || mAdaptor.getPageResultCount() == PAGE_SIZE);
        // With replace set the list contents are swapped; otherwise the page is appended to the
        // current list.
        if (replace) {
            mAdaptor.replaceData(data);
        } else {
            mAdaptor.addData(data);
        }
        mAdaptor.notifyDataSetChanged();
        // The spinner is hidden 500 ms later, while the adapter flag on the next lines is cleared
        // at once so load-more checks can run again.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 500);
        mAdaptor.setRefreshing(false);
        showRecyclerViewOrStateView();
    }

    @Override
    public int getPageIndex() {
        // Returns 0 before initViews has created the adapter.
        return mAdaptor != null ? mAdaptor.getCurrentPage() : 0;
    }

    @Override
    public int getPageSize() {
        return PAGE_SIZE;
    }

    /**
     * 显示笔记列表或者没有笔记时的空白UI
     */
    public void showRecyclerViewOrStateView() {
        // With no items the list is made INVISIBLE, not GONE, and the empty view with the go-study
        // button takes its place.
        if (mAdaptor.getItemCount() == 0) {
            mNoteStateView.showEmpty();
            mNoteStateView.showGoStudy();//添加"随便学学"按钮
            mNoteStateView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoteStateView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setViewStatusCompleted() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The double-click guard runs first, so a quick second tap on any view is dropped.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }

        if (viewId == R.id.tv_go_study) {
            goStartStudy();
        }
    }

    /**
     * 跳转到随便学学页面
     */
    private void goStartStudy() {
        // Navigation happens only when a target component is configured; an empty value leaves the
        // tap with no effect.
        String cmp = AppFacCfgUtil.getKeyStudyJumCmp();
        if (!TextUtils.isEmpty(cmp)) {
            AppFactory.instance().goPage(getActivity(), cmp);
        }
    }
}
