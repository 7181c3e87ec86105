/*
 * Dialog that tells the learner a training's optional hour requirement and offers to go pick
 * courses. newInstance stores the TrainInfo in the arguments under "train_info". afterCreate reads
 * it back, fills the hint text and wires both buttons to onClick. Confirm opens
 * EleTrain2CourseApplyListActivity with the same TrainInfo and a jump_from of 2, then closes the
 * dialog; cancel only closes it.
 */
package com.nd.hy.android.elearning.view.train.apply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.view.base.BaseDialogFragment;
import com.nd.sdp.imapp.fix.Hack;

public class EleCoursePickHintDialog extends BaseDialogFragment implements View.OnClickListener{

    Button   mBtnCancel;
    Button   mBtnConfirm;
    TextView mTvDetail;

    private TrainInfo mTrainInfo;
    private String    title;
    private int       optionalHour;

    public EleCoursePickHintDialog() {
        // Required empty public constructor
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @return A new instance of fragment EleCoursePickHintDialog.
     */
    public static EleCoursePickHintDialog newInstance(TrainInfo trainInfo) {
        EleCoursePickHintDialog fragment = new EleCoursePickHintDialog();
        Bundle bundle = new Bundle();
        // This key must match the one read in afterCreate and the extra passed on in goPickCourse.
        bundle.putSerializable("train_info",trainInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a frameless style with the CustomDlg theme; it is done in onCreate so it is in
        // place before the dialog window is built.
        setStyle(STYLE_NO_FRAME, R.style.CustomDlg);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The views are looked up first because the text and listeners below need them.
        initFields();
        mTrainInfo = (TrainInfo) getArguments().getSerializable("train_info");
        // Without a TrainInfo or its pass condition, the hint keeps the layout's own text, but
        // both buttons are still wired.
        if (mTrainInfo != null && mTrainInfo.getPassCondition() != null) {
            title = mTrainInfo.getTitle();
            optionalHour = mTrainInfo.getPassCondition().getOptionalHour();
            // Fills the hint with the training title and the optional hours, which are converted
            // to text, e.g. 6 becomes "6".
            mTvDetail.setText(String.format(getResources().getString(R.string.ele_train_2_course_apply_hint),title,String.valueOf(optionalHour)));
        }
        mBtnConfirm.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    private void initFields() {
        mBtnCancel = (Button) findViewCall(R.id.btn_cancel);
        mBtnConfirm = (Button) findViewCall(R.id.btn_confirm);
        mBtnConfirm.setText(R.string.ele_train_2_course_apply_go);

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
        if(id == R.id.btn_cancel) {
            dismiss();

        }else if(id == R.id.btn_confirm) {
            goPickCourse();
        }

    }

    /**
     * 去选课
     */
    private void goPickCourse() {
        Intent intent = new Intent(getActivity(),EleTrain2CourseApplyListActivity.class);
        intent.putExtra("train_info",mTrainInfo);
        intent.putExtra("jump_from",2);
        // Launches from the host activity and then dismisses, so the dialog does not stay open
        // over the course list.
        getActivity().startActivity(intent);
        dismiss();
    }
}
