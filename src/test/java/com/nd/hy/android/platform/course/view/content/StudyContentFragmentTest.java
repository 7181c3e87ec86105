/*
 * Hosts StudyContentFragment in HostActivity, which acts as the study policy and hands the tab a
 * catalog built in the test: one video at the root and a level-1 chapter holding a document. The
 * test first sets up the app component, the course data layer and the download manager, then adds
 * the tab, lays out its list, and checks the row titles and the video's duration text. It then
 * posts eOnNextResource for the video on the event bus and expects exactly one eOnOpenResource,
 * for the document. The download manager singleton is cleared by reflection before and after each
 * test.
 */
package com.nd.hy.android.platform.course.view.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.platform.course.R;
import com.nd.hy.android.platform.course.data.CourseDataLayerManager;
import com.nd.hy.android.platform.course.data.protocol.IClientConfig;
import com.nd.hy.android.platform.course.view.common.BasePlatformDataProvider;
import com.nd.hy.android.platform.course.view.common.BaseStudyViewHolder;
import com.nd.hy.android.platform.course.view.common.ICourseStudyPolicy;
import com.nd.hy.android.platform.course.view.common.ItemType;
import com.nd.hy.android.platform.course.view.common.SimpleCourseStudyPolicy;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.download.DownloadHelper;
import com.nd.hy.android.platform.course.view.inject.AppComponent;
import com.nd.hy.android.platform.course.view.inject.DaggerProAppComponent;
import com.nd.hy.android.platform.course.view.model.PlatformCatalog;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.platform.course.view.model.ResourceStatus;
import com.nd.hy.android.platform.course.view.model.ResourceType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit.RequestInterceptor;
import retrofit.client.Client;
import rx.Observable;

/** The catalog tab lists the catalog its study screen provides, and "next resource" opens the following one. */
@RunWith(RobolectricTestRunner.class)
public class StudyContentFragmentTest {

    /** A study screen as CourseStudyActivity is to the tab: the policy, with a catalog made here. */
    public static class HostActivity extends AppCompatActivity implements ICourseStudyPolicy {
        /**
         * Static because Robolectric, not the test, creates the activity; it must be set before
         * the data provider is asked for the root catalog.
         */
        static PlatformCatalog sCatalog;
        /**
         * Supplies item layouts and view holders; the other policy answers are fixed below.
         */
        private final SimpleCourseStudyPolicy mPolicy = new SimpleCourseStudyPolicy();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // An AppCompat theme has to be in place before super.onCreate, which AppCompatActivity
            // requires.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            // The tab is added into this id, so the content view must carry android.R.id.custom.
            content.setId(android.R.id.custom);
            setContentView(content);
        }

        @Override public int getItemLayoutId(ItemType itemType) { return mPolicy.getItemLayoutId(itemType); }
        @Override public BaseStudyViewHolder getViewHolderFromType(View rootView, ItemType itemType) { return mPolicy.getViewHolderFromType(rootView, itemType); }
        @Override public boolean isSwipeRefreshEnabled() { return true; }
        /**
         * No list header, so the three items counted later are all catalog rows.
         */
        @Override public boolean hasListHeader() { return false; }
        @Override public boolean isSupportOpenResource(PlatformResource resource) { return true; }
        @Override public boolean openUnsupportedResource(FragmentActivity activity, PlatformResource resource) { return false; }
        /**
         * The fragment manager passed in is ignored.
         */
        @Override public void setFragmentManager(FragmentManager fragmentManager) { }

