/*
 * Loads one page of the user's study in one of seven modes and draws it as cards in a plain linear
 * layout. afterCreate takes the mode from getMode, sets up the header and, except in search mode,
 * loads at once. load picks the request for the mode, runs it off the main thread, and hands the
 * answer to showUnits, or to showRegistrations for enrollments. Each show replaces the list's
 * views and toggles the empty text, and any failure becomes a short message.
 */
package com.nd.hy.android.elearning.mystudy.view.mystudy;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.elearning.mystudy.R;
import com.nd.hy.android.elearning.mystudy.module.PagerResultRegistrations;
import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo;
import com.nd.hy.android.elearning.mystudy.module.Registration;
import com.nd.hy.android.elearning.mystudy.module.UserStudyUnitVo;
import com.nd.hy.android.elearning.mystudy.store.MyStudyStore;
import com.nd.hy.android.elearning.mystudy.store.PagerResultRegistrationsStore;
import com.nd.hy.android.elearning.mystudy.store.PagerResultUserStudyUnitVoStore;
import com.nd.hy.android.elearning.mystudy.util.CommonUtils;
import com.nd.hy.android.elearning.mystudy.view.base.BaseFragment;
import com.nd.hy.android.elearning.mystudy.view.mystudy.adapter.NewViewHolder;
import com.nd.hy.android.elearning.mystudy.widget.SimpleHeader;
import com.nd.sdp.android.learning.card.LearningCard;
import com.nd.sdp.android.learning.card.model.LearningUnit;

import rx.functions.Action1;

/**
 * A list of the user's study: units under way, completed or all, enrollments, required courses,
 * exams, or the units a keyword finds.
 */
public class EleStudyUnitListFragment extends BaseFragment {

    /**
     * Stored in the "mode" argument; tab subclasses fix their value through getMode instead.
     */
    public static final int MODE_LEARNING = 0;
    public static final int MODE_COMPLETED = 1;
    public static final int MODE_ALL = 2;
    public static final int MODE_ENROLL = 3;
    public static final int MODE_REQUIRED = 4;
    public static final int MODE_EXAM = 5;
    public static final int MODE_SEARCH = 6;

    /**
     * Only the first page, at offset 0, is ever requested, so later items are not loaded.
     */
    private static final int PAGE_SIZE = 20;
    private static final int ENROLL_UNDERWAY = 4;

    @Restore("mode")
    private int mMode;
    @Restore("title")
    private String mTitle;
    /** Set when the list is a tab of the all-study screen, which has its own header. */
    @Restore("is_new_ui")
    private boolean mIsTab;

    private LinearLayout mLlItems;
    private TextView mTvEmpty;
    private EditText mEtKeyword;

