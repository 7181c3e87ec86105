/*
 * Builds a training enrollment form whose input rows are generated at run time from the field list
 * the server returns for one target, then saves the user's answers. afterCreate reads the target
 * id and modify flag from the activity's extras and starts several requests: the department tree,
 * the field definitions and, in modify mode, the user's previous answers. Area data is downloaded
 * first when the local store is empty. Each FieldInfo in mFieldsResult holds the current answer in
 * value, and for province, city and department an id in value2; input views write into it and
 * initComponent redraws every row from it. Choice dialogs report back through named bus events,
 * with doChoiceType recording which field opened them, and submitting re-reads and validates every
 * row before copying the answers into an EnrollSavemodel for the save request.
 */
package com.nd.hy.android.elearning.view.train.enroll;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.AreaInfoResult;
import com.nd.hy.android.elearning.data.model.enroll.AreaInfo;
import com.nd.hy.android.elearning.data.model.enroll.DeptInfo;
import com.nd.hy.android.elearning.data.model.enroll.DeptType;
import com.nd.hy.android.elearning.data.model.enroll.EnrollDate;
import com.nd.hy.android.elearning.data.model.enroll.EnrollSavemodel;
import com.nd.hy.android.elearning.data.model.enroll.Enrollmodel;
import com.nd.hy.android.elearning.data.model.enroll.FieldInfo;
import com.nd.hy.android.elearning.data.model.enroll.InputType;
import com.nd.hy.android.elearning.data.model.enroll.LastEnrollInfoResult;
import com.nd.hy.android.elearning.data.model.enroll.RegFieldsResult;
import com.nd.hy.android.elearning.data.model.enroll.SaveuserenrollinfoResult;
import com.nd.hy.android.elearning.data.model.enroll.UserEnroll;
import com.nd.hy.android.elearning.support.util.StringUtil;
import com.nd.hy.android.elearning.util.AreaUtil;
import com.nd.hy.android.elearning.util.InputLimitHelper;
import com.nd.hy.android.elearning.util.ToastUtil;
import com.nd.hy.android.elearning.util.ViewUtil;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;
import com.nd.hy.android.elearning.view.common.EmptyView;
import com.nd.hy.android.elearning.view.common.LoadingView;
import com.nd.hy.android.elearning.view.train.levelchoice.BaseChoiceDialogFragment;
import com.nd.hy.android.elearning.view.train.levelchoice.LevelChoiceDialogFragment;
import com.nd.hy.android.elearning.view.train.levelchoice.SimpleChoiceDialogFragment;
import com.nd.hy.android.exercise.exam.utils.DateTimeHelper;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

/***
 * 培训报名
 */

public class TrainEnrollFragment extends BaseEleFragment implements View.OnClickListener {

    /**
     * Used as the log tag and as the fragment tag passed to safeShowDialogFragment for the choice
     * dialogs.
     */
    private static final String TAG = TrainEnrollFragment.class.getSimpleName();

    public static final String ENROLL_STATUS_LEARNING = "3";

    /**
     * View tag key under which each generated input view stores its integer field type;
     * readAndCheckValue treats only children carrying this tag as inputs and uses the type to find
     * the matching FieldInfo.
     */
    private static final int TAG_KEY = R.id.tag_key_id_auto_component;
    /**
     * Subtitle and container pair for required fields; initComponent adds each row to this pair or
     * the optional pair by FieldInfo.isRequire, and hides a subtitle when its container ends up
     * with no rows.
     */
    private TextView mTrainEnrollLayRequireSubtitle;
    private LinearLayout mTrainEnrollLayRequire;
    private TextView mTrainEnrollLayOptionalSubtitle;
    private LinearLayout mTrainEnrollLayOptional;

    /**
     * Host activity captured in initData; used for inflating rows, reading resources, building the
     * date picker and finishing after a save.
     */
    private Activity act;

    private ImageView ivHeaderLeft;
    private TextView tvHeaderCenter;
    private TextView tvHeaderRight;

    /**
     * Read from the "EnrollModify" extra; when true the previous answers are loaded and pre-filled
     * and the submit button starts disabled until commitEnable runs.
     */
    private boolean doModify = false;
    /**
     * Becomes true the first time commitEnable runs in modify mode, so the submit button is
     * re-enabled only once.
     */
    private boolean canCommit = false;

    /**
     * Written by each text field's focus listener with the view whose focus changed.
     */
    private View lastInputFocusView;

    // 需要审核的报名
    private boolean needAudit;
    private TextView mTxtAuditopinion;

    /**
     * Bus event names handed to the choice dialogs; results come back to doChoiceReturn for flat
     * lists and to doLevelChoiceReturn for the department tree.
     */
    private static final String CHOICE_EVENT = "choiceData";
    private static final String LEVEL_CHOICE_EVENT = "levelChoiceData";
    /**
     * Field type of the choice row last tapped, set in setClickListener before the dialog opens;
     * both event handlers use it to decide which FieldInfo the returned item belongs to.
     */
    private InputType doChoiceType = null;

    /**
     * Field definitions and current answers; stays null until getEnrollInputFields receives a
     * non-empty field list, and every later step reads it.
     */
    private RegFieldsResult mFieldsResult;
    private AreaUtil mAreaUtil;

    private LoadingView mLoadingView;
    private EmptyView mEmptyView;

