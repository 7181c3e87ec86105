/*
 * Provides the reader's top toolbar with a menu button and a chapter button. onAppStart takes
 * course info and the resource from the reader's arguments, and onCreated shows the bar and wires
 * both buttons. The menu popup is built on first use from the course's biz-view flags, the
 * installed components and share availability. Picking an item dismisses the popup and runs Q&A,
 * notes, feedback or share, which open other screens using the course, the resource and the
 * current page. The chapter button opens a chapter popup that is also built once and reused.
 */
package com.nd.hy.android.lesson.plugins.reader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nd.hy.android.lesson.R;
import com.nd.hy.android.lesson.adapter.ELessonMenuAdapter;
import com.nd.hy.android.lesson.core.expand.listener.OnPlatformDataListener;
import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.model.tree.PlatformChapterTree;
import com.nd.hy.android.lesson.core.utils.CourseAnalyticsUtil;
import com.nd.hy.android.lesson.core.utils.ResTransformUtil;
import com.nd.hy.android.lesson.data.ELessonMenuItem;
import com.nd.hy.android.lesson.model.BizParam;
import com.nd.hy.android.lesson.model.NoteOtherData;
import com.nd.hy.android.lesson.popupwindow.ELessonChapterMenu;
import com.nd.hy.android.lesson.popupwindow.ELessonReadMenuPW;
import com.nd.hy.android.lesson.sdp.ComponentHelper;
import com.nd.hy.android.lesson.utils.ActivityLaunchUtil;
import com.nd.hy.android.lesson.utils.BizViewUtil;
import com.nd.hy.android.lesson.utils.CmpLaunchUtil;
import com.nd.hy.android.lesson.utils.CourseLoginValidateUtil;
import com.nd.hy.android.lesson.utils.CourseViewUtil;
import com.nd.hy.android.lesson.utils.NoteUtil;
import com.nd.hy.android.lesson.utils.ShareUtils;
import com.nd.hy.android.lesson.utils.UCManagerUtil;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.reader.ReaderPlayer;
import com.nd.sdp.ele.android.reader.plugins.ReaderNotePlugin;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 阅读器顶端工具栏
 */
public class CourseReaderTopPlugin extends ReaderNotePlugin implements OnPlatformDataListener {

    private ImageView mIvMenu;
    private ImageView mIvChapter;

    /**
     * Filled only from the reader arguments in onAppStart; they can stay null, and only some
     * actions check for that before use.
     */
    private PlatformCourseInfo mCourseInfo;
    private PlatformResource mResource;
    /**
     * Created once on the first menu tap, so the item list is fixed from then on even if the
     * config or the login state changes.
     */
    private ELessonReadMenuPW mELessonReadMenuPW;
    private ELessonChapterMenu mChapterMenu;

    public CourseReaderTopPlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onAppStart() {
        super.onAppStart();

        ReaderPlayer readerPlayer = getReaderPlayer();
        if (readerPlayer != null) {
            Bundle bundle = readerPlayer.getArguments();
            if (bundle != null) {
                mCourseInfo = (PlatformCourseInfo) bundle
                        .getSerializable(PlatformCourseInfo.class.getSimpleName());
                mResource = (PlatformResource) bundle.getSerializable(PlatformResource.class.getSimpleName());
            }
        }
    }

    /**
     * Returns the "courseinfo_biz_view" entry of the course's extra data, cast to a map of maps
     * without a check; returns null when course info is missing, and the BizViewUtil checks
     * receive that null.
     */
    private Map<String, Map> getBizViewConfig() {
        Map<String, Map> bizViews = null;
        if (mCourseInfo != null) {
            bizViews = (Map<String, Map>) mCourseInfo.getExData().get("courseinfo_biz_view");
        }
        return bizViews;
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // 默认显示
        show();

        initView();
        initListener();
    }

    private void initView() {
        mIvMenu = (ImageView) findViewById(R.id.e_lesson_plug_menu);
        mIvChapter = (ImageView) findViewById(R.id.e_lesson_plug_chapter);
    }

