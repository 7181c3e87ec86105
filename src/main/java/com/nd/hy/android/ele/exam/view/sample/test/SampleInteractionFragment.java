/*
 * Test screen with four clickable views, each firing a named event through the app factory's event
 * interface when tapped. Three handlers build a MapScriptable payload from fixed sample values: a
 * code, a business id, or a JSON answer string. The fourth sends no payload. All four go through
 * sendSdpEvent, which triggers the event with this fragment's context.
 */
package com.nd.hy.android.ele.exam.view.sample.test;

import android.os.Bundle;
import android.view.View;

import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 互动演示Fragment
 */
public class SampleInteractionFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        // The layout returned here must contain the four ids looked up in afterCreate, since each
        // listener is attached to a view found by id.
        return R.layout.hyee_sample_fragment_interaction;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The superclass setup runs first, so the views are looked up only after it completes.
        super.afterCreate(savedInstanceState);

        //获取口语陪练配置
        findView(R.id.tv_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapScriptable mapScriptable = new MapScriptable();
                mapScriptable.put("code","test-code");
                sendSdpEvent("requestOralTrainingConfigs",mapScriptable);
            }
        });

        //获取口语陪练题目
        findView(R.id.tv_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapScriptable mapScriptable = new MapScriptable();
                mapScriptable.put("business_id","business_id");
                sendSdpEvent("requestOralTrainingData",mapScriptable);
            }
        });

        //答案提交
        findView(R.id.tv_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer is sent as one JSON string under json_data. It nests a response id
                // inside answer_data, and that entry holds a state, a list of chosen values and a
                // checked flag.
                String jsonData = "{\"answer_data\":{\"RESPONSE_1-1\":" +
                        "{\"state\":\"FAILED\",\"value\":[\"B\"],\"checked\":false}}}";

                MapScriptable mapScriptable = new MapScriptable();
                mapScriptable.put("json_data",jsonData);
                sendSdpEvent("submitOralTrainingAnswers", mapScriptable);
            }
        });

        //答案分析
        findView(R.id.tv_analyse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analysis request carries no parameters, so null is passed in place of a
                // MapScriptable.
                sendSdpEvent("requestOralTrainingAnalysis",null);
            }
        });
    }

    /**
     * Every event goes through the single AppFactory instance's event interface, and name is
     * passed unchanged as the event name.
     */
    private void sendSdpEvent(String name,MapScriptable mapScriptable){
        AppFactory.instance().getIApfEvent().triggerEvent(getContext(),name, mapScriptable);
    }
}
