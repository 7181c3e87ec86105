/*
 * A multi-level picker that walks an ItemInfo tree one dialog per level. Clicking a leaf posts a
 * list holding just that item and closes. Clicking a node with children registers
 * LevelEventReceiver under the node's value and opens a nested LevelChoiceDialogFragment for the
 * children, which posts to that same name. When the nested dialog posts its path, the receiver
 * appends it to this node and reposts the whole list outward, so the outermost listener gets the
 * items from top level down to the chosen leaf. mLevelChoiceItem is the path buffer shared between
 * the click handler and the receiver.
 */
package com.nd.hy.android.elearning.view.train.levelchoice;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.ViewUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

/**
 * 选择具体等级的类
 */
public class LevelChoiceDialogFragment extends BaseChoiceDialogFragment {

    /**
     * Event name the nested dialog posts to; it holds the value of the node last clicked.
     */
    private String mReceiveEventName = null;
    private EventReceiver<ArrayList<ItemInfo>> mEventReceiver = null;
    private ArrayList<ItemInfo> mLevelChoiceItem = new ArrayList<>();

    public LevelChoiceDialogFragment() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Delegates to SimpleChoiceDialogFragment's factory with no selected value. The result is a
     * single-level picker that posts the ItemInfo itself rather than a list.
     */
    public static SimpleChoiceDialogFragment newInstance(String title,
                                                             ArrayList<ItemInfo> items,
                                                             String eventBusFlag) {
        return SimpleChoiceDialogFragment.newInstance(title, items, eventBusFlag, null);
    }

    /**
     * Writes the same argument keys that BaseChoiceDialogFragment.recoverData reads. mSelectedItem
     * is an item value, not a position.
     */
    public static LevelChoiceDialogFragment newInstance(String title,
                                                             ArrayList<ItemInfo> items,
                                                             String eventBusFlag,
                                                             String mSelectedItem) {
        LevelChoiceDialogFragment instance = new LevelChoiceDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_selected_index", mSelectedItem);
        bundle.putString("key_title", title);
        bundle.putString("key_choice_event_bus", eventBusFlag);
        bundle.putSerializable("key_value", items);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here but registered only when a node with children is clicked. onDestroy
        // unregisters it either way.
        mEventReceiver = new LevelEventReceiver();
    }

    @Override
    public void onDestroy() {
        EventBus.unregisterReceiver(mEventReceiver);
        super.onDestroy();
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
                // Image levels: 0 for a leaf, 2 for a node with children, and 3 for the selected
                // row whatever its children. For example, a selected node with children goes 0,
                // then 2, then 3.
                imgSelected.setImageLevel(0);
                if (getItems().get(position).getChildItems().size() > 0) {
                    imgSelected.setImageLevel(2);
                }
                if (value.equals(mSelectedValue)) {
                    imgSelected.setImageLevel(3);
                }
                // The selected row's label is disabled but clickable; every other label is enabled
                // and not clickable.
                viewLabel.setEnabled(!value.equals(mSelectedValue));
                viewLabel.setClickable(value.equals(mSelectedValue));
                return itemView;
            }
        };
   }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ItemInfo currentItem = getItems().get(position);
        mSelectedValue = currentItem.getValue();
        getDataAdapter().notifyDataSetChanged();
        // Cleared on each click so that items from an earlier branch do not stay in the path.
        mLevelChoiceItem.clear();
        if (currentItem.getChildItems().isEmpty()) {
            if (getEventBusFlag() != null) {
                mLevelChoiceItem.add(currentItem);
                EventBus.postEvent(getEventBusFlag(), mLevelChoiceItem);
            }
            dismiss();
        } else {
            mLevelChoiceItem.add(currentItem);
            // Unregistering first drops any registration under a previously clicked node's name,
            // so the receiver listens only for the branch just opened.
            mReceiveEventName = currentItem.getValue();
            EventBus.unregisterReceiver(mEventReceiver);
            EventBus.registerReceiver(mEventReceiver, mReceiveEventName);
            ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<BaseChoiceDialogFragment>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public BaseChoiceDialogFragment build() {
                    // The nested dialog is titled with the node's label, lists its children, and
                    // posts to the node's value. The node's own value is passed as the selected
                    // value.
                    return LevelChoiceDialogFragment.newInstance(currentItem.getLabel(), currentItem.getChildItems(), mReceiveEventName, currentItem.getValue());
                }
            }, currentItem.getValue());
        }

    }

    /**
     * Worked example: top item A has a leaf child A1. Clicking A gives buffer [A], registers on
     * "A", and opens the child dialog. Clicking A1 there posts [A1] to "A" and closes the child.
     * This receiver then builds [A, A1], posts it to the outer event name, unregisters itself, and
     * dismisses.
     */
    private class LevelEventReceiver implements EventReceiver<ArrayList<ItemInfo>> {
        private LevelEventReceiver() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onEvent(String s, ArrayList<ItemInfo> itemInfos) {
            mLevelChoiceItem.addAll(itemInfos);
            EventBus.postEvent(getEventBusFlag(), mLevelChoiceItem);
            EventBus.unregisterReceiver(this);
            dismiss();
        }
    }
}
