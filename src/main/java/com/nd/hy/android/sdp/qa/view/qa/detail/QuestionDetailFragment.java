/*
 * Shows one question and its paged answers in a pull-to-refresh list: the question fills a header
 * view, answer rows come from QuestionDetailIntermediary ten per page, and a footer shows loading
 * or end-of-list state. afterCreate wires the views, then remoteDataFromService starts the detail
 * and answer requests together, and two completion flags decide when the spinner stops. Follow,
 * adopt, like, delete and edit actions call the QA service, patch questionInfo or mDatas in place
 * and redraw. Follow, reply-count, delete and edit changes go out as com.broadcast.question.update
 * broadcasts whose type extra names the change. Methods marked @ReceiveEvents and two public
 * methods keep mDatas in step by row position.
 */
package com.nd.hy.android.sdp.qa.view.qa.detail;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.image.viewer.ImageConfig;
import com.nd.hy.android.image.viewer.ImageViewerActivity;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.config.EleQaConfig;
import com.nd.hy.android.sdp.qa.service.protocol.ErrorEntry;
import com.nd.hy.android.sdp.qa.view.adapter.WithoutAddPicGridAdapter;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;
import com.nd.hy.android.sdp.qa.view.glide.GlideCircleTransform;
import com.nd.hy.android.sdp.qa.view.model.CreateAnswerReplyVo;
import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;
import com.nd.hy.android.sdp.qa.view.model.CreateReplyVo;
import com.nd.hy.android.sdp.qa.view.model.EditReplyVo;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;
import com.nd.hy.android.sdp.qa.view.model.UcUserInfo;
import com.nd.hy.android.sdp.qa.view.model.vip.VipParams;
import com.nd.hy.android.sdp.qa.view.qa.CreatAnswerReplyDialogFragment;
import com.nd.hy.android.sdp.qa.view.qa.CreateAndEditQuestionDialogFragment;
import com.nd.hy.android.sdp.qa.view.qa.CreateAndEditReplyDialogFragment;
import com.nd.hy.android.sdp.qa.view.qa.ask.CreateAskQuestionActivity;
import com.nd.hy.android.sdp.qa.view.qa.edit.EditOrDeleteDialog;
import com.nd.hy.android.sdp.qa.view.qa.reply.AnswerReplyListActivity;
import com.nd.hy.android.sdp.qa.view.utils.CloudAtlasUtil;
import com.nd.hy.android.sdp.qa.view.utils.DateUtil;
import com.nd.hy.android.sdp.qa.view.utils.ResourceUtil;
import com.nd.hy.android.sdp.qa.view.utils.ToastUtil;
import com.nd.hy.android.sdp.qa.view.utils.UCManagerUtil;
import com.nd.hy.android.sdp.qa.view.utils.ViewUtil;
import com.nd.hy.android.sdp.qa.view.widget.CommonConfirmDlg;
import com.nd.hy.android.sdp.qa.view.widget.FullyShowGridView;
import com.nd.hy.android.sdp.qa.view.widget.QuestionStatisticsView;
import com.nd.hy.android.sdp.qa.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Serves as the row listener for the intermediary and the refresh listener for the swipe layout.
 * It also handles clicks on the follow count, edit, delete and source views, which onClick tells
 * apart by view id.
 */
