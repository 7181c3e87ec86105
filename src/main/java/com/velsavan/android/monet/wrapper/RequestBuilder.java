package com.velsavan.android.monet.wrapper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.AnimRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.monet.core.LoadContext;
import com.velsavan.android.monet.core.LoadListener;
import com.velsavan.android.monet.core.LoadRequest;
import com.velsavan.android.monet.core.WorkerManager;
import com.velsavan.android.monet.core.target.LoadTargetAdapterManager;
import com.velsavan.android.monet.core.target.NonTarget;
import com.velsavan.android.monet.core.transformation.ScaleType;
import com.velsavan.android.monet.core.transformation.Transformation;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

/**
 * Collects options for a single load. Nothing is copied out until buildRequest, so every into, get
 * or download call takes the values set at that moment, and the builder can be reused for several
 * targets.
 */
public class RequestBuilder {
    private LoadContext mLoadContext;
    /**
     * Resource ids use 0 as "not set", because int fields default to 0. The matching Drawable
     * fields stay null unless set, and both forms are passed on to the request.
     */
    private int mPlaceHolder;
    private Drawable mPlaceHolderDrawable;
    private int mError;
    private Drawable mErrorDrawable;
    private ScaleType mScaleType;
    private String mThumbnail;
    private LoadListener mProcessor;
    private String mUrl;
    private int mAnimId;
    private int mRes;
    private boolean mSkipMemoryCache;
    private boolean mIsCacheSource;
    private boolean mCheckModify;
    private Transformation[] mTransformations;

