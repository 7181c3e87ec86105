/*
 * Base AsyncTask for the activity screens. onPreExecute shows a loading state or a progress
 * dialog, chosen by the call style. onPostExecute sends the result or exception to the bound
 * IActProcessView4Task, passes it to the callback with the request code and call style, and logs
 * the elapsed time. Subclasses supply getSubTag and their own doInBackground; the base version
 * returns null, which makes onPostExecute stop before the callback. The finally block clears the
 * context, view, callback and dialog, so each instance supports a single run.
 */
package com.nd.sdf.activityui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.nd.sdf.activity.module.base.ICollectionResult;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.common.constant.ActResMap;
import com.nd.sdf.activityui.common.util.ActPerformanceAnalysisUtil;
import com.nd.sdf.activityui.util.DialogUtil;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ActBaseTask extends AsyncTask<Object, Integer, Object> {

    protected Context mCtx;
    protected IActProcessView4Task mProcessView4Task;
    protected ActAsyncTaskCallback mCallBack;
    /**
     * Returned to the callback so one callback can tell its requests apart. It is also appended to
     * the sub tag to form the performance log tag.
     */
    protected int mCode;
    protected ActCallStyle mActCallStyle;
    /**
     * Set in onPreExecute and cleared in the finally block of onPostExecute.
     */
    protected boolean mIsRunning;
    /**
     * 缓存要返回的错误码
     */
    public static String mErrorCode;

    public static final String TAG = ActBaseTask.class.getSimpleName();

    /**
     * Static, so these pools are shared by every task in the process.
     */
    public static ExecutorService SINGLE_TASK_EXECUTOR = Executors.newSingleThreadExecutor();         // 单线程
    public static ExecutorService LIMITED_TASK_EXECUTOR = Executors.newFixedThreadPool(8);                  // 线程池
    public static ExecutorService FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();                     // 无限大线程池

    /**
     * 操作提示框
     */
    private ProgressDialog mSubmitProgressDialog;

    /**
     * Set in onPreExecute; the elapsed time is measured from it after the result is handled.
     */
    private long startTime = 0;

    public ActBaseTask(Context ctx, IActProcessView4Task iActProcessView4Task,
                       int code, ActCallStyle actCallStyle, ActAsyncTaskCallback callBack) {
        this.mCtx = ctx;
        this.mCallBack = callBack;
        this.mCode = code;
        this.mActCallStyle = actCallStyle;
        this.mProcessView4Task = iActProcessView4Task;
    }

    @Override
    protected void onPreExecute() {
        // Any exception while preparing the UI is swallowed, so the background work still runs.
        try {
            //Performance analysis start
            startTime = new Date().getTime();
            super.onPreExecute();
            mIsRunning = true;
            if (mActCallStyle != null) {
                // INIT uses the view's loading state. SUBMIT and SEARCH use a modal dialog,
                // differing only in the message. Other styles and a null style show nothing.
                if (mActCallStyle == ActCallStyle.CALL_STYLE_INIT) {
                    if (mProcessView4Task != null) {
                        mProcessView4Task.showLoading();
                    }
                } else if (mActCallStyle == ActCallStyle.CALL_STYLE_SUBMIT) {
                    if(mSubmitProgressDialog!=null){
                        if(!mSubmitProgressDialog.isShowing()){
                            mSubmitProgressDialog.setMessage(mCtx.getString(R.string.act_str_processing));
                            mSubmitProgressDialog.show();
                        }
                    }else{
                        // On a fresh task the dialog field is null, so this branch creates and
                        // shows the dialog.
                        mSubmitProgressDialog = DialogUtil.showProgressDialog_(mCtx, "", mCtx.getString(R.string.act_str_processing));
                    }
                }else if(mActCallStyle == ActCallStyle.CALL_STYLE_SEARCH){
                    if(mSubmitProgressDialog!=null){
                        if(!mSubmitProgressDialog.isShowing()){
                            mSubmitProgressDialog.setMessage(mCtx.getString(R.string.act_str_querying));
                            mSubmitProgressDialog.show();
                        }
                    }else{
                        mSubmitProgressDialog = DialogUtil.showProgressDialog_(mCtx, "", mCtx.getString(R.string.act_str_querying));
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected abstract String getSubTag();

    @Override
    protected Object doInBackground(Object... params) {
        return null;
    }

    public AsyncTask doExecute(Object[] params) {
        // executeOnExecutor exists from API 11, so newer devices run on the shared 8-thread pool.
        // Older ones fall back to the default execute.
        return Build.VERSION.SDK_INT > 10 ? executeOnExecutor(LIMITED_TASK_EXECUTOR, params) : super.execute(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        try{
            boolean isSuccessful = false;
            if (mProcessView4Task != null) {
                mProcessView4Task.dismissLoading();
            }
            // A null result ends here, skipping the callback, though the dialog is dismissed and
            // the finally block still runs.
            if (result == null) {
                if (mSubmitProgressDialog != null && mSubmitProgressDialog.isShowing()) {
                    mSubmitProgressDialog.dismiss();
                }
                //Seems we should have already displayed something;
                return;
            }
            // Account and DAO failures switch the view to its reload or error state. Resource
            // failures show the network error view instead. Any other exception changes no view,
            // but the callback below still receives it.
            if (result instanceof Exception) {
                if (result instanceof AccountException) {
                    AccountException accountException = (AccountException) result;
                    com.nd.smartcan.core.restful.Status status = accountException.getStatus();
                    ExtraErrorInfo errorCode = accountException.getErrorInfo();

                    isSuccessful = false;
                    if (null != mActCallStyle && mProcessView4Task != null) {
                        mProcessView4Task.processReloadViewDisplay(isSuccessful);
                    }
                } else if (result instanceof DaoException) {
                    DaoException daoException = (DaoException) result;
                    com.nd.smartcan.core.restful.Status status = daoException.getStatus();
                    ExtraErrorInfo extraErrorInfo = daoException.getExtraErrorInfo();

                    isSuccessful = false;
                    if (null != mActCallStyle && mProcessView4Task != null) {
                        mProcessView4Task.processReloadViewDisplay(isSuccessful);
                    }
                } else if (result instanceof ResourceException) {
                    if (mProcessView4Task != null) {
                        mProcessView4Task.showErrorNetworkView();
                    }
                    ResourceException resourceException = (ResourceException) result;
                    ExtraErrorInfo extraErrorInfo = resourceException.getExtraErrorInfo();
                    com.nd.smartcan.core.restful.Status status = resourceException.getStatus();

                    isSuccessful = false;
                }

            } else {
                if (result instanceof ICollectionResult) {
                    ICollectionResult objList = (ICollectionResult) result;
                    // Load-more results skip the no-data check, so an empty follow-up page does
                    // not change the current list's display.
                    if (null != mActCallStyle
                            && mActCallStyle != ActCallStyle.CALL_STYLE_LOADMORE
                            && mProcessView4Task != null) {

                        mProcessView4Task.processNoDataViewDisplay(objList.hasData(), objList.getNodataTips());
                    }
                }

                isSuccessful = true;
                if (null != mActCallStyle && mProcessView4Task != null) {
                    mProcessView4Task.processReloadViewDisplay(isSuccessful);
                }
            }

            // The callback receives every non-null result, exceptions included, with the same code
            // and style the task was built with.
            if (mCallBack != null) {
                mCallBack.processOnPostExecute(mCode, mActCallStyle, result);
            }

            // The dialog is dismissed only after the callback has run, and only for the two styles
            // that create it.
            if ((mActCallStyle == ActCallStyle.CALL_STYLE_SUBMIT || mActCallStyle == ActCallStyle.CALL_STYLE_SEARCH) && mSubmitProgressDialog !=null) {
                if (mSubmitProgressDialog.isShowing()) {
                    mSubmitProgressDialog.dismiss();
                }
            }
        }catch (Exception e){
            // A failure in the view updates or the callback leaves the screen in its failed reload
            // state.
            if (mProcessView4Task != null) {
                mProcessView4Task.dismissLoading();
            }
            if (mProcessView4Task != null) {
                mProcessView4Task.processReloadViewDisplay(false);
            }
            e.printStackTrace();
        }finally {
            // Runs even after the early return on a null result. The log tag is built from
            // getSubTag plus mCode, so sub tag "List" and code 2 give "List2". mCtx is read here
            // before it is cleared.
            mIsRunning = false;
            //Record performance information
            ActPerformanceAnalysisUtil.getInstance(mCtx.getApplicationContext()).getConsumingLog(TAG,ActResMap.getPerformanceLogTag(getSubTag() + mCode),(new Date().getTime() - startTime));
            mCtx = null;
            mProcessView4Task = null;
            mCallBack = null;
            mSubmitProgressDialog = null;
        }
    }

    public boolean isRunning() {
        return mIsRunning;
    }

}
