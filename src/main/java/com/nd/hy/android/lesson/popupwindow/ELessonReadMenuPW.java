/*
 * A small pop-up menu that shows a list of menu items supplied by the caller, one row per item,
 * with a divider between rows. The constructor hands the items to an adapter and sizes the window
 * to its content. The caller attaches a click listener afterwards through setOnMenuItemClick,
 * which passes it straight to that adapter.
 */
package com.nd.hy.android.lesson.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.nd.hy.android.lesson.R;
import com.nd.hy.android.lesson.adapter.ELessonMenuAdapter;
import com.nd.hy.android.lesson.core.views.widget.RecyclerViewDivider;
import com.nd.hy.android.lesson.data.ELessonMenuItem;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class ELessonReadMenuPW extends PopupWindow {

    private RecyclerView itemList;

    private ELessonMenuAdapter eLessonMenuAdapter;

    public ELessonReadMenuPW(Context context, List<ELessonMenuItem> datas) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.e_lesson_pw_read_menu, null);

        itemList = (RecyclerView) contentView.findViewById(R.id.e_lesson_rv_list);
        itemList.addItemDecoration(new RecyclerViewDivider(context, 0, 1, context.getResources().getColor(R.color.ele_lesson_plug_menu_cutline)));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        eLessonMenuAdapter = new ELessonMenuAdapter(context);
        // The items are given to the adapter before it is attached, so the first layout already
        // shows them.
        eLessonMenuAdapter.setDatas(datas);
        itemList.setLayoutManager(linearLayoutManager);
        itemList.setAdapter(eLessonMenuAdapter);

        this.setContentView(contentView);
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // Height wraps the content, so the menu grows with the number of items, unlike the
        // full-height chapter menu.
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(android.R.color.transparent));
        this.setBackgroundDrawable(dw);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setOnMenuItemClick(ELessonMenuAdapter.OnMenuItemClick mOnMenuItemClick) {
        // The adapter is created in the constructor, so this can be called at any time after
        // construction.
        eLessonMenuAdapter.setOnMenuItemClick(mOnMenuItemClick);
    }
}
