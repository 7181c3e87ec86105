/*
 * Shows one offline course screening taken from the hosting activity's intent extras, and offers
 * at most one action based on the user's state: scanning vouchers, viewing their own voucher, or
 * an enrollment form from a separate component. onFirstCreate runs a fixed order: register with
 * MethodBridge, read extras, find views, attach listeners, then fill the views, because initView
 * needs both the data and the views. Tapping the root view or a bridge call to the exported close
 * method finishes the activity. onDestroyView undoes the bridge registration.
 */
package com.nd.hy.android.lesson.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bridge.ann.ExportMethod;
import com.nd.hy.android.commons.util.code.Base64Coder;
import com.nd.hy.android.lesson.R;
import com.nd.hy.android.lesson.core.utils.ELessonGoPageUtil;
import com.nd.hy.android.lesson.core.utils.TimeUtils;
import com.nd.hy.android.lesson.core.views.base.BaseCourseFragment;
import com.nd.hy.android.lesson.data.model.CourseVo;
import com.nd.hy.android.lesson.data.model.OfflineCourseInfo;
import com.nd.hy.android.lesson.data.serializable.OfflineCourseScreenItem;
import com.nd.hy.android.lesson.sdp.ComponentHelper;
import com.nd.hy.android.lesson.utils.CmpLaunchUtil;
import com.nd.hy.android.lesson.utils.CourseLaunchUtil;
import com.nd.hy.android.lesson.utils.CourseViewUtil;

import java.net.URLEncoder;

public class ScreeningsEnrollFragment extends BaseCourseFragment {

    private FrameLayout mFlEnrollContainer;
    private TextView mTvLocation;
    private TextView mTvName;
    private TextView mTvTime;
    private TextView mTvGoMap;
    private TextView mTvVoucher;
    private TextView mTvScan;
    private TextView mTvHint;

    private CourseVo courseInfo;
    private OfflineCourseInfo mOfflineCourseInfo;

    private OfflineCourseScreenItem mOfflineCourseScreenItem;

    @Override
    protected int getLayoutId() {
        return R.layout.e_lesson_dlg_screenings_enroll;
    }

    @Override
    protected void onFirstCreate(Bundle savedInstanceState) {
        // Makes closeEnrollFragment callable by other modules under its exported name until
        // onDestroyView unregisters it.
        MethodBridge.registerAnnotatedClass(this);
        initData();
        findView();
        initListener();
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MethodBridge.unregisterAnnotatedClass(this);
    }

    /**
     * 关闭试听报名
     */
    @ExportMethod(name = "com.nd.hy.android.lesson.fragment.closeScreengsEnrollFragment")
    private void closeEnrollFragment() {
        finishActivity();
    }

    private void initData() {
        // Precondition: the extras must exist and hold all three entries, because initView and the
        // click handlers read each object directly.
        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();
        mOfflineCourseScreenItem = (OfflineCourseScreenItem) bundle.get("offline_course_screen_item");
        mOfflineCourseInfo = (OfflineCourseInfo) bundle.get("offline_course_info");
        courseInfo = (CourseVo) bundle.get("course_info");
    }

    private void findView() {
        mTvName = (TextView) findViewCall(R.id.e_lesson_name);
        mTvLocation = (TextView) findViewCall(R.id.e_lesson_detail_location);
        mTvTime = (TextView) findViewCall(R.id.e_lesson_time);
        mTvGoMap = (TextView) findViewCall(R.id.e_lesson_tv_showmap);
        mFlEnrollContainer = (FrameLayout) findViewCall(R.id.e_lesson_enroll_container);
        mTvVoucher = (TextView) findViewCall(R.id.e_lesson_voucher);
        mTvScan = (TextView) findViewCall(R.id.e_lesson_scanning);
        mTvHint = (TextView) findViewCall(R.id.tv_hint);
    }

