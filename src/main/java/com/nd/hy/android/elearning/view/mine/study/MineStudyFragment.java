/*
 * Shows one user's study items in an expandable list with a pinned group header and
 * pull-to-refresh. The fragment serves as both the view bridge and the data bridge for a
 * MineStudyPresenter, which it builds in afterCreate and which then drives it through these
 * methods. The data side starts a project-index request keyed by mProjectId and a local study
 * loader keyed by mUserId. The view side updates the list, the refresh spinner and the pinned
 * header. The @Restore keys match the argument keys that newInstance writes.
 */
package com.nd.hy.android.elearning.view.mine.study;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.StudyItem;
import com.nd.hy.android.elearning.data.provider.EleLoaderFactory;
import com.nd.hy.android.elearning.view.base.BaseDataBridge;
import com.nd.hy.android.elearning.view.base.BaseStateFragment;
import com.nd.hy.android.elearning.widget.PinnedHeaderExpandableListView;
import com.nd.hy.android.hermes.frame.loader.IUpdateListener;

import java.util.List;

import rx.Observer;

/**
 * <p>Description:学习页面 </p>
 */

public class MineStudyFragment extends BaseStateFragment implements BaseDataBridge, MineStudyViewBridge {
    /**
     * User id passed to EleLoaderFactory.createStudyLoader when loadLocalData starts the local
     * loader.
     */
    @Restore("user_id")
    private String mUserId;
    /**
     * Project id sent with the getProjectIndex request in requestData.
     */
    @Restore("project_id")
    private String mProjectId;

    public static final String TAG = "MineStudyFragment";

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MineStudyPresenter mMineStudyPresenter;
    private PinnedHeaderExpandableListView mPhlvStudy;
    /**
     * Created on the first non-null showContent call and reused after that. getPinnedHeaderView
     * uses it to build a holder, so it must already exist by then; the presenter registers the
     * header listener only after it calls showContent.
     */
    private MineStudyCourseAdapter mStudyListdapter;

    public static MineStudyFragment newInstance(String userId, String projectId) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("project_id", projectId);
        MineStudyFragment mineStudyFragment = new MineStudyFragment();
        mineStudyFragment.setArguments(args);
        return mineStudyFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_mine_study;
    }

    @Override
    protected int getStateFragmentId() {
        return R.id.ele_fl_common_state;
    }

    public int getSubPageTitle() {
        return R.string.ele_mine;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The views must be looked up before the presenter is built, because its constructor at
        // once calls setOnRefreshListener and setOnScrollerListener, which use mSwipeRefreshLayout
        // and mPhlvStudy.
        initView();
        mMineStudyPresenter = new MineStudyPresenter(this, this);
    }

    private void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewCall(R.id.ele_srl);
        mPhlvStudy = (PinnedHeaderExpandableListView) findViewCall(R.id.ele_phelv_mine_study);
    }

    @Override
    public void showContent(List<StudyItem> studys) {
        // The loading or state view is hidden even when studys is null, in which case the list is
        // left as it was.
        hideStateFragment(getStateFragment());
        if (studys != null) {
            // On the first call the adapter is attached and every group is expanded, so 3 items
            // open groups 0, 1 and 2. Later calls only swap the data, so the user's expand or
            // collapse state is kept.
            if (mStudyListdapter == null) {
                mStudyListdapter = new MineStudyCourseAdapter(getActivity(), studys);
                mPhlvStudy.setAdapter(mStudyListdapter);
                for (int i = 0; i < studys.size(); i++) {
                    mPhlvStudy.expandGroup(i);
                }
            } else {
                mStudyListdapter.setData(studys);
                mStudyListdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void setRefreshEnable(boolean enable) {
        mSwipeRefreshLayout.setEnabled(enable);
    }

    @Override
    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    @Override
    public void dismissRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void requestData(Observer observer) {
        if (observer != null) {
            // The presenter's observer does nothing in onNext, so this request only ends the
            // refresh or reports an error. The items shown come from the loader started in
            // loadLocalData.
            bindLifecycle(getDataLayer().getProjectService().
                    getProjectIndex(mProjectId))
                    .subscribe(observer);
        }
    }

    @Override
    public void loadLocalData(IUpdateListener updateListener) {
        if (updateListener != null) {
            // genLoaderId supplies the loader id. The loader reports study items for mUserId to
            // updateListener, which is the presenter's onUpdate.
            getLoaderManager().initLoader(
                    genLoaderId(),
                    null,
                    EleLoaderFactory.createStudyLoader(mUserId, updateListener));
        }
    }

    @Override
    public View getPinnedHeaderView() {
        // The header is inflated with no parent, so its layout params are set explicitly. The
        // white background stops rows that scroll underneath from showing through.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.ele_exlv_pinned_header_study_channel, null);
        headerView.setBackgroundColor(getResources().getColor(R.color.white));
        headerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // GroupViewHolder is an inner class of the adapter, so it needs the adapter instance. The
        // holder is stored as the view's tag so updatePinnedHeaderView can fetch it again.
        MineStudyCourseAdapter.GroupViewHolder groupViewHolder = mStudyListdapter.new GroupViewHolder(headerView);
        headerView.setTag(groupViewHolder);
        return headerView;
    }

    @Override
    public void updatePinnedHeaderView(View headerView, int firstVisibleGroupPos, StudyItem studyItem) {
        // A null item or an empty title leaves the header showing its previous content. The expand
        // arrow state is read from the list for the group now at the top.
        if (studyItem != null && !TextUtils.isEmpty(studyItem.getTitle())) {
            MineStudyCourseAdapter.GroupViewHolder groupViewHolder = (MineStudyCourseAdapter.GroupViewHolder) headerView.getTag();
            groupViewHolder.populateView(studyItem, mPhlvStudy.isGroupExpanded(firstVisibleGroupPos));
        }
    }

    @Override
    public void setPinnedHeaderOnHeaderUpdateListener(PinnedHeaderExpandableListView.OnHeaderUpdateListener onHeaderUpdateListener) {
        // Null-guarded so nothing happens if this is called before initView has found the list.
        if (mPhlvStudy != null) {
            mPhlvStudy.setOnHeaderUpdateListener(onHeaderUpdateListener);
        }
    }

    @Override
    public void setOnScrollerListener(AbsListView.OnScrollListener onScrollListener) {
        if (mPhlvStudy != null) {
            mPhlvStudy.setOnScrollListener(onScrollListener);
        }
    }
}