    /**
     * Sets only the mode and title, so the tab flag stays false and the header shows.
     */
    public static EleStudyUnitListFragment newInstance(int mode, String title) {
        EleStudyUnitListFragment fragment = new EleStudyUnitListFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_mystudy_fragment_unit_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // In this class getMode returns the restored value, so the mode is kept. A subclass's
        // override replaces it before anything reads the mode.
        mMode = getMode();
        SimpleHeader header = findViewCall(R.id.sh_header);
        // The title is set even when the header is hidden, and the back button finishes the whole
        // activity, not just this fragment.
        header.setVisibility(mIsTab ? View.GONE : View.VISIBLE);
        header.setCenterText(mTitle);
        header.bindLeftView(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mLlItems = findViewCall(R.id.ll_items);
        mTvEmpty = findViewCall(R.id.tv_empty);
        mEtKeyword = findViewCall(R.id.et_keyword);
        View search = findViewCall(R.id.tv_search);
        // Search mode waits for the search tap and keeps the keyword box. Every other mode hides
        // both the box and the button and loads right away.
        if (mMode == MODE_SEARCH) {
            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    load();
                }
            });
        } else {
            mEtKeyword.setVisibility(View.GONE);
            search.setVisibility(View.GONE);
            load();
        }
    }

    /** What the list shows; a tab's fragment class fixes it. */
    protected int getMode() {
        return mMode;
    }

    private void load() {
        if (mMode == MODE_ENROLL) {
            // Enrollments come from a different store and type, so they skip the unit switch below
            // and are drawn with their own view holder.
            PagerResultRegistrationsStore.get().getRegistrations(PAGE_SIZE, 0, ENROLL_UNDERWAY)
                    .compose(this.<PagerResultRegistrations>applyIoSchedulers())
                    .subscribe(new Action1<PagerResultRegistrations>() {
                        @Override
                        public void call(PagerResultRegistrations result) {
                            showRegistrations(result);
                        }
                    }, mOnError);
            return;
        }
        rx.Observable<PagerResultUserStudyUnitVo> request;
        // The stores take their arguments in different orders: status list, null, size, then
        // offset here; offset then size for exams and search; and offset, size, null, then a
        // status string for required courses.
        switch (mMode) {
            case MODE_COMPLETED:
                request = PagerResultUserStudyUnitVoStore.get().getUserStudyUnitVoListWithoutExam(new int[]{2}, null, PAGE_SIZE, 0);
                break;
            case MODE_ALL:
                // The all mode's status list {0, 1, 2} is the default's {0, 1} plus the completed
                // mode's {2}.
                request = PagerResultUserStudyUnitVoStore.get().getUserStudyUnitVoListWithoutExam(new int[]{0, 1, 2}, null, PAGE_SIZE, 0);
                break;
            case MODE_REQUIRED:
                request = MyStudyStore.get().requestRequiredCourse(0, PAGE_SIZE, null, "0,1");
                break;
            case MODE_EXAM:
                request = PagerResultUserStudyUnitVoStore.get().getExams(0, PAGE_SIZE);
                break;
            case MODE_SEARCH:
                String keyword = mEtKeyword.getText().toString().trim();
                // A blank or all-space keyword sends nothing and leaves the last results on
                // screen.
                if (TextUtils.isEmpty(keyword)) {
                    return;
                }
                request = PagerResultUserStudyUnitVoStore.get().search(keyword, 0, PAGE_SIZE);
                break;
            default:
                request = PagerResultUserStudyUnitVoStore.get().getUserStudyUnitVoListWithoutExam(new int[]{0, 1}, null, PAGE_SIZE, 0);
        }
        // Answers that arrive after the view is destroyed are dropped, so showUnits only touches
        // the views of a live page.
        request.compose(this.<PagerResultUserStudyUnitVo>applyIoSchedulers())
                .subscribe(new Action1<PagerResultUserStudyUnitVo>() {
                    @Override
                    public void call(PagerResultUserStudyUnitVo result) {
                        showUnits(result);
                    }
                }, mOnError);
    }

    /**
     * Shared by both request paths. A throwable's message shows as a short toast, and a throwable
     * without a message shows nothing.
     */
    private final Action1<Throwable> mOnError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            showSnackBar(throwable);
        }
    };

    private void showUnits(PagerResultUserStudyUnitVo result) {
        mLlItems.removeAllViews();
        if (result != null && result.getItems() != null) {
            for (UserStudyUnitVo unit : result.getItems()) {
                // The type and progress flags are on, so each card carries the unit type and a
                // progress text such as "45%".
                LearningUnit card = CommonUtils.convertSingleData(unit, true, true, false, true);
                // The card library's RecyclerView holders are used without a RecyclerView. Each
                // card gets its own holder, whose view is added straight to the layout, so nothing
                // is recycled.
                RecyclerView.ViewHolder holder = LearningCard.createViewHolder(mLlItems, LearningCard.getViewTypeByUnit(card));
                LearningCard.bindViewHolder(card, holder);
                mLlItems.addView(holder.itemView);
            }
        }
        // The child count after filling decides the empty text, so a null answer and an empty list
        // both show it.
        mTvEmpty.setVisibility(mLlItems.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void showRegistrations(PagerResultRegistrations result) {
        mLlItems.removeAllViews();
        if (result != null && result.getItems() != null) {
            for (Registration registration : result.getItems()) {
                // Each registration inflates its own row, taking layout parameters from mLlItems
                // without attaching, because addView attaches it next.
                NewViewHolder holder = new NewViewHolder(LayoutInflater.from(getContext())
                        .inflate(R.layout.ele_mystudy_item_study_mine_obligations_new, mLlItems, false));
                holder.populateView(registration);
                mLlItems.addView(holder.itemView);
            }
        }
        mTvEmpty.setVisibility(mLlItems.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