    private void initListener() {
        // A click on the root that no child view consumes closes the whole hosting activity.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        mTvGoMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMap();
            }
        });

        mTvVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voucher();
            }
        });
        mTvScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scan();
            }
        });

    }

    private void initView() {

        String name = mOfflineCourseScreenItem.getName();
        String startTime = mOfflineCourseScreenItem.getStartTime();
        String endTime = mOfflineCourseScreenItem.getEndTime();
        String startTimeStr = TimeUtils.getIsoChinaTime(startTime);
        String endTimeStr = TimeUtils.getIsoChinaTime(endTime);
        String location = mOfflineCourseScreenItem.getLocation();
        String detailLocation = mOfflineCourseScreenItem.getDetailLocation();
        boolean canScanUserEnrollVoucher = mOfflineCourseScreenItem.getCanScanUserEnrollVoucher();
        boolean isRoomUser = mOfflineCourseScreenItem.getIsRoomUser();
        boolean hasEnrollVoucher = mOfflineCourseScreenItem.getHasEnrollVoucher();

        CourseViewUtil.setEmptyTx(mTvName, name);

        mTvTime.setText(getString(R.string.e_lesson_screenings_time, startTimeStr, endTimeStr));

        // getString formats through String.format, which would print "null" for a null argument,
        // so missing location parts become empty strings.
        if (location == null) {
            location = "";
        }
        if (detailLocation == null) {
            detailLocation = "";
        }
        mTvLocation.setText(getActivity().getString(R.string.e_lesson_com_split_space, location, detailLocation));

        // All action areas start hidden, and at most one branch below shows one. Precedence is
        // scan permission, then existing enrollment, then not enrolled. Example: canScan false,
        // isRoomUser true, hasEnrollVoucher false leaves everything hidden.
        mFlEnrollContainer.setVisibility(View.GONE);
        mTvScan.setVisibility(View.GONE);
        mTvVoucher.setVisibility(View.GONE);

        if (canScanUserEnrollVoucher) {
            mTvScan.setVisibility(View.VISIBLE);
        } else if (isRoomUser) {//报名后的状态
            if (hasEnrollVoucher) {
                mTvVoucher.setVisibility(View.VISIBLE);
            }
        } else {//未报名状态
            // Only a status code other than 12 can lead to the enrollment form. With 12, nothing
            // is shown.
            int statusCode = courseInfo.getStatusCode();//项目/班级的报名状态
            if (statusCode != 12) {//不是报名截止
                // Example: multiple choice false and isAnyRoomUser true shows no form, because the
                // user already holds a place in another screening of this course.
                boolean allowRoomMultipleChoose = mOfflineCourseInfo.getAllowRoomMultipleChoose();
                if (allowRoomMultipleChoose) { //可报名多场次
                    showEnrollBtn();
                } else {
                    boolean isAnyRoomUser = mOfflineCourseInfo.getIsAnyRoomUser();
                    if (!isAnyRoomUser) { //报名后未参加过此课程
                        showEnrollBtn();
                    }
                }
            }

        }
    }


    private void showEnrollBtn() {
        // If the component exists, it gets the screening id, this fragment's hashCode and the
        // container id, and the container is then revealed. Otherwise only the hint text is shown.
        if(ComponentHelper.isEnrollComponentExist()){
            // 触发报名组件
            CmpLaunchUtil.triggerWholeEnroll(getActivity(), mOfflineCourseScreenItem.getId(), hashCode(), R.id.e_lesson_enroll_container);
            mFlEnrollContainer.setVisibility(View.VISIBLE);
            mTvHint.setVisibility(View.GONE);
        }else{
            //报名组件不存在，提示
            mTvHint.setVisibility(View.VISIBLE);
        }

    }

    private void goMap() {
        // With no gateway host configured, tapping the map link does nothing.
        String host = CourseLaunchUtil.eAttendenceGatewayHost;
        if (!TextUtils.isEmpty(host)) {
            double lat = mOfflineCourseScreenItem.getLatitude();
            double longitude = mOfflineCourseScreenItem.getLongitude();
            String name = mOfflineCourseScreenItem.getName();
            String location = mOfflineCourseScreenItem.getLocation();
            if (name == null) {
                name = "";
            }
            if (location == null) {
                location = "";
            }
            // Builds host + "/h5/sign/map?lat=…&long=…&title=…&content=…". For example, lat 30.5
            // and long 120.1 give "?lat=30.5&long=120.1&title=…". The single-argument
            // URLEncoder.encode uses the platform default charset.
            StringBuilder sb = new StringBuilder(host);
            sb.append("/");
            sb.append("h5/sign/map");
            sb.append("?lat=").append(lat);
            sb.append("&long=").append(longitude);
            sb.append("&title=").append(URLEncoder.encode(name));
            sb.append("&content=").append(URLEncoder.encode(location));
            String url = sb.toString();
            String webName = getString(R.string.e_lesson_map);
            // The full map URL is Base64-encoded so it fits as one query value. The page name is
            // appended as it is.
            ELessonGoPageUtil.goPage(getActivity(), "cmp://com.nd.sdp.component.elearning-h5/commonweb?name=" + webName + "&url=" + Base64Coder.encodeString(url));
        }
    }

    private void scan() {
        // Uses the course id from mOfflineCourseInfo, while voucher uses the screening item's id.
        CmpLaunchUtil.scanningQr(getActivity(), mOfflineCourseInfo.getId());
    }

    private void voucher() {
        CmpLaunchUtil.viewVoucher(getActivity(), mOfflineCourseScreenItem.getId());
    }


    private void finishActivity() {
        getActivity().finish();
    }

}
