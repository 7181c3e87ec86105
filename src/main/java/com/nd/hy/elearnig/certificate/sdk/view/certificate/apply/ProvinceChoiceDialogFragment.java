/*
 * Lets the user pick an area one level per dialog: AreaAdapter lists the level's areas and reports
 * taps to onItemClick. onItemClick either replaces this dialog with one for the tapped area's
 * children, carrying the names picked so far, or posts those names on the EventBus.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate.apply;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.elearnig.certificate.sdk.R;
import com.nd.hy.elearnig.certificate.sdk.db.area.AreaInfoDao;
import com.nd.hy.elearnig.certificate.sdk.module.AreaItemInfo;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseDialogFragment;

import java.util.ArrayList;

/**
 * The area picker: the areas of one level (1 province, 2 city, 3 district); picking one opens the
 * next level, and picking an area without sub-areas (or a district) closes the picker and sends
 * the picked names, joined by spaces, with the event evett_ele_ctf_close_area_dialog.
 */
public class ProvinceChoiceDialogFragment extends BaseDialogFragment implements AreaAdapter.OnItemClickListener {

    public static final String TAG = ProvinceChoiceDialogFragment.class.getSimpleName();

    private ArrayList<AreaItemInfo> mDataList;
    private int mLevel;
    private String mProvince;
    private String mCity;

    public static ProvinceChoiceDialogFragment newInstance(ArrayList<AreaItemInfo> dataList, int level,
                                                           String province, String city) {
        ProvinceChoiceDialogFragment fragment = new ProvinceChoiceDialogFragment();
        fragment.mDataList = dataList;
        fragment.mLevel = level;
        fragment.mProvince = province;
        fragment.mCity = city;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_ctf_dialog_choice_fragment;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        RecyclerView list = findViewCall(R.id.rv_choice);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(new AreaAdapter(getActivity(), mDataList, mLevel, this));
    }

    @Override
    public void onItemClick(View v, int level, AreaItemInfo data) {
        // Only levels 1 and 2 query the database for the tapped area's children; at level 3 the
        // list is empty, so a district always ends the walk.
        ArrayList<AreaItemInfo> children = level < 3
                ? AreaItemInfo.convert2DataList(AreaInfoDao.getInstance().queryChildren(data.getKey()))
                : new ArrayList<AreaItemInfo>();
        // The tapped name replaces only the name of its own level: tapping city "C" at level 2
        // with mProvince "P" gives province "P" and city "C".
        String province = level == 1 ? data.getValue() : mProvince;
        String city = level == 2 ? data.getValue() : mCity;
        FragmentManager manager = getFragmentManager();
        dismissAllowingStateLoss();
        if (!children.isEmpty()) {
            newInstance(children, level + 1, province, city).show(manager, TAG);
            return;
        }
        // Joins what was picked with spaces: a province without children gives "P", a city without
        // children gives "P C", and a district gives "P C D". A null city is left out.
        StringBuilder names = new StringBuilder(province);
        if (city != null) {
            names.append(' ').append(city);
        }
        if (level == 3) {
            names.append(' ').append(data.getValue());
        }
        EventBus.postEvent("evett_ele_ctf_close_area_dialog", names.toString());
    }
}