    public RequestBuilder(LoadContext loadContext) {
        this.mLoadContext = loadContext;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Set the placeholder Drawable
     *
     * @param drawable the placeholder
     * @return RequestBuilder instance
     */
    public RequestBuilder placeHolder(Drawable drawable) {
        this.mPlaceHolderDrawable = drawable;
        return this;
    }

    /**
     * Set the placeholder resource id
     *
     * @param res the placeholder resource id
     * @return RequestBuilder instance
     */
    public RequestBuilder placeHolder(@DrawableRes int res) {
        this.mPlaceHolder = res;
        return this;
    }

    /**
     * Set the error place holder drawable
     *
     * @param drawable error place holder
     * @return RequestBuilder instance
     */
    public RequestBuilder error(Drawable drawable) {
        this.mErrorDrawable = drawable;
        return this;
    }

    /**
     * Set the error place holder resource id
     *
     * @param res error place holder resource id
     * @return RequestBuilder instance
     */
    public RequestBuilder error(@DrawableRes int res) {
        this.mError = res;
        return this;
    }

    /**
     * Set the image scale type
     *
     * @param type the image scale type
     * @return RequestBuilder instance
     */
    public RequestBuilder scaleType(ScaleType type) {
        this.mScaleType = type;
        return this;
    }

    /**
     * Set the thumbnail url; an empty url clears it.
     *
     * @param thumbnail the origin url of the thumbnail image, such as adf.png/{fileId}
     * @return RequestBuilder instance
     */
    public RequestBuilder thumbnail(@NonNull String thumbnail) {
        // Both null and empty become null, so downstream code only has to check for null.
        if (!TextUtils.isEmpty(thumbnail)) {
            this.mThumbnail = thumbnail;
        } else {
            this.mThumbnail = null;
        }
        return this;
    }

    /**
     * Add a image loading listener
     *
     * @param processor image loading listener
     * @return RequestBuilder instance
     */
    public RequestBuilder listener(@NonNull LoadListener processor) {
        this.mProcessor = processor;
        return this;
    }

    /**
     * The origin url of the image such as adf.png/{fileId}
     *
     * @param url the origin url of the image
     * @return RequestBuilder instance
     */
    public RequestBuilder url(String url) {
        this.mUrl = url;
        return this;
    }

    /**
     * the animation id
     *
     * @param id the animation id
     * @return RequestBuilder instance
     */
    public RequestBuilder animate(@AnimRes int id) {
        this.mAnimId = id;
        return this;
    }

    /**
     * Skip memory caches
     *
     * @param skipMemoryCache true to skip memory caches
     * @return RequestBuilder instance
     */
    public RequestBuilder skipMemoryCache(boolean skipMemoryCache) {
        this.mSkipMemoryCache = skipMemoryCache;
        return this;
    }

    /**
     * the collection of image Transformation
     *
     * @param transformations the collection of image Transformation
     * @return RequestBuilder instance
     */
    public RequestBuilder transformation(Transformation... transformations) {
        // Only the first element is checked; a call with no arguments throws
        // ArrayIndexOutOfBoundsException. A leading null leaves any earlier transformations in
        // place, while nulls after the first are kept.
        if (transformations[0] != null) {
            this.mTransformations = transformations;
        }
        return this;
    }

    /**
     * the image resource id
     *
     * @param res the image resource id
     * @return RequestBuilder instance
     */
    public RequestBuilder drawable(@DrawableRes int res) {
        this.mRes = res;
        return this;
    }

    /**
     * Cache the source data of the image
     *
     * @return RequestBuilder instance
     */
    public RequestBuilder cacheSource() {
        this.mIsCacheSource = true;
        return this;
    }

    /**
     * If check the origin image modify date
     *
     * @return RequestBuilder instance
     */
    public RequestBuilder checkModify() {
        this.mCheckModify = true;
        return this;
    }

    /**
     * Bind into the imageView
     *
     * @param target the target to load image in
     */
    public void into(@NonNull ImageView target) {
        WorkerManager.getInstance().getLoadWorker().doRequest(buildRequest(target));
    }

    /**
     * The adapter manager may wrap a foreign view type into something the worker understands. When
     * adapt returns null, the raw object is passed through unchanged. This requires Monet.get to
     * have registered an adapter manager; otherwise the lookup returns nothing to call.
     */
    public void into(@NonNull Object target) {
        LoadTargetAdapterManager loadTargetAdapterManager = WorkerManager.getInstance().getLoadTargetAdapterManager();
        Object t = loadTargetAdapterManager.adapt(target);
        if (t != null) {
            WorkerManager.getInstance().getLoadWorker().doRequest(buildRequest(t));
        } else {
            WorkerManager.getInstance().getLoadWorker().doRequest(buildRequest(target));
        }
    }

    /**
     * Load without into imageView
     *
     * @param width  bitmap max width
     * @param height bitmap max height
     * @return load bitmap instance
     */
    public Bitmap get(int width, int height) throws Exception {
        // Uses a NonTarget so the worker has a target to satisfy without binding a view. This call
        // likely blocks, so it should not run on the main thread.
        return WorkerManager.getInstance().getLoadWorker().get(buildRequest(new NonTarget()), width, height);
    }

    /**
     * Download the image file without a target
     *
     * @return the downloaded file
     */
    public File downloadOnly() {
        // Passes a null target; the request is built only to carry the url and cache options.
        return WorkerManager.getInstance().getLoadWorker().downloadFile(buildRequest(null));
    }

    /**
     * Download runs when subscribed, on the subscriber's scheduler. onCompleted is still sent
     * after onError, which breaks the Rx rule that a stream ends with only one of the two;
     * subscribers must tolerate this.
     */
    public Observable<File> download() {
        return Observable.create(new Observable.OnSubscribe<File>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super File> subscriber) {
                try {
                    subscriber.onNext(downloadOnly());
                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Listeners are added only when set, so an absent listener never reaches the request as null.
     * All other fields, including unset zeros and nulls, are always copied.
     */
    private <T> LoadRequest<T> buildRequest(T target) {
        LoadRequest<T> request = new LoadRequest<T>(mLoadContext, mUrl, target);
        request.setAnimId(mAnimId);
        request.setCacheSource(mIsCacheSource);
        request.setThumbnail(mThumbnail);
        request.setRes(mRes);
        request.setCheckModify(mCheckModify);
        request.setTransformations(mTransformations);
        request.setError(mError);
        request.setPlaceHolder(mPlaceHolder);
        request.setErrorDrawable(mErrorDrawable);
        request.setPlaceHolderDrawable(mPlaceHolderDrawable);
        request.setSkipCacheMemory(mSkipMemoryCache);
        request.setScaleType(mScaleType);
        if (mProcessor != null) {
            request.addProcessor(mProcessor);
        }
        return request;
    }
}
