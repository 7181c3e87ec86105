/*
 * Uploads a picked photo while a loading dialog shows and hands the id the service gives it to a
 * listener. The static upload reads the whole content or file uri into memory, posts it as
 * image/jpeg and maps the answer to its id; LoadingDialog uses the same method. The dialog takes
 * the photo value from the ApplyNeedInfo it was made with or, when that field is empty, from its
 * arguments. Its listener comes from the setter or from the target fragment.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate.apply;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.nd.hy.elearnig.certificate.sdk.R;
import com.nd.hy.elearnig.certificate.sdk.module.ApplyNeedInfo;
import com.nd.hy.elearnig.certificate.sdk.request.CertificateDataLayer;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseDialogFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import retrofit.mime.TypedByteArray;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Uploads the picked id photo while it shows and hands the listener the photo's id.
 */
public class OnlyUploadPicLoadingDialog extends BaseDialogFragment {

    public interface OnUploadListener {
        void onUploadSuccessListener(String picId);
    }

    private static final String ARG_PHOTO_VALUE = "photo_value";

    private ApplyNeedInfo mApplyNeedInfo;
    private OnUploadListener mOnUploadListener;

    public static OnlyUploadPicLoadingDialog newInstance(ApplyNeedInfo applyNeedInfo) {
        OnlyUploadPicLoadingDialog dialog = new OnlyUploadPicLoadingDialog();
        dialog.mApplyNeedInfo = applyNeedInfo;
        // The photo value also goes into the arguments because those survive the fragment being
        // recreated, while the field does not.
        if (applyNeedInfo != null) {
            Bundle args = new Bundle();
            args.putString(ARG_PHOTO_VALUE, applyNeedInfo.getPhotoValue());
            dialog.setArguments(args);
        }
        return dialog;
    }

    public void setOnUploadListener(OnUploadListener listener) {
        mOnUploadListener = listener;
    }

    /** The id the service gives the photo of the uri. */
    static Observable<String> upload(final Context context, final Uri photo) {
        // defer delays opening and reading the uri until subscription, so the read runs on
        // whatever scheduler the caller subscribes on, which is io in both callers.
        return Observable.defer(new Func0<Observable<Map<String, Object>>>() {
            @Override
            public Observable<Map<String, Object>> call() {
                try {
                    InputStream in = context.getContentResolver().openInputStream(photo);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try {
                        byte[] buffer = new byte[8192];
                        // The image is read fully into memory in 8192-byte chunks before the
                        // request is built.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            bytes.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                    // The bytes are always labelled image/jpeg, whatever the file holds.
                    return CertificateDataLayer.getClientApi()
                            .uploadPhoto(new TypedByteArray("image/jpeg", bytes.toByteArray()));
                } catch (IOException e) {
                    // A failed open or read becomes an error item rather than a throw, so
                    // subscribers see it in their error action.
                    return Observable.error(e);
                }
            }
        }).map(new Func1<Map<String, Object>, String>() {
            @Override
            public String call(Map<String, Object> answer) {
                // String.valueOf of a missing id gives the text "null", not a null reference.
                return String.valueOf(answer.get("id"));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_ctf_loading_dialog;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        setCancelable(false);
        String photoValue = mApplyNeedInfo != null ? mApplyNeedInfo.getPhotoValue()
                : getArguments().getString(ARG_PHOTO_VALUE);
        upload(getActivity().getApplicationContext(), Uri.parse(photoValue))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String picId) {
                        OnUploadListener listener = mOnUploadListener;
                        // A listener from setOnUploadListener wins; otherwise a target fragment
                        // that implements the interface is used, and with neither the id is
                        // dropped.
                        if (listener == null && getTargetFragment() instanceof OnUploadListener) {
                            listener = (OnUploadListener) getTargetFragment();
                        }
                        dismissAllowingStateLoss();
                        if (listener != null) {
                            listener.onUploadSuccessListener(picId);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // As in LoadingDialog, the toast needs an attached activity, and the
                        // dismiss allows state loss because the failure can arrive after the host
                        // has saved its state.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), getString(R.string.ele_ctf_upload_photo_failed),
                                    Toast.LENGTH_SHORT).show();
                        }
                        dismissAllowingStateLoss();
                    }
                });
    }
}
