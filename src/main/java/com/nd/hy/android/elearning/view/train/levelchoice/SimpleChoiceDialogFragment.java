/*
 * A single-level picker. Its adapter marks the row whose value matches mSelectedValue, and a click
 * posts the chosen ItemInfo itself (not a list) under the event name, then dismisses. onItemClick
 * repeats the base class steps through the getItems, getDataAdapter and getEventBusFlag accessors.
 */
package com.nd.hy.android.elearning.view.train.levelchoice;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

/**
 * 简单选择器
 */
public class SimpleChoiceDialogFragment extends BaseChoiceDialogFragment implements AdapterView.OnItemClickListener {

    public SimpleChoiceDialogFragment() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static SimpleChoiceDialogFragment newInstance(String title,
                                                         ArrayList<ItemInfo> items,
                                                         String eventBusFlag) {
        // With a null selected value, no row starts marked, because value.equals(null) is false
        // for every row.
        return newInstance(title, items, eventBusFlag, null);
    }

    /**
     * Writes the argument keys that BaseChoiceDialogFragment.recoverData reads. mSelectedItem is
     * matched against item values.
     */
    public static SimpleChoiceDialogFragment newInstance(String title,
                                                         ArrayList<ItemInfo> items,
                                                         String eventBusFlag,
                                                         String mSelectedItem) {
        SimpleChoiceDialogFragment instance = new SimpleChoiceDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_selected_index", mSelectedItem);
        bundle.putString("key_title", title);
        bundle.putString("key_choice_event_bus", eventBusFlag);
        bundle.putSerializable("key_value", items);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected ArrayAdapter getAdapter() {
        return new ArrayAdapter<String>(getActivity(), R.layout.ele_dialog_choice_fragment_item, R.id.choice_dialog_fragment_item_txt_label){
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = super.getView(position, convertView, parent);
                View viewLabel = itemView.findViewById(R.id.choice_dialog_fragment_item_txt_label);
                ImageView imgSelected = (ImageView) itemView.findViewById(R.id.choice_dialog_fragment_item_img_selected);

                String value = getItems().get(position).getValue();
                // Level 3 marks the selected row and level 1 all others. For example, with
                // mSelectedValue "b" and values "a", "b", "c", the levels are 1, 3, 1.
                imgSelected.setImageLevel(value.equals(mSelectedValue) ? 3 : 1);
                // The selected label is disabled yet clickable; the others are enabled and not
                // clickable.
                viewLabel.setEnabled(!value.equals(mSelectedValue));
                viewLabel.setClickable(value.equals(mSelectedValue));
                return itemView;
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection is stored before the refresh so the redrawn rows reflect it. The post
        // happens before dismiss, and only when an event name was given.
        mSelectedValue = getItems().get(position).getValue();
        getDataAdapter().notifyDataSetChanged();
        if (getEventBusFlag() != null) {
            EventBus.postEvent(getEventBusFlag(), getItems().get(position));
        }
        dismiss();
    }
}
