/*
 * Shows a user's nickname in a TextView, using the in-memory user cache when it has a name.
 * Otherwise it shows the uid at once and loads the user on a dedicated thread pool. The loaded
 * result is posted to a main-looper handler, which applies it only if the view's plain tag still
 * holds the uid that was requested, so a view rebound to another user is left alone. Both paths
 * push the fetched user into the cached microblog through WeiboJsonUtil. Display appends a
 * business nickname, styled as a SpannableString, whenever BusinessNickNameHelper returns one. The
 * single instance is reached through getInstance.
 */
package com.nd.android.weiboui.utils.weibo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogUser;
import com.nd.android.weiboui.business.serviceExt.UserExt;
import com.nd.sdp.android.ucx.BusinessNickNameHelper;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用于异步获取昵称
 */
public class AsyncNicknameLoader {
    /**
     * Tag key under which the displayed nickname is kept on the view. bindNickName clears it, and
     * the handler sets it once an asynchronous load is applied.
     */
    public static final int TAG_KEY_NICK_NAME = R.id.async_name_loader_nick;
    private static final String TAG = "AsyncNicknameLoader";

    private Context mContext;

    private Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOADER_RESULT :
                    if (msg.obj != null) {
                        NickNameLoaderResult result = (NickNameLoaderResult) msg.obj;
                        final String nickName = result.nickName;

                        // Example: a recycled row is bound to uid 5 and then rebound to uid 9
                        // before the load for 5 returns. The view's tag is now 9, not 5, so the
                        // stale name is dropped.
                        long oldUid = result.uid;
                        long newUid = (Long) result.nameTv.getTag();
                        if (oldUid == newUid) {
                            result.nameTv.setTag(TAG_KEY_NICK_NAME, nickName);
                            updateNickName(newUid, nickName, result.nameTv);
                        } else {
                            WeiboLogTool.w(TAG, "set nickname, but uid has changed, ignored!");
                        }
                    }
                    break;

            }
        }

    };

    /**
     * Carries the view, the requested uid and the loaded name from the worker thread to the
     * main-thread handler.
     */
    public static class NickNameLoaderResult {
        public TextView nameTv;
        public long uid;
        public String nickName;


        public NickNameLoaderResult(TextView namTv, long uid, String nickName) {
            this.nameTv = namTv;
            this.uid = uid;
            this.nickName = nickName;
        }
    }


    public static AsyncNicknameLoader getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * The application context is kept for resource lookups in showTvWithBusName.
     */
    private AsyncNicknameLoader(){
        mContext = AppFactory.instance().getApplicationContext();
    }


    /**
     * The INSTANCE field is initialised when this holder class is first loaded, which happens on
     * the first getInstance call.
     */
    private static class InstanceHolder {
        public static final AsyncNicknameLoader INSTANCE = new AsyncNicknameLoader();


    }


    private static final int MSG_LOADER_RESULT = 1;


    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Example: with 4 processors there are 5 core threads. The LinkedBlockingQueue has no capacity
     * limit, so further loads wait in it.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;
    private static final int KEEP_ALIVE = 10;

    /**
     * Numbers the threads 1, 2, 3… so that pool threads can be told apart by name.
     */
    private static final ThreadFactory LOAD_NICKNAME_THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(1);
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncNicknameLoader:" + threadCounter.getAndIncrement());
        }
    };

    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE,
            MAX_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
            LOAD_NICKNAME_THREAD_FACTORY);


    public void bindNickName(final long uid, final TextView nameTv,String micId) {
        // Setting the uid tag first makes any load still running for the view's previous uid fail
        // the handler's uid check.
        nameTv.setTag(uid);
        nameTv.setTag(TAG_KEY_NICK_NAME, null);

        String nickName = loadNickNameFromMemCache(uid,micId);
        if (!TextUtils.isEmpty(nickName)) {
            updateNickName(uid, nickName, nameTv);
        } else {
            // Shows the uid as placeholder text until the background load finishes.
            updateNickName(uid, "" + uid, nameTv);
            final String micIdConst = micId;
            Runnable loadNicknameRunnable = new Runnable() {
                @Override
                public void run() {
                    String nickName = loadNickNameAsync(uid,false,micIdConst);

                    final NickNameLoaderResult result = new NickNameLoaderResult(nameTv, uid, nickName);
                    mMainHandler.obtainMessage(MSG_LOADER_RESULT, result).sendToTarget();
                }
            };
            THREAD_POOL_EXECUTOR.execute(loadNicknameRunnable);
        }
    }

    /**
     * A null user falls back to the uid as text, so the view still shows something.
     */
    private String loadNickNameAsync(long uid,boolean forceLoad,String micId){
        MicroblogUser user = UserExt.getMicroblogUserByUid(uid, forceLoad);
        updateCachedMicWithUser(micId,user);

        return user == null ? String.valueOf(uid) : user.getNickname();
    }

    /**
     * Checks only the memory cache. A null or empty result makes bindNickName take the
     * background-load path.
     */
    private String loadNickNameFromMemCache(long uid,String micId){

        User user = UserExt.getUserFromUcMemCache(uid);
        if(user == null){
            return null;
        }

        MicroblogUser microblogUser = UserExt.getMicroblogUser(user);
        updateCachedMicWithUser(micId, microblogUser);

        return UserExt.getNickName(user);
    }

    private void updateCachedMicWithUser(String id, MicroblogUser microblogUser){

        WeiboJsonUtil.updateMicWithUser(id, microblogUser);
    }

    /**
     * The business nickname is looked up by the uid as a string. When it is empty the plain
     * nickname is shown; otherwise the two are joined and rendered as a styled span.
     */
    private void updateNickName(long uid, String nickName, TextView nameTv){
        String businessNickName = BusinessNickNameHelper.getBusinessNickName("" + uid);
        String nameWithBus =nickName+businessNickName;
        WeiboLogTool.i(TAG,"uid的值为:"+uid+"业务昵称的值为:"+businessNickName);
        if(TextUtils.isEmpty(businessNickName)){
            nameTv.setText(nickName);
        }else{
            showTvWithBusName(nameWithBus,nameTv);
        }
    }



    /**
     * 显示拼接了业务标签的昵称
     */
    private void showTvWithBusName(String nickName ,TextView nameTv){
        int leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.weibo_vip_margin);
        // The span size is 80% of the text size, rounded; for example, 40px text gives 32.
        int coordinate = Math.round(nameTv.getTextSize() * 0.8f);
        SpannableString value = BusinessNickNameHelper.getBusinessNickNameSpannableString(mContext, nickName, leftMargin, coordinate);
        nameTv.setText(value);
    }
}
