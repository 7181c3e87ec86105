/*
 * Shows a paged, pull-to-refresh list of periodic exams, loading 20 at a time from the period
 * service, filtered to enabled exams and ordered by update time, newest first. The first load and
 * every pull-to-refresh request offset 0, which clears the held items before the new page is
 * appended. Load-more requests from the current item count until that count reaches the total the
 * server last reported. The inner intermediary owns the item list that the header/footer adapter
 * reads, and its view holders show each exam's name and a prefixed end time. Tapping a row opens
 * an online, offline or period exam page, chosen by markers in the exam's context id.
 */
package com.nd.ele.android.exp.period.vp.sample;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.common.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.ele.android.exp.common.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.period.PeriodicExam;
import com.nd.ele.android.exp.period.R;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseFragment;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.functions.Action1;

public class PeriodSampleListFragment extends PeriodBaseFragment {

    /**
     * Markers searched for in an exam's context id; the text after the marker is used as the
     * online or offline exam id.
     */
    private static final String ONLINE_EXAM_TAG = "online_exam:";
    private static final String OFFLINE_EXAM_TAG = "offline_exam:";

    private View mViewLoadingMore;
    private SwipeRefreshLayoutPlus mSwipeRefreshLayout;
    private RecyclerView mRvList;
    private ListIntermediary mIntermediary;
    private RecyclerViewHeaderFooterAdapter mRecyclerViewAdapter;
    /**
     * Total reported by the most recent successful response; load-more stops once the intermediary
     * holds this many items.
     */
    private int mTotalCount;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ped_sample_fragment_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        mSwipeRefreshLayout = findView(R.id.srl_container);
        mRvList = findView(R.id.rv_exam);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setRefreshing(true);
                // Offset 0 makes the response handler clear the held items, so the list restarts
                // from the first page.
                refreshList(0);
            }
        });

        mSwipeRefreshLayout.setOnLoadMoreListener(new SwipeRefreshLayoutPlus.OnLoadMoreListener() {
            @Override
            public void onLoadingMore() {
                // With 40 items held and a total of 45, the next request starts at offset 40; at
                // 45 of 45 the footer is only hidden and no request is made.
                if (mIntermediary.getItemCount() < mTotalCount) {
                    setLoadingMoreIndicator(true);
                    refreshList(mIntermediary.getItemCount());
                } else {
                    setLoadingMoreIndicator(false);
                }
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(R.color.ele_exp_color14, R.color.ele_exp_color17);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvList.setLayoutManager(linearLayoutManager);

        mIntermediary = new ListIntermediary();
        mRecyclerViewAdapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, mIntermediary);
        mRvList.setAdapter(mRecyclerViewAdapter);

        // The footer is inflated without a parent and starts INVISIBLE, so it keeps its space in
        // the list but shows nothing until a load-more begins.
        mViewLoadingMore = mInflater.inflate(R.layout.ele_exp_ped_loading_more, null);
        mViewLoadingMore.setVisibility(View.INVISIBLE);
        mRecyclerViewAdapter.addFooter(mViewLoadingMore);

        // The first page is requested with the spinner already showing, the same way a
        // pull-to-refresh does it.
        mSwipeRefreshLayout.setRefreshing(true);
        refreshList(0);
    }

    private void setLoadingMoreIndicator(boolean active) {
        mSwipeRefreshLayout.setLoadingMore(active);
        // Pull-to-refresh is switched off while a page is being appended and switched back on when
        // the indicator is cleared.
        mSwipeRefreshLayout.setEnabled(!active);
        mViewLoadingMore.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The filter and order are URL-encoded before being passed as query values; the page size is
     * fixed at 20.
     */
    private void refreshList(final int offset) {
        String filter = Uri.encode("enable eq true");
        String order = Uri.encode("update_time desc");

        getDataLayer().getPeriodService().getPeriodicExam(filter, offset, 20, order)
                .compose(this.<PagerContainer<PeriodicExam>>transformSchedulers())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object responseObj) {
                        // Both indicators are reset whichever gesture started the request, so
                        // either path ends idle.
                        mSwipeRefreshLayout.setRefreshing(false);
                        setLoadingMoreIndicator(false);
                        // A null response leaves the list and the stored total unchanged.
                        if (responseObj != null) {
                            PagerContainer<PeriodicExam> pager = (PagerContainer<PeriodicExam>) responseObj;
                            mTotalCount = pager.getTotal();

                            // Only a first-page response replaces the list; later pages are
                            // appended after the items already held.
                            if (offset == 0) {
                                mIntermediary.clearData();
                            }
                            updateData(pager.getItems());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the error text is shown and both indicators are cleared;
                        // items already loaded stay on screen.
                        showMessage(throwable.getMessage());
                        mSwipeRefreshLayout.setRefreshing(false);
                        setLoadingMoreIndicator(false);
                    }
                });
    }

    private void updateData(List<PeriodicExam> datas) {
        // A null page is ignored; otherwise the whole adapter is told to rebind.
        if (datas != null) {
            mIntermediary.addData(datas);
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取结束时间
     */
    private String getEndTime(String endTimeStr) {
        // Parses the string to milliseconds with TimeUtils.formatLong and formats it in local time
        // as year-month-day hour:minute. MONTH is zero-based, so a month index of 2 is printed as
        // "03".
        long endTime = TimeUtils.formatLong(endTimeStr);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endTime);
        return formatNumber(endCalendar.get(Calendar.YEAR)) + "-" +
                formatNumber(endCalendar.get(Calendar.MONTH) + 1) + "-" +
                formatNumber(endCalendar.get(Calendar.DAY_OF_MONTH)) + " " +
                formatNumber(endCalendar.get(Calendar.HOUR_OF_DAY)) + ":" +
                formatNumber(endCalendar.get(Calendar.MINUTE));
    }

    /**
     * 格式化日期、时间
     *
     * @param value 要格式的日期、时间
     */
    private static String formatNumber(int value) {
        String str;
        // A negative value gives an empty string; 7 becomes "07", 12 stays "12", and a four-digit
        // year is left as it is.
        if (value < 0) {
            str = "";
        } else {
            str = String.valueOf(value);
            if (str.length() == 1) {
                str = "0" + str;
            }
        }
        return str;
    }

    /**
     * Holds the exam list for the header/footer adapter, which reads the item count and items
     * through this interface. Every row uses view type 0.
     */
    class ListIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<ListIntermediary.ExamViewHolder> {

        private List<PeriodicExam> mData = new ArrayList<>();

        public void clearData() {
            mData.clear();
        }

        public void addData(List<PeriodicExam> data) {
            mData.addAll(data);
        }

        public List<PeriodicExam> getData() {
            return mData;
        }

        @Override
        public PeriodicExam getItem(int position) {
            // The list field is initialised at construction, so the null check here never applies;
            // an out-of-range position still throws from List.get.
            return getData() == null ? null : getData().get(position);
        }

        @Override
        public ExamViewHolder getViewHolder(ViewGroup viewGroup, int itemType) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            return new ExamViewHolder(layoutInflater.inflate(R.layout.ele_exp_ped_sample_list_item, viewGroup, false));
        }

        @Override
        public void populateViewHolder(ExamViewHolder viewHolder, int i) {
            viewHolder.populateView(getItem(i));
        }

        @Override
        public int getItemCount() {
            return getData() == null ? 0 : getData().size();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Row view holder. The exam it shows is kept as the tag of the name view, so the click
         * handler always acts on the exam most recently bound to this recycled holder.
         */
        class ExamViewHolder extends RecyclerView.ViewHolder {

            private TextView mTvItemName;
            private TextView mTvEndTime;

            ExamViewHolder(View view) {
                super(view);
                mTvItemName = (TextView) view.findViewById(R.id.tv_name);
                mTvEndTime = (TextView) view.findViewById(R.id.tv_end_time);

                view.findViewById(R.id.rl_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PeriodicExam periodicExam = (PeriodicExam) mTvItemName.getTag();
                        // The tag is null only if the row was clicked before populateView ever
                        // bound an exam to it.
                        if (periodicExam == null) {
                            showMessage("periodicExam is null.");
                        } else {
                            String contextId = periodicExam.getContextId();
                            // The online marker is checked first, so a context id that contains
                            // both markers opens the online page. Splitting "online_exam:abc"
                            // gives ["", "abc"], so index 1 holds the id. If nothing follows the
                            // marker the array is shorter than 2 and nothing opens.
                            if (contextId != null && contextId.contains(ONLINE_EXAM_TAG)) {
                                String[] onlineExamId = contextId.split(ONLINE_EXAM_TAG);
                                if (onlineExamId.length >= 2) {
                                    String url = String.format("cmp://com.nd.sdp.component.elearning-exam-player/online_exam?online_exam_id=%1$s", onlineExamId[1]);
                                    ExpGoPageHelper.goPage(getContext(), url);
                                }
                            } else if(contextId != null && contextId.contains(OFFLINE_EXAM_TAG)){
                                String[] offlineExamId = contextId.split(OFFLINE_EXAM_TAG);
                                if (offlineExamId.length >= 2) {
                                    String url = String.format("cmp://com.nd.sdp.component.elearning-exam-player/offline_exam?offline_exam_id=%1$s", offlineExamId[1]);
                                    ExpGoPageHelper.goPage(getContext(), url);
                                }
                            }else {
                                // A null context id, or one without either marker, opens the
                                // period exam preparation page keyed by the exam's own id.
                                String url = String.format("cmp://com.nd.sdp.component.elearning-exam-player/exam_prepare?periodic_exam_id=%1$s", periodicExam.getId());
                                ExpGoPageHelper.goPage(getContext(), url);
                            }
                        }
                    }
                });
            }

            void populateView(final PeriodicExam periodicExam) {
                mTvItemName.setText(periodicExam.getName());
                mTvItemName.setTag(periodicExam);
                // A disabled exam is drawn in the second colour and its name view is disabled.
                mTvItemName.setTextColor(getResources().getColor(periodicExam.isEnable() ? R.color.ele_exp_color1 : R.color.ele_exp_color4));
                mTvItemName.setEnabled(periodicExam.isEnable());

                // The "Online", "Offline" or "Period" prefix is chosen using the same marker order
                // as the click handler, so the label matches the page a tap opens.
                String tag = AppContextUtil.getString(R.string.ele_exp_ped_end_time_title) + getEndTime(periodicExam.getEndTime());
                String contextId = periodicExam.getContextId();
                if (contextId != null && contextId.contains(ONLINE_EXAM_TAG)) {
                    tag = "Online " + tag;
                } else if (contextId != null && contextId.contains(OFFLINE_EXAM_TAG)) {
                    tag = "Offline " + tag;
                } else {
                    tag = "Period " + tag;
                }
                mTvEndTime.setText(tag);
            }
        }
    }
}
