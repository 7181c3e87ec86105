/*
 * Holds the settings and load state of one image request for a target of type T, and reports its
 * outcome to registered listeners. Callers fill it through setters (url, thumbnail, placeholder
 * and error images, transformations, cache flags), then the loader drives the integer state
 * through handleSuccess, handleError and willCheckModify. The state decides whether a result may
 * be shown and whether a remote change check is pending. Results are kept only through a weak
 * reference. Progress is posted to the main thread, while finish and error callbacks run on the
 * caller's thread.
 */
package com.velsavan.android.monet.core;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.monet.core.state.IStatable;
import com.velsavan.android.monet.core.transformation.ScaleType;
import com.velsavan.android.monet.core.transformation.Transformation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LoadRequest<T> implements IStatable {
  /**
   * Shared by every request; bound to the main looper so progress callbacks reach listeners on the
   * UI thread.
   */
  private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
  private static final int DEFAULT_CHECK_DELAY = 0;
  private boolean mCheckModify;
  private int mCheckDelay = DEFAULT_CHECK_DELAY;
  /**
   * Starts at 0; changed by handleSuccess, handleError and willCheckModify, and read by
   * isShowResult, checkResult and hasCheckedRemote.
   */
  private int mLoadState = 0;
  private boolean mIsCacheSource;
  private T mTarget;
  private String mUrl;
  private String mThumbnail;
  private int mRes;
  private int mError;
  private int mPlaceHolder;
  private Drawable mErrorDrawable;
  private Drawable mPlaceHolderDrawable;
  private int mAnimId;
  private List<LoadListener> mProcessorList;

  @Nullable
  private Transformation[] mTransformations;

  private boolean mSkipMemoryCache;

  private ScaleType mScaleType;

  private LoadContext mLoadContext;

  /**
   * Weak so the request does not keep a loaded result alive; once it is collected, checkResult
   * returns false and getResultCode returns 0.
   */
  private WeakReference<Object> mResultRef;

  public LoadRequest(LoadContext context, String url, T target) {
    mLoadContext = context;
    mUrl = url;
    mTarget = target;
    if (Boolean.FALSE) { System.out.println(Hack.class); }
  }

  public void setResult(Object result) {
    // A null result is ignored, so an earlier result stays referenced.
    if (result != null) {
      mResultRef = new WeakReference<>(result);
    }
  }

  /**
   * 检查返回结果是否为当前Request持有
   *
   * @param result 结果
   */
  public boolean checkResult(Object result) {
    boolean checkResult;
    // In state 2 any result is accepted, otherwise it must be the same instance passed to
    // setResult; with no live result the case is logged and false is returned.
    if (mResultRef != null && mResultRef.get() != null) {
      checkResult = mLoadState == 2 || mResultRef.get() == result;
    } else {
      checkResult = false;
      errorState("Request == null");
    }

    return checkResult;
  }

  /**
   * The held result's hashCode, or 0 when no result was set or it was collected.
   */
  public int getResultCode() {
    return mResultRef != null && mResultRef.get() != null ? mResultRef.get().hashCode() : 0;
  }

  /**
   * 获取延迟检查时间（一个相对时间)
   */
  public int getCheckDelay() {
    return mCheckDelay;
  }

  /**
   * 设置延迟检查时间（一个相对时间)
   */
  public void setCheckDelay(int checkDelay) {
    mCheckDelay = checkDelay;
  }

  /**
   * 获取缓存形式
   *
   * @return 返回true为缓存原图（设置了缓存原图或检验变更时）
   */
  public boolean isCacheSource() {
    // True when either flag is set, so enabling the modify check alone also caches the source.
    return mIsCacheSource || mCheckModify;
  }

  public String getThumbnail() {
    return mThumbnail;
  }

  public int getRes() {
    return mRes;
  }

  public Drawable getError() {
    // A nonzero resource id wins over the drawable given to setErrorDrawable, and the id is
    // resolved through the load context on each call.
    return mError != 0 ? ContextCompat.getDrawable(mLoadContext.getContext(), mError)
                       : mErrorDrawable;
  }

  public Drawable getPlaceHolder() {
    // Same precedence as getError: a nonzero id is resolved on each call, otherwise the set
    // drawable, possibly null, is returned.
    return mPlaceHolder != 0 ? ContextCompat.getDrawable(mLoadContext.getContext(), mPlaceHolder)
                             : mPlaceHolderDrawable;
  }

  public String getUrl() {
    return mUrl;
  }

  public boolean isCheckModify() {
    return mCheckModify;
  }

  /**
   * 设置错误图，直接添加图像，未设置resId时使用
   */
  public void setErrorDrawable(Drawable errorDrawable) {
    mErrorDrawable = errorDrawable;
  }

  /**
   * 设置占位图，直接添加图像，未设置resId时使用
   */
  public void setPlaceHolderDrawable(Drawable drawable) {
    mPlaceHolderDrawable = drawable;
  }

  public LoadContext getLoadContext() {
    return mLoadContext;
  }

  public int getAnimId() {
    return mAnimId;
  }

  /** 设置缩略图 */
  public void setThumbnail(String thumbnail) {
    mThumbnail = thumbnail;
  }

  public void setProcessorList(List<LoadListener> processorList) {
    mProcessorList = processorList;
  }

  public void setTransformations(@Nullable Transformation[] transformations) {
    mTransformations = transformations;
  }

  public void setCacheSource(boolean cacheSource) {
    mIsCacheSource = cacheSource;
  }

  public void setRes(int res) {
    mRes = res;
  }

  public void setError(int error) {
    mError = error;
  }

  public void setPlaceHolder(int placeHolder) {
    mPlaceHolder = placeHolder;
  }

  /**
   * 设置动画ID
   */
  public void setAnimId(int animId) {
    mAnimId = animId;
  }

  public void setCheckModify(boolean checkModify) {
    mCheckModify = checkModify;
  }

  // region state
  /**
   * 当前状态是否可以展示
   */
  public boolean isShowResult() {
    // Only states 2 and 7 count as showable.
    switch (mLoadState) {
      case 2:
      case 7:
        return true;
      default:
        return false;
    }
  }

  /**
   * 处理成功
   */
  public void handleSuccess() {
    handleSuccess(new LoadResult.Builder().build());
  }

  /**
   *
   * 处理成功
   *
   */
  public void handleSuccess(@NonNull LoadResult result) {
    // Without the modify check every success ends in 7. With it, 4 becomes 5, 6 becomes 7 and
    // anything else becomes 2; e.g. a first load from 0 ends in 2, willCheckModify then moves it
    // to 4, and the next success gives 5.
    if (!isCheckModify()) {
      setState(7);
    } else {
      switch (mLoadState) {
        case 4:
          setState(5);
          break;
        case 6:
          setState(7);
          break;
        default:
          setState(2);
          break;
      }
    }
    // Listeners run on the calling thread, after the state has changed.
    if (mProcessorList != null) {
      for (LoadListener processor : mProcessorList) {
        processor.onFinish(result);
      }
    }
  }

  /**
   * 处理失败
   */
  public void handleError(Exception e) {
    // With no listener list the call does nothing, not even the change to -1; listeners get the
    // cause wrapped in a LoadException before the state changes.
    if (mProcessorList != null) {
      LoadException excep = new LoadException(e);
      for (LoadListener processor : mProcessorList) {
        processor.onException(excep);
      }
      setState(-1);
    }
  }

  /** 跳过内存缓存 */
  public boolean isSkipMemoryCache() {
    return mSkipMemoryCache;
  }

  /**
   * 处理并发送当前进度
   *
   * @param current 当前进度
   * @param total 总进度
   */
  public void handleProgress(long current, long total) {
    if (mProcessorList != null) {
      // The runnable keeps this list itself, not a copy, so it iterates whatever the list holds
      // when the main thread runs it.
      Runnable task = new ProcessorRunnable(mProcessorList, current, total);
      sMainHandler.post(task);
    }
  }

  @Nullable
  public Transformation[] getTransformations() {
    return mTransformations;
  }

  /** 跳过内存缓存 */
  public void setSkipCacheMemory(boolean skipMemoryCache) {
    mSkipMemoryCache = skipMemoryCache;
  }

  @Override
  public int getState() {
    return mLoadState;
  }

  @Override
  public void setState(int loadState) {
    mLoadState = loadState;
  }

  private void showState(String opName) {
    MonetLogger.d("Request["
        + hashCode()
        + "] Target["
        + mTarget.hashCode()
        + "] State="
        + IStatable.Util.showState(mLoadState)
        + " "
        + opName);
  }

  /**
   * Logs at info level, so it prints only when MonetLogger.debug() is true; the target must be
   * non-null because its hashCode is part of the line.
   */
  private void errorState(String msg) {
    MonetLogger.i("Request["
        + hashCode()
        + "] Target["
        + mTarget.hashCode()
        + "] State="
        + IStatable.Util.showState(mLoadState)
        + " "
        + msg);
  }

  public ScaleType getScaleType() {
    return mScaleType;
  }

  public void setScaleType(ScaleType scaleType) {
    mScaleType = scaleType;
  }

  public boolean hasProcessors() {
    return mProcessorList != null && !mProcessorList.isEmpty();
  }

  public List<LoadListener> getProcessorList() {
    return mProcessorList;
  }

  /**
   * Synchronized so concurrent calls here create the list only once; the list accepts duplicates.
   */
  public synchronized void addProcessor(LoadListener processor) {
    if (mProcessorList == null) {
      mProcessorList = new ArrayList<>();
    }
    mProcessorList.add(processor);
  }

  public T getTarget() {
    return mTarget;
  }

  /**
   * 是否通过URL远程加载的图像
   */
  public boolean isUrlRequest() {
    // False for both a null and an empty url.
    return !TextUtils.isEmpty(getUrl());
  }

  /**
   * 是否需要检验变更
   */
  public boolean willCheckModify() {
    // Succeeds only with the modify check on, state 2 and a nonempty url, then moves the state to
    // 4, so an immediate second call returns false.
    boolean can = isCheckModify() && getState() == 2 && isUrlRequest();
    if (can) {
      setState(4);
    }

    return can;
  }

  public boolean hasCheckedRemote() {
    // True after a success that followed willCheckModify, since handleSuccess turns 4 into 5.
    return mLoadState == 5;
  }
  // endregion

  private static class ProcessorRunnable implements Runnable {
    private List<LoadListener> mListeners;
    private long mCurrent;
    private long mTotal;

    private ProcessorRunnable(List<LoadListener> listeners, long current, long total) {
      mListeners = listeners;
      mCurrent = current;
      mTotal = total;
      if (Boolean.FALSE) { System.out.println(Hack.class); }
    }

    @Override public void run() {
      // Runs on the main thread through sMainHandler and reports the values captured when
      // handleProgress was called.
      for (LoadListener processor : mListeners) {
        processor.onProgress(mCurrent, mTotal);
      }
    }
  }
}
