/*
 * Test screen that fires a cross-module navigation event. afterCreate first registers this
 * module's handler for the "mutual_location" event, then wires three text views. Each click builds
 * a MapScriptable with the same "e-mutual-item-key" value and a different TAG_ID/TYPE_ID pair, and
 * triggers that event through AppFactory with the fragment's context. Registration runs before any
 * click listener exists, so it is already in place before the first trigger.
 */
package com.nd.hy.android.e.exam.center.main.view.sample;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class SampleSkipFragment extends BaseFragment{
    @Override
    protected int getLayoutId() {
        return R.layout.hyeec_test_fragment_skip;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        //注册来自与其他模块的事件
        registerEvent();
        //全跳
        TextView tvFullItem = findView(R.id.tv_full_item);
        tvFullItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipFullItem();
            }
        });
        //测试跳转(拥有的标签)
        TextView tvPartItem  = findView(R.id.tv_part_item);
        tvPartItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipPartItem();
            }
        });
        //测试跳转(不拥有的标签)
        TextView tvNotItem = findView(R.id.tv_not_item);
        tvNotItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipNotItem();
            }
        });
    }

    /**
     * Full jump: TAG_ID is null and TYPE_ID is "0", so no tag is passed along with the event.
     */
    private void skipFullItem() {
        MapScriptable param = new MapScriptable();
        param.put("e-mutual-item-key", "eassessment");
        param.put("TAG_ID", null);
        param.put("TYPE_ID", "0");
        AppFactory.instance().triggerEvent(getContext(), "mutual_location",param);
    }

    /**
     * Same event and item key, but it carries a tag id with TYPE_ID "1", which the button's
     * comment describes as a tag the user owns.
     */
    private void skipPartItem() {
        MapScriptable param = new MapScriptable();
        param.put("e-mutual-item-key", "eassessment");
        param.put("TAG_ID", "3d22deda-fed5-457a-b928-f7a6914e1fec");
        param.put("TYPE_ID", "1");
        AppFactory.instance().triggerEvent(getContext(), "mutual_location",param);
    }

    /**
     * TYPE_ID "2" with a different tag id, for the case of a tag the user does not own.
     */
    private void skipNotItem() {
        MapScriptable param = new MapScriptable();
        param.put("e-mutual-item-key", "eassessment");
        param.put("TAG_ID", "df4081a6-e827-49e2-81b5-d39d656a02f0");
        param.put("TYPE_ID", "2");
        AppFactory.instance().triggerEvent(getContext(), "mutual_location",param);
    }

    /**
     * Binds the event id to a handler looked up by the method name "onOutEvent" under the given
     * package string; the final false, per its comment, makes the registration non-persistent.
     */
    private void registerEvent() {
        AppFactory.instance().registerEvent(getContext(), // 你的app上下文
                "mutual_location", // 事件消息唯一标识
                "com.nd.hy.android.e.exam.center.main.exam",  // 你的包名
                "onOutEvent", // 事件消息处理方法名
                false);  // 是否持久
    }
}
