/*
 * Adds an ask-question action to the reader. onCreated wires the tv_reader_quiz view as a click
 * target, and onAppStart reads the PlatformResource from the reader player's arguments. A click
 * opens EleQAAskQuestionActivity with the resource's catalog id passed as the chapter id. Nothing
 * opens until onAppStart has found a resource and the login check passes.
 */
package com.nd.hy.android.elearning.view.resource.reader.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.view.qa.EleQAAskQuestionActivity;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.reader.plugins.ReaderPlugin;

/**
 * 阅读器问答插件
 */
public class ReaderQuizPlugin extends ReaderPlugin implements View.OnClickListener {


    TextView mAskQuestionTextView;
    private PlatformResource mPlatformResource; // 资源的Tag信息


    /**
     * Taken once when the plugin is built. Clicks only proceed when it is a FragmentActivity,
     * because its fragment manager is needed for the login check.
     */
    Context mContext= getContext();

    public ReaderQuizPlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
    }


    @Override
    public void onCreated() {
        super.onCreated();
        mAskQuestionTextView=(TextView)findViewById(R.id.tv_reader_quiz);
        mAskQuestionTextView.setOnClickListener(this);

    }


    @Override
    public void onAppStart() {

        Bundle bundle = getReaderPlayer().getArguments();
        if (bundle != null) {
            // The resource is stored under its class's simple name as the key. With no arguments
            // the field stays null, and clicks then do nothing.
            mPlatformResource = (PlatformResource) bundle.getSerializable(PlatformResource.class.getSimpleName());
        }

    }


    @Override
    public void onClick(View view) {
        if(view ==mAskQuestionTextView){
            startAskQuestionActivity();
        }

    }


    /**
     * 发表问题
     */
    private void startAskQuestionActivity(){
        if(mContext==null||!(mContext instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity=(FragmentActivity)mContext;
        // Proceeds only when loginValidate returns true for the activity's fragment manager.
        if(LoginValidateUtil.loginValidate(activity.getSupportFragmentManager())){
            if(mPlatformResource==null)return;
            String chapterIdStr=mPlatformResource.getCatalogId();
            // The catalog id must parse as an integer; a non-numeric value throws
            // NumberFormatException here, before any intent is built.
            int chapterId=new Integer(chapterIdStr);
            Intent intent = new Intent(mContext,EleQAAskQuestionActivity.class);
            intent.putExtra("chapter_id", chapterId);
            mContext.startActivity(intent);
        }
    }



}
