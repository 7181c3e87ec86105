/*
 * Runs the certificate application form. If the restored certificate detail is missing,
 * afterCreate only shows an error and finishes; otherwise it builds the fields, fetches the
 * current user's profile to prefill name, ID number, photo and (for entity certificates) receiver
 * details, and reads the province list from AreaInfoDao. Every click goes through onClick to photo
 * picking, retry, province choice, preview or confirmation, and preview and confirm both pass
 * checkInputInfoCompletion first. Preview opens the preview activity directly with the profile
 * photo ID, or first uploads a newly picked photo through a dialog that calls back
 * onUploadSuccessListener; confirm opens LoadingDialog with an ApplyNeedInfo built from the form.
 * Bus events close the page or fill in the chosen province.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate.apply;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.elearnig.certificate.sdk.R;
import com.nd.hy.elearnig.certificate.sdk.db.area.AreaInfoDao;
import com.nd.hy.elearnig.certificate.sdk.module.ApplyNeedInfo;
import com.nd.hy.elearnig.certificate.sdk.module.AreaItemInfo;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateDetailVo;
import com.nd.hy.elearnig.certificate.sdk.module.UserInfoVo;
import com.nd.hy.elearnig.certificate.sdk.module.UsercertificatepostVo;
import com.nd.hy.elearnig.certificate.sdk.request.exception.BizException;
import com.nd.hy.elearnig.certificate.sdk.store.GetUcUsersInfo;
import com.nd.hy.elearnig.certificate.sdk.utils.FastClickUtils;
import com.nd.hy.elearnig.certificate.sdk.utils.StringUtil;
import com.nd.hy.elearnig.certificate.sdk.utils.ViewUtil;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseFragment;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.ElePreViewCertificateActivity;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.cache.PersonIdCache;
import com.nd.hy.elearnig.certificate.sdk.widget.SimpleHeader;
import com.nd.hy.elearnig.certificate.sdk.widget.TextNameValueEditLayout;
import com.nd.hy.elearnig.certificate.sdk.widget.TextNameValueLayout;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import permissioncheck.BasePermissionResultListener;
import permissioncheck.PermissionUtil;

import retrofit.RetrofitError;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * 证书申领-碎片管理类
 * 1） 获取用户信息,自动填写默认姓名、身份证号；
 * 实体证书时自动填写默认手机号、默认收货人、默认地址。
 * 2） 手机号只可为数字，长度为11位，不限制格式。
 */