public class QuestionDetailFragment extends BaseFragment implements QuestionDetailIntermediary.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final String TAG = QuestionDetailFragment.class.getSimpleName();
    /**
     * Replies requested per page; pageIndex, not this value, is what advances between requests.
     */
    private static final int PAGE_SIZE = 10;
    private static final int FIRST_INDEX = 0;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ImageView sdvAvatar;
    private ImageView ivVip;
    private TextView tvVip;
    private ImageView ivVipIcon;
    private TextView tvNickName;
    private TextView tvSource;
    private TextView tvDetail;
    private TextView tvAskTime;
    private TextView tvResPosition;
    private LinearLayout llResource;
    private TextView tvQuestionTitle;

    private QuestionStatisticsView questionStatisticsView;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private TextView tvReplyQuestion;
    private ImageView ivBack;
    private ImageView iv_edit;
    private ImageView iv_delete;
    private TextView tvFollowCount;
    private TextView tvFooter;
    private LinearLayoutManager layoutManager;
    private View headerView;
    private View footerView;
    private RelativeLayout rlFooter;
    private ProgressBar pbFooter;
    private QuestionDetailIntermediary mIntermediary;
    /**
     * Server-reported reply total, compared with mDatas.size() to decide whether scrolling loads
     * another page and whether the no-more footer shows.
     */
    private int totalCount;
    /**
     * True while a load-more request is in flight, so repeated scroll events don't start a second
     * page fetch; onRefreshComplete clears it on both success and failure.
     */
    private boolean isLoadMore = false;
    /**
     * Next page to request. It is reset to FIRST_INDEX before a reload and incremented after each
     * successful page, so FIRST_INDEX at success time means the list is replaced rather than
     * appended to.
     */
    private int pageIndex = FIRST_INDEX;

    /**
     * Answer rows shown by the adapter. The same list instance is handed to the intermediary and
     * changed in place, and positions in it serve as keys for the delete, like and reply-count
     * updates.
     */
    private List<QuestionReplyList.ReplyItem> mDatas = new ArrayList<>();
    /**
     * Set when the detail request finishes, with or without error; the spinner stops only when
     * this and isGetAnswerListComplete are both true.
     */
    private boolean isGetQuestionDetailComplete = false;
    private boolean isGetAnswerListComplete = false;
    /**
     * Uses the same key that newInstance stores the question under; every request and every
     * ownership check reads the question id and uid from here.
     */
    @Restore("question_info")
    private QuestionList.QuestionItem questionInfo;

    private FullyShowGridView fsgvImgs;
    /**
     * Resource paths of the question's attached images; the same list instance is passed to the
     * grid adapter.
     */
    private List<String> listImgs = new ArrayList<>();
    private WithoutAddPicGridAdapter withoutAddPicGridAdapter;

    /**
     * Packs the question into the fragment arguments so the page can draw its header before the
     * server copy arrives.
     */
    public static QuestionDetailFragment newInstance(QuestionList.QuestionItem item) {
        QuestionDetailFragment qaFragment = new QuestionDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("question_info", item);
        qaFragment.setArguments(bundle);
        return qaFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_fragment_question_detail;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        findViews();
        initHeaderView();
        initReplyBtn();
        initFooterView();
        initRecyclerView();
        bindListener();
        remoteDataFromService();
    }

    private void initHeaderView() {
        // Inflated without a parent because the header-footer adapter, not a layout, attaches it
        // as the list's first item.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.ele_qa_item_question_detail_header, null);
        sdvAvatar = (ImageView) headerView.findViewById(R.id.ele_qa_sdv_user_avatar);
        ivVip = (ImageView) headerView.findViewById(R.id.ele_iv_vip);
        ivVipIcon = (ImageView) headerView.findViewById(R.id.ele_iv_vip_icon);
        tvVip = (TextView) headerView.findViewById(R.id.ele_tv_vip);
        tvNickName = (TextView) headerView.findViewById(R.id.ele_qa_tv_user_name);
        tvSource = (TextView) headerView.findViewById(R.id.ele_qa_tv_question_source);
        tvDetail = (TextView) headerView.findViewById(R.id.ele_qa_tv_detail);
        tvAskTime = (TextView) headerView.findViewById(R.id.tv_adk_time);
        tvResPosition = (TextView) headerView.findViewById(R.id.tv_res_position);
        llResource = (LinearLayout) headerView.findViewById(R.id.ll_resource);

        questionStatisticsView = (QuestionStatisticsView) headerView.findViewById(R.id.questionStatisticsView);
        questionStatisticsView.setMode(3);
        tvFollowCount = (TextView) headerView.findViewById(R.id.tv_follow_count);
        tvQuestionTitle = (TextView) headerView.findViewById(R.id.ele_qa_tv_title);
        tvFollowCount.setOnClickListener(this);
        fsgvImgs = (FullyShowGridView) headerView.findViewById(R.id.fsgv_question_pics);
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Three images per row share the screen width minus a 28 dp margin. For example, 1080 px
        // at density 3 gives (1080 - 84) / 3 = 332 px per image.
        int itemWidth = (screenWidth - ViewUtil.dpToPx(getContext(), 28)) / 3;
        withoutAddPicGridAdapter = new WithoutAddPicGridAdapter(getContext(), listImgs, itemWidth);
        fsgvImgs.setAdapter(withoutAddPicGridAdapter);

        // Only the question's author sees delete. Edit also needs zero replies, and getAnswerList
        // hides it again once the server reports any reply.
        if (UCManagerUtil.getUserId().contentEquals(String.valueOf(questionInfo.getUid()))) {
            iv_delete.setVisibility(View.VISIBLE);
            if (questionInfo.getReplyCount() <= 0) {
                iv_edit.setVisibility(View.VISIBLE);
            }
        }
        // Draws the header from the passed-in item right away; getQuestionDetail redraws it with
        // the server copy.
        updateHeaderView();
    }

    /**
     * Called both at start and after each detail fetch, so it sets every header field from
     * questionInfo rather than only the ones that changed.
     */
    private void updateHeaderView() {

        UcUserInfo userInfo = questionInfo.getUserInfo();
        if (userInfo != null) {
            tvNickName.setText(userInfo.getUcName());

            Glide.with(getActivity()).load(FixedEbpUrl.from(userInfo.getIcon()))
                    .placeholder(R.drawable.ele_qa_default_user_avatar)
                    .transform(new GlideCircleTransform(getActivity()))
                    .into(sdvAvatar);

            final VipParams vip = userInfo.getVip();

            if (vip != null) {
                // ICON shows only the image badge. ICON_TEXT loads the image into ivVip and only
                // then fills the text badge, so the label, colours and visibility appear together
                // once the image is ready. Any other type leaves the badge views as they were.
                if ("ICON".equals(vip.getType())) {
                    ivVipIcon.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(vip.getIconUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(ivVipIcon);
                } else if ("ICON_TEXT".equals(vip.getType())) {
                    ivVipIcon.setVisibility(View.GONE);
                    Glide.with(getActivity())
                            .load(vip.getIconUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .into(new GlideDrawableImageViewTarget(ivVip) {

                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                    super.onResourceReady(resource, animation);
                                    tvVip.setText(vip.getValue());
                                    tvVip.setTextColor(Color.parseColor(vip.getFgColor()));
                                    // The cast relies on the text badge background being a
                                    // GradientDrawable, so that its fill can be recoloured per VIP
                                    // level.
                                    GradientDrawable drawable = (GradientDrawable) tvVip.getBackground();
                                    drawable.setColor(Color.parseColor(vip.getBgColor()));
                                    tvVip.setVisibility(View.VISIBLE);
                                }
                            });
                }
            }
        }

        tvAskTime.setText(DateUtil.transferDate(questionInfo.getCreateTime()));

        // With no origin the source row is hidden, which also makes the toSourceCourse click
        // target unreachable.
        if (!TextUtils.isEmpty(questionInfo.getFrom())) {
            tvSource.setText(getString(R.string.ele_qa_from_param, questionInfo.getFrom()));
            llResource.setVisibility(View.VISIBLE);
        } else {
            llResource.setVisibility(View.GONE);
        }

        ResourceUtil.setLocationView(tvResPosition, questionInfo.getBizDataBean());
        llResource.setOnClickListener(this);

        tvDetail.setText(questionInfo.getContent());
        // Goes through updateTotalCount so the statistics view, totalCount and the list-screen
        // broadcast all follow the question item's reply count.
        updateTotalCount(questionInfo.getReplyCount());
        tvQuestionTitle.setText(questionInfo.getTitle());
        updateFollowCountView();
    }

    /**
     * 更新总量
     *
     * @param count 答案总数
     */
    private void updateTotalCount(int count) {
        // Single place where the reply count is pushed to the field, the statistics widget and
        // other screens; every call sends a type 3 broadcast, even when the count is unchanged.
        totalCount = count;
        questionStatisticsView.updateViewData(count);
        notifyQuestionReplayCount();
    }

    /**
     * 更新问题关注状态
     */
    private void updateFollowCountView() {
        // The text is the count and the selected state is the follow flag, so a selector drawable
        // can show whether the user follows.
        tvFollowCount.setText(String.valueOf(questionInfo.getFollow_count()));
        tvFollowCount.setSelected(questionInfo.is_current_user_follow());
    }

    /**
     * 通知关注状态及关注数量的变化
     */
    private void notifyFollowEvent() {
        // Type 1 carries the follow flag and count; question_index lets the receiving list find
        // its row without searching by id.
        Intent intent = new Intent("com.broadcast.question.update");
        intent.putExtra("type", 1);
        intent.putExtra("question_id", questionInfo.getQuestionId());
        intent.putExtra("question_index", questionInfo.getIndex());
        intent.putExtra("isCurrentUserFollow", questionInfo.is_current_user_follow());
        intent.putExtra("followCount", questionInfo.getFollow_count());
        getActivity().sendBroadcast(intent);
    }

    private void notifyQuestionReplayCount() {
        Intent intent = new Intent("com.broadcast.question.update");
        // Type 3 carries the reply total in the replayCount extra.
        intent.putExtra("type", 3);
        intent.putExtra("question_id", questionInfo.getQuestionId());
        intent.putExtra("question_index", questionInfo.getIndex());
        intent.putExtra("replayCount", totalCount);
        getActivity().sendBroadcast(intent);
    }

    private void findViews() {
        swipeRefreshLayout = getViewWithoutButterKnife(R.id.ele_qa_srl_question_detail);
        recyclerView = getViewWithoutButterKnife(R.id.ele_qa_rv_question_detail);
        tvReplyQuestion = getViewWithoutButterKnife(R.id.ele_qa_tv_reply_question);
        ivBack = getViewWithoutButterKnife(R.id.ele_qa_iv_cancel);
        iv_delete = getViewWithoutButterKnife(R.id.iv_delete);
        iv_edit = getViewWithoutButterKnife(R.id.iv_edit);
    }

    private void initReplyBtn() {
        // Logged-in users other than the author can answer; otherwise the button keeps the
        // visibility its layout gives it.
        if (UCManagerUtil.isUserLogin() && !String.valueOf(questionInfo.getUid()).equals(UCManagerUtil.getUserId())) {
            tvReplyQuestion.setVisibility(View.VISIBLE);
        }
    }

    private void initFooterView() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.ele_qa_include_footer_view, null);
        tvFooter = (TextView) footerView.findViewById(R.id.tv_foot_message);
        pbFooter = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        rlFooter = (RelativeLayout) footerView.findViewById(R.id.footer_view);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(AppContextUtil.getContext());
        // isShowAdopt decides at creation whether rows offer the adopt action; getQuestionDetail
        // and adoptAnswer update it when the accepted answer changes.
        mIntermediary = new QuestionDetailIntermediary(getActivity(), mDatas, this, isShowAdopt());

        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        mIntermediary.setmScreenWidth(screenWidth);
        // The wrapping adapter puts headerView before the intermediary's rows and footerView after
        // them, which is why the scroll check adds getHeaderCount().
        mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, mIntermediary);
        mAdapter.addHeader(headerView);
        mAdapter.addFooter(footerView);

        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(layoutManager);

        swipeRefreshLayout.setColorSchemeResources(R.color.ele_qa_pull_to_refresh);
    }

    /**
     * Adopting is offered only to the question's author, and only while no answer is accepted.
     */
    private boolean isShowAdopt() {
        return TextUtils.isEmpty(questionInfo.getAcceptedAnswerId()) &&
                UCManagerUtil.getUserId().equals(String.valueOf(questionInfo.getUid()));
    }

    private boolean isSelfQuesiont() {
        return UCManagerUtil.getUserId().equals(String.valueOf(questionInfo.getUid()));
    }

    private void bindListener() {
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: one header and ten rows give totalItemCount 11. A downward scroll that
                // shows position 10, the last row, triggers loadMore when the server total exceeds
                // the ten rows held and no page is loading.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = mAdapter.getIntermediaryItemCount() + mAdapter.getHeaderCount();
                if (dy > 0 && lastVisibleItem >= totalItemCount - 1 && !isLoadMore && totalCount > mDatas.size()) {
                    loadMore();
                }
            }
        });
        tvReplyQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The global config check comes first. After it, the component that owns the
                // question's customType may veto the reply through a synchronous event.
                if (EleQaConfig.getInstance().isUserCanReply(getContext())) {
                    // 由问题来源所在的组件决定是否允许回答
                    MapScriptable[] mapScriptables = AppFactory.instance().
                            triggerEventSync(AppContextUtils.getContext(), questionInfo.getCustomType() + "_isUserCanRepley", null);
                    // Only the first result's isCanReplay flag is read. No result, or a missing
                    // flag, lets the reply dialog open; only an explicit false blocks it.
                    if (mapScriptables != null) {
                        Boolean isCanReplay = (Boolean) mapScriptables[0].get("isCanReplay");
                        if (isCanReplay != null && !isCanReplay.booleanValue()) {
                            return;
                        }
                    }
                    // The dialog is created inside the builder callback, and its value object
                    // carries only the question id.
                    ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<CreateAndEditReplyDialogFragment>() {
                        @Override
                        public CreateAndEditReplyDialogFragment build() {
                            CreateReplyVo createReplyVo = buildReplyVo();
                            return CreateAndEditReplyDialogFragment.newInstance(createReplyVo);
                        }
                    }, CreateAndEditReplyDialogFragment.TAG);
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        iv_edit.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        fsgvImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Previews the adapter's current list, which after a detail fetch is listImgs.
                startPreviewImgs(withoutAddPicGridAdapter.getDatas(), position);
            }
        });
    }

    /**
     * 跳转图片
     */
    private void startPreviewImgs(List<String> imgs, int postion) {
        List<ImageConfig.Image> listImages = new ArrayList<>();
        for (String imgUrl : imgs) {
            listImages.add(new ImageConfig.Image(imgUrl));
        }
        ImageConfig imageConfig = new ImageConfig.Builder()
                .addImages(listImages)
                .setCurrentIndex(postion + 1)
                .setDeletable(false)
                .setFitWidth(true)
                .build();
        ImageViewerActivity.launch(QuestionDetailFragment.this,imageConfig);
    }

    private CreateReplyVo buildReplyVo() {
        CreateReplyVo createReplyVo = new CreateReplyVo();
        createReplyVo.setQuestionId(questionInfo.getQuestionId());
        return createReplyVo;
    }

    private void loadMore() {
        // Set before the request so that further scroll events are ignored until onRefreshComplete
        // clears it.
        isLoadMore = true;
        showFooterLoading();
        getAnswerList();
    }

    private void showFooterLoading() {
        rlFooter.setVisibility(View.VISIBLE);
        tvFooter.setText(R.string.ele_qa_loading);
        pbFooter.setVisibility(View.VISIBLE);
    }

    private void showNoMoreView() {
        rlFooter.setVisibility(View.VISIBLE);
        pbFooter.setVisibility(View.GONE);
        tvFooter.setText(R.string.ele_qa_no_more_data);
    }

    private void hideFooterLoading() {
        rlFooter.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the question on every resume while no answers are loaded; once answers are
        // shown, resuming does nothing. Editing is only offered with no replies, so returning from
        // the edit screen with an empty list refetches the question.
        if (mDatas == null || mDatas.size() == 0) {
            getQuestionDetail();
        }
    }

    private void remoteDataFromService() {
        // Full reload. The page goes back to the first, both completion flags are cleared so the
        // spinner waits for both requests, and the two requests run without waiting on each other.
        pageIndex = FIRST_INDEX ;
        swipeRefreshLayout.setRefreshing(true);
        isGetAnswerListComplete = false;
        isGetQuestionDetailComplete = false;
        getQuestionDetail();
        getAnswerList();
    }

    private void getAnserListFromService() {
        // Reloads only the answers, from the first page. The completion flags are left as they
        // are, so the spinner stops when the list arrives, provided the detail request finished
        // earlier.
        pageIndex = FIRST_INDEX ;
        getAnswerList();
    }

    private void getQuestionDetail() {
        bindLifecycle(getDataLayer().getQaService().getQuestion(questionInfo.getQuestionId())).subscribe(new Action1<QuestionList.QuestionItem>() {
            @Override
            public void call(QuestionList.QuestionItem questionItemParam) {
                // The server copy replaces questionInfo, but the row index from the list screen is
                // carried over because the broadcasts use it to locate the row.
                int index = questionInfo.getIndex();
                questionInfo = questionItemParam;
                questionInfo.setIndex(index);
                updateHeaderView();

                // Rebuilt from scratch so that images removed on the server disappear; an empty
                // result hides the grid.
                listImgs.clear();
                if (questionItemParam != null && questionItemParam.getAttachImageUrls() != null && questionItemParam.getAttachImageUrls().size() > 0) {
                    int len = questionItemParam.getAttachImageUrls().size();
                    for (int i = 0; i < len; i++) {
                        listImgs.add(questionItemParam.getAttachImageUrls().get(i).getResourcePath());
                    }
                }
                if (listImgs.size() > 0) {
                    fsgvImgs.setVisibility(View.VISIBLE);
                    withoutAddPicGridAdapter.setDatas(listImgs);
                    withoutAddPicGridAdapter.notifyDataSetChanged();
                } else {
                    fsgvImgs.setVisibility(View.GONE);
                    withoutAddPicGridAdapter.setDatas(listImgs);
                    withoutAddPicGridAdapter.notifyDataSetChanged();
                }

                // Ownership and accepted-answer state may have changed, so the row options are
                // recomputed before redrawing.
                mIntermediary.setShowAccepted(isShowAdopt());
                mIntermediary.setSelfQuestion(isSelfQuesiont());
                mAdapter.notifyDataSetChanged();

                isGetQuestionDetailComplete = true;
                if (isGetAnswerListComplete) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showMessage(throwable.getMessage());
                isGetQuestionDetailComplete = true;
                if (isGetAnswerListComplete) {
                    swipeRefreshLayout.setRefreshing(false);
                }  //问题被删除
                // An error code of WAF/NOT_FOUND closes the screen because the question no longer
                // exists; other errors only show their message.
                if(throwable instanceof ErrorEntry){
                    ErrorEntry errorEntry = (ErrorEntry)throwable;
                    if(errorEntry != null && errorEntry.getCode() != null &&
                            errorEntry.getCode().contentEquals("WAF/NOT_FOUND")){
                        getActivity().finish();
                    }
                }
            }
        });
    }

    private void getAnswerList() {
        bindLifecycle(getDataLayer().getQaService().getReplyList(questionInfo.getQuestionId(), pageIndex, PAGE_SIZE)).subscribe(new Action1<QuestionReplyList>() {
            @Override
            public void call(QuestionReplyList replyList) {
                // The server total replaces the question's reply count and is rebroadcast through
                // updateTotalCount.
                totalCount = replyList.getTotal();
                if (totalCount > 0) {
                    iv_edit.setVisibility(View.GONE);
                }
                updateTotalCount(totalCount);

                // On the first page the old rows are cleared before the new ones are added, so a
                // refresh replaces the list while later pages append to it.
                if (pageIndex == FIRST_INDEX) {
                    mDatas.clear();
                    mIntermediary.setDatas(mDatas);
                }
                if (replyList.getReplyList() != null) {
                    mDatas.addAll(replyList.getReplyList());
                    mIntermediary.setDatas(mDatas);
                }
                // The avatar preview is recomputed only on the first page, from the earliest
                // repliers.
                if (pageIndex == FIRST_INDEX) {
                    setAvatars();
                }

                mAdapter.notifyDataSetChanged();
                isGetAnswerListComplete = true;
                if (isGetQuestionDetailComplete) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                onRefreshComplete();
                // Incremented only on success, so a failed page is requested again on the next
                // qualifying scroll.
                pageIndex++;

                showNoMoreViewIfNeed();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showMessage(throwable.getMessage());
                // A failure still clears isLoadMore and the footer, so a later scroll can retry.
                onRefreshComplete();
                isGetAnswerListComplete = true;
                if (isGetQuestionDetailComplete) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void showNoMoreViewIfNeed() {
        // Example: with totalCount 20 the footer says no more once 20 rows are held. With no rows
        // at all it stays hidden.
        if (mDatas.size() >= totalCount && !mDatas.isEmpty()) {
            showNoMoreView();
        }
    }

    private void onRefreshComplete() {
        isLoadMore = false;
        hideFooterLoading();
    }

    @Override
    public void onLongItemClick(final QuestionReplyList.ReplyItem replyItem, final int position) {
        // Only the author of an answer may edit or delete it, and only while it is not the
        // accepted answer.
        if (String.valueOf(replyItem.getUid()).contentEquals(UCManagerUtil.getUserId()) && !replyItem.isAnswerAccepted()) {
            ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<EditOrDeleteDialog>() {
                @Override
                public EditOrDeleteDialog build() {
                    // The row position is stored in the value object, and onDeleteReplySuccess
                    // later removes mDatas at that index.
                    return EditOrDeleteDialog.newInstance(buildEditReplyVo(replyItem, position), 0);
                }
            }, CreateAndEditReplyDialogFragment.TAG);
        }
    }

    private EditReplyVo buildEditReplyVo(QuestionReplyList.ReplyItem replyItem, int position) {
        EditReplyVo editReplyVo = new EditReplyVo();
        editReplyVo.setReplyId(replyItem.getReplyId());
        editReplyVo.setContent(replyItem.getContent());
        editReplyVo.setQuestionId(replyItem.getQuestionId());
        editReplyVo.setIndex(position);
        return editReplyVo;
    }

    @ReceiveEvents(name = "delete_reply_success")
    private void onDeleteReplySuccess(EditReplyVo editReplyVo) {
        // Removes by the position captured at long-press time, then lowers the total by one and
        // refreshes the avatar preview.
        mDatas.remove(editReplyVo.getIndex());
        mIntermediary.setDatas(mDatas);
        mAdapter.notifyDataSetChanged();
        updateTotalCount(totalCount - 1);
        setAvatars();
    }

    /**
     * Collects up to three avatar icons from distinct users in list order. For example, replies by
     * users A, A, B, C, D give A, B, C.
     */
    private void setAvatars() {
        Map<Long, Integer> userMap = new HashMap<>();
        List<String> avatars = new ArrayList<>();
        if (mDatas != null) {
            int len = mDatas.size();
            for (int i = 0; i < len; i++) {
                // Stops at three icons; the map only records which user ids have already been
                // seen.
                if (avatars.size() != 3) {
                    QuestionReplyList.ReplyItem item = mDatas.get(i);
                    Long userId = item.getUserInfo().getUserId();
                    if (userMap.get(userId) == null) {
                        avatars.add(item.getUserInfo().getIcon());
                        userMap.put(userId, 1);
                    }
                } else {
                    break;
                }
            }
            questionStatisticsView.updateReverseAvatar(avatars);
        }
    }

    @ReceiveEvents(name = "submit_reply_success")
    private void onCreateReplySuccess() {
        // A new answer can change order and totals, so the whole page is reloaded.
        remoteDataFromService();
    }

    @Override
    public void adoptAnswer(final QuestionReplyList.ReplyItem questionItem) {
        // Ignored while a refresh is running, so the spinner doubles as a busy flag for this
        // request.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
            // Toggles adoption: an answer whose accepted value is 1 is sent false to withdraw it,
            // and any other value is sent true.
            bindLifecycle(getDataLayer().getQaWebService().adopteAnswer(questionItem.getReplyId(),
                    (questionItem.getAccepted() == 1 ? false : true))).subscribe(new Action1<QuestionReplyList.ReplyItem>() {
                @Override
                public void call(QuestionReplyList.ReplyItem item) {
                    // Decides from the row as it was before the call: withdrawing clears the
                    // accepted id, adopting stores this reply's id.
                    if (questionItem.getAccepted() == 1) {
                        questionInfo.setAcceptedAnswerId("");
                    } else {
                        questionInfo.setAcceptedAnswerId(questionItem.getReplyId());
                    }
                    mIntermediary.setShowAccepted(isShowAdopt());
                    // Reloading the first page redraws the rows with the new accepted state and
                    // stops the spinner when the list arrives.
                    getAnserListFromService();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    showMessage(throwable.getMessage());
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void onAnswerReplyClick(QuestionReplyList.ReplyItem questionItem, int position) {
        CloudAtlasUtil.eventQuestionAnswerReply(getActivity(), questionItem.getQuestionId(), questionItem.getReplyId());
        questionItem.setIndex(position);
        // An answer with no replies opens the reply dialog directly. Otherwise the reply list
        // screen opens with this row, whose index was set just above.
        if (questionItem.getReply_count() == 0) {
            showAnswerReplyDialog(questionItem);
        } else {
            AnswerReplyListActivity.launch(getActivity(), questionItem);
        }
    }

    private void showAnswerReplyDialog(final QuestionReplyList.ReplyItem replyItem) {
        ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<CreatAnswerReplyDialogFragment>() {
            @Override
            public CreatAnswerReplyDialogFragment build() {
                // The title names the answer's author, and the value object carries the row index
                // back in the success event.
                return CreatAnswerReplyDialogFragment.newInstance(new CreateAnswerReplyVo(replyItem.getReplyId(), replyItem.getIndex()), getString(R.string.ele_qa_reply_answer_for, replyItem.getUserInfo().getUcName()));
            }
        }, CreateAndEditQuestionDialogFragment.TAG);
    }

    @ReceiveEvents(name = "submit_answer_reply_success")
    private void onCreateReplySuccess(String event, int position) {
        // Bounds-checked, and it only moves a zero count to one, so the next tap on this answer
        // opens the reply list instead of the dialog. Counts above zero are left alone.
        if (position >= 0 && position < mDatas.size() && mDatas.get(position).getReply_count() == 0) {
            mDatas.get(position).setReply_count(1);
            mIntermediary.setDatas(mDatas);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLikeAnswerClick(final QuestionReplyList.ReplyItem replyItem, final int position) {
        // The old like state is captured so that the request, the local toggle and the tracking
        // event all use its inverse.
        final boolean is_current_user_like = replyItem.is_current_user_like();
        bindLifecycle(getDataLayer().getQaService().answerLikeAction(replyItem.getReplyId(), !is_current_user_like)).subscribe(new Action1<QuestionReplyList.ReplyItem>() {
            @Override
            public void call(QuestionReplyList.ReplyItem item) {
                replyItem.setIs_current_user_like(!is_current_user_like);
                // The like count comes from the server response rather than a local plus or minus
                // one.
                replyItem.setLike_count(item.getLike_count());
                mDatas.set(position, replyItem);
                mIntermediary.setDatas(mDatas);
                mAdapter.notifyDataSetChanged();
                CloudAtlasUtil.eventLike(getActivity(), questionInfo.getQuestionId(), replyItem.getReplyId(), !is_current_user_like);
            }
        }, new Action1<Throwable>() {
            // Failures are not shown, and the row keeps its old like state.
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    @Override
    public void onRefresh() {
        remoteDataFromService();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_follow_count) {
            // Tapping the count toggles: a followed question is unfollowed, and an unfollowed one
            // is followed.
            followAction(!questionInfo.is_current_user_follow());
        } else if (v.getId() == R.id.iv_delete) {
            showDelectDialog();
        } else if (v.getId() == R.id.iv_edit) {
            // Opens the ask screen prefilled with the current title, content and question id.
            CreateAskQuestionActivity.launch(getContext(), new CreateQuestionVo(questionInfo.getTitle(), questionInfo.getContent(), questionInfo.getQuestionId(), 0), true);
        } else if (v.getId() == R.id.ll_resource) {
            toSourceCourse();
        }
    }

    /**
     * 根据问题来源跳转到对应的课程或作业页面
     */
    private void toSourceCourse() {
        String entryUri = null;
        // The custom id wins over the target id when it is present.
        String targetId = questionInfo.getCustomId();
        if (TextUtils.isEmpty(targetId)) {
            targetId = questionInfo.getTargetId();
        }

        // Nothing opens without a target id, or when both the biz view and the custom type are
        // empty.
        if (questionInfo == null || TextUtils.isEmpty(targetId)
                || (TextUtils.isEmpty(questionInfo.getBizView()) && TextUtils.isEmpty(questionInfo.getCustomType()))) {
            return;
        }
        // A non-null bizView takes precedence and customType is not consulted, so an unknown
        // bizView opens nothing.
        if (questionInfo.getBizView() != null) {
            if (questionInfo.getBizView().contentEquals("course2_biz_view")) {
                entryUri = "cmp://com.nd.sdp.component.elearning-businesscourse/course?course_id=" + targetId;
            } else if (questionInfo.getBizView().contentEquals("course_biz_view")) {
                entryUri = "cmp://com.nd.sdp.component.elearning-course/ecourse?courseId=" + targetId;
            }
        } else {
            if (!TextUtils.isEmpty(questionInfo.getCustomType())) {
                // Maps the custom type to a page. Two types open the business course page, two
                // open the course page, and homework opens the question page; anything else leaves
                // entryUri null.
                if (questionInfo.getCustomType().contentEquals("business_course_new")
                        || questionInfo.getCustomType().contentEquals("opencourse_2")) {
                    entryUri = "cmp://com.nd.sdp.component.elearning-businesscourse/course?course_id=" + targetId;
                } else if (questionInfo.getCustomType().contentEquals("business_course")
                        || questionInfo.getCustomType().contentEquals("auxo-open-course")) {
                    entryUri = "cmp://com.nd.sdp.component.elearning-course/ecourse?courseId=" + targetId;
                } else if (questionInfo.getCustomType().contentEquals("homework")) {
                    entryUri = "cmp://com.nd.homework/show_question_detail?question_id=" + targetId;
                }
            }
        }
        if (entryUri != null) {
            AppFactory.instance().getIApfPage().goPage(getContext(), entryUri);
        }
    }

    private void showDelectDialog() {
        ViewUtil.IDialogBuilder<CommonConfirmDlg> builder = new ViewUtil.IDialogBuilder<CommonConfirmDlg>() {
            @Override
            public CommonConfirmDlg build() {
                return getDelectConfirmDlg(questionInfo);
            }
        };
        ViewUtil.safeShowDialogFragment(getFragmentManager(), builder, CommonConfirmDlg.TAG);
    }

    private CommonConfirmDlg getDelectConfirmDlg(QuestionList.QuestionItem question) {
        // Declared final so the button callbacks can dismiss it.
        final CommonConfirmDlg delectConfirmDlg = new CommonConfirmDlg();
        delectConfirmDlg.setTitle(R.string.ele_qa_dialog_question_delect_title);
        delectConfirmDlg.setContent(R.string.ele_qa_dialog_question_delect_content);
        delectConfirmDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnSingleClickListener() {
            }

            @Override
            public void OnLeftClickListener() {
                delectConfirmDlg.dismiss();
            }

            @Override
            public void OnRightClickListener() {
                // Deletion is started before dismissing; its result arrives later through
                // delectQuestion's callbacks.
                delectQuestion();
                delectConfirmDlg.dismiss();
            }
        });
        return delectConfirmDlg;
    }

    private void delectQuestion() {
        // Results are moved to the main thread because the success path shows a toast and finishes
        // the activity.
        bindLifecycle(getDataLayer().getQaService().deleteQuestion(questionInfo.getQuestionId())).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        delectSucessful();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.toast(AppContextUtil.getContext(), throwable.getMessage());
                    }
                });
    }

    private void delectSucessful() {
        ToastUtil.toast(AppContextUtil.getContext(), AppContextUtil.getContext().getString(R.string.ele_qa_delete_reply_success));
        // Type 2 tells list screens to drop the question at this id and index, after which the
        // detail screen closes.
        Intent intent = new Intent("com.broadcast.question.update");
        intent.putExtra("type", 2);
        intent.putExtra("question_id", questionInfo.getQuestionId());
        intent.putExtra("question_index", questionInfo.getIndex());
        getActivity().sendBroadcast(intent);
        getActivity().finish();
    }

    @ReceiveEvents(name = "edit_question_success")
    private void onEditQuestionSuccess(String action, CreateQuestionVo createQuestionVo) {
        Intent intent = new Intent("com.broadcast.question.update");
        // Type 0 forwards the edited question value object; unlike the other types it carries no
        // id or index extras.
        intent.putExtra("type", 0);
        intent.putExtra("question", createQuestionVo);
        getActivity().sendBroadcast(intent);
    }

    /**
     * @param isFollow true 关注；false 取消关注
     */
    private void followAction(boolean isFollow) {
        // Only following is reported to the tracking service; unfollowing is not.
        if (isFollow) {
            CloudAtlasUtil.eventFollowQuestion(AppContextUtil.getContext(), questionInfo.getQuestionId());
            requestFollowQuestion();
        } else {
            requestCancelFollowQuestion();
        }
    }

    private void requestFollowQuestion() {
        bindLifecycle(getDataLayer().getQaService().followQuestion(questionInfo.getQuestionId()))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        questionInfo.setIs_current_user_follow(true);
                        // The count is adjusted locally by one rather than reread from the server,
                        // then shown and broadcast.
                        questionInfo.setFollow_count(questionInfo.getFollow_count() + 1);
                        updateFollowCountView();
                        notifyFollowEvent();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());
                    }
                });
    }

    private void requestCancelFollowQuestion() {
        bindLifecycle(getDataLayer().getQaService().cancleFollowQuestion(questionInfo.getQuestionId()))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        questionInfo.setIs_current_user_follow(false);
                        // Mirrors the follow path: the flag is cleared and the count lowered by
                        // one locally before redraw and broadcast.
                        questionInfo.setFollow_count(questionInfo.getFollow_count() - 1);
                        updateFollowCountView();
                        notifyFollowEvent();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());
                    }
                });
    }

    /**
     * 更新答案回复点赞等改变
     */
    public void changeReplyData(QuestionReplyList.ReplyItem item) {
        // Updates the like state, like count and reply count of the row at the item's index. It
        // does so only when the reply id there still matches, so a stale index after deletions or
        // reloads changes nothing.
        int index = item.getIndex();
        String replyId = item.getReplyId();
        if (index >= 0 && index < mDatas.size() && mDatas.get(index).getReplyId().equals(replyId)) {
            mDatas.get(index).setIs_current_user_like(item.is_current_user_like());
            mDatas.get(index).setLike_count(item.getLike_count());
            mDatas.get(index).setReply_count(item.getReply_count());
            mIntermediary.setDatas(mDatas);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void delectReplyData(QuestionReplyList.ReplyItem item) {
        int index = item.getIndex();
        String replyId = item.getReplyId();
        // Removes the row only when index and reply id both match. Unlike onDeleteReplySuccess, it
        // changes neither totalCount nor the avatar preview.
        if (index >= 0 && index < mDatas.size() && mDatas.get(index).getReplyId().contentEquals(replyId)) {
            mDatas.remove(index);
            mIntermediary.setDatas(mDatas);
            mAdapter.notifyDataSetChanged();
        }
    }
}
