// Stand-in for the maker's document reader SDK (com.nd.hy.android.reader), not served by any registry.
package com.nd.hy.android.reader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.plugin.frame.IPluginApplication;
import com.nd.hy.android.plugin.frame.PluginApplication;
import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.hy.android.plugin.frame.core.PluginManager;
import com.nd.hy.android.reader.core.listener.OnDocLoadingListener;
import com.nd.hy.android.reader.core.model.Document;
import com.nd.hy.android.reader.core.model.Page;
import com.nd.hy.android.reader.plugins.ReaderPlugin;

import java.io.File;

/**
 * A document reader shown in the host's container view: pages of an IMAGE document (pictures),
 * of a PDF (rendered with PdfRenderer) or an HTML page, one page at a time in a ViewPager, with the
 * plugins of the configuration laid over it.
 */
public class ReaderPlayer extends IPluginApplication {

    private final int mContainerId;
    private final AppDelegate mAppDelegate;
    private final ReaderConfiguration mConfiguration;
    private final boolean mBottomViewPlugin;
    private final boolean mFitWidth;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private PluginApplication<ReaderPlayer> mPluginApplication;
    private PluginApplication.OnApplicationListener<ReaderPlayer> mOnApplicationListener;
    private Bundle mArguments;
    private String mCoverUrl;
    private boolean mReady;
    private Document mDocument;
    private PdfRenderer mPdfRenderer;
    private ViewGroup mContainer;
    private FrameLayout mReaderView;
    private ViewPager mPager;
    private TextView mPageIndicator;
    private int mCurrentPage;
    private android.support.v4.app.Fragment mContainerFragment;

    private ReaderPlayer(Builder builder) {
        mContainerId = builder.mContainerId;
        mAppDelegate = builder.mAppDelegate;
        mConfiguration = builder.mConfiguration != null ? builder.mConfiguration
                : new ReaderConfiguration.Builder().build();
        mBottomViewPlugin = builder.mBottomViewPlugin;
        mFitWidth = builder.mFitWidth;
    }

    public void setOnApplicationListener(PluginApplication.OnApplicationListener<ReaderPlayer> listener) {
        mOnApplicationListener = listener;
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public void setArguments(Bundle arguments) {
        mArguments = arguments;
    }

    public Bundle getArguments() {
        return mArguments;
    }

    public boolean isReady() {
        return mReady;
    }

    public Document getDocument() {
        return mDocument;
    }

    public void start() {
        if (mReady) {
            return;
        }
        Context context = getContext();
        mContainer = findContainer(context);
        if (mContainer != null) {
            mReaderView = new FrameLayout(context);
            mPager = new ViewPager(context);
            mPager.setId(View.generateViewId());
            mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    changePage(position);
                }
            });
            mReaderView.addView(mPager, new FrameLayout.LayoutParams(-1, -1));
            if (mBottomViewPlugin) {
                mPageIndicator = new TextView(context);
                mPageIndicator.setTextColor(Color.WHITE);
                mPageIndicator.setBackgroundColor(0x80000000);
                mReaderView.addView(mPageIndicator, new FrameLayout.LayoutParams(-2, -2,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            }
            mContainer.addView(mReaderView, 0, new ViewGroup.LayoutParams(-1, -1));
        }
        mPluginApplication = new PluginApplication<>(this, mConfiguration.getPluginPath());
        mPluginApplication.start(mContainer, mContainer);
        mReady = true;
        if (mOnApplicationListener != null) {
            mOnApplicationListener.onApplicationStart(this);
        }
    }

    public void stop() {
        if (!mReady) {
            return;
        }
        mReady = false;
        mPluginApplication.stop();
        closePdf();
        if (mContainer != null && mReaderView != null) {
            mContainer.removeView(mReaderView);
        }
        FragmentManager fragmentManager = getFragmentManager();
        if (mContainerFragment != null && fragmentManager != null && !fragmentManager.isDestroyed()) {
            fragmentManager.beginTransaction().remove(mContainerFragment).commitAllowingStateLoss();
        }
        mContainerFragment = null;
        if (mOnApplicationListener != null) {
            mOnApplicationListener.onApplicationStop(this);
        }
    }

    /** Loads the provider's document and shows its first page; plugins hear of every step. */
    public void open(ContentProvider contentProvider) {
        contentProvider.load(new OnDocLoadingListener() {
            @Override
            public void onDocLoadingStart() {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        for (ReaderPlugin plugin : readerPlugins()) {
                            plugin.onDocLoadingStart();
                        }
                    }
                });
            }