        @Override
        public BasePlatformDataProvider getPlatformDataProvider() {
            return new BasePlatformDataProvider() {
                @Override
                public Observable<PlatformCourseInfo> getCourseInfo() {
                    // No course info is emitted; only the root catalog feeds the list.
                    return Observable.empty();
                }

                @Override
                public Observable<PlatformCatalog> getRootCatalog() {
                    // sCatalog is read when getRootCatalog is called, not when the provider is
                    // made, and a new provider is returned on every call.
                    return Observable.just(sCatalog);
                }
            };
        }
    }

    /**
     * Every resource starts UNDO with length 125000, which the duration row later shows as 02:05.
     */
    private static PlatformResource resource(String id, String title, ResourceType type) {
        PlatformResource resource = new PlatformResource();
        resource.setResourceId(id);
        resource.setTitle(title);
        resource.setType(type);
        resource.setStatus(ResourceStatus.UNDO);
        resource.setLength(125000);
        return resource;
    }

    @Before
    @After
    public void clearDownloadManager() throws Exception {
        // DownloadManager keeps its first init for the whole JVM; each test starts and ends without one.
        java.lang.reflect.Field instance = DownloadManager.class.getDeclaredField("sInstance");
        // setAccessible allows the write whatever the field's access, and null is the target
        // because the field is static.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void catalogRowsShowAndNextResourceOpensTheFollowingOne() {
        // As CourseStudyModule.initBase does at start; the tab itself makes no request.
        AppComponent.Instance.init(DaggerProAppComponent.builder().build());
        // Only initialisation is needed, so a local address on port 1 is given and no client or
        // object mapper is supplied.
        CourseDataLayerManager.init(new IClientConfig() {
            @Override
            public String getBaseUrl() {
                return "http://127.0.0.1:1";
            }

            @Override
            public Client onCreateClient() {
                return null;
            }

            @Override
            public ObjectMapper onCreateObjectMapper() {
                return null;
            }

            @Override
            public RequestInterceptor onCreateRequestInterceptor() {
                return RequestInterceptor.NONE;
            }
        });
        PlatformResource intro = resource("11", "Intro video", ResourceType.VIDEO);
        PlatformResource handout = resource("12", "Handout", ResourceType.DOCUMENT);
        PlatformCatalog chapter = new PlatformCatalog();
        chapter.setTitle("Chapter 1");
        chapter.setLevel(1);
        // The chapter holds only the handout, so the rows run root resource, chapter, then the
        // chapter's resource.
        chapter.setPlatformResources(Collections.singletonList(handout));
        PlatformCatalog root = new PlatformCatalog();
        root.setPlatformResources(Collections.singletonList(intro));
        root.setChildren(Collections.singletonList(chapter));
        // Set before the activity is built and the tab asks for its catalog.
        HostActivity.sCatalog = root;

        // Initialised after the reflection reset, with its files kept in a course folder under the
        // app's files directory.
        DownloadManager.init(RuntimeEnvironment.getApplication(),
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "course").getAbsolutePath());
        DownloadHelper.setTaskFilter("user7_c1");

        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        PlatformCourseInfo course = new PlatformCourseInfo();
        course.setCourseId("c1");
        StudyTabItem tab = StudyContentFragment.buildTabItem(R.string.wv_continue, course,
                Collections.<PlatformResource>emptyList(), true);
        // Built from the item's class name and arguments, the same things a study screen would
        // use.
        Fragment fragment = Fragment.instantiate(activity, tab.getFragmentClazz().getName(), tab.getArguments());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();
        // Runs main-thread work queued while the tab started, so the catalog rows are in the
        // adapter before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.rv_study_content);
        // 1080 by 1920 gives room for all three rows to exist as children, which the title loop
        // needs because it walks getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getAdapter().getItemCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_catalog_title)).getText().toString());
        }
        // Depth-first order: the root's own resource, then the chapter row, then the chapter's
        // resource.
        assertEquals(Arrays.asList("Intro video", "Chapter 1", "Handout"), titles);
        TextView cost = (TextView) list.getChildAt(0).findViewById(R.id.tv_catalog_cost);
        // From length 125000: 125 seconds, shown as two minutes and five seconds.
        assertEquals("02:05", cost.getText().toString());

        // Final so the anonymous receiver can add to it.
        final List<PlatformResource> opened = new ArrayList<>();
        EventReceiver<PlatformResource> receiver = new EventReceiver<PlatformResource>() {
            @Override
            public void onEvent(String name, PlatformResource data) {
                opened.add(data);
            }
        };
        // Registered before the post, so the open event is not missed.
        EventBus.registerReceiver(receiver, "eOnOpenResource");
        // The tab answers with the resource after the given one in catalog order; for the intro
        // video that is the handout, id 12, past the chapter row.
        EventBus.postEvent("eOnNextResource", intro);
        // Idled in case delivery was posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistered at once so the receiver does not stay on the shared bus after the test.
        EventBus.unregisterReceiver(receiver);
        assertEquals(1, opened.size());
        assertEquals("12", opened.get(0).getResourceId());
    }
}
