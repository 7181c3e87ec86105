/*
 * A list-picker dialog that gets everything it needs from its arguments bundle: the title, the
 * serialized ItemInfo list, the value to mark as selected, and an optional event-bus name.
 * afterCreate looks up the views, stretches the window, and reads the arguments. If the list is
 * non-empty, it loads each label into the adapter that a subclass returns from getAdapter. A row
 * click stores that row's value in mSelectedValue and redraws the list so the subclass adapter can
 * mark it. It then posts the chosen ItemInfo under the event name, if one was given, and
 * dismisses.
 */
package com.nd.hy.android.elearning.view.train.levelchoice;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.view.base.BaseDialogFragment;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 基础信息选择器
 */
public abstract class BaseChoiceDialogFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    /**
     * Event name the chosen item is posted under. When it is null, onItemClick posts nothing and
     * only dismisses.
     */
    private String mEventBusFlag;

    private Button mBtnClose;
    private TextView mTxtTitle;
    private ListView mListContent;
    private ArrayAdapter mDataAdapter;

    private ArrayList<ItemInfo> mItems;
    /**
     * Read from the "key_selected_index" argument, but compared against each item's value (not its
     * position) by subclass adapters to mark the selected row.
     */
    protected String mSelectedValue = null;

    private String mTitle;

    public BaseChoiceDialogFragment() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.CommonsDialog);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.DialogWindowFromLeft;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_dialog_choice_fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: bindView uses the views found here, and the empty check below relies on
        // recoverData having filled mItems.
        initFields();
        setAttributes();
        recoverData();
        if (mItems == null || mItems.isEmpty()) {
            return;
        }
        bindView();
    }

    private void initFields() {
        mBtnClose = (Button) mRootView.findViewById(R.id.choice_dialog_fragment_btn_cancel);
        mTxtTitle = (TextView) mRootView.findViewById(R.id.choice_dialog_fragment_txt_title);
        mListContent = (ListView) mRootView.findViewById(R.id.choice_dialog_fragment_listview_data);
    }

    /**
     * Expects the bundle set by a newInstance factory. Without arguments, getArguments returns
     * null and the first getString call throws.
     */
    private void recoverData() {
        Bundle bundle = getArguments();
        mSelectedValue = bundle.getString("key_selected_index");
        mTitle = bundle.getString("key_title");
        mEventBusFlag = bundle.getString("key_choice_event_bus");
        // Unchecked cast: whatever list was stored under "key_value" is taken as ItemInfo entries.
        mItems = (ArrayList<ItemInfo>)bundle.getSerializable("key_value");

        // An empty or absent list closes the dialog, and afterCreate then stops before bindView,
        // which iterates mItems.
        if (mItems == null || mItems.isEmpty()) {
            dismiss();
        }
    }

    /**
     * Width is the display width in pixels and height is the activity content view's current
     * height. For example, on a 1080-pixel-wide screen the dialog is 1080 pixels wide. Nothing is
     * changed once the fragment is detached from its activity.
     */
    public void setAttributes(){
        Activity activity = getActivity();
        if (activity != null) {
            Dialog dialog = getDialog();
            Window dialogWindow;
            WindowManager.LayoutParams lp;
            dialogWindow = dialog.getWindow();
            lp = dialogWindow.getAttributes();
            View rootView = activity.findViewById(android.R.id.content);
            lp.width = activity.getResources().getDisplayMetrics().widthPixels;
            lp.height = rootView.getHeight();
            dialogWindow.setAttributes(lp);
        }
    }

    public ArrayList<ItemInfo> getItems() {
        return mItems;
    }

    public ArrayAdapter getDataAdapter() {
        return mDataAdapter;
    }

    public String getEventBusFlag() {
        return mEventBusFlag;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The value is stored before the refresh so that getView compares rows against the new
        // selection.
        mSelectedValue = mItems.get(position).getValue();
        mDataAdapter.notifyDataSetChanged();
        if (mEventBusFlag != null) {
            EventBus.postEvent(mEventBusFlag, mItems.get(position));
        }
        dismiss();
    }

    /**
     * Labels are added in mItems order, so an adapter position equals an mItems index. onItemClick
     * and the subclass getView methods both index getItems() by that position.
     */
    protected void bindView() {
        mTxtTitle.setText(mTitle);
        mDataAdapter = getAdapter();
        for (ItemInfo item : mItems) {
            mDataAdapter.add(item.getLabel());
        }
        mListContent.setAdapter(mDataAdapter);
        mListContent.setOnItemClickListener(this);

        mBtnClose.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Must return an empty adapter that accepts String labels through add. bindView fills it and
     * attaches it to the list.
     */
    protected abstract ArrayAdapter getAdapter();

    /**
     * A value/label pair: the label is what the list shows, and the value is what selection
     * compares and, in the level picker, also serves as a child event name. Children make the list
     * a tree; the child list starts empty, never null. It is Serializable so whole trees can
     * travel in a Bundle.
     */
    public static class ItemInfo implements Serializable {
        private String mValue;
        private String mLabel;
        private ArrayList<ItemInfo> mChildItems = new ArrayList<>();

        public ItemInfo (String value, String label) {
            this.mValue = value;
            this.mLabel = label;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void addChild(ItemInfo childItem) {
            mChildItems.add(childItem);
        }

        public String getLabel() {
            return mLabel;
        }

        public String getValue() {
            return mValue;
        }

        public ArrayList<ItemInfo> getChildItems() {
            return mChildItems;
        }
    }
}
