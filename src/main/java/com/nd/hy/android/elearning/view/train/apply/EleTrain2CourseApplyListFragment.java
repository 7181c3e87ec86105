/*
 * Lets the user pick optional courses of a training and submit the selection. initData reads the
 * TrainInfo and the jump source from the host activity's intent, converts the training into pick
 * models, and hands them to the adapter. The adapter reports back through the listener callbacks
 * for counts, hours, the all-picked state and the warning. The submit button only becomes
 * clickable once the picked hours reach the required hours. Tapping it stores the picked ids in
 * mSaveModel and opens the confirm dialog. That dialog's confirm posts an event that
 * submitChoseCourse receives; it uploads mSaveModel and closes the screen on success.
 */
package com.nd.hy.android.elearning.view.train.apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.EleCoursePickModel;
import com.nd.hy.android.elearning.data.model.EleCoursePickSaveModel;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.ViewUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.train.EleTrainIntroActivity;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Function: 二级培训学习选课
 */
public class EleTrain2CourseApplyListFragment extends BaseEleFragment
        implements View.OnClickListener, EleCourseApplyListRVAdapter.OnCourseApplyItemClickListener {

    /**
     * The values the "jump_from" intent extra is compared against. Only JUMP_FROM_RESOURCE changes
     * behaviour, by reopening the training intro after a successful save.
     */
    public static final int JUMP_FROM_TRAIN = 1;
    public static final int JUMP_FROM_RESOURCE = 2;
    private SimpleHeader mHeader;
    private RecyclerView mCourseList; //选课列表
    private LinearLayout mLlExplain; //选课说明和warning区域
    private TextView mTvWarn;
    private TextView mTvExplain; //选课说明
    private TextView mTvRequireHour; //已选课时信息
    private ImageView mIvCheckAll;
    private TextView mTvConfirm; //选课确认、保存按钮
    private EleCourseApplyListRVAdapter mCourseApplyListRVAdapter;
    private List<EleCoursePickModel> mData;
    private TrainInfo mTrainInfo;
    /**
     * Filled by saveChoseCourse and read later by submitChoseCourse, so it carries the picked ids
     * across the confirm dialog.
     */
    private EleCoursePickSaveModel mSaveModel;
    private LinearLayoutManager mLayoutManager;
    private double requireHour = 0;    //服务端获取的需要选课时
    private double pickedHour = 0;     //选择课时
    private int jumpFrom;

    public EleTrain2CourseApplyListFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_train_2_apply_course_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
    }

    private void initData() {
        mTrainInfo = (TrainInfo) getActivity().getIntent().getSerializableExtra("train_info");
        // Defaults to 0 when the extra is absent; that value matches neither JUMP constant, so it
        // behaves like JUMP_FROM_TRAIN.
        jumpFrom = getActivity().getIntent().getIntExtra("jump_from", 0);
        // Without TrainInfo the adapter gets no data and requireHour stays 0.
        if (mTrainInfo != null) {
            if (!TextUtils.isEmpty(mTrainInfo.getChoiceRemark())) {
                mLlExplain.setVisibility(View.VISIBLE);
                mTvExplain.setText(mTrainInfo.getChoiceRemark());
            }
            // intValue drops the fraction, so an optional hour of 2.5 gives a requirement of 2.0.
            requireHour = mTrainInfo.getPassCondition().getOptionalHour().intValue();
            mData = EleCoursePickModel.convertTrainToCoursePick(mTrainInfo);
            mCourseApplyListRVAdapter.setData(mData);
            mCourseApplyListRVAdapter.notifyDataSetChanged();
        }

    }

    private void initClickLitener() {
        mIvCheckAll.setOnClickListener(this);
    }

    /**
     * The RTL check aligns the hour text to the start side, which is the right edge in
     * right-to-left layouts and the left edge otherwise.
     */
    private void initFields() {
        mHeader = (SimpleHeader) findViewCall(R.id.ele_simple_header);
        mCourseList = (RecyclerView) findViewCall(R.id.rv_course_picker_list);
        mLlExplain = (LinearLayout) findViewCall(R.id.ll_course_picker_explain);
        mTvWarn = (TextView) findViewCall(R.id.tv_course_picker_warn);
        mTvExplain = (TextView) findViewCall(R.id.tv_course_picker_explain);
        mTvRequireHour = (TextView) findViewCall(R.id.tv_course_pick_and_require_hours);
        mTvConfirm = (TextView) findViewCall(R.id.tv_course_pick_confirm);
        mIvCheckAll = (ImageView) findViewCall(R.id.iv_course_picker_all);
        mSaveModel = new EleCoursePickSaveModel();
        mLayoutManager = new LinearLayoutManager(getActivity());
        mCourseApplyListRVAdapter = new EleCourseApplyListRVAdapter(getActivity());
        mCourseApplyListRVAdapter.setItemClickListener(this);
        if (LayoutDirectionUtil.isLayoutDirectionRtl(getContext())) {
            mTvRequireHour.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        } else {
            mTvRequireHour.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        }
    }

    private void initView() {
        initFields();
        mHeader.setCenterText(R.string.ele_train_2_course_apply);
        mHeader.getCenterView().setTextColor(getActivity().getResources().getColor(R.color.ele_include_toolbar_title_color));
        mHeader.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
        // The right header button leaves the screen without saving anything.
        mHeader.bindRightView(View.VISIBLE, getString(R.string.ele_confirm_cancel), new View
                .OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mHeader.getRightView().setTextColor(getResources().getColor(R.color.ele_color_4));
        mCourseList.setHasFixedSize(true);
        mCourseList.setLayoutManager(mLayoutManager);
        mCourseList.setAdapter(mCourseApplyListRVAdapter);
        // Only the check-all icon gets a listener here; the confirm button's listener is managed
        // by setCommitEnable.
        initClickLitener();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_course_picker_all) {
            pickAll();
        } else if (id == R.id.tv_course_pick_confirm) {
            saveChoseCourse();
        }
    }


    /**
     * Runs only from a click on the confirm button, which setCommitEnable registers. mSaveModel
     * must be filled here before the dialog can post the save event.
     */
    private void saveChoseCourse() {
        List<EleCoursePickSaveModel.InnerCourseModel> saveIds = new ArrayList<>();
        for (int id : mCourseApplyListRVAdapter.getPickedCourseIds()) {
            EleCoursePickSaveModel.InnerCourseModel courseId = new EleCoursePickSaveModel.InnerCourseModel();
            courseId.setSelectdId(id);
            saveIds.add(courseId);
        }
        mSaveModel.setIds(saveIds);
        ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public DialogFragment build() {
                // The third argument is true only when the training's enroll status equals 4; in
                // that case the dialog leaves out the save hint.
                return EleTrain2CourseApplyConfirmDialog.newInstance(mCourseApplyListRVAdapter.getOptionCoursePickedCount(),
                        pickedHour, mTrainInfo.getEnrollStatus() == 4);
            }
        }, EleTrain2CourseApplyConfirmDialog.class.getSimpleName());
    }

    /**
     * Runs when the confirm dialog posts this event name, and uploads whatever ids saveChoseCourse
     * last stored in mSaveModel.
     */
    @ReceiveEvents(name = "saveTrain2CourseApplySuccessNotifyApplyFrg")
    private void submitChoseCourse() {
        bindLifecycle(getDataLayer().getTrainService().saveChoseCourse(ElearningDataModule.PLATFORM.getProjectId(), String
                .valueOf(mTrainInfo.getItemId()), mSaveModel)).subscribe(new Action1<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(String s) {
                ToastUtil.toast(R.string.ele_train_2_course_apply_success);
                if (jumpFrom == JUMP_FROM_RESOURCE) {
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing EleTrainIntroActivity back to the
                    // top and closes the activities above it, instead of stacking a new copy.
                    goBackToMain();
                }
                getActivity().finish();
            }
        }, new Action1<Throwable>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Throwable throwable) {
                // On failure only a toast is shown and the screen stays open, so the user can
                // confirm again.
                ToastUtil.toast(R.string.ele_train_2_course_apply_faild);
            }
        });
    }

    private void goBackToMain() {
        Intent intent = new Intent(getActivity(), EleTrainIntroActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("train_id", String.valueOf(mTrainInfo.getItemId()));
        intent.putExtra("train_name", mTrainInfo.getTitle());
        getActivity().startActivity(intent);
    }

    /**
     * Toggles every optional course together and leaves required courses as they are. The list is
     * then redrawn, and the adapter's callbacks update the count, the hours and the icon.
     */
    private void pickAll() {
        if (mCourseApplyListRVAdapter.isAllPicked()) {
            //全选状态时点击变成全不选中
            for (EleCoursePickModel model : mData) {
                if (!model.isRequire()) {
                    model.setTempIsChecked(false);
                }
            }
        } else {
            //非全选状态时点击变成全选中
            for (EleCoursePickModel model : mData) {
                if (!model.isRequire()) {
                    model.setTempIsChecked(true);
                }
            }
        }
        mCourseApplyListRVAdapter.setData(mData);
        mCourseApplyListRVAdapter.notifyDataSetChanged();
    }

    /**
     * Enabling also registers the click listener, and disabling removes it, so the greyed button
     * ignores taps rather than only looking inactive.
     */
    private void setCommitEnable(boolean isEnable) {
        if (isEnable) {
            mTvConfirm.setTextColor(getResources().getColor(R.color.white));
            mTvConfirm.setBackgroundResource(R.drawable.ele_study_schedule_blue);
            mTvConfirm.setOnClickListener(this);
        } else {
            mTvConfirm.setTextColor(getResources().getColor(R.color.ele_color_4));
            mTvConfirm.setBackgroundResource(R.drawable.ele_study_schedule_border);
            mTvConfirm.setOnClickListener(null);
        }
    }

    @Override
    public void onWarn(boolean isShow) {
        mTvWarn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(int position, EleCoursePickModel dateModel) {
        //do nothing
    }

    @Override
    public void onLoadMoreClick() {
        //do nothing
    }

    @Override
    public void onAllPick(boolean isAllPick) {

        if (isAllPick) {
            // Sets the level of the icon's drawable: level 2 when every course is picked, level 1
            // otherwise.
            mIvCheckAll.setImageLevel(2);
        } else {
            mIvCheckAll.setImageLevel(1);
        }
    }

    @Override
    public void onPickedCountChanged(int pickedCount) {
        //设置可选课程选择状态改变html
        if (pickedCount == 0) {
            // A count of zero always disables the button, but the count text below is updated
            // either way.
            setCommitEnable(false);
        }
        mTvConfirm.setText(String.format(getResources().getString(R
                .string.ele_course_apply_confirm), pickedCount));
    }

    @Override
    public void onPickedHourChanged(String pickedHour) {
        //设置课程意外的课程选择状态改变html
        this.pickedHour = Double.parseDouble(pickedHour);
        mTvRequireHour.setText(Html.fromHtml(String.format(getResources().getString(R.string.ele_course_apply_hours_require),
                pickedHour, String.valueOf(requireHour))));
        //是否满足要求的课时
        if (this.pickedHour >= requireHour) {
            //设置提交按钮可点击状态
            setCommitEnable(true);
        } else {
            //设置提交按钮不可点击
            setCommitEnable(false);
        }
    }



}