    private void initListener() {
        mIvMenu.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        mIvChapter.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                showChapter();
            }
        });
    }


    private void showMenu() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Without course info the popup is not built and the tap does nothing; a later tap tries
        // again because the field is still null.
        if (mELessonReadMenuPW == null) {
            // 生成菜单项
            if (mCourseInfo == null) {
                return;
            }

            // The add order sets the menu order (Q&A, notes, feedback, share); if no condition
            // holds, the popup is still built with an empty list.
            List<ELessonMenuItem> menuItems = new ArrayList<>();
            if (BizViewUtil.faqEnabled(getBizViewConfig()) && ComponentHelper.isQaComponentExist()) {
                menuItems.add(new ELessonMenuItem(R.drawable.e_lesson_plug_menu_qa, R.string.e_lesson_questions_answers));
            }
            if (BizViewUtil.noteEnabled(getBizViewConfig()) && ComponentHelper.isNoteComponentExist()) {
                menuItems.add(new ELessonMenuItem(R.drawable.e_lesson_plug_menu_note, R.string.e_lesson_notes));
            }
            if (ComponentHelper.isFeedbackComponentExist()) {
                menuItems.add(new ELessonMenuItem(R.drawable.e_lesson_plug_menu_feedback, R.string.e_lesson_feedback));
            }
            if (ShareUtils.isShowShare(mCourseInfo)) {
                menuItems.add(new ELessonMenuItem(R.drawable.e_lesson_plug_menu_share, R.string.e_lesson_share));
            }

            mELessonReadMenuPW = new ELessonReadMenuPW(context, menuItems);
            mELessonReadMenuPW.setOnMenuItemClick(new ELessonMenuAdapter.OnMenuItemClick() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void OnMenuItemClick(ELessonMenuItem eLessonMenuItem) {
                    clickMenuItem(eLessonMenuItem);
                }
            });
        }

        // The X offset is negated before showAsDropDown, so the popup is shifted left of the menu
        // icon and moved down by the Y offset.
        float offXDp = context.getResources().getDimension(R.dimen.e_lesson_plug_title_bar_offx);
        float offYDp = context.getResources().getDimension(R.dimen.e_lesson_plug_title_bar_offy);

        int offXPx = CourseViewUtil.dpToPx(context, offXDp);
        int offYPx = CourseViewUtil.dpToPx(context, offYDp);

        mELessonReadMenuPW.showAsDropDown(mIvMenu, -offXPx, offYPx);
    }

    /**
     * Items are told apart by their icon resource id, so each icon must belong to exactly one
     * action; an unknown icon only dismisses the popup.
     */
    private void clickMenuItem(ELessonMenuItem eLessonMenuItem) {
        mELessonReadMenuPW.dismiss();
        // 执行选项逻辑
        int id = eLessonMenuItem.getIconResId();
        if (id == R.drawable.e_lesson_plug_menu_qa) {
            qa();
        } else if (id == R.drawable.e_lesson_plug_menu_note) {
            openNote();
        } else if (id == R.drawable.e_lesson_plug_menu_feedback) {
            feedback();
        } else if (id == R.drawable.e_lesson_plug_menu_share) {
            share();
        }
    }

    /**
     * A user who is not logged in gets a login dialog only when the context is a FragmentActivity;
     * otherwise the tap does nothing. A logged-in user needs course, resource and player, or the
     * method returns silently.
     */
    private void openNote() {
        if (!UCManagerUtil.isUserLogin()) {
            Context context = getContext();
            if (context instanceof FragmentActivity) {
                CourseLoginValidateUtil.showLoginDialog(((FragmentActivity) context).getSupportFragmentManager());
            }
        } else {
            ReaderPlayer readerPlayer = getReaderPlayer();
            if (mCourseInfo == null || mResource == null || readerPlayer == null) {
                return;
            }

            // target_id
            String targetId = NoteUtil.formatTagetId(new NoteUtil.Target(NoteUtil.TargetType.RESOURCE, mResource.getType()),
                    mResource.getResourceId());

            // target_name
            String targetName = mResource.getTitle();
            // biz_param
            String courseID = mCourseInfo.getCourseId();
            String resId = mResource.getResourceId();
            int resType = mResource.getOriginalType();
            long pageNumber = readerPlayer.getCurrentPageNumber();
            long total = readerPlayer.getPageCount();
            // biz_param ties the note to the course, the resource id, the resource's original type
            // and the page being read; it is sent as JSON built by Gson below.
            BizParam bizParam = new BizParam(courseID, resId, resType, pageNumber);

            // other_data
            NoteOtherData noteOtherData = new NoteOtherData();
            // The total page count and the resource title go in other_data rather than in
            // biz_param.
            noteOtherData.setTotal(total);
            noteOtherData.setResourceName(mResource.getTitle());

            Gson gson = new Gson();
            String contextId = NoteUtil.getContextId(mCourseInfo);
            // Launches the add-note component with the target id and name, the "course2_biz_view"
            // label, the JSON biz param, the biz URL from NoteUtil and the context id derived from
            // the course.
            CmpLaunchUtil.cmpLaunchAddNote(getContext(), targetId, targetName,
                    "course2_biz_view", gson.toJson(bizParam), NoteUtil.getBizUrl(), contextId, noteOtherData);
        }
    }

    /**
     * Records an analytics event, then opens feedback under the fixed "business_course_resource"
     * and "document" labels with the resource id and title.
     */
    private void feedback() {
        CourseAnalyticsUtil.ele2CourseFeedback();
        CmpLaunchUtil.toFeedback(getContext(), "business_course_resource", "document",
                mResource.getResourceId(), mResource.getTitle());
    }

    /**
     * The current page number is passed so the Q&A screen opens for the page being read; a missing
     * course, resource or player makes the tap do nothing.
     */
    private void qa() {
        ReaderPlayer readerPlayer = getReaderPlayer();
        if (mCourseInfo == null || mResource == null || readerPlayer == null) {
            return;
        }

        long currentPageNumber = readerPlayer.getCurrentPageNumber();
        ActivityLaunchUtil.launchQaActivity(getContext(), mCourseInfo, mResource, currentPageNumber);
    }


    /**
     * Shares only when ShareUtils.loginValidate returns true for the current context.
     */
    private void share() {
        if (ShareUtils.loginValidate(getContext())) {
            ShareUtils.doShare(getContext(), mCourseInfo, mResource);
        }
    }

    /**
     * Built once from the course id and the resource converted to a PlatformResourceVo, then
     * reused; showAtLocation uses mIvMenu only for its window, so the popup opens at the top-right
     * of that window with no offset.
     */
    private void showChapter() {
        if (getContext() == null) {
            return;
        }
        if (mChapterMenu == null) {
            PlatformResourceVo resourceVo = ResTransformUtil.mapToResourceVo(mResource);
            mChapterMenu = new ELessonChapterMenu(getContext(), mCourseInfo.getCourseId(), resourceVo);
        }

        mChapterMenu.showAtLocation(mIvMenu, Gravity.RIGHT | Gravity.TOP, 0, 0);
    }

    /**
     * The platform data callbacks take no action here; both "before error" hooks return false.
     */
    @Override
    public void onCourseUpdate(PlatformCourseInfo platformResource) {

    }

    @Override
    public boolean onBeforeCourseError(Throwable throwable) {
        return false;
    }

    @Override
    public void onCourseError(Throwable throwable) {

    }

    @Override
    public void onCatalogUpdate(PlatformChapterTree platformCatalogVo) {

    }

    @Override
    public boolean onBeforeCatalogError(Throwable throwable) {
        return false;
    }

    @Override
    public void onCatalogError(Throwable throwable) {

    }
}
