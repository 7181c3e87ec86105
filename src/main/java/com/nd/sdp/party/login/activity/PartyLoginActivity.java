/*
 * Login screen for a third-party account: it checks that both fields are filled, runs the blocking
 * login call on an IO thread, and parses the JSON reply as either a token response or an exception
 * response. A token response is stored through PartyLoginComponent and sent to the app factory as
 * the thirdparty_login_finish event. A local broadcast receiver closes the screen on the success
 * action or toasts the failure text. The last account name that logged in successfully is kept in
 * shared preferences and prefilled on the next visit.
 */
package com.nd.sdp.party.login.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.party.login.R;
import com.nd.sdp.party.login.component.PartyLoginComponent;
import com.nd.sdp.party.login.entity.RjExceptionResponse;
import com.nd.sdp.party.login.entity.RjGetTokenResponse;
import com.nd.sdp.party.login.util.JSONUtil;
import com.nd.sdp.party.login.util.LoginUtil;
import com.nd.sdp.party.login.util.SharedPreferenceUtil;
import com.nd.social3.dyej.login.view.CustomRelativeLayout;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PartyLoginActivity extends Activity implements View.OnClickListener,
        CustomRelativeLayout.OnSizeChangedListener {

    private static final String TAG = "PartyLoginActivity";
    private EditText mInputNameEt;
    private EditText mInputPswEt;
    private Button mLoginBtn;
    private CustomRelativeLayout mCustomRl;
    private ImageView mLoginIconIv;
    private ProgressDialog mLoginPd;
    private Context mContext;
    private LocalBroadcastManager mBroadcastManager;
    private BroadcastReceiver mBroadcastReceiver;

    public PartyLoginActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.party_login_layout);
        // initComponent must run first, because it sets mContext and the views that the next two
        // calls use.
        initComponent();
        initCustomProperties();
        initLocalBroadcastReceiver();
    }

    private void initCustomProperties() {
        // Hints from PartyLoginComponent replace the layout's hints only when they are non-empty.
        if (!TextUtils.isEmpty(PartyLoginComponent.sLoginNameTip)) {
            mInputNameEt.setHint(PartyLoginComponent.sLoginNameTip);
        }

        if (!TextUtils.isEmpty(PartyLoginComponent.sLoginPasswordTip)) {
            mInputPswEt.setHint(PartyLoginComponent.sLoginPasswordTip);
        }
    }

    /**
     * 初始化本地广播接收器
     */
    private void initLocalBroadcastReceiver() {
        // Both null checks keep the manager and receiver from being created, or the receiver
        // registered, twice for this instance.
        if (mBroadcastManager == null) {
            mBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        }
        if (mBroadcastReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("third_party_login_success_action");
            intentFilter.addAction("third_party_login_fail");
            mBroadcastReceiver = new BroadcastReceiver() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (!TextUtils.isEmpty(action)) {
                        // Success toasts and closes the screen; failure only toasts the intent's
                        // exception extra and leaves the form open.
                        if (action.equals("third_party_login_success_action")) {
                            Toast.makeText(mContext, getResources().getString(R.string.party_login_success), Toast.LENGTH_LONG).show();
                            finish();
                        }
                        else if (action.equals("third_party_login_fail")) {
                            Toast.makeText(mContext, intent.getStringExtra("exception"), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };

            mBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    /**
     * 初始化视图组件
     */
    private void initComponent() {
        // Toasts, preferences and the broadcast manager all use the application context, not the
        // activity.
        mContext = getApplicationContext();
        mInputNameEt = (EditText) findViewById(R.id.input_name_et);
        mInputPswEt = (EditText) findViewById(R.id.input_psw_et);
        mLoginBtn = (Button) findViewById(R.id.login_btn);
        mCustomRl = (CustomRelativeLayout) findViewById(R.id.login_crl);
        mLoginIconIv = (ImageView) findViewById(R.id.login_icon_iv);

        mLoginBtn.setOnClickListener(PartyLoginActivity.this);
        mCustomRl.setOnSizeChangedListener(this);

        // Prefills the name saved after the last successful login; an empty value means none is
        // stored.
        String loginAccount = SharedPreferenceUtil.read(this, "login_account", "");
        if (!TextUtils.isEmpty(loginAccount)) {
            mInputNameEt.setText(loginAccount);
        }
    }

    /**
     * 初始化正在登陆对话框
     */
    private void initProgressDialog() {
        mLoginPd = new ProgressDialog(this);
        mLoginPd.setIndeterminate(true);
        mLoginPd.setMessage(getResources().getString(R.string.party_login_please_wait));
    }

    /**
     * 显示进度条
     */
    private void showProgress() {
        // The dialog is built on first show and reused after that; hideProgress dereferences
        // mLoginPd, so it relies on showProgress having run first.
        if (mLoginPd == null) {
            initProgressDialog();
        }
        mLoginPd.show();
    }

    /**
     * 隐藏进度条
     */
    private void hideProgress() {
        mLoginPd.dismiss();
    }

    /**
     * Static, so the largest login-button bottom seen is shared by every instance of this activity
     * and only grows.
     */
    static int buttonBottom;

    /**
     * 键盘改变时更改视图组件
     */
    @Override
    public void onSizeChange(boolean keyboardShown, int heightDifference) {
        // With the keyboard up, the logo hides when the button bottom plus the height change
        // reaches the screen height. For example, 1500 plus 500 against a 1920 pixel screen gives
        // 2000, which hides it, while 1300 plus 500 gives 1800, which keeps it.
        buttonBottom = Math.max(buttonBottom, mLoginBtn.getBottom());
        if (keyboardShown) {
            if ((buttonBottom + heightDifference) >= mCustomRl.screenHeight) {
                mLoginIconIv.setVisibility(View.GONE);
            } else {
                mLoginIconIv.setVisibility(View.VISIBLE);
            }
        } else {
            mLoginIconIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_btn) {

            // The name is checked before the password, so a tap shows at most one of the two
            // toasts.
            if (mInputNameEt.getText() == null || TextUtils.isEmpty(mInputNameEt.getText().toString())) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.party_login_input_user_name_empty), Toast.LENGTH_LONG).show();
                return;
            }
            if (mInputPswEt.getText() == null || TextUtils.isEmpty(mInputPswEt.getText().toString())) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.party_login_input_password_empty), Toast.LENGTH_LONG).show();
                return;
            }
            //登陆操作
            showProgress();

            // The login runs on an IO thread and its result comes back on the main thread, where
            // the dialog and toasts are handled.
            Observable.create(new Observable.OnSubscribe<Object>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    Log.d(TAG, "name is " + mInputNameEt.getText().toString());
                    String loginResponseJson = null;
                    try {
                        // Both values are trimmed for the login call, but the account saved below
                        // is the untrimmed name.
                        loginResponseJson = login(mInputNameEt.getText().toString().trim(), mInputPswEt.getText().toString().trim());
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                        subscriber.onError(e);
                    }

                    RjGetTokenResponse obj = null;
                    // A null or empty reply leaves obj null and takes the exception-response
                    // branch.
                    if (!TextUtils.isEmpty(loginResponseJson)) {
                        obj = (RjGetTokenResponse) JSONUtil.jsonToObj(loginResponseJson, RjGetTokenResponse.class);
                    }

                    // A reply counts as success only when it parses to a token response with
                    // non-null content.
                    if (obj != null && obj.getContent() != null) {
                        //登陆成功
                        String loginAccount = SharedPreferenceUtil.read(mContext, "login_account", "");
                        // Writes the account only when it differs from the stored one.
                        if (!loginAccount.equals(mInputNameEt.getText().toString())) {
                            SharedPreferenceUtil.write(mContext, "login_account", mInputNameEt.getText().toString());
                        }
                        subscriber.onNext(obj);
                        subscriber.onCompleted();
                    }
                    else {
                        // Any other reply is parsed as an exception response and still delivered
                        // through onNext, so the subscriber picks the outcome by the object's
                        // type.
                        RjExceptionResponse exception = (RjExceptionResponse) JSONUtil.jsonToObj(loginResponseJson, RjExceptionResponse.class);
                        subscriber.onNext(exception);
                        subscriber.onCompleted();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            hideProgress();
                            Toast.makeText(mContext, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onNext(Object obj) {
                            hideProgress();
                            // A token response is stored, and then its user id, app id, access
                            // token and the fixed source_plat value go to the app factory event.
                            if (obj instanceof RjGetTokenResponse) {
                                PartyLoginComponent.setThirdPartyLoginResponse(mContext, (RjGetTokenResponse) obj);
                                MapScriptable<String, Object> map = new MapScriptable<>();
                                map.put("open_id", ((RjGetTokenResponse) obj).getContent().getUserId());
                                map.put("app_id", ((RjGetTokenResponse) obj).getHead().getToAppid());
                                map.put("source_plat", "dyejia");
                                map.put("third_access_token", ((RjGetTokenResponse) obj).getContent().getAccess_token());

                                AppFactory.instance().triggerEvent(mContext, "thirdparty_login_finish", map);
                            }
                            else if (obj instanceof RjExceptionResponse){
                                Toast.makeText(mContext, ((RjExceptionResponse) obj).getExption().getMessage(),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }
    }

    /**
     * 登陆操作
     * @param userName 用户名
     * @param password    密码
     * @return 登陆结果 json 字符串：成功 - RjGetTokenResponse对应字符串  失败 - RjExceptionResponse对应字符串
     * @throws Exception
     */
    private String login(String userName, String password) throws Exception {
        // Passes any exception from LoginUtil.login up to the caller, where it is logged and sent
        // to onError.
        return LoginUtil.login(userName, password);
    }

    @Override
    public void onDestroy() {
        Log.d("thirdLoginDone", toString() + "，onDestroy");
        // The receiver is unregistered in finish as well as here, so it stops receiving once the
        // screen starts closing.
        mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        //设置了强制登陆，无法按返回键
        if (!PartyLoginComponent.sIsForceLogin) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        //取消注册接收器
        mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        super.finish();
    }
}