            @Override
            public void onDocLoading(final int percent) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        for (ReaderPlugin plugin : readerPlugins()) {
                            plugin.onDocLoading(percent);
                        }
                    }
                });
            }

            @Override
            public void onDocLoadingComplete(final Document document) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        show(document);
                    }
                });
            }

            @Override
            public void onDocLoadingFailed(final Exception e) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        for (ReaderPlugin plugin : readerPlugins()) {
                            plugin.onDocLoadingFailed(e);
                        }
                    }
                });
            }
        });
    }

    public int getPageCount() {
        if (mDocument == null) {
            return 0;
        }
        switch (mDocument.getDocType()) {
            case PDF:
                return mPdfRenderer != null ? mPdfRenderer.getPageCount() : 0;
            case HTML:
                return 1;
            default:
                return mDocument.getPageList().size();
        }
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void setFullScreen(boolean fullScreen) {
        mAppDelegate.setFullScreen(fullScreen);
    }

    @Override
    public boolean isFullScreen() {
        return mAppDelegate.isFullScreen();
    }

    @Override
    public void finish() {
        mAppDelegate.finish(this);
    }

    @Override
    public String getAppId() {
        return "ReaderPlayer:" + System.identityHashCode(this);
    }

    @Override
    public Context getContext() {
        return mAppDelegate.getContext();
    }

    @Override
    public PluginManager getPluginManager() {
        return mPluginApplication != null ? mPluginApplication.getPluginManager() : new PluginManager();
    }

    @Override
    public FragmentManager getFragmentManager() {
        return mAppDelegate.getFragmentManager();
    }

    private void show(Document document) {
        closePdf();
        mDocument = document;
        if (document.getDocType() == Document.Type.PDF) {
            try {
                mPdfRenderer = new PdfRenderer(ParcelFileDescriptor.open(new File(localPath(document.getDocUri())),
                        ParcelFileDescriptor.MODE_READ_ONLY));
            } catch (Exception e) {
                for (ReaderPlugin plugin : readerPlugins()) {
                    plugin.onDocLoadingFailed(e);
                }
                return;
            }
        }
        mCurrentPage = 0;
        if (mPager != null) {
            mPager.setAdapter(new PageAdapter());
        }
        for (ReaderPlugin plugin : readerPlugins()) {
            plugin.onDocLoadingComplete(document);
        }
        updateIndicator();
        for (ReaderPlugin plugin : readerPlugins()) {
            plugin.onAfterPageChanged(mCurrentPage);
        }
    }

    private void changePage(int toPage) {
        if (toPage == mCurrentPage) {
            return;
        }
        for (ReaderPlugin plugin : readerPlugins()) {
            if (!plugin.onBeforePageChanged(mCurrentPage, toPage)) {
                mPager.setCurrentItem(mCurrentPage);
                return;
            }
        }
        mCurrentPage = toPage;
        updateIndicator();
        for (ReaderPlugin plugin : readerPlugins()) {
            plugin.onAfterPageChanged(toPage);
        }
    }

    private void updateIndicator() {
        if (mPageIndicator != null) {
            mPageIndicator.setText((mCurrentPage + 1) + " / " + getPageCount());
        }
    }

    private java.util.List<ReaderPlugin> readerPlugins() {
        java.util.List<ReaderPlugin> plugins = new java.util.ArrayList<>();
        for (Plugin plugin : getPluginManager().getPluginList()) {
            if (plugin instanceof ReaderPlugin) {
                plugins.add((ReaderPlugin) plugin);
            }
        }
        return plugins;
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    private void closePdf() {
        if (mPdfRenderer != null) {
            mPdfRenderer.close();
            mPdfRenderer = null;
        }
    }

    private static String localPath(String uri) {
        return uri != null && uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
    }

    private String pageUrl(Page page) {
        String url = page.getPageUrl();
        if (url == null || url.contains("://") || url.startsWith("/") || mDocument.getDocUri() == null) {
            return url;
        }
        return mDocument.getDocUri() + url;
    }

    private class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return getPageCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
            View view;
            if (mDocument.getDocType() == Document.Type.HTML) {
                WebView webView = new WebView(context);
                webView.loadUrl(mDocument.getDocUri());
                view = webView;
            } else {
                ImageView imageView = new ImageView(context);
                imageView.setAdjustViewBounds(mFitWidth);
                imageView.setScaleType(mFitWidth ? ImageView.ScaleType.FIT_START : ImageView.ScaleType.FIT_CENTER);
                if (mDocument.getDocType() == Document.Type.PDF) {
                    PdfRenderer.Page page = mPdfRenderer.openPage(position);
                    int width = container.getWidth() > 0 ? container.getWidth() : page.getWidth();
                    Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()),
                            Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    page.close();
                    imageView.setImageBitmap(bitmap);
                } else {
                    Glide.with(context).load(pageUrl(mDocument.getPageList().get(position))).into(imageView);
                }
                view = imageView;
            }
            container.addView(view, new ViewGroup.LayoutParams(-1, -1));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public static class Builder {

        private int mContainerId;
        private AppDelegate mAppDelegate;
        private ReaderConfiguration mConfiguration;
        private boolean mBottomViewPlugin;
        private boolean mFitWidth;

        public Builder setContainerId(int containerId) {
            mContainerId = containerId;
            return this;
        }

        public Builder setAppDelegate(AppDelegate appDelegate) {
            mAppDelegate = appDelegate;
            return this;
        }

        public Builder setConfiguration(ReaderConfiguration configuration) {
            mConfiguration = configuration;
            return this;
        }

        /** Shows the page indicator ("n / count") at the bottom of the reader. */
        public Builder enableBottomViewPlugin(boolean enable) {
            mBottomViewPlugin = enable;
            return this;
        }

        /** Pages fill the width (top aligned) instead of fitting the whole page. */
        public Builder enableFitWidth(boolean fitWidth) {
            mFitWidth = fitWidth;
            return this;
        }

        public ReaderPlayer build() {
            return new ReaderPlayer(this);
        }
    }

    /**
     * The view the reader is shown in: with a fragment manager (the host may be a dialog, outside the
     * activity's views) a fragment is put in the container and its view holds the reader; else the
     * activity's view of the container id.
     */
    private ViewGroup findContainer(Context context) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null && !fragmentManager.isDestroyed()) {
            mContainerFragment = new ContainerFragment();
            fragmentManager.beginTransaction().replace(mContainerId, mContainerFragment).commitNowAllowingStateLoss();
            if (mContainerFragment.getView() instanceof ViewGroup) {
                return (ViewGroup) mContainerFragment.getView();
            }
        }
        if (context instanceof Activity) {
            View container = ((Activity) context).findViewById(mContainerId);
            return container instanceof ViewGroup ? (ViewGroup) container : null;
        }
        return null;
    }

    /** Holds the reader's views in its container. */
    public static class ContainerFragment extends android.support.v4.app.Fragment {

        @Override
        public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }
    }
}
