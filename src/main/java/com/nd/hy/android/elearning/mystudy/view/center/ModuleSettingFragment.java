/*
 * Shows a grid of study modules from a parceled settings list and opens the one tapped.
 * newInstance wraps the list with Parceler into the arguments. afterCreate unwraps it, finds the
 * grid and hands the list to the adapter. Tapping an exam-type entry logs an analytics event and
 * opens the exam center. Any other entry opens its cmp page through EleAppFactory when that string
 * is non-empty. refreshData can later replace the list contents.
 */
package com.nd.hy.android.elearning.mystudy.view.center;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nd.hy.android.elearning.mystudy.R;
import com.nd.hy.android.elearning.mystudy.module.EleMyStudySetting;
import com.nd.hy.android.elearning.mystudy.util.CloudAtlasUtil;
import com.nd.hy.android.elearning.mystudy.view.base.BaseFragment;
import com.nd.hy.android.elearning.mystudy.view.exam.EleMyStudyExamCenterActivity;
import com.nd.hy.android.elearning.mystudy.view.mystudy.adapter.EleMyStudyModuleSettingAdapter;
import com.nd.hy.android.frame.EleAppFactory;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class ModuleSettingFragment extends BaseFragment {


    private GridView                     mGvModuleSetting;
    private EleMyStudyModuleSettingAdapter mModuleSettingAdapter;
    private ArrayList<EleMyStudySetting>     mSettings;

    public static ModuleSettingFragment newInstance(ArrayList<EleMyStudySetting> settings){
        ModuleSettingFragment fragment = new ModuleSettingFragment();
        Bundle bundle = new Bundle();
        // Stored under module_setting, the key initData reads.
        bundle.putParcelable("module_setting", Parcels.wrap(settings));
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.ele_mystudy_frament_module;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData();
        initView();
        initGridView();
    }

    private void initData(){
        mSettings = Parcels.unwrap(getArguments().getParcelable("module_setting"));
    }

    /**
     * Must run after afterCreate, because it uses the adapter built there. It refills the existing
     * list in place instead of swapping it, so the click listener, which reads mSettings, indexes
     * the same items the adapter was given.
     */
    public void refreshData(List<EleMyStudySetting> settings){
        if (mSettings == null){
            mSettings = new ArrayList<>();
        }else{
            mSettings.clear();
        }
        mSettings.addAll(settings);
        mModuleSettingAdapter.setmData(mSettings);
    }

    private void initView() {
        mGvModuleSetting = findViewCall(R.id.gv_module_setting);
    }

    private void initGridView(){
        mModuleSettingAdapter = new EleMyStudyModuleSettingAdapter(getActivity());
        mGvModuleSetting.setAdapter(mModuleSettingAdapter);
        mModuleSettingAdapter.setmData(mSettings);

        mGvModuleSetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mSettings directly; a null entry does nothing.
                EleMyStudySetting setting = mSettings.get(position);
                if (setting != null){
                    if (setting.getType() == EleMyStudySetting.MODULE_TYPE_EXAM){
                        CloudAtlasUtil.eventMyStudyFuncExam(getContext(), getString(R.string.ele_my_func_exam));
                        //跳转考试
                        Intent intent = new Intent(getContext(), EleMyStudyExamCenterActivity.class);
                        startActivity(intent);
                    }else{
                        // An entry with an empty cmp is ignored.
                        String uri= setting.getCmp();
                        if (!TextUtils.isEmpty(uri)) {
                            EleAppFactory.getInstance().goPage(getContext(), uri);
                        }
                    }
                }
            }
        });
    }
}