    /**
     * Department type tree shown in the department dialog; starts empty and is replaced only when
     * the tree request returns a non-null list.
     */
    private List<DeptType> deptInfoList = new ArrayList<DeptType>();
    /**
     * Previous answers kept by fillData so that getAreaInfo can rerun fillData, or build the form,
     * once the area download finishes.
     */
    private LastEnrollInfoResult mLastEnrollInfo;
    /**
     * Target id from the "target_id" extra, sent with the field, previous-answer and save
     * requests.
     */
    private int targetId;
    /**
     * True once area data is in the local store; province, city and district dialogs refuse to
     * open while it is false.
     */
    private boolean hasLoadedArea = false;
    /**
     * Set when the area download fails, so fillData can still build the form without area data.
     */
    private boolean areaLoadFailed = false;
    /** 日历处理 */
    private int year;
    /**
     * Today's date from getCurrentDate; month is zero-based as in Calendar, and the three values
     * seed every date picker dialog.
     */
    private int month;
    private int day;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_train_enroll;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: initData sets doModify and targetId, which initHeader and the two
        // requests below read, and initFields must run first because the area callbacks can touch
        // the loading view.
        initFields();
        initData();
        initHeader();
        getCurrentDate();
        // 获取部门树形数据
        getDeptTreeData();
        // 加载输入项
        getEnrollInputFields();
    }

    public void initFields() {
        mTxtAuditopinion = (TextView) mRootView.findViewById(R.id.train_enroll_txt_auditopinion);
        mTrainEnrollLayRequireSubtitle = (TextView) mRootView.findViewById(R.id.train_enroll_lay_require_subtitle);
        mTrainEnrollLayRequire = (LinearLayout) mRootView.findViewById(R.id.train_enroll_lay_require);
        mTrainEnrollLayOptionalSubtitle = (TextView) mRootView.findViewById(R.id.train_enroll_lay_optional_subtitle);
        mTrainEnrollLayOptional = (LinearLayout) mRootView.findViewById(R.id.train_enroll_lay_optional);
        mLoadingView = (LoadingView) mRootView.findViewById(R.id.ele_train_enroll_loading_view);
        mLoadingView.setTvHint(R.string.ele_area_loading_hint);
        // The loading view stays visible until initComponent finishes building the rows.
        mLoadingView.setVisibility(View.VISIBLE);
        mEmptyView = (EmptyView) mRootView.findViewById(R.id.ele_train_enroll_empty_view);
    }

    public void initData() {
        act = getActivity();
        // An empty local area store triggers a download; otherwise area lookups can run straight
        // away.
        mAreaUtil = AreaUtil.getInstance();
        if (mAreaUtil.isDBEmpty()) { // 没有地区示例数据
            hasLoadedArea = false;
            // 从服务器获取地区信息
            getAreaInfo();
        } else {
            hasLoadedArea = true;
        }
        // The modify flag and target id come from the hosting activity's intent extras; a missing
        // bundle leaves targetId at 0 and asks the activity to finish.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            doModify = bundle.getBoolean("EnrollModify");
            targetId = bundle.getInt("target_id");
        } else {
            Ln.wtf(TAG, "Bundle is null!");
            getActivity().finish();
        }
    }

    private void getAreaInfo() {
        // Downloads area data; on success it marks the store ready and, if previous answers are
        // already waiting, refills them so province and city ids can now be looked up.
        bindLifecycle(getDataLayer().getProjectService().getAreaInfo())
                .subscribe(new Action1<AreaInfoResult>() {
                    @Override
                    public void call(AreaInfoResult areaInfoResult) {
                        // A null result leaves hasLoadedArea false, so area dialogs stay blocked
                        // and fillData keeps waiting.
                        if (areaInfoResult != null) {
                            hasLoadedArea = true;
                            if (mLastEnrollInfo != null) {
                                fillData(mLastEnrollInfo);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the form is still built from the waiting answers, without
                        // area ids, so the page does not stay on the loading view.
                        showSnackBar(throwable);
                        ToastUtil.toast(R.string.ele_train_enroll_hint_area_info_doing_update_failed);
                        areaLoadFailed = true;
                        if (mLastEnrollInfo != null) {
                            initComponent();
                        }
                    }
                });
    }

    private void getCurrentDate() {
        // Captures the current year, zero-based month and day of month for the date picker's
        // initial selection.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    public void initHeader() {
        ivHeaderLeft = (ImageView) mRootView.findViewById(R.id.iv_header_left);
        tvHeaderCenter = (TextView) mRootView.findViewById(R.id.tv_header_center);
        tvHeaderRight = (TextView) mRootView.findViewById(R.id.tv_header_right);
        tvHeaderRight.setText(R.string.ele_train_enroll_submit);
        // In modify mode the submit button starts disabled; commitEnable turns it back on after
        // the first change to any answer.
        if (doModify) {
            tvHeaderCenter.setText(R.string.ele_train_enroll_title_modify);
            // 重新编辑禁用"确定"
            tvHeaderRight.setEnabled(false);
            tvHeaderRight.setClickable(false);
        } else {
            tvHeaderCenter.setText(R.string.ele_train_sign_up_train);
        }
        // Both header views route to this fragment's onClick, which tells them apart by view id.
        ivHeaderLeft.setOnClickListener(this);
        tvHeaderRight.setOnClickListener(this);
    }

    /**
     * 获取部门信息
     */
    private void getDeptTreeData() {
        // Loads the department type tree for the current project; failures only show a snackbar,
        // leaving the department dialog to report that no data exists.
        bindLifecycle(getDataLayer().getTrainService().getDepartmentTypeTree(ElearningDataModule.PLATFORM.getProjectId()))
                .subscribe(new Action1<List<DeptType>>() {
                    @Override
                    public void call(List<DeptType> deptTypes) {
                        // A null list keeps the previous list, which is empty unless an earlier
                        // response filled it.
                        if (deptTypes != null) {
                            deptInfoList = deptTypes;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable);
                    }
                });
    }

    /**
     * 获取输入项目
     */
    private void getEnrollInputFields() {
        // Loads the field definitions for this target; a non-empty list is required before any row
        // can be built.
        bindLifecycle(getDataLayer().getTrainService().getRegFields(ElearningDataModule.PLATFORM.getProjectId(), targetId))
                .subscribe(new Action1<RegFieldsResult>() {
                    @Override
                    public void call(RegFieldsResult regFieldsResult) {
                        // In modify mode the form is built only after the previous answers arrive,
                        // so rows appear already filled; otherwise the rows are built empty right
                        // away.
                        if (regFieldsResult != null && regFieldsResult.getFieldList() != null && regFieldsResult.getFieldList().size() > 0) {
                            mFieldsResult = regFieldsResult;
                            if (doModify) {
                                // 加载报名信息
                                getUserEnrollInfo();
                            } else {
                                // 显示动态输入控件信息
                                initComponent();
                            }
                        } else {
                            // No fields: the empty view is shown instead of the form.
                            mEmptyView.setTvHintText(R.string.ele_train_enroll_no_data);
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure only a snackbar is shown; the loading view keeps its current
                        // state.
                        showSnackBar(throwable);
                    }
                });
    }

    /**
     * 输入内容预填充
     */
    private void getUserEnrollInfo() {
        // Loads the user's previous answers for this target and hands them to fillData.
        bindLifecycle(getDataLayer().getTrainService().getUserFieldsInfo(ElearningDataModule.PLATFORM.getProjectId(), targetId))
                .subscribe(new Action1<LastEnrollInfoResult>() {
                    @Override
                    public void call(LastEnrollInfoResult lastEnrollInfoResult) {
                        LastEnrollInfoResult getResult = lastEnrollInfoResult;
                        // Without previous answers there is nothing to edit, so the page closes
                        // after a toast.
                        if (getResult == null) {
                            ToastUtil.toast(R.string.ele_train_enroll_input_get_user_info_error);
                            act.finish();
                        } else {
                            if (doModify) {
                                UserEnroll userEnroll = getResult.getUserEnroll();
                                // Status 0 sets needAudit; status 1 with a non-blank audit opinion
                                // shows that opinion above the form.
                                if (userEnroll != null && userEnroll.getStatus() == 0) {
                                    needAudit = true;
                                }
                                if (userEnroll != null && userEnroll.getStatus() == 1 && StringUtil.isNotBlank(userEnroll.getAuditOption())) {
                                    mTxtAuditopinion.setText(userEnroll.getAuditOption());
                                    mTxtAuditopinion.setVisibility(View.VISIBLE);
                                }
                            }
                            fillData(getResult);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSnackBar(throwable);
                    }
                });
    }

    /**
     * 填充数据
     */
    private void fillData(LastEnrollInfoResult lastEnrollInfo) {
        // Kept so the area callback can call fillData again with the same answers.
        mLastEnrollInfo = lastEnrollInfo;
        for (FieldInfo fieldInfo : mFieldsResult.getFieldList()) {
            Enrollmodel userEnroll = lastEnrollInfo.getEnrollmodel();
            // Copies each previous answer into the FieldInfo of the same type, converting the
            // numeric field type with InputType.convert; types with no case keep their current
            // value.
            switch (InputType.convert(fieldInfo.getFiledType())) {
                case MOBILE: {
                    fieldInfo.setValue(userEnroll.getMobile());
                    break;
                }
                case TEL: {
                    fieldInfo.setValue(userEnroll.getTel());
                    break;
                }
                case QQ: {
                    fieldInfo.setValue(userEnroll.getQq());
                    break;
                }
                case PROVINCE: {
                    fieldInfo.setValue(userEnroll.getProvince());
                    // The area id in value2 lets the city dialog list the cities of this province;
                    // the lookup is by stored name, which is why area data must be present first.
                    fieldInfo.setValue2(mAreaUtil.queryAreaId(userEnroll.getProvince()));
                    break;
                }
                case CITY: {
                    fieldInfo.setValue(userEnroll.getCity());
                    // The city's area id lets the district dialog list that city's districts.
                    fieldInfo.setValue2(mAreaUtil.queryAreaId(userEnroll.getCity()));
                    break;
                }
                case DISTRICT: {
                    fieldInfo.setValue(userEnroll.getDistrict());
                    break;
                }
                case ADDRESS: {
                    fieldInfo.setValue(userEnroll.getAddr());
                    break;
                }
                case POST_CODE: {
                    fieldInfo.setValue(userEnroll.getZipCode());
                    break;
                }
                case HOUSE_HOLD: {// 户籍
                    fieldInfo.setValue(userEnroll.getCensusRegister());
                    break;
                }
                case NATION: {
                    fieldInfo.setValue(userEnroll.getNation());
                    break;
                }
                case POLITICS_STATUS: {
                    fieldInfo.setValue(userEnroll.getPoliticalStatus());
                    break;
                }
                case BIRTHDAY: {
                    Date birthDate = userEnroll.getBirthDate();
                    // A missing birth date leaves the field value unset.
                    if (birthDate != null) {
                        long lbirthDate = birthDate.getTime();
                        fieldInfo.setValue(DateTimeHelper.getDateString(lbirthDate));
                    }
                    break;
                }
                case GENDER: {
                    fieldInfo.setValue(userEnroll.getGender());
                    break;
                }
                case MARRIAGE: {// 婚姻
                    fieldInfo.setValue(userEnroll.getMaritalStatus());
                    break;
                }
                case EDUCATION: {// 学历
                    fieldInfo.setValue(userEnroll.getEducation());
                    break;
                }
                case DEPARTMENT: {// 部门
                    fieldInfo.setValue(userEnroll.getDepartmentName());
                    // The department id goes to value2 so it can be sent back on save and
                    // preselected in the department dialog.
                    fieldInfo.setValue2(userEnroll.getDepartmentId());
                    break;
                }
                case JOB_TITLE: {
                    fieldInfo.setValue(userEnroll.getProfessionalTitle());
                    break;
                }
                case MAJOR: {// 专业
                    fieldInfo.setValue(userEnroll.getMajor());
                    break;
                }
                case SCHOOL: {// 毕业学校
                    fieldInfo.setValue(userEnroll.getGraduateSchool());
                    break;
                }
                case GRADUATION_DATE: {// 毕业时间
                    Date graduateTime = userEnroll.getGraduateTime();
                    if (graduateTime != null) {
                        long lgraduateTime = graduateTime.getTime();
                        // A missing graduation date leaves the field value unset, the same as the
                        // birth date case.
                        fieldInfo.setValue(DateTimeHelper.getDateString(lgraduateTime));
                    }
                    break;
                }
                case REAL_NAME: {
                    fieldInfo.setValue(userEnroll.getRealName());
                    break;
                }
                default:
                    break;

            }
        }
        // Building is held back until area data exists or its download has failed. getAreaInfo
        // calls fillData again when that data arrives, and that second call builds the form.
        if (hasLoadedArea || areaLoadFailed) {
            initComponent();
        }
    }

    /**
     * 格式化日期为字符串
     */
    private String getDateTimeString(Date date) {
        // Formats a date as yyyy-MM-dd and returns an empty string for null.
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * 动态初始化控件
     */
    private synchronized void initComponent() {
        // Network callbacks can arrive after the fragment is detached; building then would fail on
        // getActivity and resources, so the call is skipped.
        if (!isAdded()) return;
        // Every call rebuilds all rows from scratch from mFieldsResult, which is why each answer
        // change is stored in FieldInfo first and then followed by a rebuild.
        mTrainEnrollLayRequire.removeAllViews();
        mTrainEnrollLayOptional.removeAllViews();
        List<FieldInfo> fieldList = mFieldsResult.getFieldList();
        for (final FieldInfo fieldInfo : fieldList) {
            int fieldType = fieldInfo.getFiledType();

            // Free-text types get an EditText row; the three branches below cover date and choice
            // types, and any other type gets no row at all.
            if (InputType.MOBILE.getValue() == fieldType || InputType.TEL.getValue() == fieldType || InputType.QQ.getValue() == fieldType || InputType.ADDRESS.getValue() == fieldType || InputType.POST_CODE.getValue() == fieldType || InputType
                    .HOUSE_HOLD.getValue() == fieldType || InputType.JOB_TITLE.getValue() == fieldType || InputType.MAJOR.getValue() == fieldType || InputType.SCHOOL.getValue() == fieldType || InputType.REAL_NAME.getValue() == fieldType) {
                ViewGroup layoutView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.ele_component_edittext, null);
                EditText edtComponent = (EditText) layoutView.findViewById(R.id.component_edittext_input);
                // Default 50-character limit; setEdtType replaces this filter array for QQ,
                // mobile, tel and post code, so those get 11, 11, 20 and 6 characters instead.
                edtComponent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                setEdtType(edtComponent, fieldType);
                TextView txtLabel = (TextView) layoutView.findViewById(R.id.component_edittext_label);
                // The text is set before the watcher is attached, so pre-filling does not count as
                // an edit and does not re-enable the submit button.
                if (fieldInfo.getValue() != null) {
                    edtComponent.setText(fieldInfo.getValue());
                }
                edtComponent.setHint(getActivity().getString(R.string.ele_train_enroll_hint_input) + fieldInfo.getFieldName());
                edtComponent.setTag(TAG_KEY, fieldType);
                // Each edit is written straight into the FieldInfo, so a rebuild triggered by
                // another row keeps what was typed.
                edtComponent.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        fieldInfo.setValue(s.toString());
                        commitEnable();
                    }
                });
                // Called on both gaining and losing focus, so the stored view is the last one
                // whose focus changed.
                edtComponent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        lastInputFocusView = v;
                    }
                });
                txtLabel.setText(StringUtil.trim(fieldInfo.getFieldName()));
                // The row goes to the required or optional container according to the field's
                // require flag; the date and choice branches place rows the same way.
                if (fieldInfo.isRequire()) {
                    mTrainEnrollLayRequire.addView(layoutView);
                } else {
                    mTrainEnrollLayOptional.addView(layoutView);
                }
            } else if (InputType.BIRTHDAY.getValue() == fieldType || InputType.GRADUATION_DATE.getValue() == fieldType) {
                // Date types use a plain TextView that opens a date picker on tap instead of
                // accepting typed text.
                ViewGroup layoutView = (ViewGroup) act.getLayoutInflater().inflate(R.layout.ele_component_textview, null);
                TextView txtComponent = (TextView) layoutView.findViewById(R.id.component_textview_input);
                TextView txtLabel = (TextView) layoutView.findViewById(R.id.component_textview_label);
                if (fieldInfo.getValue() != null) {
                    txtComponent.setText(fieldInfo.getValue());
                }
                txtComponent.setHint(act.getString(R.string.ele_train_enroll_hint_input) + fieldInfo.getFieldName());
                txtComponent.setTag(TAG_KEY, fieldType);
                // Copies the shown text into the field when an editor action reaches this view.
                txtComponent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        fieldInfo.setValue(v.getText().toString());
                        return false;
                    }
                });
                txtComponent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog opens on today's date from the fields, not on the field's
                        // current value; the listener's year, month and day parameters shadow
                        // those fields inside onDateSet.
                        new DatePickerDialog(act, new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // Builds yyyy-MM-dd with zero padding; for example monthOfYear 0
                                // and dayOfMonth 7 give "-01-07", the ten-character form that
                                // setEnrollValue later parses.
                                String mDateString = year + "-" + StringUtil.leftPad(String.valueOf((monthOfYear + 1)), 2, '0') + "-" + StringUtil.leftPad(String.valueOf(dayOfMonth), 2, '0');
                                fieldInfo.setValue(mDateString);
                                commitEnable();
                                // Rebuilding the rows is what makes the chosen date appear in the
                                // TextView.
                                initComponent();
                            }
                        }, year, month, day) {
                            @Override
                            protected void onStop() {
                            }

                            @Override
                            protected void onCreate(Bundle savedInstanceState) {
                                super.onCreate(savedInstanceState);
                                // Keeps the soft keyboard hidden while the date picker is showing.
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            }
                        }.show();
                    }
                });
                txtLabel.setText(fieldInfo.getFieldName());
                if (fieldInfo.isRequire()) {
                    mTrainEnrollLayRequire.addView(layoutView);
                } else {
                    mTrainEnrollLayOptional.addView(layoutView);
                }
            } else if (InputType.POLITICS_STATUS.getValue() == fieldType || InputType.MARRIAGE.getValue() == fieldType || InputType.NATION.getValue() == fieldType || InputType.EDUCATION.getValue() == fieldType || InputType.GENDER
                    .getValue() == fieldType || InputType.DEPARTMENT.getValue() == fieldType || InputType.CITY.getValue() == fieldType || InputType.DISTRICT.getValue() == fieldType || InputType.PROVINCE.getValue() == fieldType) {
                // Choice types show a tappable row; the whole row, not only the text, opens the
                // dialog.
                ViewGroup layoutView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.ele_component_textview_select, null);
                setClickListener(layoutView, fieldInfo);
                TextView txtComponent = (TextView) layoutView.findViewById(R.id.component_textview_txt_choice);
                TextView txtLabel = (TextView) layoutView.findViewById(R.id.component_textview_label);
                String inputLabel = StringUtil.trim(fieldInfo.getFieldName());
                String inputHint = act.getString(R.string.ele_train_enroll_hint_choice) + inputLabel;
                // An answer is shown in black; an empty field shows the "choose" hint in gray, and
                // readAndCheckValue strips that hint by its prefix so it is never read as an
                // answer.
                if (fieldInfo.getValue() != null) {
                    txtComponent.setTextColor(act.getResources().getColor(R.color.black));
                    txtComponent.setText(fieldInfo.getValue());
                } else {
                    txtComponent.setTextColor(act.getResources().getColor(R.color.gray_9a));
                    txtComponent.setText(inputHint);
                }
                txtComponent.setTag(TAG_KEY, fieldType);
                txtLabel.setText(inputLabel);
                if (fieldInfo.isRequire()) {
                    mTrainEnrollLayRequire.addView(layoutView);
                } else {
                    mTrainEnrollLayOptional.addView(layoutView);
                }
            }
        }
        // A section subtitle is hidden when no row landed in its container.
        mTrainEnrollLayRequireSubtitle.setVisibility(mTrainEnrollLayRequire.getChildCount() == 0 ? View.GONE : View.VISIBLE);
        mTrainEnrollLayOptionalSubtitle.setVisibility(mTrainEnrollLayOptional.getChildCount() == 0 ? View.GONE : View.VISIBLE);
        // The form is ready, so the loading view is removed.
        mLoadingView.setVisibility(View.GONE);
    }

    private void setClickListener(ViewGroup layoutView, final FieldInfo fieldType) {
        // Logs the field name, then attaches the click handler that records the field type before
        // opening its dialog.
        Ln.d(fieldType.getFieldName());
        layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before the dialog opens; the event handlers rely on it to find which
                // field the returned choice belongs to.
                doChoiceType = InputType.convert(fieldType.getFiledType());
                showChoiceDialog(fieldType);
            }
        });
    }

    private void showChoiceDialog(final FieldInfo fieldType) {
        final InputType inputType = InputType.convert(fieldType.getFiledType());
        // Area dialogs need the local area store; until it is ready the user only gets a toast.
        if ((inputType == InputType.PROVINCE || inputType == InputType.CITY || inputType == InputType.DISTRICT) && !hasLoadedArea) {
            ToastUtil.toast(R.string.ele_train_enroll_hint_area_info_doing_update);
            return;
        }
        // The builder fills the item list for the field type and picks the dialog class; for types
        // with no case the list stays empty.
        ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<BaseChoiceDialogFragment>() {
            @Override
            public BaseChoiceDialogFragment build() {
                ArrayList<BaseChoiceDialogFragment.ItemInfo> dataList = new ArrayList<BaseChoiceDialogFragment.ItemInfo>();
                String[] dataArray;
                switch (inputType) {
                    case PROVINCE:
                        dataList = convert2DataList(mAreaUtil.queryProvList());
                        break;
                    case CITY:
                        // Cities depend on the province's area id in value2; without one a toast
                        // asks for a province first and the dialog opens with an empty list.
                        for (FieldInfo fieldInfo : mFieldsResult.getFieldList()) {
                            if (fieldInfo.getFiledType() == InputType.PROVINCE.getValue()) {
                                String provinceId = fieldInfo.getValue2();
                                if (TextUtils.isEmpty(provinceId)) {
                                    ToastUtil.toast(R.string.ele_train_enroll_hint_choice_prov);
                                } else {
                                    dataList = convert2DataList(mAreaUtil.queryCityList(provinceId));
                                }
                            }
                        }
                        break;
                    case DISTRICT:
                        // Districts likewise need the city's area id; a city chosen without an id
                        // leads to an empty list and a toast.
                        for (FieldInfo fieldInfo : mFieldsResult.getFieldList()) {
                            if (fieldInfo.getFiledType() == InputType.CITY.getValue()) {
                                String cityId = fieldInfo.getValue2();
                                if (TextUtils.isEmpty(cityId)) {
                                    ToastUtil.toast(R.string.ele_train_enroll_hint_choice_city);
                                } else {
                                    dataList = convert2DataList(mAreaUtil.queryDistList(cityId));
                                }
                            }
                        }
                        break;
                    case NATION: {
                        // Fixed option lists come from string array resources, each string serving
                        // as both value and label.
                        dataArray = act.getResources().getStringArray(R.array.ele_train_enroll_input_array_nation);
                        dataList = convertSimpleData(dataArray);
                        break;
                    }
                    case POLITICS_STATUS: {
                        dataArray = act.getResources().getStringArray(R.array.ele_train_enroll_input_array_politics_status);
                        dataList = convertSimpleData(dataArray);
                        break;
                    }
                    case GENDER: {
                        dataArray = act.getResources().getStringArray(R.array.ele_train_enroll_input_array_gender);
                        dataList = convertSimpleData(dataArray);
                        break;
                    }
                    case MARRIAGE: {
                        dataArray = act.getResources().getStringArray(R.array.ele_train_enroll_input_array_marriage);
                        dataList = convertSimpleData(dataArray);
                        break;
                    }
                    case EDUCATION: {
                        dataArray = act.getResources().getStringArray(R.array.ele_train_enroll_input_array_edu);
                        dataList = convertSimpleData(dataArray);
                        break;
                    }
                    case DEPARTMENT: {
                        // 部门
                        if (deptInfoList != null && !deptInfoList.isEmpty()) {
                            // The department tree is converted into nested items for the
                            // multi-level dialog.
                            dataList = convertDeptInfo2DataList();
                        } else {
                            ToastUtil.toast(R.string.ele_train_enroll_hint_dept_data_is_null);
                        }
                        break;
                    }
                    default:
                        break;
                }
                // The id in value2 is preferred for preselection; fields that only hold a label,
                // such as gender or nation, fall back to value.
                String selectedValue;
                if (fieldType.getValue2() == null) {
                    selectedValue = fieldType.getValue();
                } else {
                    selectedValue = fieldType.getValue2();
                }
                // Departments use the level dialog with LEVEL_CHOICE_EVENT; every other type uses
                // the simple dialog with CHOICE_EVENT, matching the two handlers below.
                return fieldType.getFiledType() == InputType.DEPARTMENT.getValue() ? LevelChoiceDialogFragment.newInstance(fieldType.getFieldName(), dataList, LEVEL_CHOICE_EVENT, selectedValue)
                                                                           : SimpleChoiceDialogFragment.newInstance(fieldType.getFieldName(), dataList, CHOICE_EVENT, selectedValue);
            }

            private ArrayList<BaseChoiceDialogFragment.ItemInfo> convertDeptInfo2DataList() {
                ArrayList<BaseChoiceDialogFragment.ItemInfo> dataList = new ArrayList<BaseChoiceDialogFragment.ItemInfo>();
                // Wraps the recursive conversion of the whole department type tree.
                dataList.addAll(recursiveConvertDept(deptInfoList));
                return dataList;
            }

            /**
             * 组装始层级
             */
            private ArrayList<BaseChoiceDialogFragment.ItemInfo> recursiveConvertDept(List<DeptType> deptTypeList) {
                // Turns each department type into a node whose children are first its departments
                // as leaves, then its child types converted the same way; a type with departments
                // d1 and d2 and child type B gets children d1, d2, B.
                ArrayList<BaseChoiceDialogFragment.ItemInfo> returnDataList = new ArrayList<BaseChoiceDialogFragment.ItemInfo>();
                for (DeptType deptType : deptTypeList) {
                    // Ids are turned into strings because ItemInfo carries string values; the
                    // department id later ends up in value2.
                    BaseChoiceDialogFragment.ItemInfo itemInfo = new BaseChoiceDialogFragment.ItemInfo(String.valueOf(deptType.getId()), deptType.getTitle());
                    for (DeptInfo deptInfo : deptType.getDeptInfoList()) {
                        itemInfo.addChild(new BaseChoiceDialogFragment.ItemInfo(String.valueOf(deptInfo.getId()), deptInfo.getName()));
                    }
                    // Recursion goes one level per child type list, so the tree's depth sets the
                    // recursion depth.
                    for (BaseChoiceDialogFragment.ItemInfo chhildItem : recursiveConvertDept(deptType.getChildDeptTypeList())) {
                        itemInfo.addChild(chhildItem);
                    }
                    returnDataList.add(itemInfo);
                }
                return returnDataList;
            }

            private ArrayList<BaseChoiceDialogFragment.ItemInfo> convert2DataList(List<AreaInfo> areaInfoList) {
                ArrayList<BaseChoiceDialogFragment.ItemInfo> dataList = new ArrayList<BaseChoiceDialogFragment.ItemInfo>();
                // Area entries map to items with the area id as value and the area name as label.
                for (AreaInfo info : areaInfoList) {
                    dataList.add(new BaseChoiceDialogFragment.ItemInfo(info.getAreaId(), info.getAreaName()));
                }
                return dataList;
            }

            private ArrayList<BaseChoiceDialogFragment.ItemInfo> convertSimpleData(String[] dataArray) {
                ArrayList<BaseChoiceDialogFragment.ItemInfo> dataList = new ArrayList<BaseChoiceDialogFragment.ItemInfo>();
                // Each resource string becomes both the item value and its label.
                for (String s : dataArray) {
                    dataList.add(new BaseChoiceDialogFragment.ItemInfo(s, s));
                }
                return dataList;
            }
        }, TAG);
    }

    @ReceiveEvents(name = LEVEL_CHOICE_EVENT)
    private void doLevelChoiceReturn(String s, ArrayList<BaseChoiceDialogFragment.ItemInfo> itemInfoList) {
        // An empty or null path is ignored and no rebuild happens.
        if (itemInfoList == null || itemInfoList.isEmpty()) {
            return;
        }
        if (doChoiceType == InputType.DEPARTMENT) {
            for (FieldInfo fInfo : mFieldsResult.getFieldList()) {
                if (fInfo.getFiledType() == doChoiceType.getValue()) {
                    // 末级部门中的label值与显示值相同，value值为部门id
                    BaseChoiceDialogFragment.ItemInfo itemInfo = itemInfoList.get(itemInfoList.size() - 1);
                    // The name goes to value for display and the id to value2 for saving and
                    // preselection.
                    fInfo.setValue(itemInfo.getLabel());
                    fInfo.setValue2(itemInfo.getValue());
                    commitEnable();
                    break;
                }
            }
        }
        // Rebuilds so the chosen department shows in its row; this also runs when doChoiceType is
        // not DEPARTMENT.
        initComponent();
    }

    @ReceiveEvents(name = CHOICE_EVENT)
    private void doChoiceReturn(String s, BaseChoiceDialogFragment.ItemInfo itemInfo) {
        for (FieldInfo fInfo : mFieldsResult.getFieldList()) {
            // Only the field type recorded when the row was tapped is updated; others are skipped.
            if (fInfo.getFiledType() != doChoiceType.getValue()) {
                continue;
            }
            fInfo.setValue(itemInfo.getLabel());
            commitEnable();
            // Province and city also keep the area id, because the dependent dialogs look their
            // lists up by it.
            if (doChoiceType == InputType.PROVINCE || doChoiceType == InputType.CITY) {
                fInfo.setValue2(itemInfo.getValue());
            }
            break;
        }
        // A new province makes the old city and district invalid, so both are cleared; a new city
        // clears only the district. For example, picking another province sets city and district
        // back to their gray hints after the rebuild.
        if (doChoiceType == InputType.PROVINCE) {
            for (FieldInfo fInfo : mFieldsResult.getFieldList()) {
                if (fInfo.getFiledType() == InputType.CITY.getValue() || fInfo.getFiledType() == InputType.DISTRICT.getValue()) {
                    fInfo.setValue(null);
                    fInfo.setValue2(null);
                }
            }
        } else if (doChoiceType == InputType.CITY) {
            for (FieldInfo fInfo : mFieldsResult.getFieldList()) {
                if (fInfo.getFiledType() == InputType.DISTRICT.getValue()) {
                    fInfo.setValue(null);
                    fInfo.setValue2(null);
                    break;
                }
            }
        }
        // Rebuilds so the new choice and any cleared dependents are shown.
        initComponent();
    }

    /**
     * 获取界面填入信息，并做验证
     * @return 所有成功返回true
     */
    private boolean getAndCheckComponentInputValue() {
        // Required rows are checked first, then optional ones; the first failing row stops the
        // check so only one toast is shown.
        for (int i = 0; i < mTrainEnrollLayRequire.getChildCount(); i++) {
            View inputViewGroup = mTrainEnrollLayRequire.getChildAt(i);
            if (!readAndCheckValue(inputViewGroup)) {
                return false;
            }
        }
        for (int i = 0; i < mTrainEnrollLayOptional.getChildCount(); i++) {
            View viewTnputGroup = mTrainEnrollLayOptional.getChildAt(i);
            if (!readAndCheckValue(viewTnputGroup)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 读取与验证
     */
    private boolean readAndCheckValue(View inputComponent) {
        // Each row is a view group whose tagged child is the input; untagged children such as
        // labels are skipped.
        if (inputComponent instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) inputComponent).getChildCount(); i++) {
                View childView = ((ViewGroup) inputComponent).getChildAt(i);
                String inputText = "";
                if (childView.getTag(TAG_KEY) != null) {
                    // EditText is tested first because it is a subclass of TextView; both branches
                    // read the shown text.
                    if (childView instanceof EditText) {
                        inputText = ((EditText) childView).getText().toString();
                    } else if (childView instanceof TextView) {
                        inputText = ((TextView) childView).getText().toString();
                    }
                    // The tag holds the field type stored by initComponent; for choice rows a text
                    // starting with the "choose" hint is treated as empty.
                    int inputType = (Integer) childView.getTag(TAG_KEY);
                    // 如果为选择,去除选择文字
                    if (inputText.startsWith(getString(R.string.ele_train_enroll_hint_choice))) {
                        inputText = "";
                    }
                    // A failed required check has already focused the view and shown a toast; a
                    // passing row is format-checked and its text written back into the first field
                    // of the same type.
                    if (checkRequireInput(childView, inputText, inputType)) {
                        // 数据验证 && 更新
                        for (FieldInfo fInfo : mFieldsResult.getFieldList()) {
                            if (fInfo.getFiledType() != inputType) {
                                continue;
                            }
                            // 数据验证
                            if (!checkInputFormat(inputText, inputType, fInfo.isRequire())) {
                                return false;
                            } else { // 更新
                                // For choice rows the shown label is written back to value; value2
                                // keeps the id set by the dialog.
                                fInfo.setValue(inputText);
                            }
                            break;
                        }
                    } else {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private boolean checkRequireInput(View viewInput, String inputText, int inputType) {
        // Only the first field of this type that is marked required is checked; optional fields
        // always pass here.
        for (FieldInfo fInfo : mFieldsResult.getFieldList()) {
            if (fInfo.getFiledType() != inputType || !fInfo.isRequire()) {
                continue;
            }
            // Blank or whitespace-only text fails, focusing the view so the user lands on the
            // empty input.
            if (StringUtil.isBlank(inputText)) {
                viewInput.requestFocus();
                ToastUtil.toast(R.string.ele_train_enroll_hint_require_unfilled);
                return false;
            }
            break;
        }
        return true;
    }

    private boolean checkInputFormat(String inputText, int inputType, boolean isRequire) {
        // Required fields are always validated; optional fields only when something was entered,
        // so an empty optional field passes.
        if (isRequire || !TextUtils.isEmpty(inputText)) {
            if (!InputLimitHelper.isValid(inputType, inputText)) {
                // Only QQ, mobile and tel failures get a specific toast; other types fail here
                // without a message from this method.
                if (inputType == InputType.QQ.getValue()) {
                    ToastUtil.toast(R.string.ele_train_enroll_input_error_qq);
                } else if (inputType == InputType.MOBILE.getValue()) {
                    ToastUtil.toast(R.string.ele_train_enroll_input_error_mobile);
                } else if (inputType == InputType.TEL.getValue()) {
                    ToastUtil.toast(R.string.ele_train_enroll_input_error_tel);
                }
                return false;
            }
        }
        return true;
    }

    private void commitEnable() {
        // Only modify mode disables the submit button, so only there does the first change need to
        // turn it back on; canCommit stops repeated work after that.
        if (doModify && !canCommit) {
            canCommit = true;
            tvHeaderRight.setEnabled(true);
            tvHeaderRight.setClickable(true);
        }
    }

    // 设置EditText的类型
    private void setEdtType(EditText edtComponent, int inputType) {
        // Sets the keyboard type and a length limit per numeric type; the new filter array
        // replaces the 50-character one set before this call.
        if (inputType == InputType.QQ.getValue()) {
            edtComponent.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
            edtComponent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else if (inputType == InputType.MOBILE.getValue()) {
            edtComponent.setInputType(android.text.InputType.TYPE_CLASS_PHONE); // 设置输入类型为电话格式
            edtComponent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else if (inputType == InputType.TEL.getValue()) {
            edtComponent.setInputType(android.text.InputType.TYPE_CLASS_PHONE); // 设置输入类型为电话格式
            edtComponent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        } else if (inputType == InputType.POST_CODE.getValue()) {
            edtComponent.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
            edtComponent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Submit runs only after every row passes validation; clicks are then disabled until the
        // save request finishes, so a second tap cannot send a duplicate save.
        if (id == R.id.tv_header_right) { // 提交
            if (getAndCheckComponentInputValue()) {
                tvHeaderRight.setClickable(false);
                commitEnrollInfo(false);
            }
        } else if (id == R.id.iv_header_left) {
            // The back button in the header behaves like the system back key.
            getActivity().onBackPressed();
        }
    }

    private void setEnrollValue(EnrollSavemodel enrollmodel) {

        // Copies each answered field into the save model by type; fields whose value is null are
        // skipped and stay unset in the model.
        for (FieldInfo fInfo : mFieldsResult.getFieldList()) {
            if (fInfo.getValue() == null) continue;
            String dateString;
            switch (InputType.convert(fInfo.getFiledType())) {
                case MOBILE: {// 手机
                    enrollmodel.setMobile(fInfo.getValue());
                    break;
                }
                case TEL: {// 电话
                    enrollmodel.setTel(fInfo.getValue());
                    break;
                }
                case QQ: {
                    enrollmodel.setQq(fInfo.getValue());
                    break;
                }
                case PROVINCE: {
                    enrollmodel.setProvince(fInfo.getValue());
                    break;
                }
                case CITY: {
                    enrollmodel.setCity(fInfo.getValue());
                    break;
                }
                case DISTRICT: {
                    enrollmodel.setDistrict(fInfo.getValue());
                    break;
                }
                case ADDRESS: {
                    enrollmodel.setAddr(fInfo.getValue());
                    break;
                }
                case POST_CODE: {// 邮编
                    enrollmodel.setZipCode(fInfo.getValue());
                    break;
                }
                case HOUSE_HOLD: {// 户籍
                    enrollmodel.setCensusRegister(fInfo.getValue());
                    break;
                }
                case NATION: {
                    enrollmodel.setNation(fInfo.getValue());
                    break;
                }
                case POLITICS_STATUS: {
                    enrollmodel.setPoliticalStatus(fInfo.getValue());
                    break;
                }
                case BIRTHDAY: {
                    // Only ten-character yyyy-MM-dd strings are converted: characters 0–3 give the
                    // year, 5–6 the month and the last two the day, so a month of "12" becomes
                    // Calendar month 11; any other length leaves the birth date unset.
                    dateString = fInfo.getValue();
                    if (dateString.length() == 10) {
                        int y = Integer.valueOf(dateString.substring(0, 4));
                        int m = Integer.valueOf(dateString.substring(5, 7));
                        int d = Integer.valueOf(dateString.substring(dateString.length() - 2));
                        // Only year, month and day are set, so the time-of-day fields keep the
                        // current time.
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, y);
                        c.set(Calendar.MONTH, m - 1);
                        c.set(Calendar.DAY_OF_MONTH, d);
                        String time = DateToTime(c.getTime());
                        enrollmodel.setBirthDate(time);
                    }
                    break;
                }
                case GENDER: {// 性别
                    enrollmodel.setGender(fInfo.getValue());
                    break;
                }
                case MARRIAGE: {// 婚姻
                    enrollmodel.setMaritalStatus(fInfo.getValue());
                    break;
                }
                case EDUCATION: {// 学历
                    enrollmodel.setEducation(fInfo.getValue());
                    break;
                }
                case DEPARTMENT: {// 部门
                    // The department id comes from value2, set by the dialog or by fillData; the
                    // name comes from value.
                    enrollmodel.setDepartmentId(fInfo.getValue2());
                    enrollmodel.setDepartmentName(fInfo.getValue());
                    break;
                }
                case JOB_TITLE: {// 职务
                    enrollmodel.setProfessionalTitle(fInfo.getValue());
                    break;
                }
                case MAJOR: {// 专业
                    enrollmodel.setMajor(fInfo.getValue());
                    break;
                }
                case SCHOOL: {// 毕业学校
                    enrollmodel.setGraduateSchool(fInfo.getValue());
                    break;
                }
                case GRADUATION_DATE: {// 毕业时间
                    dateString = fInfo.getValue();
                    // Same ten-character parsing as the birth date; other lengths leave the
                    // graduation time unset.
                    if (dateString.length() == 10) {
                        int y = Integer.valueOf(dateString.substring(0, 4));
                        int m = Integer.valueOf(dateString.substring(5, 7));
                        int d = Integer.valueOf(dateString.substring(dateString.length() - 2));
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, y);
                        c.set(Calendar.MONTH, m - 1);
                        c.set(Calendar.DAY_OF_MONTH, d);
                        String time = DateToTime(c.getTime());
                        enrollmodel.setGraduateTime(time);
                    }
                    break;
                }
                case REAL_NAME: {// 真实姓名
                    enrollmodel.setRealName(fInfo.getValue());
                    break;
                }
                default:
                    break;
            }
        }
    }

    public String DateToTime(Date date) {
        // Serializes the date with Gson and takes the text between the second pair of quotes; a
        // single-field object serializes as {"key":"value"}, which splits on quotes into five
        // parts with the value at index 3.
        String s = "";
        try {
            EnrollDate enrollDate = new EnrollDate();
            enrollDate.setDate(date);
            // Any other shape, for example a null date that Gson leaves out so the JSON is {},
            // gives fewer parts and an empty string is returned.
            String[] temp = new Gson().toJson(enrollDate).split("\"");
            if (temp.length == 5) {
                s = temp[3];
            }
        } catch (Exception e) {
            Ln.d(e.getMessage());
        }
        return s;
    }

    /**
     * 提交报名信息
     */
    private void commitEnrollInfo(boolean noRequire) {

        // Without a network only a toast is shown and the submit button is made clickable again.
        if (!AndroidUtil.networkStatusOK(AppContextUtil.getContext())) {
            ToastUtil.toast(R.string.ele_net_none_tip);
            tvHeaderRight.setClickable(true);
        } else {
            EnrollSavemodel enrollmodel = new EnrollSavemodel();
            // With noRequire true no answers are copied, so an empty model is saved.
            if (!noRequire) {
                setEnrollValue(enrollmodel);
            }
            bindLifecycle(getDataLayer().getTrainService().saveUserEnrollinfo(ElearningDataModule.PLATFORM.getProjectId(), targetId, enrollmodel))
                    .subscribe(new Action1<SaveuserenrollinfoResult>() {
                        @Override
                        public void call(SaveuserenrollinfoResult enrollmodel) {
                            // A null response re-enables submit and leaves the page open.
                            if (enrollmodel == null) {
                                tvHeaderRight.setClickable(true);
                                return;
                            }
                            try {
                                String enrollStatus = enrollmodel.getEnrollStatus();
                                // A non-null enroll status counts as success: a toast is shown and
                                // the page closes.
                                if (enrollStatus != null) {

                                    ToastUtil.toast(R.string.ele_train_enroll_submit_success);
                                    act.finish();
                                }
                            } finally {
                                // Submit is made clickable again whether or not the page is
                                // closing.
                                tvHeaderRight.setClickable(true);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On a failed save a snackbar is shown and the user can submit again.
                            showSnackBar(throwable);
                            tvHeaderRight.setClickable(true);
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        // Only delegates to the base class; no view state of this fragment is cleared here.
        super.onDestroyView();

    }
}
