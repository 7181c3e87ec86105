/*
 * Builds blurred image loads for Fresco views through a fluent chain. with(context) gives a
 * builder, load picks a URI or a drawable resource as the source, radius optionally sets the blur
 * strength, and into(view) installs a new controller on the view. That controller carries an
 * ImageRequest with a BlurPostprocessor. The loaders are inner classes, so they read the builder's
 * context when creating the postprocessor.
 */
package com.nd.hy.android.blur.fresco;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoBlur {

    @NonNull
    private Context mContext;

    /**
     * The constructor is private, so instances come only from with.
     */
    private FrescoBlur(@NonNull Context context){
        mContext = context;
    }


    public static FrescoBlur with(@NonNull Context ctx){
        return new FrescoBlur(ctx);
    }
    
    
    public Loader load(@NonNull Uri uri){
        return new UriLoader(uri);
    }

    public Loader load(@DrawableRes int resId){
        return new DrawableLoader(resId);
    }
    
    

    public class UriLoader extends Loader {

        private final Uri mUri;

        public UriLoader(@NonNull Uri uri){
            super();
            mUri = uri;
        }


        @Override
        ImageRequest createRequest() {
            return ImageRequestBuilder.newBuilderWithSource(mUri)
                    .setPostprocessor(new BlurPostprocessor(mContext, mRadius)).build();
        }
    }


    public class DrawableLoader extends Loader {

        private final int mResId;

        public DrawableLoader(int resId){
            super();
            mResId = resId;
        }

        @Override
        ImageRequest createRequest() {
            return ImageRequestBuilder.newBuilderWithResourceId(mResId)
                    .setPostprocessor(new BlurPostprocessor(mContext, mRadius)).build();
        }
    }


    public abstract class Loader {

        /**
         * The radius defaults to 0 when radius is never called. It is read only when into runs
         * createRequest, so radius must be called before into to take effect.
         */
        protected int mRadius;

        abstract ImageRequest createRequest();

        public void into(DraweeView draweeView) {
            // The request, and the postprocessor with it, is built fresh on each into call.
            draweeView.setController(createController(draweeView, createRequest()));
        }

        private PipelineDraweeController createController(DraweeView draweeView, ImageRequest imageRequest) {
            // Passing the view's current controller as the old controller lets Fresco reuse it
            // where it can.
            return (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest)
                    .setOldController(draweeView.getController())
                    .build();
        }

        public Loader radius(int radius) {
            this.mRadius = radius;
            return this;
        }

    }
}
