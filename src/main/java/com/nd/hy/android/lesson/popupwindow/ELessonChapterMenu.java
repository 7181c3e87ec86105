/*
 * A pop-up panel that lists a course's catalog, lets the learner pick a resource from it, and
 * closes from its close icon. The constructor registers the panel on the EventBus and inflates the
 * layout. It then picks one of two adapters, a knowledge-point catalog or a chapter catalog, both
 * fetched through MethodBridge calls. Between construction and dismissal, bus events can refresh
 * the adapter or close the panel. showAtLocation scrolls the list to the resource now playing
 * before the panel appears.
 */
package com.nd.hy.android.lesson.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.lesson.R;
import com.nd.hy.android.lesson.adapter.ELessonMenuChapterAdapter;
import com.nd.hy.android.lesson.adapter.ELessonMenuKnowledgeAdapter;
import com.nd.hy.android.lesson.core.expand.CourseStudyExpander;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.model.tree.PlatformChapterTree;
import com.nd.hy.android.lesson.core.model.tree.PlatformKnowledgeTree;
import com.nd.hy.android.lesson.core.utils.TreeUtil;
import com.nd.hy.android.lesson.core.views.chapter.IMenuAdapter;
import com.nd.hy.android.lesson.core.views.widget.RecyclerViewDivider;
import com.nd.sdp.imapp.fix.Hack;

public class ELessonChapterMenu extends PopupWindow {

    private ImageView ivClose;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;

    private boolean isFromKnowledge;

    {
        isFromKnowledge = false;
    }

    public ELessonChapterMenu(Context context ,
                              String courseId,
                              PlatformResourceVo platformResourceVo) {
        super(context);
        // Registration is made here and removed only in dismiss(), so the annotated receivers
        // below get events from construction until the panel is dismissed.
        EventBus.registerAnnotatedReceiver(this);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.e_lesson_pw_chapter_menu, null);
        ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // This calls the overridden dismiss(), so closing by the icon also unregisters the
                // bus receiver.
                dismiss();
            }
        });

        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.e_lesson_rv_list);

        /**
         * 是否是知识点的课程
         */
        if (platformResourceVo.isFromKnowledge()) {
            // The bridged call's result is cast straight to PlatformKnowledgeTree, so the call
            // must return that type or construction fails with a ClassCastException.
            PlatformKnowledgeTree knowledgeTree = (PlatformKnowledgeTree) MethodBridge.call("com.nd.hy.android.platform.course.GetKnowledgeCatalog");
            ELessonMenuKnowledgeAdapter adapter = new ELessonMenuKnowledgeAdapter(courseId, platformResourceVo, knowledgeTree);
            mAdapter = adapter;
        } else {
            // For chapter-based courses, the catalog comes from the expander that the bridge
            // returns rather than from the bridge call itself.
            CourseStudyExpander courseStudyExpander = (CourseStudyExpander)MethodBridge.call("com.nd.hy.android.platform.course.getCourseStudyExpander");
            PlatformChapterTree tree = courseStudyExpander.getPlatformCatalog();
            mAdapter = new ELessonMenuChapterAdapter(courseId, platformResourceVo, tree);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(context, 0, 1, context.getResources().getColor(R.color.ele_lesson_plug_menu_cutline)));
        // The adapter is attached only after the layout manager and divider are set, and mAdapter
        // keeps whichever adapter was chosen above.
        mRecyclerView.setAdapter(mAdapter);

        this.setContentView(contentView);
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setHeight(WindowManager.LayoutParams.FILL_PARENT);
        // Outside touches and focus let a tap outside the panel or the back key close it, and the
        // transparent background drawable set below is what lets the window receive those touches.
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(android.R.color.transparent));
        this.setBackgroundDrawable(dw);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @ReceiveEvents(name = "com.nd.hy.android.platform.course.NotifyChapterAdapter")
    private void notifyChapterAdapter() {
        // The refresh event is ignored unless the chosen adapter implements IMenuAdapter.
        if (mAdapter instanceof IMenuAdapter) {
            ((IMenuAdapter) mAdapter).updateByRx();
        }
    }

    @Override
    @ReceiveEvents(name = "com.nd.hy.android.platform.course.DismissMenuPop")
    public void dismiss() {
        EventBus.unregisterAnnotatedReceiver(this);
        super.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The scroll runs before super.showAtLocation so the list opens at the current resource.
        // For an adapter that is not an IMenuAdapter, the list opens at its default position.
        if(mAdapter instanceof IMenuAdapter) {
            PlatformResourceVo resourceVo = ((IMenuAdapter)mAdapter).getCurrentPlayRes();
            TreeUtil.helpScrollToResNode(mRecyclerView, ((IMenuAdapter)mAdapter), resourceVo);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

}
