/*
 * Builds the row views of a task's detail lists by driving CommonRcvAdapter by hand, with no
 * RecyclerView. Each test wraps its data in LogBase or ResourceBase rows tagged with a type. An
 * anonymous adapter maps each type to its item class, then the test creates and binds a holder for
 * each position and reads the views. The resource tests also click the resume strip and read the
 * channel and id it leaves in CurrentTaskProvider. The last test checks that RecommendPagerAdapter
 * loops two banners and reports the tapped one through its listener.
 */
package com.nd.hy.android.elearning.compulsory;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.data.model.RecommendsBannerItem;
import com.nd.hy.android.elearning.compulsory.data.model.StudyLog;
import com.nd.hy.android.elearning.compulsory.view.RecommendPagerAdapter;
import android.support.v4.view.ViewPager;
import com.nd.hy.android.elearning.compulsory.data.model.TaskResource;
import com.nd.hy.android.elearning.compulsory.view.task.detail.CurrentTaskProvider;
import com.nd.hy.android.elearning.compulsory.view.task.detail.item.resource.ResourceBase;
import com.nd.hy.android.elearning.compulsory.view.task.detail.item.resource.TaskResourceItem;
import android.view.View;
import android.widget.ProgressBar;
import com.nd.hy.android.elearning.compulsory.view.task.detail.item.log.LogBase;
import com.nd.hy.android.elearning.compulsory.view.task.detail.item.log.TaskLogFinishItem;
import com.nd.hy.android.elearning.compulsory.view.task.detail.item.log.TaskLogItem;
import com.nd.hy.android.elearning.compulsory.view.task.detail.item.log.TaskLogTitleItem;
import com.sp.views.adapter.item.NoDataItem;
import com.sp.views.adapter.recycler.CommonRcvAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a task's detail lists, as the lists' adapters make them: the study log (title, one
 * row per day, the week's result) and the task's resources (hours studied, progress, continuing).
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailItemsTest {

    @Test
    public void theLogRowsShowEachDayAndTheWeek() {
        StudyLog day = new StudyLog();
        day.setStudyDate("2026-12-14");
        day.setStudyDuration(1800);
        day.setDailyTaskIsFinish(1);
        // Rows are title, one day and the week's result, in that order, so holders 1 and 2 below
        // are the day and the week.
        List<LogBase> rows = new ArrayList<LogBase>();
        rows.add(new LogBase<Object>(LogBase.TITLE, null));
        rows.add(new LogBase<StudyLog>(LogBase.LOG, day));
        rows.add(new LogBase<Boolean>(LogBase.FINISH, false));

        // The row's type drives both the view type and which item class the adapter creates.
        CommonRcvAdapter<LogBase> adapter = new CommonRcvAdapter<LogBase>(rows) {
            @Override
            public Object getItemViewType(LogBase item) {
                return item.getDataType();
            }

            @Override
            public NoDataItem getItemView(Object type) {
                // LOG and FINISH get their own items; any other type, here TITLE, gets the title
                // item.
                if (LogBase.LOG.equals(type)) {
                    return new TaskLogItem();
                } else if (LogBase.FINISH.equals(type)) {
                    return new TaskLogFinishItem();
                }
                return new TaskLogTitleItem();
            }
        };
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.application);
        List<CommonRcvAdapter.RcvHolder> holders = new ArrayList<CommonRcvAdapter.RcvHolder>();
        // Creating and binding each holder by hand stands in for what a RecyclerView would do on
        // layout.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            CommonRcvAdapter.RcvHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            holders.add(holder);
        }

        TextView date = (TextView) holders.get(1).itemView.findViewById(R.id.tv_date);
        TextView minutes = (TextView) holders.get(1).itemView.findViewById(R.id.tv_minute);
        TextView done = (TextView) holders.get(1).itemView.findViewById(R.id.tv_is_finish);
        assertEquals("2026-12-14", date.getText().toString());
        // A duration of 1800 shows as 30 minutes, that is 1800 / 60.
        assertEquals("30 min", minutes.getText().toString());
        assertEquals("Done", done.getText().toString());
        TextView week = (TextView) holders.get(2).itemView.findViewById(R.id.tv_is_finish);
        // A FINISH row holding false shows the unfinished text in color16.
        assertEquals(RuntimeEnvironment.application.getString(R.string.ele_f_week_task_unfinish), week.getText().toString());
        assertEquals(RuntimeEnvironment.application.getResources().getColor(R.color.color16), week.getCurrentTextColor());
    }

    @Test
    public void aResourceRowShowsHoursAndProgressAndRemembersWhatIsOpened() {
        TaskResource resource = new TaskResource();
        resource.setResourceId("r1");
        resource.setTitle("Fire safety");
        resource.setLogoUrl("http://127.0.0.1/logo.png");
        resource.setChannel("train");
        resource.setPassHour(4);
        resource.setUserHour(1.5);
        TaskResource.LastLearn last = new TaskResource.LastLearn();
        last.setId("c9");
        last.setTitle("Extinguishers");
        resource.setLastLearnCourceVo(last);
        List<ResourceBase> rows = new ArrayList<ResourceBase>();
        rows.add(new ResourceBase<TaskResource>(ResourceBase.RESOURCE, resource));

        // The item needs the adapter in its constructor, but the adapter is still being built;
        // this final list lets the anonymous class reach it later.
        final List<CommonRcvAdapter<ResourceBase>> self = new ArrayList<CommonRcvAdapter<ResourceBase>>();
        CommonRcvAdapter<ResourceBase> adapter = new CommonRcvAdapter<ResourceBase>(rows) {
            @Override
            public Object getItemViewType(ResourceBase item) {
                return item.getDataType();
            }

            @Override
            public NoDataItem getItemView(Object type) {
                return new TaskResourceItem(self.get(0));
            }
        };
        // Must come before onCreateViewHolder, or self.get(0) inside getItemView finds an empty
        // list and throws.
        self.add(adapter);
        CommonRcvAdapter.RcvHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.application),
                adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);

        View row = holder.itemView;
        assertEquals("Fire safety", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // Channel "train" is shown with the tag "Training".
        assertEquals("Training", ((TextView) row.findViewById(R.id.tv_tag)).getText().toString());
        assertEquals("1.5/4 hours", ((TextView) row.findViewById(R.id.tv_study_hour)).getText().toString());
        // Progress is user hours over pass hours: 1.5 / 4 = 37.5 percent, shown as 37.
        assertEquals(37, ((ProgressBar) row.findViewById(R.id.progressbar)).getProgress());
        assertEquals("Last studied: Extinguishers", ((TextView) row.findViewById(R.id.tv_study_last_name)).getText().toString());
        // With one row, the divider is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.ll_divider).getVisibility());

        // Cleared so the value checked after the click can only come from the click.
        CurrentTaskProvider.INSTANCE.clear();
        row.findViewById(R.id.ll_last_course).performClick();
        // The click stores the channel and the resource id joined by an underscore, "train" and
        // "r1", not the last course's id.
        assertEquals("train_r1", CurrentTaskProvider.INSTANCE.getChannelAndId());
    }

    @Test
    public void aTrainCardWithOnlyALastResourceResumesAtItsTraining() {
        TaskResource resource = new TaskResource();
        resource.setResourceId("r2");
        resource.setTitle("Bandaging");
        resource.setLogoUrl("http://127.0.0.1/logo.png");
        resource.setChannel("train");
        resource.setPassHour(2);
        TaskResource.LastLearn last = new TaskResource.LastLearn();
        last.setId("d3");
        last.setTitle("Bandages");
        // Only the last resource is set here, with no last course, and the strip must still show.
        resource.setLastLearnResourceVo(last);
        List<ResourceBase> rows = new ArrayList<ResourceBase>();
        rows.add(new ResourceBase<TaskResource>(ResourceBase.RESOURCE, resource));

        final List<CommonRcvAdapter<ResourceBase>> self = new ArrayList<CommonRcvAdapter<ResourceBase>>();
        CommonRcvAdapter<ResourceBase> adapter = new CommonRcvAdapter<ResourceBase>(rows) {
            @Override
            public Object getItemViewType(ResourceBase item) {
                return item.getDataType();
            }

            @Override
            public NoDataItem getItemView(Object type) {
                return new TaskResourceItem(self.get(0));
            }
        };
        self.add(adapter);
        CommonRcvAdapter.RcvHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.application),
                adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);

        View strip = holder.itemView.findViewById(R.id.ll_last_course);
        assertEquals(View.VISIBLE, strip.getVisibility());
        strip.performClick();
        // Resuming stores the card's own channel and id, "train_r2", rather than the last
        // resource's id "d3".
        assertEquals("train_r2", CurrentTaskProvider.INSTANCE.getChannelAndId());
    }

    @Test
    public void theRecommendBannerLoopsAndTellsWhichCourseWasTapped() {
        RecommendsBannerItem first = new RecommendsBannerItem();
        RecommendsBannerItem second = new RecommendsBannerItem();
        final List<Object> tapped = new ArrayList<Object>();
        // The listener records each banner passed to onImageClick, so the test can see which one
        // was tapped.
        RecommendPagerAdapter adapter = new RecommendPagerAdapter(RuntimeEnvironment.application,
                java.util.Arrays.asList(first, second), new RecommendPagerAdapter.ImageCycleViewListener<RecommendsBannerItem>() {
                    @Override
                    public void onImageClick(RecommendsBannerItem data) {
                        tapped.add(data);
                    }
                });
        // Two banners give a count of 4, two positions more than the items, which lets the pager
        // loop.
        assertEquals(4, adapter.getCount());
        ViewPager pager = new ViewPager(RuntimeEnvironment.application);
        // Position 1 holds the first banner, so tapping its root reports that banner.
        View page = (View) adapter.instantiateItem(pager, 1);
        page.findViewById(R.id.ll_root).performClick();
        assertEquals(1, tapped.size());
        assertEquals(first, tapped.get(0));
    }
}
