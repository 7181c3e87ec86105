/*
 * Shows one certificate's detail page and drives its apply, receive and share actions from the
 * record's status. afterCreate binds the views, loads area info, sets up the header and the
 * evaluation row, then reads a stored record; onReadyResume fetches the server record. Both paths
 * put the result in mCertificateDetailVo and call showContent, which redraws every section and
 * rebinds the bottom button and the header share button according to getStatus. Confirming receipt
 * in the dialog posts a status change and then refetches, so the page redraws with the server's
 * new status. Click handlers read mCertificateDetailVo when tapped, so they act on whichever
 * record was stored last.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.evaluation.config.EleEvaluationConfig;
import com.nd.hy.android.webview.library.WebViewDelegate;
import com.nd.hy.elearnig.certificate.sdk.R;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateDetailVo;
import com.nd.hy.elearnig.certificate.sdk.module.HtmlAddressVo;
import com.nd.hy.elearnig.certificate.sdk.store.CertificateDetailVoStore;
import com.nd.hy.elearnig.certificate.sdk.utils.AreaInfoManager;
import com.nd.hy.elearnig.certificate.sdk.utils.BusinessComponentUtils;
import com.nd.hy.elearnig.certificate.sdk.utils.FastClickUtils;
import com.nd.hy.elearnig.certificate.sdk.utils.StringUtil;
import com.nd.hy.elearnig.certificate.sdk.utils.ViewUtil;
import com.nd.hy.elearnig.certificate.sdk.view.adapter.ApplyConditionAdapter;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseFragment;
import com.nd.hy.elearnig.certificate.sdk.view.base.webview.EleCtfWebViewActivity;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.apply.CertificateApplyActivity;
import com.nd.hy.elearnig.certificate.sdk.view.dialog.ReceiveConfirmDialog;
import com.nd.hy.elearnig.certificate.sdk.widget.CustomLinearLayoutManager;
import com.nd.hy.elearnig.certificate.sdk.widget.LoadingView;
import com.nd.hy.elearnig.certificate.sdk.widget.SimpleHeader;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;

public class CertificateDetailFragment extends BaseFragment implements View.OnClickListener {

    private SimpleHeader mSimpleHeader;
    private ImageView mIvCertificateLogo;
    private TextView mTvCertificateTitle;
    private TextView mTvCertificateDescription;
    private LinearLayout mLlApplyConditionRoot;
    private RecyclerView mRvApplyCondition;
    private LinearLayout mLlPendingRoot;
    private ImageView mIvPendingStart;
    private View mVPendingDivider;
    private ImageView mIvPendingEnd;
    private TextView mTvCenterTip;
    private TextView mTvInfoPendingTip;
    private TextView mTvExpressNumberTip;
    private RelativeLayout mRlEvaluation;
    private TextView mTvEvaluationNumber;
    private Button mBtnApply;
    private LinearLayout mLlFailReasonRoot;
    private TextView mTvFailReason;
    private WebView mWebView;
    private LinearLayout mLlGenerateTime;
    private TextView mTvGenerateTime;
    private LoadingView mLoading;

    /**
     * showContent compares getStatus against these six values, one branch each. Any other value
     * matches no branch and leaves the status views as they were.
     */
    public static final int CTF_STATUS_DID_NOT_GET_APPLIABLE = 0;      //未获得的-可申请的
    public static final int CTF_STATUS_DID_NOT_GET_NOT_APPLIABLE = 1;   //未获得的-不可申请的
    public static final int CTF_STATUS_PENDING = 2;                     //待审核
    public static final int CTF_STATUS_APPLY_SUCCESS = 3;               //审核成功
    public static final int CTF_STATUS_APPLY_FAILED = 4;                //审核失败
    public static final int CTF_STATUS_HAS_GET = 5;                     //证书已生成

    @Override
    public void onClick(View v) {

    }

    /**
     * The key matches the one newInstance writes into the arguments. The id is used for the local
     * lookup, the server fetch and the status change.
     */
    @Restore("certificate_id")
    private String certificateId;

    /**
     * Stays null until a record arrives. showContent dereferences it without a check, so it may
     * only run after an assignment.
     */
    CertificateDetailVo mCertificateDetailVo;

    public CertificateDetailFragment() {
    }

    public static CertificateDetailFragment newInstance(String certificateId) {

        CertificateDetailFragment fragment = new CertificateDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("certificate_id", certificateId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only stores the record and does not redraw. The next local or remote result overwrites it.
     */
    public void setCertificateDetailVo(final CertificateDetailVo certificateDetailVo) {
        mCertificateDetailVo = certificateDetailVo;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_ctf_certificate_detail_fragement;
    }

    @Override
    protected void afterCreate(final Bundle savedInstanceState) {
        // Must run first, because every later step and showContent dereference the view fields it
        // assigns.
        initView();

        // 本地数据缓存
        AreaInfoManager.INSTANCE.loadAreaInfo();

        initHeader();
        initListener();
        // Fills the page from stored data before the server fetch in onReadyResume completes.
        loadLocalData();

    }

    protected void initListener() {

        mRlEvaluation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                // Taps are ignored until a record is loaded. Evaluation is enabled before the jump
                // so the appraise screen allows it.
                if (mCertificateDetailVo != null) {
                    EleEvaluationConfig.getInstance().setCanUserEvaluate(true);
                    BusinessComponentUtils.jumpToAppraise(getActivity(),
                            mCertificateDetailVo.getCustomType(), mCertificateDetailVo.getId());
                }
            }
        });

    }

    private void loadLocalData() {

        // defer postpones the store query until subscription, so it runs under the schedulers
        // applied by applyIoSchedulers.
        Observable.defer(new Func0<Observable<CertificateDetailVo>>() {
            @Override
            public Observable<CertificateDetailVo> call() {
                return CertificateDetailVoStore.get().bindList(certificateId);
            }
        }).compose(this.<CertificateDetailVo>applyIoSchedulers()).subscribe(new Action1<CertificateDetailVo>() {
            @Override
            public void call(final CertificateDetailVo certificateDetailVo) {

                // The result may arrive after the fragment is detached. showContent needs the
                // activity for resources and Glide, so a null activity skips the redraw.
                if(certificateDetailVo != null&&getActivity()!=null){
                   mCertificateDetailVo = certificateDetailVo;
                    showContent();
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(final Throwable throwable) {
                // A failure only logs and hides the spinner. The page stays unfilled until
                // requestRemoteData delivers a record.
                ThrowableExtension.printStackTrace(throwable);
                if(mLoading!=null&&getActivity()!=null){
                    mLoading.setVisibility(View.GONE);
                }

            }
        });
    }

    private String getHtmlData(String bodyHTML) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    /**
     * setBackground, used in several branches, needs API 16, hence the JELLY_BEAN target.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void showContent() {
        // A non-empty HTML body is rendered in the WebView instead of the logo image; otherwise
        // the logo is shown and the WebView hidden.
        if (!TextUtils.isEmpty(mCertificateDetailVo.getHtml())) {
            WebViewDelegate.target(mWebView).defaultSettings().setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the URL here and returning true keeps link taps inside this WebView
                    // rather than handing them to another app.
                    mWebView.loadUrl(url);
                    return true;
                }
            });

            mWebView.getSettings().setDefaultTextEncodingName("utf-8");
            // TEXT_AUTOSIZING exists only from KitKat, so older devices fall back to NORMAL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } else {
                mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            }
            // The HTML is passed as a string with utf-8, matching the default encoding set above.
            mWebView.loadDataWithBaseURL(null, mCertificateDetailVo.getHtml(), "text/html", "utf-8", "");

            mWebView.setVisibility(View.VISIBLE);
            mIvCertificateLogo.setVisibility(View.GONE);
        } else {
            mWebView.setVisibility(View.GONE);
            mIvCertificateLogo.setVisibility(View.VISIBLE);
            if (StringUtil.isNotBlank(mCertificateDetailVo.getPhotoUrl())) {
                // The placeholder drawable is shown while the image loads.
                Glide.with(getActivity()).load(FixedEbpUrl.from(mCertificateDetailVo.getPhotoUrl())).
                        placeholder(R.drawable.ele_ctf_default_5).into(mIvCertificateLogo);
            } else {
                Glide.with(getActivity()).load("").
                        placeholder(R.drawable.ele_ctf_default_5).into(mIvCertificateLogo);
            }
        }


        mTvCertificateTitle.setText(mCertificateDetailVo.getName());
        // An empty introduction shows a fixed "no description" string rather than a blank line.
        if (TextUtils.isEmpty(mCertificateDetailVo.getIntroduction())) {
            mTvCertificateDescription.setText(getResources().getString(R.string.ele_ctf_no_description));
        } else {
            mTvCertificateDescription.setText(mCertificateDetailVo.getIntroduction());
        }

        //评价和评论
        mTvEvaluationNumber.setText(String.valueOf(mCertificateDetailVo.getAppraiseTotal()));

        // Each branch sets visibility for every section it cares about, because showContent reruns
        // on each refresh and must undo the previous status's layout.
        if (mCertificateDetailVo.getStatus() == CTF_STATUS_DID_NOT_GET_APPLIABLE) {
            //未获得-可申请的
            mLlApplyConditionRoot.setVisibility(View.GONE);
            mLlPendingRoot.setVisibility(View.GONE);
            mBtnApply.setVisibility(View.VISIBLE);
            mBtnApply.setText(getString(R.string.ele_ctf_bottom_btn_certificate_pending));
            mBtnApply.setBackground(getResources().getDrawable(R.drawable.ele_ctf_apply_btn_bg_item_selector));
            mBtnApply.setEnabled(true);
            // Binds the bottom button to open the apply screen.
            applyCertificate();

        } else if (mCertificateDetailVo.getStatus() == CTF_STATUS_DID_NOT_GET_NOT_APPLIABLE) {

            //未获得-不可申请的
            mLlPendingRoot.setVisibility(View.GONE);
            mBtnApply.setVisibility(View.VISIBLE);
            mBtnApply.setText(getString(R.string.ele_ctf_bottom_btn_certificate_pending));
            // Greyed and disabled; no listener is bound in this branch.
            mBtnApply.setBackgroundColor(getResources().getColor(R.color.ele_ctf_color_5));
            mBtnApply.setEnabled(false);
            // The condition list is the only section this branch adds; it is shown only when the
            // list is non-empty.
            bindApplyCondition(mCertificateDetailVo);

        } else if (mCertificateDetailVo.getStatus() == CTF_STATUS_PENDING) {

            //待审核
            mLlApplyConditionRoot.setVisibility(View.GONE);
            // Hides a fail reason left over from an earlier rejected state.
            mLlFailReasonRoot.setVisibility(View.GONE);
            mLlPendingRoot.setVisibility(View.VISIBLE);
            mBtnApply.setVisibility(View.GONE);
            mTvInfoPendingTip.setVisibility(View.VISIBLE);

            mIvPendingStart.setImageDrawable(getResources().getDrawable(R.drawable.ele_ctf_pending_start_icon));
            mVPendingDivider.setBackgroundColor(getResources().getColor(R.color.ele_ctf_color_14));
            mIvPendingEnd.setImageDrawable(getResources().getDrawable(R.drawable.ele_ctf_pending_end_icon));
            mTvCenterTip.setText(getString(R.string.ele_ctf_certificate_pending));

            mTvInfoPendingTip.setText(getString(R.string.ele_ctf_see_ctf_text_3));
            mTvExpressNumberTip.setVisibility(View.GONE);
        } else if (mCertificateDetailVo.getStatus() == CTF_STATUS_APPLY_SUCCESS) {
            // 审核成功
            mLlApplyConditionRoot.setVisibility(View.GONE);
            mLlPendingRoot.setVisibility(View.VISIBLE);
            mBtnApply.setVisibility(View.VISIBLE);
            mTvExpressNumberTip.setVisibility(View.VISIBLE);

            mIvPendingStart.setImageDrawable(getResources().getDrawable(R.drawable.ele_ctf_pending_start_icon));
            mVPendingDivider.setBackgroundColor(getResources().getColor(R.color.ele_ctf_color_14));
            // The end icon uses the same drawable as the start icon, unlike the pending branch.
            mIvPendingEnd.setImageDrawable(getResources().getDrawable(R.drawable.ele_ctf_pending_start_icon));
            mTvCenterTip.setText(getString(R.string.ele_ctf_certificate_applye_sucess));

            mTvInfoPendingTip.setVisibility(View.VISIBLE);
            // This is the default tip. It stays when getIsEntity is neither 0 nor 1, and in that
            // case the button keeps its previous text and listener.
            mTvInfoPendingTip.setText(getString(R.string.ele_ctf_info_pending));
            // Value 0 means nothing is shipped: the button asks to receive the certificate through
            // the confirmation dialog.
            if (mCertificateDetailVo.getIsEntity() == 0) {
                mTvInfoPendingTip.setText(getString(R.string.ele_ctf_apply_sucess_tip));
                mTvExpressNumberTip.setVisibility(View.GONE);
                mBtnApply.setText(getString(R.string.ele_ctf_bottom_btn_receive_certificate));
                mBtnApply.setBackground(getResources().getDrawable(R.drawable.ele_ctf_apply_btn_bg_item_selector));
                mBtnApply.setEnabled(true);
                receiveConfirm(getFragmentManager());
            } else if (mCertificateDetailVo.getIsEntity() == 1) {
                mBtnApply.setText(getString(R.string.ele_ctf_bottom_btn_confirm_receive));
                if (!TextUtils.isEmpty(mCertificateDetailVo.getExpressNumber())) {
                    mTvInfoPendingTip.setText(String.format(getString(R.string.ele_ctf_apply_sucess_is_entity_tip), mCertificateDetailVo.getExpressName()));

                    mTvExpressNumberTip.setVisibility(View.VISIBLE);
                    String expressNumberTip = String.format(getString(R.string.ele_ctf_express_number_tip), mCertificateDetailVo.getExpressNumber());
                    SpannableString spanText = new SpannableString(expressNumberTip);
                    // The locale's language code picks the span offsets below. An empty code or
                    // one ending in "zh" takes the default branch.
                    String language = getResources().getConfiguration().locale.getLanguage();
                    // getExpressNumber is known to be non-empty here, so this is its character
                    // count.
                    int expressNumberLong = String.valueOf(mCertificateDetailVo.getExpressNumber()).length();

                    // The colored range starts at the number's length plus a fixed per-language
                    // count. With a five-character number, "en" colors [25, 46), "ar" colors [34,
                    // 43) and the default colors [16, 20). Other languages get no span.
                    try {
                        if (!TextUtils.isEmpty(language) && !language.endsWith("zh")) {
                            if (language.endsWith("en")) {
                                spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color14)), expressNumberLong + 20, expressNumberLong + 20 + 21, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            } else if (language.endsWith("ar")) {
                                spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color14)), expressNumberLong + 29, expressNumberLong + 29 + 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                        } else {
                            spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color14)), expressNumberLong + 11, expressNumberLong + 11 + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    } catch (Exception e) {
                        Ln.e(e.getMessage());
                    }
                    // Tapping the tracking line opens the goods web page for this number.
                    viewExpressInfo(mCertificateDetailVo.getExpressNumber());

                    mTvExpressNumberTip.setText(spanText);
                    mBtnApply.setBackground(getResources().getDrawable(R.drawable.ele_ctf_apply_btn_bg_item_selector));
                    mBtnApply.setEnabled(true);
                    // Binds the button to the receive dialog for the shipped case.
                    receiveConfirm(getFragmentManager());
                } else {
                    //未填写快递单号
                    mTvExpressNumberTip.setVisibility(View.GONE);
                    // No express number yet, so receipt cannot be confirmed and the button stays
                    // disabled.
                    mTvInfoPendingTip.setText(getString(R.string.ele_ctf_apply_sucess_not_send));
                    mBtnApply.setBackgroundColor(getResources().getColor(R.color.ele_ctf_color_5));
                    mBtnApply.setEnabled(false);

                }
            }
            //已申请,已通过审核,显示分享按钮
            doShare();

        } else if (mCertificateDetailVo.getStatus() == CTF_STATUS_APPLY_FAILED) {
            //审核失败
            mLlApplyConditionRoot.setVisibility(View.GONE);
            mLlPendingRoot.setVisibility(View.VISIBLE);
            mBtnApply.setVisibility(View.VISIBLE);
            mTvInfoPendingTip.setVisibility(View.GONE);
            mTvExpressNumberTip.setVisibility(View.GONE);

            mIvPendingStart.setImageDrawable(getResources().getDrawable(R.drawable.ele_ctf_pending_failed_start_icon));
            mVPendingDivider.setBackgroundColor(getResources().getColor(R.color.ele_ctf_color_16));
            mIvPendingEnd.setImageDrawable(getResources().getDrawable(R.drawable.ele_ctf_pending_end_icon));
            mTvCenterTip.setText(getString(R.string.ele_ctf_certificate_applye_failed));

            mBtnApply.setText(getString(R.string.ele_ctf_bottom_btn_repending));
            mBtnApply.setBackground(getResources().getDrawable(R.drawable.ele_ctf_apply_btn_bg_item_selector));
            mBtnApply.setEnabled(true);
            // A rejected application can be resubmitted through the same apply screen.
            applyCertificate();

            mLlFailReasonRoot.setVisibility(View.VISIBLE);
            // The reason row is hidden when the server sent no reason, leaving only the section
            // root.
            if (!TextUtils.isEmpty(mCertificateDetailVo.getRejectedReason())) {
                mTvFailReason.setVisibility(View.VISIBLE);
                mTvFailReason.setText(mCertificateDetailVo.getRejectedReason());
            } else {
                mTvFailReason.setVisibility(View.GONE);
            }

        } else if(mCertificateDetailVo.getStatus()==CTF_STATUS_HAS_GET){
            //已生成证书
            mLlApplyConditionRoot.setVisibility(View.GONE);
            mLlPendingRoot.setVisibility(View.GONE);
            mBtnApply.setVisibility(View.GONE);
            // Only this branch and the approved branch make the share button visible.
            doShare();
            // The generation date is shown only when the server supplied one.
            if(!TextUtils.isEmpty(mCertificateDetailVo.getGenerateTime())){
                showGenerateTime();
            }


        }

        // The spinner is hidden 500 ms after each redraw. The null checks cover the fragment being
        // detached before the delay ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLoading!=null&&getActivity()!=null){
                    mLoading.setVisibility(View.GONE);
                }
            }
        },500);

    }

    private void showGenerateTime() {
        mLlGenerateTime.setVisibility(View.VISIBLE);
        // Keeps the first ten characters of the server string. A value shorter than ten characters
        // makes substring throw StringIndexOutOfBoundsException.
        mTvGenerateTime.setText(mCertificateDetailVo.getGenerateTime().substring(0,10));
    }

    /**
     * The FragmentManager is captured when the listener is bound, not when the button is tapped.
     */
    private void receiveConfirm(final FragmentManager fm) {
        mBtnApply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is built only inside build(). It is shown under the dialog class's
                // simple name as its tag.
                ViewUtil.safeShowDialogFragment(fm, new ViewUtil.IDialogBuilder<DialogFragment>() {

                    @Override
                    public DialogFragment build() {
                        ReceiveConfirmDialog dialog = ReceiveConfirmDialog.newInstance();
                        dialog.setiOnConfirmListener(new ReceiveConfirmDialog.IOnConfirmListener() {

                            @Override
                            public void onConfirm() {
                                // Confirming posts the status change; the refetch that follows
                                // redraws the page.
                                alterCertificateStatus();
                            }
                        });
                        return dialog;
                    }

                }, ReceiveConfirmDialog.class.getSimpleName());
            }
        });

    }

    private void doShare() {

        // Shows the header's right button, which is otherwise left as laid out.
        mSimpleHeader.getmBtnRight().setVisibility(View.VISIBLE);
        mSimpleHeader.bindRightButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text is formatted from the certificate name; the photo URL and id go
                // along to the share component.
                String shareContent = String.format(getString(R.string.ele_ctf_share_content), mCertificateDetailVo.getName());
                BusinessComponentUtils.doShare(getActivity(), mCertificateDetailVo.getName(), shareContent, mCertificateDetailVo.getPhotoUrl(), mCertificateDetailVo.getId());
            }
        });
    }

    private void viewExpressInfo(final String expressNumber) {
        // Replaces any earlier listener on the tracking line with one bound to this number.
        mTvExpressNumberTip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), EleCtfWebViewActivity.class);
                Bundle bundle = new Bundle();
                // The html type and the express number tell EleCtfWebViewActivity which page to
                // load.
                bundle.putSerializable("key_html_type", HtmlAddressVo.GOODS_TYPE);
                bundle.putSerializable("express_number", expressNumber);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);

            }
        });

    }

    /**
     * A null or empty condition list hides both the list and its section.
     */
    private void bindApplyCondition(final CertificateDetailVo certificateDetailVo) {

        if (certificateDetailVo.getApplyConditionList() != null && certificateDetailVo.getApplyConditionList().size() != 0) {
            mLlApplyConditionRoot.setVisibility(View.VISIBLE);
            // The RecyclerView is laid out vertically. setHasFixedSize is applied because the
            // adapter's list is fixed when it is created.
            CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this.getActivity());
            layoutManager.setOrientation(OrientationHelper.VERTICAL);

            ApplyConditionAdapter adapter = new ApplyConditionAdapter(this.getActivity(), certificateDetailVo.getApplyConditionList());
            mRvApplyCondition.setLayoutManager(layoutManager);
            mRvApplyCondition.setVisibility(View.VISIBLE);
            mRvApplyCondition.setHasFixedSize(true);
            mRvApplyCondition.setAdapter(adapter);
        } else {
            mRvApplyCondition.setVisibility(View.GONE);
            mLlApplyConditionRoot.setVisibility(View.GONE);
        }
    }

    private void initHeader() {
        // The back button closes the hosting activity, not just this fragment.
        mSimpleHeader.bindLeftView((String) null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mSimpleHeader.setCenterText(getString(R.string.ele_ctf_certificate_detial));
    }

    /**
     * Each field is looked up by id from the inflated layout. The casts must match the widget
     * types in ele_ctf_certificate_detail_fragement.
     */
    private void initView() {
        mSimpleHeader = (SimpleHeader) findViewCall(R.id.mHeaderView);
        mIvCertificateLogo = (ImageView) findViewCall(R.id.iv_ctf_logo);
        mTvCertificateTitle = (TextView) findViewCall(R.id.tv_ctf_title);
        mTvCertificateDescription = (TextView) findViewCall(R.id.tv_ctf_description);

        mLlApplyConditionRoot = (LinearLayout) findViewCall(R.id.ll_ctf_detail_apply_condition_root);
        mRvApplyCondition = (RecyclerView) findViewCall(R.id.rv_ctf_detail_apply_condition);
        mLlPendingRoot = (LinearLayout) findViewCall(R.id.ll_peding_root);
        mIvPendingStart = (ImageView) findViewCall(R.id.iv_pending_start);
        mVPendingDivider = findViewCall(R.id.v_pending_divider);

        mIvPendingEnd = (ImageView) findViewCall(R.id.iv_pending_end);
        mTvCenterTip = (TextView) findViewCall(R.id.tv_pending_center_tip);
        mTvInfoPendingTip = (TextView) findViewCall(R.id.tv_info_pending_tip);
        mTvExpressNumberTip = (TextView) findViewCall(R.id.tv_express_number_tip);

        mRlEvaluation = (RelativeLayout) findViewCall(R.id.rl_evaluation);
        mTvEvaluationNumber = (TextView) findViewCall(R.id.tv_evaluation_number);
        mBtnApply = (Button) findViewCall(R.id.btn_apply);

        mLlFailReasonRoot = (LinearLayout) findViewCall(R.id.ll_fail_reason_root);
        mTvFailReason = (TextView) findViewCall(R.id.tv_failed_reason);
        mLoading = (LoadingView) findViewCall(R.id.ele_ctf_detail_lv);
        mWebView = (WebView) findViewCall(R.id.webView);
        mLlGenerateTime = (LinearLayout) findViewCall(R.id.ll_ctf_generate_time_root);
        mTvGenerateTime = (TextView) findViewCall(R.id.tv_generate_tim);
    }

    /**
     * Fetches the current record from the server. It is called on each ready-resume and after a
     * successful status change.
     */
    private void requestRemoteData() {

        CertificateDetailVoStore.get().getCertificateDetail(certificateId).compose(this.<CertificateDetailVo>applyIoSchedulers()).subscribe(new Action1<CertificateDetailVo>() {
            @Override
            public void call(final CertificateDetailVo certificateDetailVo) {

                // Only a non-null record replaces the earlier one and redraws; when the server
                // returns null the page keeps showing, and its buttons keep using, the earlier data.
                if(getActivity()!=null){
                    if(certificateDetailVo!=null){
                        mCertificateDetailVo = certificateDetailVo;
                        showContent();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(final Throwable throwable) {
                // The error's message is shown to the user, and the spinner is hidden so the page
                // is not left loading.
                if(mLoading!=null&&getActivity()!=null){
                    mLoading.setVisibility(View.GONE);
                    showMessage(throwable.getMessage());
                }
            }
        });
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Refetches whenever the base class reports the fragment ready on resume, so a status
        // changed elsewhere is redrawn.
        requestRemoteData();
    }

    /**
     * Binds the bottom button to open the apply screen with the whole current record.
     */
    public void applyCertificate() {

        mBtnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When FastClickUtils reports a fast double click, the tap is dropped, so one tap
                // opens the screen once.
                if (!FastClickUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(getActivity(), CertificateApplyActivity.class);
                    Bundle bundle = new Bundle();
                    // The record read at tap time is passed, so a refresh after binding is
                    // reflected.
                    bundle.putSerializable("certificate_detail_vo", mCertificateDetailVo);
                    bundle.putInt("start_activity_from", 1);

                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);

                }

            }
        });
    }

    /**
     * Asks the server to change this certificate's status, with results delivered on the main
     * thread.
     */
    public void alterCertificateStatus() {

        getClienApi().alterCertificateStatus(certificateId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(final String s) {
                // 状态修改成功后重新请求远程数据刷新界面
                requestRemoteData();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(final Throwable throwable) {
                // Only a generic receive-failed message is shown; the page keeps its current
                // state.
                showMessage(getString(R.string.ele_ctf_receive_failed));
            }
        });
    }
}
