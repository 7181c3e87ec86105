package com.nd.module_im.im.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.Pair;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChatList;
import com.nd.module_im.common.fragment.BaseIMFragment;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.DisplayUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.widget.FixLinearLayoutManager;
import com.nd.module_im.im.adapter.RecentConversationAdapter;
import com.nd.module_im.im.presenter.IRecentContactPresenter;
import com.nd.module_im.im.presenter.impl.RecentContactPresenter;
import com.nd.module_im.im.util.DiffListUpdateCallback;
import com.nd.module_im.im.util.RecentListRefreshGuard;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.im.widget.FasterAnimationsContainer;
import com.nd.module_im.im.widget.RecentContactItemView;
import com.nd.module_im.im.widget.chat_listitem.RecentContactItemDecoration;
import com.nd.module_im.im.widget.headerfooter.HeaderFooterAdapter;
import com.nd.module_im.im.widget.headerfooter.holder.HeaderViewHolder;
import com.nd.module_im.im.widget.headerfooter.holder.ItemViewType;
import com.nd.module_im.notification.MessageNotifier;
import com.nd.module_im.viewInterface.contact.ContactDisplayItem;
import com.nd.module_im.viewInterface.contact.ContactDisplayManager;
import com.nd.module_im.viewInterface.contact.MenuPosition;
import com.nd.module_im.viewInterface.menu.title.TitleMenuItem;
import com.nd.module_im.viewInterface.menu.title.TitleMenuManager;
import com.nd.module_im.viewInterface.menu.title.right.AllReadRightMenuItem;
import com.nd.module_im.viewInterface.menu.title.right.ContactRightMenuItem;
import com.nd.module_im.viewInterface.menu.title.right.RightMenuItem;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.common.search_widget.SearchManager;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.smartcan.appfactory.component.ItemOnClickListener;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tumblr.remember.Remember;

import hugo.weaving.DebugLog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.observer.IIMDbUpgradeListener;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.FuncN;
import rx.subjects.BehaviorSubject;