public class CertificateApplyFragment extends BaseFragment implements View.OnClickListener,
        OnlyUploadPicLoadingDialog.OnUploadListener {

    private static final String TAG = "CertificateApplyFragment";
    private TextNameValueEditLayout mLlName;
    private TextNameValueEditLayout mLlPersonId;
    private TextNameValueEditLayout mTnveApplayUserName;
    private TextNameValueEditLayout mTnveUserPhone;
    private LinearLayout mLinearLayout;

    private TextNameValueEditLayout mTnveUserAddressDetail;//输入详细地址
    private TextView mTvCtfName;
    private ImageView mIvAddSrc;
    private Button mBtnPreviewCtf;//预览证书
    private Button mBtnConfirmInfo;//确认信息
    private TextNameValueLayout mTnveUserAddress;

    /**
     * Must be present when afterCreate runs: when it is null the activity is finished before any
     * view is wired, which is why the other methods dereference it without checks.
     */
    @Restore("certificate_detail_vo")
    private CertificateDetailVo mCertificateDetailVo;

    private AreaInfoDao mAreaInfoDao;
    /**
     * Starts empty and is replaced by loadAreaProvInfo; clickUserAddressBtn opens the province
     * picker only while this holds at least one item, otherwise it reloads the list.
     */
    private ArrayList<AreaItemInfo> dataList = new ArrayList<>();
    private SimpleHeader mHeaderView;
    private RelativeLayout mVgEmptyContainer;
    private TextView mTvEmpty;
    private ProgressBar mProgressBar;
    private ImageView mIvStatus;
    private TextView mTvRetry;
    /**
     * A value of 1 makes showLoading tell LoadingDialog not to start the certificate detail
     * activity; any other value leaves the dialog's own default.
     */
    @Restore("start_activity_from")
    private int startActivityFrom;
    /**
     * Stays null until remoteData delivers a non-null profile, so every reader either checks for
     * null or falls back to form values.
     */
    private UserInfoVo mUserInfoVo;
    /**
     * Compared with getIsEntity: initView hides the address block only for 0, showLoading reads
     * the receiver data from the form only for 1, and checkInputInfoCompletion accepts any other
     * value without checking receiver fields.
     */
    private static final int FLAG_NOT_ENTITY_CTF = 0;//非实体证书
    private static final int FLAG_ENTITY_CTF = 1;//实体证书
    private LinearLayout mLayoutAddressInfo;

    public CertificateApplyFragment() {
    }

    public static CertificateApplyFragment newInstance() {

        return new CertificateApplyFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_ctf_apply_fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The call order matters: initView must come before initListener and
        // showgetRealNameLoading, which use its views, and initData must come before
        // loadAreaProvInfo, whose deferred query reads mAreaInfoDao.
        if (mCertificateDetailVo == null) {
            showMessage(getString(R.string.ele_ctf_arg_err));
            getActivity().finish();
        } else {
            initView();
            initListener();
            initData();
            showgetRealNameLoading();
            remoteData();
            loadAreaProvInfo();
        }
    }

    private void initData() {
        mAreaInfoDao = AreaInfoDao.getInstance();

    }

    /**
     * 初始化view
     */
    private void initView() {
        mHeaderView = (SimpleHeader) findViewCall(R.id.mHeaderView);
        mHeaderView.setCenterText(R.string.ele_ctf_certificate_recieve);
        mLlName = (TextNameValueEditLayout) findViewCall(R.id.ll_name);
        mLlName.setTvName(getString(R.string.ele_ctf_apply_name));
        mLlName.setTvValueHit(getString(R.string.ele_ctf_apply_apply_name_hit));
        mTvCtfName = (TextView) findViewCall(R.id.tv_ctf_name);
        if (mCertificateDetailVo != null) {
            mTvCtfName.setText(mCertificateDetailVo.getName());
        } else {
            mTvCtfName.setText("");
        }
        mLlPersonId = (TextNameValueEditLayout) findViewCall(R.id.ll_person_id);
        mLlPersonId.setTvName(getString(R.string.ele_ctf_person_id));
        mLlPersonId.setTvValueHit(getString(R.string.ele_ctf_person_id_hit));

        mLinearLayout = (LinearLayout) findViewCall(R.id.ll_phote);
        //	1为以文件形式需要上传证件照
        if (mCertificateDetailVo.getNeedUploadPhoto() == 1) {
            mLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mLinearLayout.setVisibility(View.GONE);
        }

        mIvAddSrc = (ImageView) findViewCall(R.id.iv_add_src);
        mLayoutAddressInfo = (LinearLayout) findViewCall(R.id.layout_address_info);
        mTnveApplayUserName = (TextNameValueEditLayout) findViewCall(R.id.tnve_ctf_applay_username);
        mTnveApplayUserName.setTvName(getString(R.string.ele_ctf_apply_consignee_name));
        mTnveApplayUserName.setTvValueHit(getString(R.string.ele_ctf_apply_consignee_name_hit));
        mTnveUserPhone = (TextNameValueEditLayout) findViewCall(R.id.tnve_ctf_applay_userphone);
        mTnveUserPhone.setTvName(getString(R.string.ele_ctf_apply_phone_num));
        mTnveUserPhone.setTvValueHit(getString(R.string.ele_ctf_apply_phone_num_hit));

        mTnveUserAddress = (TextNameValueLayout) findViewCall(R.id.tnve_ctf_applay_useraddress);
        mTnveUserAddress.setTvName(getString(R.string.ele_ctf_apply_address_name));
        mTnveUserAddressDetail = (TextNameValueEditLayout) findViewCall(R.id.tnve_ctf_applay_useraddress_detail);
        mTnveUserAddressDetail.setTvName(getString(R.string.ele_ctf_apply_address_detail));
        mTnveUserAddressDetail.setTvValueHit(getString(R.string.ele_ctf_apply_address_detail_hit));

        mBtnPreviewCtf = (Button) findViewCall(R.id.btn_ctf_preview_certificate);
        mBtnConfirmInfo = (Button) findViewCall(R.id.btn_ctf_confirm_info);

        // These five views form the loading/error overlay that showgetRealNameLoading, hideLoading
        // and showErr switch between states.
        mVgEmptyContainer = (RelativeLayout) findViewCall(R.id.vg_empty_container);
        mTvEmpty = (TextView) findViewCall(R.id.tv_empty);
        mProgressBar = (ProgressBar) findViewCall(R.id.pb_empty_loader);
        mIvStatus = (ImageView) findViewCall(R.id.iv_status);
        mTvRetry = (TextView) findViewCall(R.id.tv_retry);
        if (mCertificateDetailVo.getIsEntity() == FLAG_NOT_ENTITY_CTF) {//非实体证书
            mLayoutAddressInfo.setVisibility(View.GONE);
        } else {
            mLayoutAddressInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the overlay into its waiting state, with the spinner and wait text shown and the status
     * icon and retry hidden; it is used at start and again on retry, before remoteData.
     */
    private void showgetRealNameLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
        mTvEmpty.setText(R.string.ele_ctf_loading_wait);
        mIvStatus.setVisibility(View.GONE);
        mTvRetry.setVisibility(View.GONE);
    }


    private void initListener() {
        mTvRetry.setOnClickListener(this);
        mHeaderView.bindLeftView(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastDoubleClick()) {
                    getActivity().finish();
                }
            }
        });
        mIvAddSrc.setOnClickListener(this);
        mTnveUserAddress.setOnClickListener(this);
        mBtnPreviewCtf.setOnClickListener(this);
        mBtnConfirmInfo.setOnClickListener(this);
    }

    /**
     * 加载省份信息
     */
    private void loadAreaProvInfo() {
        // The province query runs inside defer, so it executes when subscribed here rather than
        // when the observable is built; the converted list then replaces dataList.
        bindLifecycle(Observable.defer(new Func0<Observable<ArrayList<AreaItemInfo>>>() {
            @Override
            public Observable<ArrayList<AreaItemInfo>> call() {
                return Observable.just(AreaItemInfo.convert2DataList(mAreaInfoDao.queryProvList()));
            }
        })).subscribe(new Action1<ArrayList<AreaItemInfo>>() {
            @Override
            public void call(ArrayList<AreaItemInfo> areaItemInfos) {
                dataList = areaItemInfos;
            }
        });
    }

    /**
     * 判断是否为身份证号码，匹配时缓存该号码
     * @param idNumber
     * @return
     */
    private boolean isIdNumber(String idNumber) {
        // Matches the whole string only: either 14 digits plus a digit or x/X (15 characters), or
        // 17 digits plus a digit or x/X (18 characters). Because checkInputInfoCompletion rejects
        // any length other than 18 first, only the 18-character form is reached from there; for
        // example, 17 digits followed by "X" passes.
        Pattern idNumPattern = Pattern.compile("(\\d{14}[0-9xX])|(\\d{17}[0-9xX])");
        Matcher idNumMatcher = idNumPattern.matcher(idNumber);
        //字符串是否与正则表达式相匹配
        if(!idNumMatcher.matches()) {
            return false;
        }
        // Validation has a side effect: each matching number is handed to savePersonIdCache, so
        // every successful check records the ID.
        savePersonIdCache(idNumber);
        return true;
    }

    /**
     * 显示加载框
     */
    public void showLoading() {

        // The builder runs when the dialog is shown, so ApplyNeedInfo captures the form as it is
        // at that moment, for example after a permission grant.
        ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                ApplyNeedInfo applyNeedInfo = new ApplyNeedInfo();
                applyNeedInfo.setCertificateDetailVo(mCertificateDetailVo);
                applyNeedInfo.setPersonId(mLlPersonId.getTvValue());
                // Set only when the user picked a new photo; the profile photo ID and URL are
                // added separately below.
                if (mPhotoUri != null) {
                    applyNeedInfo.setPhotoValue(mPhotoUri.toString());
                }
                // For entity certificates the receiver data comes from the form. Otherwise it
                // comes from the fetched profile, when one was loaded.
                if (mCertificateDetailVo.getIsEntity() == FLAG_ENTITY_CTF) {//实体证书
                    applyNeedInfo.setAddressee(mTnveApplayUserName.getTvValue());
                    String address;
                    // With a province chosen, the address is the province, a space and the detail,
                    // e.g. "Fujian" and "Road 1" give "Fujian Road 1"; without one, it is the
                    // detail alone. goPreViewCertificatePage joins it the same way.
                    if (StringUtil.isBlank(mTnveUserAddress.getTvValue())) {
                        address = mTnveUserAddressDetail.getTvValue();
                    } else {
                        address = mTnveUserAddress.getTvValue()
                                + " " + mTnveUserAddressDetail.getTvValue();
                    }
                    applyNeedInfo.setAddress(address);
                    applyNeedInfo.setPhoneNum(mTnveUserPhone.getTvValue());
                } else if (mUserInfoVo != null) {
                    applyNeedInfo.setAddressee(mUserInfoVo.getReceiverName());
                    applyNeedInfo.setAddress(mUserInfoVo.getReceiverAddress());
                    applyNeedInfo.setPhoneNum(mUserInfoVo.getReceiverPhone());
                }
                // The real name always comes from the form, and the profile photo ID and URL are
                // attached whenever a profile was loaded, even if a new photo was picked as well.
                applyNeedInfo.setRealName(mLlName.getTvValue());
                if (mUserInfoVo != null) {
                    applyNeedInfo.setPhotoId(mUserInfoVo.getPhotoId());
                    applyNeedInfo.setPhotoUrl(mUserInfoVo.getPhotoUrl());
                }

                LoadingDialog dialog = LoadingDialog.newInstance(applyNeedInfo);
                if (startActivityFrom == 1) {
                    dialog.setShouldStartCtfDetailActivity(false);
                }
                return dialog;
            }
        }, LoadingDialog.class.getSimpleName());
    }


    private void remoteData() {

        // Fetches the profile for the current UC user ID and delivers it on the main thread, so
        // both callbacks can touch views. Success hides the overlay and prefills the form; failure
        // shows the throwable's message and turns the overlay into an error state with retry.
        bindLifecycle(GetUcUsersInfo.get().GetUcUsersInfoStore(UCManagerUtil.getUserId())
                .observeOn(AndroidSchedulers.mainThread())).
                subscribe(new Action1<UserInfoVo>() {
            @Override
            public void call(UserInfoVo userInfoVo) {
                hideLoading();
                upDateViews(userInfoVo);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showMessage(throwable.getMessage());
                // Only a BizException whose kind is NETWORK counts as a network failure; any other
                // BizException or other throwable is treated as a general load failure, which
                // changes only the icon in showErr.
                if (throwable instanceof BizException) {
                    BizException bizException = (BizException) throwable;
                    if (bizException.getErrorKind() == RetrofitError.Kind.NETWORK) {
                        //没有网络
                        isNetWoriErr = true;
                    } else {
                        isNetWoriErr = false;
                    }
                } else {
                    isNetWoriErr = false;
                }
                showErr(isNetWoriErr);
            }
        });

    }

    /**
     * Written by the error callback of remoteData right before showErr reads it, and keeps its
     * last value between attempts.
     */
    boolean isNetWoriErr = false;

    /**
     * A null profile leaves both the form and mUserInfoVo unchanged. For entity certificates the
     * whole receiver address goes into the detail field while the province field stays empty, so a
     * later join in showLoading uses the detail alone.
     */
    private void upDateViews(UserInfoVo userInfoVo) {
        if (userInfoVo != null) {
            mUserInfoVo = userInfoVo;
            setUserName(mUserInfoVo);
            mLlPersonId.setTvValue(mUserInfoVo.getIdCard());
            // Replaces the add-photo image with the profile photo; the placeholder stays if the
            // URL does not load.
            Glide.with(getActivity()).load(FixedEbpUrl.from(mUserInfoVo.getPhotoUrl()))
                    .placeholder(R.drawable.ele_ctf_pubilc_icon_add_selected).into(mIvAddSrc);
            if (mCertificateDetailVo.getIsEntity() == FLAG_ENTITY_CTF) {//1表示实体证书
                mTnveApplayUserName.setTvValue(mUserInfoVo.getReceiverName());
                mTnveUserPhone.setTvValue(mUserInfoVo.getReceiverPhone());
                //获取详细地址加载到输入框中
                mTnveUserAddressDetail.setTvValue(mUserInfoVo.getReceiverAddress());
            }
        }
    }

    private void setUserName(UserInfoVo userInfoVo) {
        // The profile arrives asynchronously, so the fragment may already be detached or its views
        // not set; in that case the name is skipped.
        if (getActivity() == null || mLlName == null) {
            return;
        }
        mLlName.setTvValue(userInfoVo.getName());
    }

    private void hideLoading() {
        if (getActivity() == null || mVgEmptyContainer == null) {
            return;
        }
        mVgEmptyContainer.setVisibility(View.GONE);
    }


    /**
     * Both branches set the same text, so only the status icon distinguishes a network failure
     * from other failures; the retry link is shown in either case.
     */
    protected void showErr(boolean isNetWoriErr) {
        if (getActivity() == null || mProgressBar == null) {
            return;
        }
        mProgressBar.setVisibility(View.INVISIBLE);
        SpannableStringBuilder builder;
        if (isNetWoriErr) {
            builder = new SpannableStringBuilder(getActivity()
                    .getResources().getString(R.string.ele_ctf_load_fail1));
            mIvStatus.setImageResource(R.drawable.ele_ctf_general_not_icon_network);
        } else {
            builder = new SpannableStringBuilder(getActivity()
                    .getResources().getString(R.string.ele_ctf_load_fail1));
            mIvStatus.setImageResource(R.drawable.ele_ctf_general_not_icon_loading);
        }
        mTvEmpty.setText(builder);
        mIvStatus.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.VISIBLE);
    }

    /**
     * Request code for the image picker; onActivityResult acts only on this code.
     */
    public final static int PHOTO_PICKED_WITH_DATA = 1;

    public void openPhotoLibraryMenu() {
        boolean openSucc = true;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
                startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);

            } catch (Exception e) {
                e.printStackTrace();
                openSucc = false;
            }
            if (!openSucc) {
                try {
                    Intent photo_picker_intent = new Intent();
                    photo_picker_intent.setType("image/*");
                    photo_picker_intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(photo_picker_intent, PHOTO_PICKED_WITH_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            showMessage(getString(R.string.ele_ctf_no_sdcard_found));
        }
    }

    /**
     * Set only by a successful pick. When non-null it satisfies the photo requirement, switches
     * preview to the upload path and is passed to showLoading as a string.
     */
    Uri mPhotoUri = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks keep the previously chosen URI and image.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PHOTO_PICKED_WITH_DATA) {
                mPhotoUri = data.getData();
                Glide.with(getActivity()).load(mPhotoUri)
                        .placeholder(R.drawable.ele_ctf_default_5).into(mIvAddSrc);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeated clicks for every view routed here.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        int viewID = v.getId();
        if (viewID == R.id.iv_add_src) {//证件照
            // The picker opens only from onSuccess, that is, after both storage permissions are
            // granted.
            PermissionUtil.request(getActivity(), new BasePermissionResultListener() {
                @Override
                public void onSuccess(Activity activity) {
                    openPhotoLibraryMenu();
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (R.id.tv_retry == viewID) {
            showgetRealNameLoading();
            remoteData();
        } else if (R.id.tnve_ctf_applay_useraddress == viewID) {
            clickUserAddressBtn();
        } else if (R.id.btn_ctf_preview_certificate == viewID) {
            clickPreviewCtfBtn();
        } else if (R.id.btn_ctf_confirm_info == viewID) {
            clickConfirmInfoBtn();
        }
    }

    /**
     * 点击选择区域地址.
     */
    private void clickUserAddressBtn() {
        // When the province list is not loaded yet, the click only starts reloading it and the
        // user must tap again. Before the picker opens, the typed detail and the profile's
        // receiver address are cleared, so a new province is never joined with an old street
        // address.
        if (dataList != null && dataList.size() > 0) {
            //重新选择地址时，需要清空详细地址
            mTnveUserAddressDetail.setTvValue("");
            if (mUserInfoVo != null) {
                mUserInfoVo.setReceiverAddress("");
            }
            ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<ProvinceChoiceDialogFragment>() {
                @Override
                public ProvinceChoiceDialogFragment build() {
                    return ProvinceChoiceDialogFragment.newInstance(dataList, 1, null, null);

                }
            }, ProvinceChoiceDialogFragment.TAG);
        } else {
            loadAreaProvInfo();
        }
    }

    /**
     * 点击预览证书按钮
     */
    private void clickPreviewCtfBtn() {
        if (checkInputInfoCompletion()){
            // Without a newly picked photo, preview uses the profile's photo ID (null if no
            // profile); with one, the photo is uploaded first and preview continues in
            // onUploadSuccessListener.
            if (mPhotoUri == null) {
                //调用预览接口获取图片地址
                goPreViewCertificatePage(mUserInfoVo == null ? null : mUserInfoVo.getPhotoId());
            } else {
                //上传头像，获取图片地址
                showOnlyUploadPicLoadingDialog();
            }
        }
    }

    /**
     * 点击确认信息按钮
     */
    private void clickConfirmInfoBtn() {
        if (checkInputInfoCompletion()){
            showConfirmInfoDialog();
        }
    }

    /**
     * 检查用户信息是否填写完整.
     */
    private boolean checkInputInfoCompletion() {
        // Checks run in a fixed order, only the first failure's message is shown, and true is
        // returned only when all pass. The ID must be non-blank, exactly 18 characters and match
        // isIdNumber. When getNeedUploadPhoto is 1, a profile photo URL or a picked photo is
        // required. For entity certificates the phone must be exactly 11 digits, so "1380013800"
        // (10 digits) fails. The province field is never checked.
        boolean result = false;
        if (StringUtil.isBlank(mLlName.getTvValue())) {//真实姓名
            showMessage(getString(R.string.ele_ctf_apply_apply_name_hit));
        } else if (StringUtil.isBlank(mLlPersonId.getTvValue())) {//请填写身份证号
            showMessage(getString(R.string.ele_ctf_person_id_hit));
        } else if(mLlPersonId.getTvValue().length() != 18){
            showMessage(getString(R.string.ele_ctf_person_id_length_err));
        }else if (!isIdNumber(mLlPersonId.getTvValue())) {
            showMessage(getString(R.string.ele_ctf_id_card_input_error_please_input_repeat));
        } else if (mCertificateDetailVo.getNeedUploadPhoto() == 1 && (mUserInfoVo == null || StringUtil.isBlank(mUserInfoVo.getPhotoUrl()))
                && mPhotoUri == null) {//上传证件照,用户未添加头像
            showMessage(getString(R.string.ele_ctf_upload_phote));
        } else if (mCertificateDetailVo.getIsEntity() == FLAG_NOT_ENTITY_CTF) {
            //非实体证书
            result = true;
        } else if (mCertificateDetailVo.getIsEntity() == FLAG_ENTITY_CTF) {//实体证书.
            if (StringUtil.isBlank(mTnveApplayUserName.getTvValue())) {//收件人姓名.
                showMessage(getString(R.string.ele_ctf_apply_consignee_name_hit));
            } else if (StringUtil.isBlank(mTnveUserPhone.getTvValue())) {//手机号码为空.
                showMessage(getString(R.string.ele_ctf_apply_phone_num_hit));
            } else if (!StringUtil.isDigitsOnly(mTnveUserPhone.getTvValue()) || mTnveUserPhone.getTvValue().length() != 11) {
                showMessage(getString(R.string.ele_ctf_apply_phone_num_err));
            } else if (StringUtil.isBlank(mTnveUserAddressDetail.getTvValue())) { //详细地址为空.
                showMessage(getString(R.string.ele_ctf_apply_address_detail_hit));
            }else{
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Only the positive button submits; cancelling just logs, and the negative button has no
     * callback set here.
     */
    private void showConfirmInfoDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.ele_ctf_confirm_dialog_title))
                .negativeText(getString(R.string.ele_ctf_cancel))
                .positiveText(getString(R.string.ele_ctf_sure))
                .titleColor(getResources().getColor(R.color.color4))
                .backgroundColor(getResources().getColor(R.color.ele_ctf_color_7))
                .positiveColor(getResources().getColor(R.color.ele_ctf_color_14))
                .negativeColor(getResources().getColor(R.color.ele_ctf_color_14))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Logger.i(TAG, "showConfirmInfoDialog onPositive...");
                        submitInfoToApplyCtf();
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Logger.i(TAG, "showConfirmInfoDialog onCancel...");
                    }
                }).show();
    }

    /**
     * Both storage permissions must be granted before showLoading builds and shows the submission
     * dialog.
     */
    private void submitInfoToApplyCtf() {

        PermissionUtil.request(getActivity(), new BasePermissionResultListener() {
            @Override
            public void onSuccess(Activity activity) {
                showLoading();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 显示上传头像加载框并上传头像，获取图片地址
     */
    private void showOnlyUploadPicLoadingDialog() {
        // The upload dialog gets this fragment as its target so it can report the uploaded picture
        // ID back through OnUploadListener. It is shown under LoadingDialog's simple name, the
        // same tag that showLoading uses.
        PermissionUtil.request(getActivity(), new BasePermissionResultListener() {
            @Override
            public void onSuccess(Activity activity) {
                ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {
                    @Override
                    public DialogFragment build() {
                        ApplyNeedInfo applyNeedInfo = new ApplyNeedInfo();
                        if (mPhotoUri != null) {
                            applyNeedInfo.setPhotoValue(mPhotoUri.toString());
                        }
                        applyNeedInfo.setPhotoId(mUserInfoVo == null ? null : mUserInfoVo.getPhotoId());
                        OnlyUploadPicLoadingDialog dialog = OnlyUploadPicLoadingDialog.newInstance(applyNeedInfo);
                        dialog.setTargetFragment(CertificateApplyFragment.this, 0);
                        return dialog;
                    }
                }, LoadingDialog.class.getSimpleName());
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Continues the preview with the uploaded picture's ID in place of the profile photo ID.
     */
    @Override
    public void onUploadSuccessListener(String picId) {
        //跳转到证书预览页面
        goPreViewCertificatePage(picId);
    }

    /**
     * 跳转到证书预览页面.
     *
     * @param photoId 头像图片的ID.
     */
    private void goPreViewCertificatePage(String photoId) {
        // The user ID is parsed from the UC user ID string, with 0 passed as the fallback.
        // Receiver name, phone and address are copied from the form whatever getIsEntity is, so
        // for non-entity certificates they hold whatever those hidden fields contain.
        UsercertificatepostVo usercertificatepostVo = new UsercertificatepostVo();
        long userId = StringUtil.parseStringToLong(UCManagerUtil.getUserId(), 0);
        usercertificatepostVo.setUserId(userId);
        usercertificatepostVo.setPhotoId(photoId);
        usercertificatepostVo.setCertificateId(mCertificateDetailVo.getId());
        usercertificatepostVo.setCertificateName(mCertificateDetailVo.getName());
        usercertificatepostVo.setIdCard(mLlPersonId.getTvValue());
        usercertificatepostVo.setReceiverName(mTnveApplayUserName.getTvValue());
        usercertificatepostVo.setReceiverPhone(mTnveUserPhone.getTvValue());
        String result;
        if (StringUtil.isBlank(mTnveUserAddress.getTvValue())) {
            result = mTnveUserAddressDetail.getTvValue();
        } else {
            result = mTnveUserAddress.getTvValue() + " " + mTnveUserAddressDetail.getTvValue();
        }
        usercertificatepostVo.setReceiverAddress(result);
        usercertificatepostVo.setRealName(mLlName.getTvValue());
        ElePreViewCertificateActivity.startActivity(getActivity(), usercertificatepostVo);
    }

    /**
     * 关闭录入用户信息界面.
     */
    @ReceiveEvents(name = {"evett_ele_ctf_close_apply_page_two"})
    public void finishActivity() {
        // The sticky event is cleared before finishing, so it is not delivered again to a later
        // subscriber.
        if(getActivity() != null){
            EventBus.clearStickyEvents("evett_ele_ctf_close_apply_page_two");
            getActivity().finish();
        }
    }

    /**
     * 申请证书流程结束后，延迟关闭当前页面.
     */
    @ReceiveEvents(name = {"event_ele_ctf_finish_activity"})
    public void finishActivityByDialog() {
        // The new Handler posts to the looper of the thread handling the event, and finishing
        // waits 250 ms. The activity is checked again when the runnable runs, because the fragment
        // may be detached by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null){
                    getActivity().finish();
                }
            }
        }, 250);
    }

    /**
     * 关闭区域选择,显示用户选择的地区.
     *
     * @param enentName 通知名称
     * @param provName  地区名称
     */
    @ReceiveEvents(name = {"evett_ele_ctf_close_area_dialog"})
    public void closeAreaDialog(String enentName, String provName) {
        // The second event argument is shown as the chosen province; the detail field was already
        // cleared when the picker opened.
        if(getActivity() != null && mTnveUserAddress != null) {
            mTnveUserAddress.setTvValue(provName);
        }
    }

    private void savePersonIdCache(final String id){
        // PersonIdCache.add runs inside defer, so it happens at subscription under
        // applyIoSchedulers; both callbacks are empty, so the result and any error are ignored and
        // validation never waits on the cache.
        Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                PersonIdCache.add(id);
                return Observable.just(true);
            }
        }).compose(this.<Boolean>applyIoSchedulers())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }
}
