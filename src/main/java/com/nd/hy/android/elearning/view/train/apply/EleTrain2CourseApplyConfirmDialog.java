/*
 * Shows a frameless confirmation dialog that summarises how many optional courses and hours the
 * user picked. newInstance packs the values into Bundle arguments, and afterCreate reads them back
 * into fields. Cancel only dismisses the dialog. Confirm posts the
 * "saveTrain2CourseApplySuccessNotifyApplyFrg" event on the EventBus and dismisses, so the upload
 * itself is done by whatever receives that event name. Both buttons also log an analytics event.
 */
package com.nd.hy.android.elearning.view.train.apply;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseDialogFragment;
import com.nd.sdp.imapp.fix.Hack;

public class EleTrain2CourseApplyConfirmDialog extends BaseDialogFragment implements View.OnClickListener {

    Button mBtnCancel;
    Button mBtnConfirm;
    TextView mTvDetail;
    private int pickCourseNum;
    private double pickCourseHours;
    private boolean isFirst;

    public EleTrain2CourseApplyConfirmDialog() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * All three values go into arguments under string keys that afterCreate reads back, so the
     * keys must match in both places. Arguments survive fragment re-creation, which constructor
     * parameters would not.
     */
    public static EleTrain2CourseApplyConfirmDialog newInstance(int pickCourseNum, double pickCourseHours,
                                                                boolean first) {
        EleTrain2CourseApplyConfirmDialog fragment = new EleTrain2CourseApplyConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("train_pick_course_num", pickCourseNum);
        bundle.putDouble("train_pick_course_hours", pickCourseHours);
        bundle.putBoolean("first_choose", first);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.CustomDlg);
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // The views must be looked up before the text and listeners below are set on them.
        initFields();
        // These reads need the Bundle from newInstance; a dialog made with the bare constructor
        // has no arguments to read.
        pickCourseNum = getArguments().getInt("train_pick_course_num");
        pickCourseHours = getArguments().getDouble("train_pick_course_hours");
        isFirst = getArguments().getBoolean("first_choose");
        // Both branches show the same detail text; when first is false, the save hint is added on
        // a new line after it. Hours are passed as text through String.valueOf, so 3.0 shows as
        // "3.0" and 2.5 as "2.5".
        if (isFirst) {
            mTvDetail.setText(String.format(getResources().getString(R.string.ele_train_2_course_apply_detail),
                    pickCourseNum, String.valueOf(pickCourseHours)));
        } else {
            mTvDetail.setText(String.format(getResources().getString(R.string.ele_train_2_course_apply_detail),
                    pickCourseNum, String.valueOf(pickCourseHours)) + '\n' + getString(R
                    .string.ele_train_2_course_apply_save_hint));
        }
        mBtnConfirm.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    private void initFields() {
        mBtnCancel = (Button) findViewCall(R.id.btn_cancel);
        mBtnConfirm = (Button) findViewCall(R.id.btn_confirm);
        mTvDetail = (TextView) findViewCall(R.id.tv_train_2_course_apply_detail);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_dialog_course_choose_confirm;
    }

    @Override
    protected int getAnimStyle() {
        return R.style.DialogWindowAnimFade;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
            UmengAnalyticsUtils.eventTrainSelectCancle(this.getActivity());
        } else if (id == R.id.btn_confirm) {
            remoteUploadPickCourse();
            UmengAnalyticsUtils.eventTrainSelectSure(this.getActivity());
        }
    }


    private void remoteUploadPickCourse() {
        EventBus.postEvent("saveTrain2CourseApplySuccessNotifyApplyFrg");
        dismiss();
    }

}
