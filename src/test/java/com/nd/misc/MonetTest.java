/*
 * Checks the Monet loader end to end with an in-memory worker: the test registers MapWorker with
 * the WorkerManager singleton, loads a url into an ImageView, and expects the request, its flags
 * and the finish event to arrive through that worker. MapWorker's doRequest records each request,
 * adds its url to a string set, draws a 4×3 bitmap into the target and reports success. The disk
 * keeper, get() and clear() calls that follow all land on that same worker and its set. The worker
 * must be registered before the first load.
 */
package com.nd.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.velsavan.android.monet.core.DiskCache;
import com.velsavan.android.monet.core.LoadContext;
import com.velsavan.android.monet.core.LoadException;
import com.velsavan.android.monet.core.LoadListener;
import com.velsavan.android.monet.core.LoadRequest;
import com.velsavan.android.monet.core.LoadResult;
import com.velsavan.android.monet.core.LoadWorker;
import com.velsavan.android.monet.core.WorkerManager;
import com.velsavan.android.monet.core.key.IKeyGenerator;
import com.velsavan.android.monet.wrapper.Monet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The Monet loader builds a request from the caller's settings, hands it to the declared worker,
 * and the worker's result reaches the request's listener; the disk keeper asks the worker's cache.
 */
@RunWith(RobolectricTestRunner.class)
public class MonetTest {

    /** A worker that "loads" a picture of a fixed size into the view and keeps urls as its disk cache. */
    static class MapWorker implements LoadWorker {
        /**
         * Urls of every request served. The DiskCache returned by getDiskCache reads and changes
         * this same set, so a url counts as on disk once doRequest has seen it.
         */
        final Set<String> disk = new HashSet<>();
        /**
         * Every request in arrival order, so the test can count them and read their flags.
         */
        final List<LoadRequest<?>> requests = new ArrayList<>();

        @Override
        public int getPrior() {
            return 0;
        }

        @Override
        public Class<?> getTargetClass() {
            // Only ImageView targets are declared, and doRequest and clear rely on that when they
            // cast the target.
            return ImageView.class;
        }

        @Override
        public void setKeyGenerator(IKeyGenerator generator) {
        }

        @Override
        public <T> void doRequest(LoadRequest<T> request) {
            requests.add(request);
            disk.add(request.getUrl());
            // A fixed bitmap 4 wide and 3 high, so the test can tell by width 4 that this worker's
            // image reached the view.
            Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
            ((ImageView) request.getTarget()).setImageBitmap(bitmap);
            // Success is reported only after the view has its bitmap, so the listener's onFinish
            // runs with the image already shown.
            request.handleSuccess();
        }

        @Override
        public Bitmap get(LoadRequest<?> request, int width, int height) {
            // Builds a blank bitmap of exactly the asked size, for example 8×8 for get(8, 8), and
            // never returns null.
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        @Override
        public File downloadFile(LoadRequest<?> request) {
            return null;
        }

        @Override
        public void clear(ImageView imageView) {
            // Removing the drawable is what the last assertion of the test checks after Monet's
            // clear.
            imageView.setImageDrawable(null);
        }

        @Override
        public void clearMemory(LoadContext ctx) {
        }

        @Override
        public DiskCache getDiskCache() {
            // A new object on each call, but every one reads and edits the same disk set, so all
            // returned caches share one state.
            return new DiskCache() {
                @Override
                public void clear(LoadContext ctx) {
                    disk.clear();
                }

                @Override
                public boolean remove(LoadContext ctx, String uri) {
                    return disk.remove(uri);
                }

                @Override
                public boolean contains(LoadContext ctx, String uri) {
                    return disk.contains(uri);
                }

                @Override
                public String getPath(LoadContext ctx) {
                    return null;
                }

                @Override
                public List<File> findFiles(LoadContext ctx, String source) {
                    return null;
                }

                @Override
                public File findSource(LoadContext ctx, String path) {
                    return null;
                }
            };
        }
    }

    @Test
    public void requestGoesThroughTheWorkerToTheListener() throws Exception {
        MapWorker worker = new MapWorker();
        // Registered on a process-wide singleton before loading, so the load below finds this
        // worker.
        WorkerManager.getInstance().setLoadWorker(worker);
        final List<String> events = new ArrayList<>();
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());

        // skipMemoryCache(true) should reach the worker as the request's flag, checked right after
        // into.
        Monet.with(RuntimeEnvironment.getApplication()).load("http://127.0.0.1/a.png").skipMemoryCache(true)
                .listener(new LoadListener() {
                    @Override
                    public void onProgress(long current, long total) {
                    }

                    @Override
                    public void onFinish(LoadResult result) {
                        events.add("finish");
                    }

                    @Override
                    public void onException(LoadException e) {
                        events.add("error");
                    }
                }).into(view);

        // Exactly one request is expected, and the assertions follow into() directly, so they rely
        // on the request reaching doRequest before into returns.
        assertEquals(1, worker.requests.size());
        assertTrue(worker.requests.get(0).isSkipMemoryCache());
        assertEquals("[finish]", events.toString());
        // The test expects a request made through into(view) to carry the show-result flag.
        assertTrue(worker.requests.get(0).isShowResult());
        // Width 4 matches the bitmap doRequest drew, so the view shows this worker's image.
        assertEquals(4, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

        // The disk keeper answers from MapWorker's set, which holds the first url once doRequest
        // has run.
        assertTrue(Monet.get(RuntimeEnvironment.getApplication()).disk().contains("http://127.0.0.1/a.png"));
        // get(8, 8) goes to MapWorker.get, which builds a new 8×8 bitmap without calling
        // doRequest.
        assertNotNull(Monet.with(RuntimeEnvironment.getApplication()).load("http://127.0.0.1/b.png").get(8, 8));
        // Monet's clear reaches MapWorker.clear, which empties the view's drawable.
        Monet.get(RuntimeEnvironment.getApplication()).clear(view);
        assertSame(null, view.getDrawable());
    }
}