public class RecentContactFragment extends BaseIMFragment implements
        IRecentContactPresenter.IView, ItemOnClickListener {
    public static final String TAG = "RecentContactFragment";
    private static final int MENU_ITEM_SETTINGS_RES = R.id.action_settings;

    private Toolbar mToolbar;
    private ProgressBar mPbLoadProgress;
    private PtrFrameLayout mPtr;
    private RecyclerView mRvRecentContact;
    private IRecentContactPresenter mPresenter;

    private RightMenuItem mRightItem;
    /*更多*/
    private List<TitleMenuItem> mMoreTitleMenus;

    private BehaviorSubject<Boolean> mRvIsScrollSubject = BehaviorSubject.create();

    private RecentConversationAdapter mAdapter;
    private ImageView mIvPtrAnimation;
    private FasterAnimationsContainer mFasterAnimationsContainer;
    private int mHeaderCount;

    @DebugLog
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return StyleUtils.getThemeInflater(getActivity(), R.style.im_chat_IMModuleTheme).inflate(R.layout.im_chat_fragment_recentcontact, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof RecentContactUIInterface)) {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Remember.init(getActivity(), getActivity().getPackageName());
        mRvIsScrollSubject.onNext(false);
    }

    @DebugLog
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent();
        initEvent();
        mPresenter.getConversations();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.unregisterImObserver();
            mPresenter.unregisterNetworkChangeListener();
            mPresenter.onDestroy();
        }
        if (mAdapter != null) {
            mAdapter.release();
        }
        MessageNotifier.INSTANCE.cancelNotification();

        _IMManager.instance.setDbUpdateListener(null);
        super.onDestroy();
    }

    /*
     * 初始化数据参数展示
     */
    @DebugLog
    protected void initComponent() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.im_chat_tab_chat);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ((RecentContactUIInterface) activity).setBoolBar(mToolbar);
        }

        mPbLoadProgress = (ProgressBar) findViewById(R.id.pb_load_progress);
        mPtr = (PtrFrameLayout) findViewById(R.id.ptrLayout);
        mRvRecentContact = (RecyclerView) findViewById(R.id.lv_recent_contact);

        int undisturbKey = RecentConversationAdapter.VIEW_TYPE_UNDISTURB + 1000 * ItemViewType.ITEM.getValue();
        mRvRecentContact.getRecycledViewPool().setMaxRecycledViews(undisturbKey, 12);

        int disturbKey = RecentConversationAdapter.VIEW_TYPE_DISTURB + 1000 * ItemViewType.ITEM.getValue();
        mRvRecentContact.getRecycledViewPool().setMaxRecycledViews(disturbKey, 12);

        mAdapter = new RecentConversationAdapter(getActivity());
        //ProfileMng_ChatList添加的联系人快捷方法
        boolean showContactTabInRecentList = CompPage_ChatList.getShowContactTabInRecentList();
        mHeaderCount = showContactTabInRecentList ? 1 : 0;
        HeaderFooterAdapter headerFooterAdapter = new HeaderFooterAdapter(mAdapter, mHeaderCount, 0) {
            @Override
            public void onBindFooterViewHolder(ViewHolder holder, int position) {
            }

            @Override
            public void onBindHeaderViewHolder(ViewHolder holder, int position) {
            }

            @Override
            public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int headerType) {
                View item = inflater.inflate(R.layout.im_chat_layout_header_contact_tab, parent, false);
                LinearLayout llContactTab = (LinearLayout) item.findViewById(R.id.llContactTab);
                addContacTopList(llContactTab);
                return new HeaderViewHolder(item);
            }

            @Override
            public RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent, int footerType) {
                return null;
            }

            @Override
            public void onViewRecycled(ViewHolder holder) {
                super.onViewRecycled(holder);
                if (holder != null && holder instanceof RecentContactItemView) {
                    mAdapter.onItemRecycled((RecentContactItemView) holder);
                }
            }
        };
        mRvRecentContact.setAdapter(headerFooterAdapter);
        LinearLayoutManager mgr = new FixLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRvRecentContact.setLayoutManager(mgr);
        mRvRecentContact.addItemDecoration(new RecentContactItemDecoration(getActivity(), headerFooterAdapter.getHeaderCount()));

        mRvRecentContact.setHasFixedSize(true);

        mRvRecentContact.setItemAnimator(null);

        mIvPtrAnimation = (ImageView) findViewById(R.id.ivPtrAnimation);
        mPtr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                frame.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header) && RecentListRefreshGuard.INSTANCE.canRefresh();
            }
        });
        mPtr.setHeaderView(new EmptyPtrHeader(getActivity()));

        final int threholdDistance = getResources().getDimensionPixelOffset(R.dimen.im_chat_ptr_shortest_response_time);

        mPtr.setPtrIndicator(new PtrIndicator() {
            float mStartY;
            boolean isStart;

            @Override
            public void onPressDown(float x, float y) {
                super.onPressDown(x, y);
                isStart = true;
                mStartY = y;
            }

            @Override
            protected void processOnMove(float x, float y, float offsetX, float offsetY) {
                if (isStart && !(y - mStartY > threholdDistance)) {
                    super.processOnMove(x, y, offsetX, 0);
                } else {
                    super.processOnMove(x, y, offsetX, offsetY);
                    isStart = false;
                }
            }
        });
        initAnimationPtrUiHandler();
    }

    private void initAnimationPtrUiHandler() {
        FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) mIvPtrAnimation.getLayoutParams());

        float width = DisplayUtil.getScreenWidth(getActivity());
        float heightWidth = CommonSkinUtils.getDimension(getActivity(), R.dimen.chat_recent_animation_width);
        float heightHeight = CommonSkinUtils.getDimension(getActivity(), R.dimen.chat_recent_animation_height);
        float widthRatio = width == 0 ? 0 : heightWidth / width;
        float height = widthRatio == 0 ? 0 : heightHeight / widthRatio;

        if (width != 0 && height != 0) {
            if (params == null) {
                params = new FrameLayout.LayoutParams((int) width, (int) height);
                int toolBarHeight = (int) getResources().getDimension(R.dimen.common_toolbar_size);
                params.topMargin = toolBarHeight;
            } else {
                params.width = (int) width;
                params.height = (int) height;
            }
            mIvPtrAnimation.setLayoutParams(params);
            mIvPtrAnimation.postInvalidate();
        }

        final TypedArray bitmaps = CommonSkinUtils.obtainTypedArray(getActivity(), R.array.im_chat_recent_ptr_animation);
        if (bitmaps.length() > 0) {
            mPtr.post(new Runnable() {
                @Override
                public void run() {
                    if (isDetached()) {
                        return;
                    }
                    try {
                        if (mFasterAnimationsContainer == null) {
                            mFasterAnimationsContainer = new FasterAnimationsContainer(mIvPtrAnimation);
                            mFasterAnimationsContainer.setOnAnimationFrameChangedListener(new FasterAnimationsContainer.OnAnimationFrameChangedListener() {
                                @Override
                                public void onAnimationFrameChanged(int index) {
                                    if (mIvPtrAnimation.getVisibility() != View.VISIBLE) {
                                        mIvPtrAnimation.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                            mFasterAnimationsContainer.setOnAnimationStoppedListener(new FasterAnimationsContainer.OnAnimationStoppedListener() {
                                @Override
                                public void onAnimationStopped() {
                                    mIvPtrAnimation.setVisibility(View.GONE);
                                }
                            });
                        }

                        int[] durations = CommonSkinUtils.getIntArray(getActivity(), R.array.im_chat_recent_ptr_animation_duration);
                        int count = Math.min(durations.length, bitmaps.length());

                        for (int i = 0; i < count; i++) {
                            int frameResId = bitmaps.getResourceId(i, 0);
                            int duration = durations[i];
                            mFasterAnimationsContainer.addFrame(frameResId, duration);
                        }

                        Drawable lastFrameDrawable = CommonSkinUtils.getDrawable(getActivity(), bitmaps.getResourceId(0, 0));
                        mIvPtrAnimation.setImageDrawable(lastFrameDrawable);

                        bitmaps.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            mPtr.addPtrUIHandler(mAnimationPtrHandler);
        } else {
            bitmaps.recycle();
        }
    }

    private PtrUIHandler mAnimationPtrHandler = new PtrUIHandler() {
        @Override
        public void onUIReset(PtrFrameLayout frame) {
            if (mFasterAnimationsContainer != null) {
                mFasterAnimationsContainer.stop();
            }
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
            if (mFasterAnimationsContainer != null && ptrIndicator.getCurrentPercent() > 0) {
                if (!mFasterAnimationsContainer.isRunning()) {
                    mFasterAnimationsContainer.start();
                }
            }
        }
    };

    private void createTitleMenu(SubMenu menu) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            List<TitleMenuItem> menuItems = TitleMenuManager.getInstance().getMenus(MenuPosition.RECENTLIST);
            int count = menuItems.size();
            for (int i = 0; i < count; i++) {
                TitleMenuItem item = menuItems.get(i);
                menu.add(Menu.NONE, item.getMenuId(), i, item.getTitle(activity));
                MenuItem menuItem = menu.getItem(i);
                menuItem.setShowAsAction(item.getShowAsAction());
                ThemeUtils.setMenuIconFromSkin(menuItem, item.getIconRes());
            }
            mMoreTitleMenus = menuItems;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.chat_menu_contact && mRightItem != null) {
            mRightItem.onClick(getActivity());
            return true;
        } else if (item.getItemId() == R.id.chat_menu_search) {
            return onSearchMenuItemClick();
        } else if (item.getItemId() == MENU_ITEM_SETTINGS_RES) {
            mPresenter.getDynAddSubMenu(item.getSubMenu());
        }
        return onMoreMenuItemClick(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (isDetached()) {
            return;
        }

        if (menu != null && menu.size() > 0) {
            menu.clear();
        }
        try {
            inflater.inflate(R.menu.im_chat_recent_list, menu);
            MenuItem item = menu.findItem(MENU_ITEM_SETTINGS_RES);
            //ProfileMng_ChatList ,更多按钮的显示
            boolean moreMenuVisable = CompPage_ChatList.getRecentMoreMenuVisable();
            if (moreMenuVisable) {
                if (item.hasSubMenu()) {
                    createTitleMenu(item.getSubMenu());
                }
                String resName = CompPage_ChatList.getMoreIconResName();
                if (!TextUtils.isEmpty(resName)) {
                    //profileMng_ChatList resName 传入string
                    int moreIconId = getResources().getIdentifier(resName, "drawable", getContext().getPackageName());
                    if (moreIconId > 0) {
                        ThemeUtils.setMenuIconFromSkin(item, moreIconId);
                    }
                }
            } else {
                item.setVisible(false);
            }
            MenuItem contactItem = menu.findItem(R.id.chat_menu_contact);
            final boolean recentContactRightBtnVisable = CompPage_ChatList.getRecentContactRightBtnVisible();
            final boolean recentAllReadRightBtnVisble = CompPage_ChatList.getRecentAllReadVisable();

            //profileMng_ChatList 添加联系人, allRead的显示
            if (recentContactRightBtnVisable || recentAllReadRightBtnVisble) {
                mRightItem = recentContactRightBtnVisable ? new ContactRightMenuItem() : new AllReadRightMenuItem();
                ThemeUtils.setMenuIconFromSkin(contactItem, mRightItem.getIconRes());
                contactItem.setTitle(mRightItem.getTitle(getActivity()));
            } else {
                contactItem.setVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 初始化事件响应
     */
    @DebugLog
    protected void initEvent() {

        mPresenter = new RecentContactPresenter(RecentContactFragment.this);
        mPresenter.registerImObserver();
        _IMManager.instance.setDbUpdateListener(new DBUpgradeListenter(this));

        mRvRecentContact.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private final int HOLD_THRESHOLD = 30;

            private int mCurScrollState = -1;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //非正常状态
                mPresenter.holdRectContactUpdate(newState != RecyclerView.SCROLL_STATE_IDLE);
                mCurScrollState = newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (mRvIsScrollSubject.getValue() == null || mRvIsScrollSubject.getValue()) {
                        mRvIsScrollSubject.onNext(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (mCurScrollState == -1 || mCurScrollState == RecyclerView.SCROLL_STATE_IDLE
                        || mCurScrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    return;
                }

                dy = dy < 0 ? -dy : dy;
                boolean smallMove = dy < HOLD_THRESHOLD;
                if (mRvIsScrollSubject.getValue() == null) {
                    mRvIsScrollSubject.onNext(!smallMove);
                } else if (mRvIsScrollSubject.getValue() == smallMove) {
                    mRvIsScrollSubject.onNext(!smallMove);
                }
            }
        });

    }

    public Observable<Boolean> getCheckRecentContactScrollObservable() {
        return mRvIsScrollSubject.asObservable().distinctUntilChanged().doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (mRvIsScrollSubject.hasThrowable()) {
                    mRvIsScrollSubject = BehaviorSubject.create();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mPtr.dispatchTouchEvent(MotionEvent.obtain(0L, System
                .currentTimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        refreshConnectStatus();

        ImageLoader.getInstance().resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPtr.dispatchTouchEvent(MotionEvent.obtain(0L, System
                .currentTimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private void refreshConnectStatus() {
        mToolbar.post(new Runnable() {
            @Override
            public void run() {
                if (isDetached()) {
                    return;
                }
                //刷新连接状态
                IMConnectionStatus status = _IMManager.instance.getIMConnectStatus();
                switch (status) {
                    case CONNECTING:
                        mToolbar.setSubtitle(R.string.im_chat_im_connecting);
                        break;
                    case OFFLINE:
                        mToolbar.setSubtitle(R.string.im_chat_im_offline);
                        break;
                    case RECEIVING:
                        mToolbar.setSubtitle(R.string.im_chat_im_receiving);
                        break;
                    default:
                        mToolbar.setSubtitle("");
                        break;
                }
            }
        });
    }

    //滚动到顶部
    private void doScrollToTop() {
        List<IRecentConversation> listData = getSortedList();
        if (listData.size() == 0) {
            return;
        }
        //如果当前屏并且有未读消息，就不滚动
        List<Observable<Integer>> list = new ArrayList<>();
        int count = listData.size();
        for (int i = 0; i < count; i++) {
            list.add(listData.get(i).getUnreadCount());
        }

        Observable.combineLatest(list, new FuncN<Integer>() {
            @Override
            public Integer call(Object... args) {
                int total = 0;
                for (Object o : args) {
                    total += (int) o;
                }
                return total;
            }
        })
                .take(1)
                .compose(RxJavaUtils.<Integer>applyDefaultSchedulers())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        if (integer == 0) {
                            mRvRecentContact.scrollToPosition(0);
                        }
                    }
                });
    }

    /**
     * 作为ItemOnClickListener回调
     */
    @Override
    public void itemOnClick(boolean isNative) {
        if (!isNative) {
            Logger.d("chatLog", "tab item on click: " + isNative);
            scrollToNextUnreadMsg();
        } else {
            EventAspect.triggerEvent("IM_home_tab", "聊天");
            mAdapter.notifyDataSetChanged();
            doScrollToTop();
        }
    }

    @Override
    public void onGetDynAddSubMenu(List<TitleMenuItem> menuItems, SubMenu menu) {
        if (mMoreTitleMenus == null) {
            mMoreTitleMenus = new ArrayList<>();
        }
        for (TitleMenuItem item : menuItems) {
            menu.add(Menu.NONE, item.getMenuId(), mMoreTitleMenus.size(), item.getTitle(getActivity()));
            MenuItem menuItem = menu.getItem(mMoreTitleMenus.size());
            menuItem.setShowAsAction(item.getShowAsAction());
            menuItem.setIcon(CommonSkinUtils.getDrawable(getActivity(), item.getIconRes()));
            mMoreTitleMenus.add(item);
        }
    }

    @Override
    public List<TitleMenuItem> getTitleMenus() {
        return mMoreTitleMenus;
    }

    @Override
    public void onIMConnectionStatusChanged(IMConnectionStatus status) {
        if (!isDetached()) {
            refreshConnectStatus();
        }
    }

    @Override
    public void onForceOffLine() {
    }

    @Override
    public void onNetworkChanged(boolean isConnected) {
        if (!isDetached()) {
            refreshConnectStatus();
        }
    }

    /**
     * 获取list
     */
    @Override
    public List<IRecentConversation> getSortedList() {
        return mAdapter.getData();
    }

    /**
     * 转圈圈
     */
    @Override
    public void setProgressVisible(boolean isVisible) {
        mPbLoadProgress.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置标题
     */
    @Override
    public void setUnReadCount(Integer integer) {
        if (integer == 0) {
            mToolbar.setTitle(R.string.im_chat_tab_chat);
        } else if (integer > 99) {
            mToolbar.setTitle(getString(R.string.im_chat_tab_chat) + "(99+)");
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.im_chat_tab_chat));
            sb.append("(").append(integer).append(")");
            mToolbar.setTitle(sb.toString());
        }
    }

    /**
     * 平滑滚动到
     */
    @Override
    public void smoothScrollToPosition(int positon) {
        mRvRecentContact.smoothScrollToPosition(positon);
    }

    @Override
    public void scrollToPosition(int position) {
        mRvRecentContact.scrollToPosition(position);
    }

    @Override
    public void updateList(Pair<DiffUtil.DiffResult, List<IRecentConversation>> diffResultListPair) {
        DiffUtil.DiffResult diffResult = diffResultListPair.first;
        mAdapter.setData(diffResultListPair.second);
        diffResult.dispatchUpdatesTo(new DiffListUpdateCallback(mRvRecentContact, mAdapter));
    }

    private boolean onMoreMenuItemClick(MenuItem arg0) {
        EventAspect.triggerEvent("IM_home_nav", "更多");
        if (getActivity() == null) {
            return false;
        }
        if (mMoreTitleMenus != null && mMoreTitleMenus.size() > 0) {
            Iterator<TitleMenuItem> iterator = mMoreTitleMenus.iterator();
            while (iterator.hasNext()) {
                TitleMenuItem item = iterator.next();
                if (item.getMenuId() == arg0.getItemId()) {
                    item.onClick(getActivity());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 搜索功能
     *
     * @return 是否处理
     */
    private boolean onSearchMenuItemClick() {
        EventAspect.triggerEvent("IM_home_nav", "搜索");
        SearchManager.INSTANCE.startSearchActivity(getActivity(), "im_recent_contact_portal");
        return true;
    }

    /**
     * 滚动到下一未读消息
     */
    public void scrollToNextUnreadMsg() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRvRecentContact.getLayoutManager();
        int firstVisible = layoutManager.findFirstVisibleItemPosition() - mHeaderCount;
        int firstPosition = firstVisible < 0 ? 0 : firstVisible;
        int lastPosition = layoutManager.findLastVisibleItemPosition() - mHeaderCount;
        mPresenter.scrollToNextUnreadMsg(mHeaderCount, firstPosition, lastPosition);
    }

    private void addContacTopList(LinearLayout llContactTab) {
        if (!CompPage_ChatList.getShowContactTabInRecentList()) {
            llContactTab.setVisibility(View.GONE);
            mRvRecentContact.setBackgroundResource(R.drawable.chat_list_line_without_4in1_bg);
            Drawable leftDrawable = CommonSkinUtils.getDrawable(getActivity(), R.drawable.chat_list_line_without_4in1_bg);
            if (leftDrawable != null) {
                mRvRecentContact.setBackgroundDrawable(leftDrawable);
            }
        } else {
            mRvRecentContact.setBackgroundResource(R.drawable.chat_list_line_bg);
            Drawable leftDrawable = CommonSkinUtils.getDrawable(getActivity(), R.drawable.chat_list_line_bg);
            if (leftDrawable != null) {
                mRvRecentContact.setBackgroundDrawable(leftDrawable);
            }
            if (llContactTab != null) {
                final ArrayList<ContactDisplayItem> items = ContactDisplayManager.getInstance().getItems(MenuPosition.RECENTLIST);
                if (items != null) {
                    llContactTab.setWeightSum(items.size());
                    for (int i = 0; i < items.size(); i++) {
                        final ContactDisplayItem item = items.get(i);
                        TextView displayItem = (TextView) StyleUtils.getThemeInflater(getActivity(), R.style.im_chat_IMModuleTheme)
                                .inflate(R.layout.im_chat_item_contact_display_in_recent, llContactTab, false);
                        displayItem.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconRes(), 0, 0);
                        item.bindView(displayItem, true);
                        llContactTab.addView(displayItem);
                        Drawable drawable = CommonSkinUtils.getDrawable(getActivity(), item.getIconRes());
                        if (drawable != null) {
                            displayItem.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                        }
                        displayItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                item.onClick(getActivity());
                            }
                        });
                    }
                }
            }
        }
    }

    public static interface RecentContactUIInterface {
        void setBoolBar(Toolbar toolbar);
    }

    private static class DBUpgradeListenter implements IIMDbUpgradeListener {

        SoftReference<Fragment> mFragment;

        MaterialDialog dialog;

        DBUpgradeListenter(Fragment fragment) {
            mFragment = new SoftReference<Fragment>(fragment);
        }

        @Override
        public void onUpgradeStatusChanged(final UPGRADE_STATUS status, final String progress) {
            if (status == null) {
                return;
            }
            Logger.d("dbMerge", status + "," + progress);
            final Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Fragment fragment = getFragment();
                        if (fragment == null || fragment.isDetached()) {
                            return;
                        }

                        createDialog(activity);

                        String content = null;
                        switch (status) {
                            case UPDATING:
                                content = activity.getString(R.string.im_chat_db_updating, progress);
                                dialog.setContent(content);
                                dialog.show();
                                break;
                            case SUCESS:
                                dialog.dismiss();
                                ToastUtils.display(activity, R.string.im_chat_db_update_success);
                                break;
                            case FAIL:
                                dialog.dismiss();
                                ToastUtils.display(activity, R.string.im_chat_db_update_fail);
                                break;

                        }
                    }
                });
            }
        }

        private Activity getActivity() {
            Fragment fragment = mFragment.get();
            return fragment != null ? fragment.getActivity() : null;
        }

        private Fragment getFragment() {
            return mFragment.get();
        }

        private void createDialog(Activity activity) {
            if (dialog == null) {
                dialog = new MaterialDialog.Builder(activity).title(R.string.im_chat_db_update).build();
                dialog.setCancelable(false);
            }
        }
    }

    private static class EmptyPtrHeader extends View implements PtrUIHandler {
        @Override
        public void onUIReset(PtrFrameLayout frame) {

        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {

        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {

        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {

        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        }

        public EmptyPtrHeader(Context context) {
            super(context);
        }
    }
}
