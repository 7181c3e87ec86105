/*
 * A set of Robolectric checks across the social modules: the video player screen, favorite beans
 * and their parcel form, the media recorder, component creation and cloud album configuration,
 * photo comparators and JSON helpers. It also covers the notice and vote time pickers, the sonar
 * login screen and the weibo title indicator. Several tests build a VideoPlayActivity only to host
 * a dialog or view. Each test stands alone and shares no state with the others.
 */
package com.nd.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.VideoView;

import com.nd.android.social.mediaRecorder.activity.VideoPlayActivity;
import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.android.social.mediaRecorder.internal.SocialMediaRecorder;
import com.nd.android.weiboui.widget.viewPagerIndicator.TitlePageIndicatorExl;
import com.nd.android.weiboui.widget.viewPagerIndicator.TitleProvider;
import com.nd.module_cloudalbum.CloudalbumComponent;
import com.nd.module_cloudalbum.sdk.CloudalbumConfig;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PhotoInteraction;
import com.nd.module_cloudalbum.sdk.util.Comparator.PhotoExtComparatorByHot;
import com.nd.module_cloudalbum.sdk.util.Comparator.PhotoExtComparatorByTime;
import com.nd.module_cloudalbum.sdk.util.FastJsonUtils;
import com.nd.module_collections.sdk.bean.Content;
import com.nd.module_collections.sonar.activity.LoginActivity;
import com.nd.module_collections.sonar.activity.MainActivity;
import com.nd.social.component.notice.views.TimePickerDialog;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.weibo.WeiboComponent;
import com.nd.module_collections.sdk.bean.ContentType;
import com.nd.module_collections.sdk.bean.Favorite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The social module's video player screen and favorite beans.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    @Test
    public void videoPlayOpensTheGivenPathAndStartsOnTap() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        // The player reads its file path from the "uri" extra, and the shadow reports the path
        // handed to the video view.
        intent.putExtra("uri", "/sdcard/test.mp4");
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        VideoView videoView = (VideoView) activity.findViewById(com.nd.android.social.mediaRecorder.R.id.videoView);
        assertEquals("/sdcard/test.mp4", Shadows.shadowOf(videoView).getVideoPath());
        View play = activity.findViewById(com.nd.android.social.mediaRecorder.R.id.play_btn);
        // Nothing plays until the play button is tapped; the tap both hides the button and starts
        // playback.
        assertFalse(videoView.isPlaying());
        play.performClick();
        assertEquals(View.GONE, play.getVisibility());
        assertTrue(videoView.isPlaying());
    }

    @Test
    public void favoriteDentryIdFollowsContentTypeAndContentSurvivesParcel() {
        // A random UUID is used so the test checks that getDentryId parses content.video back into
        // an equal UUID.
        UUID id = UUID.randomUUID();
        Favorite favorite = new Favorite();
        favorite.content_type = "VIDEO";
        favorite.content = new Content();
        favorite.content.video = id.toString();
        favorite.content.title = "clip.mp4";
        assertEquals(id, Favorite.getDentryId(favorite));
        // For a TEXT content type no dentry id is given, even though content.video still holds the
        // UUID.
        favorite.content_type = "TEXT";
        assertNull(Favorite.getDentryId(favorite));
        // The string "link" maps to the URL type, and POLL is not a supported type.
        assertEquals(ContentType.URL, ContentType.getTypeByString("link"));
        assertFalse(ContentType.isSupportedType("POLL"));

        Parcel parcel = Parcel.obtain();
        favorite.content.writeToParcel(parcel, 0);
        // The read position is reset to 0 after writing, or createFromParcel would start reading
        // at the end of the data.
        parcel.setDataPosition(0);
        Content back = Content.CREATOR.createFromParcel(parcel);
        assertEquals("clip.mp4", back.title);
        assertEquals(id.toString(), back.video);
    }

    @Test
    public void recorderShowsAFinishedClip() {
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class).setup().get();
        SocialMediaRecorder recorder = new SocialMediaRecorder(activity, null);
        // A 15500 ms clip reports a record time of 15, so the time is whole seconds with the 500
        // ms dropped.
        recorder.setInfoByVideo(new VideoInfo("/sdcard/clip.mp4", 15500));
        assertEquals("/sdcard/clip.mp4", recorder.getVideoFilePath());
        assertEquals(15, recorder.getRecordTime());
    }

    @Test
    public void hostCreatesTheCloudalbumAndWeiboComponentsFromTheMaps() {
        assertTrue(AppFactory.instance().getComponent("com.nd.social.cloudalbum") instanceof CloudalbumComponent);
        assertTrue(AppFactory.instance().getComponent("com.nd.social.weibo") instanceof WeiboComponent);
        // These values come from the host's component configuration as the factory creates the
        // cloud album component.
        assertEquals("http://im-album.tenant.example/v0.1", CloudalbumConfig.INSTANCE.getBaseUrl());
        assertEquals("http://im-group.tenant.example/v0.2", CloudalbumConfig.INSTANCE.getImGroupUrl());
        assertEquals("im_group", CloudalbumConfig.INSTANCE.getGroupAvatarService());
        assertEquals("", WeiboComponent.PROPERTY_WEIBO_SHARE_WEBURL);
    }

    /**
     * Builds a PhotoExt holding only a creation time and comment and like counts, which are the
     * fields the comparators below are expected to read.
     */
    private static PhotoExt photo(String createTime, long comments, long likes) {
        PhotoExt ext = new PhotoExt();
        ext.setPhoto(new Photo());
        ext.getPhoto().setCreateTime(createTime);
        ext.setInteraction(new PhotoInteraction());
        ext.getInteraction().setComment(comments);
        ext.getInteraction().setLike(likes);
        return ext;
    }

    @Test
    public void cloudalbumPhotosSortByHotnessAndByTimeNewestFirst() {
        // By comments plus likes the photos score recent 5, middle 3 and old 2, which matches the
        // asserted hot order.
        PhotoExt old = photo("2020-01-02T03:04:05.000+0800", 1, 1);
        PhotoExt recent = photo("2021-06-01T10:00:00.000+0800", 5, 0);
        PhotoExt middle = photo("2020-08-01T10:00:00.000+0800", 0, 3);
        List<PhotoExt> photos = new ArrayList<>(Arrays.asList(old, recent, middle));
        Collections.sort(photos, new PhotoExtComparatorByHot());
        assertEquals(Arrays.asList(recent, middle, old), photos);
        // The list is shuffled first so that the time sort cannot pass just by keeping the hot
        // order.
        Collections.shuffle(photos);
        Collections.sort(photos, new PhotoExtComparatorByTime());
        assertEquals(Arrays.asList(recent, middle, old), photos);
    }

    @Test
    public void noticeTimePickerRefusesThePastAndGivesALaterTime() {
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class).setup().get();
        // An array lets the anonymous listener record the result; 0 means onSure was never called.
        final long[] picked = {0};
        TimePickerDialog dialog = new TimePickerDialog(activity);
        dialog.setOnSureListener(new TimePickerDialog.OnSureListener() {
            @Override
            public void onSure(long time) {
                picked[0] = time;
            }
        });
        dialog.show();
        View sure = dialog.findViewById(com.nd.social.notice.R.id.sureBtn);
        // An hour in the past: tapping sure calls no listener and leaves the dialog open.
        dialog.setTime(System.currentTimeMillis() - 3600000L);
        sure.performClick();
        assertEquals(0, picked[0]);
        assertTrue(dialog.isShowing());

        // Two days ahead, with seconds and milliseconds cleared, because the value handed to the
        // listener is compared exactly.
        java.util.Calendar later = java.util.Calendar.getInstance();
        later.add(java.util.Calendar.DAY_OF_MONTH, 2);
        later.set(java.util.Calendar.SECOND, 0);
        later.set(java.util.Calendar.MILLISECOND, 0);
        dialog.setTime(later.getTimeInMillis());
        sure.performClick();
        assertEquals(later.getTimeInMillis(), picked[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sonarLoginRejectsWrongPasswordAndOpensMainOnMatch() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = (EditText) activity.findViewById(com.nd.module_collections.R.id.email);
        EditText password = (EditText) activity.findViewById(com.nd.module_collections.R.id.password);
        View signIn = activity.findViewById(com.nd.module_collections.R.id.email_sign_in_button);
        email.setText("tester");
        // A wrong password puts error_incorrect_login on the email field and keeps the screen
        // open.
        password.setText("wrong");
        signIn.performClick();
        assertEquals(activity.getString(com.nd.module_collections.R.string.error_incorrect_login),
                email.getError().toString());
        assertFalse(activity.isFinishing());

        // The login passes when the password equals the email text, tester in both fields. The
        // screen then starts MainActivity and finishes.
        password.setText("tester");
        signIn.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A three-page adapter that also supplies titles for the indicator. Each page is a blank View
     * added to the container, so isViewFromObject compares by identity with the object
     * instantiateItem returned.
     */
    static class TitledAdapter extends PagerAdapter implements TitleProvider {
        final String[] titles = {"Square", "Friends", "Mine"};

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public String getTitle(int position) {
            return titles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = new View(container.getContext());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Test
    public void weiboTitleIndicatorFollowsAndMovesItsPager() {
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new TitledAdapter());
        TitlePageIndicatorExl indicator = new TitlePageIndicatorExl(activity, null);
        indicator.setViewPager(pager);
        // Setting the item on the indicator moves the pager it is bound to.
        indicator.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
        // Measuring, laying out and drawing at 480x60 runs the title drawing code with real sizes;
        // the test passes if none of it throws.
        indicator.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        indicator.layout(0, 0, 480, 60);
        indicator.draw(new Canvas(Bitmap.createBitmap(480, 60, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void weiboVoteDeadlinePickerGivesTheWheelTimeOrNoDeadline() {
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class).setup().get();
        // Starts at -1 so that a real result of 0 could still be seen.
        final long[] picked = {-1};
        com.nd.android.weiboui.widget.vote.TimePickerDialog dialog =
                new com.nd.android.weiboui.widget.vote.TimePickerDialog(activity);
        dialog.setOnSureListener(new com.nd.android.weiboui.widget.vote.TimePickerDialog.OnSureListener() {
            @Override
            public void onSure(long time) {
                picked[0] = time;
            }
        });
        dialog.show();
        java.util.Calendar later = java.util.Calendar.getInstance();
        later.add(java.util.Calendar.MONTH, 1);
        // Day 28 exists in every month, so setting it one month ahead never rolls into the next
        // month.
        later.set(java.util.Calendar.DAY_OF_MONTH, 28);
        later.set(java.util.Calendar.SECOND, 0);
        later.set(java.util.Calendar.MILLISECOND, 0);
        dialog.setTime(later.getTimeInMillis());
        assertEquals(later.getTimeInMillis(), dialog.getTime());
        dialog.findViewById(com.nd.android.weiboui.R.id.sureBtn).performClick();
        assertEquals(later.getTimeInMillis(), picked[0]);

        // The dialog is shown again after the sure click closed it. Tapping the now visible
        // max_time button delivers DEF_DEADLINE_VALUE and closes the dialog.
        dialog.show();
        dialog.setMaxTimeVisibility(View.VISIBLE);
        dialog.findViewById(com.nd.android.weiboui.R.id.max_time).performClick();
        assertEquals(com.nd.android.weiboui.constant.VoteConfig.DEF_DEADLINE_VALUE, picked[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void weiboVoteDeadlineKeepsTheMonthsLastDayWhenAShorterMonthIsTapped() {
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class).setup().get();
        com.nd.android.weiboui.widget.vote.TimePickerDialog dialog =
                new com.nd.android.weiboui.widget.vote.TimePickerDialog(activity);
        dialog.show();
        java.util.Calendar picked = java.util.Calendar.getInstance();
        int nextYear = picked.get(java.util.Calendar.YEAR) + 1;
        // clear zeroes every field, so the time set is exactly January 31 of next year at
        // 10:00:00.000.
        picked.clear();
        picked.set(nextYear, java.util.Calendar.JANUARY, 31, 10, 0);
        dialog.setTime(picked.getTimeInMillis());
        // Idling the main looper lets the wheels finish work posted after setTime, so their
        // heights and children are in place before the touch.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        // a tap on the row under January, February, on the month wheel
        ViewGroup month = (ViewGroup) ((ViewGroup) dialog.findViewById(com.nd.android.weiboui.R.id.date_time_picker)).getChildAt(1);
        // Row height is the wheel height divided by its child count, kept at least 1. Because that
        // division is on ints, any fraction is lost before max.
        float row = Math.max(1, month.getHeight() / month.getChildCount());
        // Aims at the centre of the row just below the middle one. With 5 children in 200 px the
        // row is 40 and y = 40 × (2 + 1.5) = 140, the middle of row index 3.
        float y = row * (month.getChildCount() / 2 + 1.5f);
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            // A down and an up at x 1 and the computed y make a tap; each event is recycled after
            // dispatch.
            android.view.MotionEvent event = android.view.MotionEvent.obtain(0, 0, action, 1, y, 0);
            month.dispatchTouchEvent(event);
            event.recycle();
        }
        // The day is set to 1 before the month changes, so that January 31 does not roll over into
        // March. The day then becomes February's last day, 28 or 29.
        picked.set(java.util.Calendar.DAY_OF_MONTH, 1);
        picked.set(java.util.Calendar.MONTH, java.util.Calendar.FEBRUARY);
        picked.set(java.util.Calendar.DAY_OF_MONTH, picked.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        assertEquals(picked.getTime(), new java.util.Date(dialog.getTime()));
    }

    @Test
    public void cloudalbumJsonRoundTripsInteractions() {
        PhotoInteraction interaction = new PhotoInteraction();
        interaction.setLike(7);
        interaction.setComment(2);
        // Two interaction counts survive a round trip through the JSON helpers.
        String json = FastJsonUtils.toJson(Arrays.asList(interaction));
        List<PhotoInteraction> back = FastJsonUtils.parseList(json, PhotoInteraction.class);
        assertEquals(7, back.get(0).getLike());
        assertEquals(2, back.get(0).getComment());
        // Text that is not JSON gives a null list, while an empty string still gives an object
        // whose like count is 0.
        assertNull(FastJsonUtils.parseList("not json", PhotoInteraction.class));
        assertEquals(0, FastJsonUtils.parseObj("", PhotoInteraction.class).getLike());
    }
}
