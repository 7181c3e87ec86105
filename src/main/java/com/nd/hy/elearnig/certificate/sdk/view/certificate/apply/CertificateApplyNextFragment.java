/*
 * Collects a consignee name, phone number, area and detail address for a certificate application,
 * checks them, caches them and then opens LoadingDialog with the gathered ApplyNeedInfo.
 * afterCreate builds the form, loads the province list from AreaInfoDao and refills the fields
 * from four caches. Tapping the area row opens ProvinceChoiceDialogFragment, and the chosen value
 * comes back through the close-area event. The header's right button asks for storage permissions
 * before completeAction validates and saves each field. A page-one close event posts a sticky
 * event to close page two and finishes the activity.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate.apply;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.elearnig.certificate.sdk.R;
import com.nd.hy.elearnig.certificate.sdk.db.area.AreaInfoDao;
import com.nd.hy.elearnig.certificate.sdk.module.ApplyNeedInfo;
import com.nd.hy.elearnig.certificate.sdk.module.AreaItemInfo;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateDetailVo;
import com.nd.hy.elearnig.certificate.sdk.utils.FastClickUtils;
import com.nd.hy.elearnig.certificate.sdk.utils.StringUtil;
import com.nd.hy.elearnig.certificate.sdk.utils.ViewUtil;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseFragment;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.cache.AddressCache;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.cache.AreaCache;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.cache.NameCache;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.cache.PhoneNumberCache;
import com.nd.hy.elearnig.certificate.sdk.widget.SimpleHeader;
import com.nd.hy.elearnig.certificate.sdk.widget.TextNameValueEditLayout;
import com.nd.hy.elearnig.certificate.sdk.widget.TextNameValueLayout;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

import java.util.ArrayList;
import java.util.List;

import permissioncheck.BasePermissionResultListener;
import permissioncheck.PermissionUtil;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

@Deprecated
public class CertificateApplyNextFragment extends BaseFragment implements View.OnClickListener {
    @Restore("person_id")
    private String mPersonValue;
    @Restore("person_name")
    private String mPersonName;
    @Restore("photo_url")
    private String mPhotoValue;
    @Restore("certificate_detail_vo")
    private CertificateDetailVo mCertificateDetailVo;

    SimpleHeader mHeaderView;
    TextNameValueEditLayout mLlName;
    TextNameValueEditLayout mLlPhone;
    TextNameValueLayout mLlAddress;
    TextNameValueEditLayout mLlDetailAddress;


    AreaInfoDao mAreaInfoDao;


    /**
     * Province list for the area picker. It starts empty, so the area row does nothing until
     * loadAreaProvInfo delivers rows.
     */
    ArrayList<AreaItemInfo> dataList = new ArrayList<>();


    public static CertificateApplyNextFragment newInstance() {
        return new CertificateApplyNextFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_ctf_apply_next_fragment;
    }

    @Override
    protected void afterCreate(Bundle bundle) {

        // Without certificate details there is nothing to apply for, so the user is told and the
        // activity closes.
        if (mCertificateDetailVo == null) {
            showMessage(getString(R.string.ele_ctf_arg_err));
            getActivity().finish();
        } else {
            initView();
            initListener();
            // initData must run before loadAreaProvInfo, which queries mAreaInfoDao. loadCache
            // must follow initView because it writes into the field widgets.
            initData();
            loadAreaProvInfo();
            loadCache();
        }
    }


    protected void initData() {
        mAreaInfoDao = AreaInfoDao.getInstance();
    }

    private void loadAreaProvInfo() {
        // Deferred so the DAO query runs only when bindLifecycle subscribes. No scheduler is
        // composed here, unlike in loadCache and saveCache.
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


    private void initView() {
        mHeaderView = (SimpleHeader) findViewCall(R.id.mHeaderView);
        mHeaderView.setCenterText(R.string.ele_ctf_apply_address_edit);

        //收件人姓名
        mLlName = (TextNameValueEditLayout) findViewCall(R.id.ll_name);
        //手机号
        mLlPhone = (TextNameValueEditLayout) findViewCall(R.id.ll_phone);
        //所在地区
        mLlAddress = (TextNameValueLayout) findViewCall(R.id.ll_address);
        //详细地址
        mLlDetailAddress = (TextNameValueEditLayout) findViewCall(R.id.ll_detail_address);

        mLlName.setTvName(getString(R.string.ele_ctf_apply_consignee_name));

        // The name is prefilled from the passed person name, then the account nickname, else left
        // empty. A non-empty cached name from loadCache later overrides any of these.
        if (StringUtil.isNotBlank(mPersonName)) {
            mLlName.setTvValue(mPersonName);
        } else if (StringUtil.isNotBlank(UCManagerUtil.getNickName())) {
            mLlName.setTvValue(UCManagerUtil.getNickName());
        } else {
            mLlName.setTvValue("");
        }

        mLlName.setTvValueHit(getString(R.string.ele_ctf_apply_consignee_name_hit));
        mLlPhone.setTvName(getString(R.string.ele_ctf_apply_phone_num));
        mLlPhone.setTvValueHit(getString(R.string.ele_ctf_apply_phone_num_hit));
        mLlAddress.setTvName(getString(R.string.ele_ctf_apply_address_name));
        mLlDetailAddress.setTvName(getString(R.string.ele_ctf_apply_address_detail));
        mLlDetailAddress.setTvValueHit(getString(R.string.ele_ctf_apply_address_detail_hit));
    }

    private void initListener() {
        // The right header text is the complete button; its taps go to onClick, which recognises
        // it by tv_header_right.
        mHeaderView.bindRightView(0, getResources().getString(R.string.ele_ctf_apply_complete), this);
        mHeaderView.bindLeftView(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button finishes the activity, but a second tap within the
                // FastClickUtils window is ignored.
                if (!FastClickUtils.isFastDoubleClick()) {
                    getActivity().finish();
                }
            }
        });

        //选择所在地区
        mLlAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped, so one burst of taps cannot open two pickers or start two
        // submissions.
        if (!FastClickUtils.isFastDoubleClick()) {
            int i = v.getId();
            if (i == R.id.ll_address) {
                // The picker opens at level 1 with the province list only once that list is
                // non-empty. A tap before the query has delivered is ignored.
                if (dataList != null && dataList.size() > 0) {
                    ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<ProvinceChoiceDialogFragment>() {
                        @Override
                        public ProvinceChoiceDialogFragment build() {
                            return ProvinceChoiceDialogFragment.newInstance(dataList, 1, null, null);
                        }
                    }, ProvinceChoiceDialogFragment.TAG);
                }
            } else if (i == R.id.tv_header_left) {

            } else if (i == R.id.tv_header_right) {
                // Submission waits for both storage permissions, and completeAction runs only from
                // the success callback.
                PermissionUtil.request(getActivity(), new BasePermissionResultListener() {
                    @Override
                    public void onSuccess(Activity activity) {
                        completeAction();
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    private void completeAction() {

        // Fields are checked in the order name, phone, detail address. Each valid one is cached
        // before the next is checked, so a later failure still keeps the earlier values.
        if (StringUtil.isBlank(mLlName.getTvValue())) {
            showMessage(getString(R.string.ele_ctf_apply_consignee_name_hit));
            return;
        } else {
            saveCache(mLlName.getTvValue(), 0);
        }

        if (StringUtil.isBlank(mLlPhone.getTvValue())) {
            showMessage(getString(R.string.ele_ctf_apply_phone_num_hit));
            return;
        } else if (!StringUtil.isDigitsOnly(mLlPhone.getTvValue()) || mLlPhone.getTvValue().length() != 11) {
            showMessage(getString(R.string.ele_ctf_apply_phone_num_err));
            return;
        } else {
            saveCache(mLlPhone.getTvValue(), 1);
        }

        //判断地址
        if (StringUtil.isBlank(mLlDetailAddress.getTvValue())) {
            showMessage(getString(R.string.ele_ctf_apply_address_detail_hit));
            return;
        } else {
            saveCache(mLlDetailAddress.getTvValue(), 3);
        }
        // The area is optional: it is cached only when set and never blocks submission.
        if (!TextUtils.isEmpty(mLlAddress.getTvValue())) {
            saveCache(mLlAddress.getTvValue(), 2);
        }

        showLoading();
    }

    @ReceiveEvents(name = {"evett_ele_ctf_close_area_dialog"})
    public void closeAreaDialog(String event, String value) {
        // Guards against the event arriving after the fragment has left its activity or before
        // initView has run.
        if (getActivity() != null && mLlAddress != null) {
            mLlAddress.setTvValue(value);
        }
    }

    public void showLoading() {
        ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                ApplyNeedInfo applyNeedInfo = new ApplyNeedInfo();
                applyNeedInfo.setCertificateDetailVo(mCertificateDetailVo);
                applyNeedInfo.setAddressee(mLlName.getTvValue());
                String address;
                // When an area is present it goes first, followed by a space: area X and detail Y
                // give "X Y". With no area, the address is just Y.
                if (StringUtil.isBlank(mLlAddress.getTvValue())) {
                    address = mLlDetailAddress.getTvValue();
                } else {
                    address = mLlAddress.getTvValue() + " " + mLlDetailAddress.getTvValue();
                }
                applyNeedInfo.setAddress(address);
                applyNeedInfo.setPhoneNum(mLlPhone.getTvValue());
                applyNeedInfo.setPersonId(mPersonValue);
                applyNeedInfo.setPhotoValue(mPhotoValue);
                // The form values are read inside the builder, so they are taken when the dialog
                // is created; the dialog's tag is LoadingDialog's simple class name.
                return LoadingDialog.newInstance(applyNeedInfo);
            }
        }, LoadingDialog.class.getSimpleName());
    }

    @ReceiveEvents(name = {"evett_ele_ctf_close_apply_page_one"})
    public void finishActivity() {
        if (getActivity() != null) {
            // Posted as sticky so the page-two screen still receives the close event if it
            // registers after this post.
            EventBus.postEventSticky("evett_ele_ctf_close_apply_page_two");
            getActivity().finish();
        }
    }

    private void loadCache() {
        // Reads the four caches in a fixed order whose indexes the subscriber relies on: 0 name, 1
        // phone, 2 area, 3 detail address.
        Observable.defer(new Func0<Observable<List<String>>>() {
            @Override
            public Observable<List<String>> call() {
                List<String> list = new ArrayList<>();
                list.add(NameCache.get());
                list.add(PhoneNumberCache.get());
                list.add(AreaCache.get());
                list.add(AddressCache.get());
                return Observable.just(list);
            }
        }).compose(applyIoSchedulers()).subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> strings) {
                String name = strings.get(0);
                // Only non-empty cached values replace what is shown, so an empty cache keeps the
                // prefilled name.
                if (!TextUtils.isEmpty(name)) {
                    mLlName.setTvValue(name);
                }
                String phone = strings.get(1);
                if (!TextUtils.isEmpty(phone)) {
                    mLlPhone.setTvValue(phone);
                }
                String area = strings.get(2);
                if (!TextUtils.isEmpty(area)) {
                    mLlAddress.setTvValue(area);
                }
                String address = strings.get(3);
                if (!TextUtils.isEmpty(address)) {
                    mLlDetailAddress.setTvValue(address);
                }
            }
        }, new Action1<Throwable>() {
            // Errors while reading the caches are swallowed, leaving the form as initView set it.
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    // type: 0 name, 1 phone number, 2 area, 3 detail address
    private void saveCache(final String value, final int type) {
        Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                // A type outside 0 to 3 stores nothing but still emits true.
                switch (type) {
                    case 0:
                        NameCache.add(value);
                        break;
                    case 1:
                        PhoneNumberCache.add(value);
                        break;
                    case 2:
                        AreaCache.add(value);
                        break;
                    case 3:
                        AddressCache.add(value);
                        break;
                    default:
                        break;
                }
                return Observable.just(true);
            }
        }).compose(applyIoSchedulers()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {

            }
        }, new Action1<Throwable>() {
            // Write failures are ignored and never reach completeAction, which does not wait for
            // the save to finish.
            @Override
            public void call(Throwable throwable) {

            }
        });
    }
}
