package com.nd.hy.elearnig.certificate.sdk.view.certificate.apply;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.elearnig.certificate.sdk.R;
import com.nd.hy.elearnig.certificate.sdk.module.ApplyNeedInfo;
import com.nd.hy.elearnig.certificate.sdk.request.CertificateDataLayer;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseDialogFragment;

import java.util.HashMap;
import java.util.Map;

import retrofit.client.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Sends a certificate application while it shows (a photo picked on the device, a content: or
 * file: uri, is uploaded first and its id sent); once the service takes it, the apply pages are
 * closed (events evett_ele_ctf_close_apply_page_one and event_ele_ctf_finish_activity); on failure
 * it tells why and goes. Whether the certificate detail is to be opened afterwards is kept for the
 * detail screen, which is not in this build.
 */
public class LoadingDialog extends BaseDialogFragment {

    @Restore("apply_need_info")
    private ApplyNeedInfo mApplyNeedInfo;
    private boolean mShouldStartCtfDetailActivity = true;

    public static LoadingDialog newInstance(ApplyNeedInfo applyNeedInfo) {
        LoadingDialog dialog = new LoadingDialog();
        Bundle args = new Bundle();
        args.putSerializable("apply_need_info", applyNeedInfo);
        dialog.setArguments(args);
        return dialog;
    }

    public void setShouldStartCtfDetailActivity(boolean shouldStart) {
        mShouldStartCtfDetailActivity = shouldStart;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_ctf_loading_dialog;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        setCancelable(false);
        final ApplyNeedInfo info = mApplyNeedInfo;
        String photo = info.getPhotoValue();
        Context context = getActivity().getApplicationContext();
        Observable<String> photoId = photo != null && (photo.startsWith("content:") || photo.startsWith("file:"))
                ? OnlyUploadPicLoadingDialog.upload(context, Uri.parse(photo))
                : Observable.just(info.getPhotoId());
        photoId.flatMap(new Func1<String, Observable<Response>>() {
            @Override
            public Observable<Response> call(String id) {
                Map<String, Object> application = new HashMap<>();
                application.put("certificate_id", info.getCertificateDetailVo().getId());
                application.put("real_name", info.getRealName());
                application.put("id_card", info.getPersonId());
                application.put("photo_id", id);
                application.put("photo_url", id == null ? info.getPhotoValue() : info.getPhotoUrl());
                application.put("addressee", info.getAddressee());
                application.put("address", info.getAddress());
                application.put("phone", info.getPhoneNum());
                return CertificateDataLayer.getClientApi().applyCertificate(application);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response>() {
                    @Override
                    public void call(Response response) {
                        dismissAllowingStateLoss();
                        EventBus.postEvent("evett_ele_ctf_close_apply_page_one");
                        EventBus.postEvent("event_ele_ctf_finish_activity");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), getString(R.string.ele_ctf_certificate_applye_failed),
                                    Toast.LENGTH_SHORT).show();
                        }
                        dismissAllowingStateLoss();
                    }
                });
    }
}
