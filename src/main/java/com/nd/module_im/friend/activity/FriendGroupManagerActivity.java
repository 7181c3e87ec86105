/*
 * Shows the user's friend groups and lets them add, rename or delete groups, or in select mode
 * pick one group and return it. onCreate reads the select-mode flag, builds views, binds listeners
 * and asks the presenter to load groups. The presenter reports back through the Callback methods,
 * which hide any dialog, return early once the activity is finishing, and refresh the adapter and
 * the header menu item. The menu item's visibility is shared between onCreateOptionsMenu and
 * onGroupsLoaded, because either may run first. Each network action checks connectivity first and
 * shows a toast instead when it is down.
 */
package com.nd.module_im.friend.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.dialog.ConfirmDialog;
import com.nd.module_im.common.dialog.InputDialog;
import com.nd.module_im.common.dialog.LoadingDialog;
import com.nd.module_im.common.utils.ToastUtils2;
import com.nd.module_im.friend.adapter.FriendGroupAdapter;
import com.nd.module_im.friend.presenter.IFriendGroupManagerPresenter;
import com.nd.module_im.friend.presenter.impl.FriendGroupManagerPresenterImpl;
import com.nd.module_im.im.util.ImErrorUtils;
import com.nd.smartcan.commons.util.helper.Tools;

import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendGroup;

public class FriendGroupManagerActivity extends BaseIMCompatActivity implements View.OnClickListener
                                                                     ,IFriendGroupManagerPresenter.Callback{

    private View addFriendGroupLayout;

    private ListView friendGroupListView;

    private FriendGroupAdapter adapter;

    private IFriendGroupManagerPresenter presenter;
    private LoadingDialog loadingDialog;

    private MenuItem mMenuItem;
    /**
     * Holds the load result's visibility when onGroupsLoaded runs before the menu exists, so
     * onCreateOptionsMenu can apply it later.
     */
    private boolean mMenuItemVisible;
    
    /**
     * Read from the intent in onCreate, but a subclass may also set it in initData. That still
     * takes effect, because initData runs before bindListeners, which reads it.
     */
    protected boolean selectMode = false;
    
    /**
     * Attached to adapter item views. A tapped view's tag must be a FriendGroup; any other tag, or
     * none, is ignored.
     */
    private View.OnClickListener groupItemClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            if (!Tools.isNetworkAvailable(FriendGroupManagerActivity.this)) {
                ToastUtils2.show(FriendGroupManagerActivity.this, R.string.im_chat_network_unavailable);
                return;
            }
            final Object tag = v.getTag();
            if (tag == null || !(tag instanceof FriendGroup)) {
                return;
            } else {
                final ConfirmDialog myDialog = new ConfirmDialog(FriendGroupManagerActivity.this);
                
                myDialog.setTitle(R.string.im_chat_dialog_delete_group_title);
                myDialog.setContent(R.string.im_chat_dialog_delete_group_content);
                myDialog.setLeftButton(getString(R.string.im_chat_dialog_delete_group_leftbtn),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                myDialog.close();
                            }
                        });
                myDialog.setRightButton(
                        getString(R.string.im_chat_dialog_delete_group_rightbtn),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                myDialog.close();
                                // The dialog is closed before the delete request, and deletion
                                // happens only through the right button; the left button only
                                // closes.
                                deleteGroup((FriendGroup) tag);
                            }
                        });
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_friend_group_manager);
        // The presenter gets this activity as its callback, so it must exist before
        // loadFriendGroups and before any click that calls it.
        presenter = new FriendGroupManagerPresenterImpl(this, getResources());
        
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to false when the extra is absent, giving plain management mode.
            selectMode = intent.getBooleanExtra("FriendGroupManagerActivity.selectMode",false);
        }
        
        // Order matters: views must be found before bindListeners and before load callbacks touch
        // them. initData sits between the two so a subclass can change selectMode before listeners
        // are bound.
        initViews();

        initData();

        bindListeners();
        loadFriendGroups();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
        if(loadingDialog!=null){
        	// Hidden in both onDestroy and finish, since either may end the screen while a load is
        	// still pending.
        	loadingDialog.hide();
        }
    }
    
    @Override
    public void finish() {
    	super.finish();
    	if(loadingDialog!=null){
    		loadingDialog.hide();
    	}    	
    }
    
    private void loadFriendGroups() {
        // With no network nothing loads: no dialog is created and the list stays empty with no
        // adapter.
        if (!Tools.isNetworkAvailable(this)) {
            ToastUtils2.show(this, R.string.im_chat_network_unavailable);
            return;
        }
        // A new dialog is created for each load; onGroupsLoaded or onLoadFailed hides it.
        loadingDialog = new LoadingDialog(this, this.getString(R.string.im_chat_loading_friend_request_text));
        this.loadingDialog.setCancelable(true);
        presenter.loadGroups();
    }

    protected void initViews() {
        friendGroupListView = (ListView)findViewById(R.id.lv_friend_group_manager);
        addFriendGroupLayout = findViewById(R.id.add_friend_group_layout);
    }

    /**
     * Empty hook for subclasses; the base class needs no extra setup.
     */
    protected void initData() {
        
    }

    protected void bindListeners() {

        addFriendGroupLayout.setOnClickListener(FriendGroupManagerActivity.this);
        if (selectMode) {
            // Only in select mode does tapping a row mark it selected. The adapter is set before
            // any row can exist, so it is not null here.
            friendGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    FriendGroupManagerActivity.this.adapter.setSelectedPosition(position);
                    FriendGroupManagerActivity.this.adapter.notifyDataSetChanged();
                }

            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.im_chat_create_group, menu);
        mMenuItem = menu.findItem(R.id.chat_menu_create);
        // The icon follows the mode: confirm in select mode, edit otherwise. The visibility set
        // here is then overridden by the loaded-groups flag below. For example, select mode with
        // zero groups gets the confirm icon but stays hidden.
        if (this.selectMode) {
            mMenuItem.setVisible(true);
            mMenuItem.setIcon(R.drawable.general_top_icon_confirm);
        }else {
            mMenuItem.setVisible(false);
            mMenuItem.setIcon(R.drawable.chat_bt_header_edit);
        }
        //菜单项最终是否可见，由分组加载结果决定（见onGroupsLoaded中设置的mMenuItemVisible）
        if (mMenuItemVisible) {
            mMenuItem.setVisible(true);
        }else {
            mMenuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: back closes the screen, the header setting button confirms or
        // toggles edit mode, and the add row opens the add dialog.
        int id = v.getId();

        if (id == R.id.common_iv_header_back) {
            finish();
        } else if (id == R.id.common_iv_header_setting) {
            if (selectMode) {
                if (!Tools.isNetworkAvailable(this)) {
                    ToastUtils2.show(this, R.string.im_chat_network_unavailable);
                    return;
                }
                // Uses the adapter's current selection. A null or empty adapter, or a null item at
                // that position, falls through to the "no group selected" toast.
                if (adapter != null && adapter.getCount() > 0) {
                    FriendGroup group = (FriendGroup) adapter.getItem(adapter.getSelectedPosition());
                    if (group != null) {
                        onGroupSelected(group);
                        return;
                    }
                }
                ToastUtils2.show(this, R.string.im_chat_friend_group_no_selected_group);
                
            } else {
                // A visible add row means normal mode. Tapping switches to edit mode only when
                // groups exist; tapping again restores normal mode.
                if (addFriendGroupLayout.getVisibility() == View.VISIBLE) {
                    if(adapter.getCount() != 0){
                        mMenuItem.setIcon(R.drawable.general_top_icon_confirm);
                        addFriendGroupLayout.setVisibility(View.GONE);
                        adapter.setEditMode(true);
                    }
                } else {
                    mMenuItem.setIcon(R.drawable.chat_bt_header_edit);
                    addFriendGroupLayout.setVisibility(View.VISIBLE);
                    // If edit mode emptied the list, the menu item is hidden so edit mode cannot
                    // be entered with nothing to edit.
                    if(adapter.getCount() == 0){
                        mMenuItem.setVisible(false);
                    }
                    adapter.setEditMode(false);
                }
            }
            
        } else if (id == R.id.add_friend_group_layout) {
            InputDialog myDialog = new InputDialog(this, R.style.im_chat_MyDialog);

            myDialog.show();
            myDialog.setContent(
                    getString(R.string.im_chat_friend_group_mgr_add_group_text),
                    getString(R.string.im_chat_friend_group_mgr_input_name_text),
                    null);
            // New group names are limited to 20 characters.
            myDialog.setMaxLength(20);
            myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    InputDialog myDialog = (InputDialog) dialog;
                    // Only a non-null inputText adds a group. Clearing it before addGroup stops a
                    // repeated dismiss from adding the same name twice.
                    if (myDialog.inputText != null) {
                        String friendGroupName = myDialog.inputText;
                        myDialog.inputText = null;
                        addGroup(friendGroupName);
                    }
                    myDialog.dismiss();
                }
            });

        }

    }

    /**
     * Returns the chosen group's id under "result.friendgroup.id" with RESULT_OK and closes the
     * screen; subclasses may override this.
     */
    protected void onGroupSelected(FriendGroup friendGroup) {
        Intent i = new Intent();
        i.putExtra("result.friendgroup.id", friendGroup.getFriendGroupId());
        setResult(Activity.RESULT_OK,i);
        finish();
    }

    // /
    // Operation Functions
    // /

    private void addGroup(String groupName) {
        if (!Tools.isNetworkAvailable(this)) {
            ToastUtils2.show(this, R.string.im_chat_network_unavailable);
            return;
        }
        presenter.addGroup(groupName);
    }

    private void deleteGroup(FriendGroup group) {
        if (!Tools.isNetworkAvailable(this)) {
            ToastUtils2.show(this, R.string.im_chat_network_unavailable);
            return;
        }

        this.presenter.deleteGroup(group);
    }

    /**
     * Returns false for a group with id 0, so the long press is not consumed and no dialog opens.
     * Returns true after showing the rename dialog.
     */
    private boolean showModifyGroupDialog(final FriendGroup selectedGroup) {
        if (selectedGroup.getFriendGroupId() == 0) {
            return false;
        }
        InputDialog myDialog = new InputDialog(this, R.style.im_chat_MyDialog);

        myDialog.show();
        // The input starts with the group's current name.
        myDialog.setContent(
                getString(R.string.im_chat_modify_friend_group_name),
                getString(R.string.im_chat_input_friend_group_name),
                selectedGroup.getFriendGroupName());
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                InputDialog myDialog = (InputDialog) dialog;
                if (myDialog.inputText != null) {
                    String groupName = myDialog.inputText;
                    myDialog.inputText = null;
                    // Connectivity is checked only after a name is entered, so the typed name is
                    // dropped when the network is down.
                    if (!Tools.isNetworkAvailable(FriendGroupManagerActivity.this.getBaseContext())) {
                        ToastUtils2.show(FriendGroupManagerActivity.this.getBaseContext(),
                                R.string.im_chat_network_unavailable);
                        return;
                    }

                    presenter.renameGroup(selectedGroup, groupName);
                }
            }
        });
        return true;
    }

    // /
    // Callbacks
    // /

    @Override
    public void onGroupsLoaded(List<FriendGroup> friendGroups) {
        // The loading dialog is hidden before the isFinishing check, so it never stays up on a
        // closing screen.
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
        if (isFinishing()) {
            return;
        }

        // A null or empty list shows the add row and hides the menu item. If the menu is not built
        // yet, the result is stored in mMenuItemVisible instead.
        if (friendGroups == null || friendGroups.size() <= 0) {
            addFriendGroupLayout.setVisibility(View.VISIBLE);
            if (mMenuItem != null) {
                mMenuItem.setVisible(false);
            }else {
                mMenuItemVisible = false;
            }
        } else {
            if (mMenuItem != null) {
                mMenuItem.setVisible(true);
            }else {
                mMenuItemVisible = true;
            }
        }

        // The first load creates the adapter and wires the item-click and long-press listeners.
        // Later loads only replace the data and redraw.
        if (adapter == null) {
            adapter = new FriendGroupAdapter(this);
            adapter.setData(friendGroups);
            adapter.setItemClickListener(groupItemClickListener);
            friendGroupListView.setAdapter(adapter);
            friendGroupListView
                    .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                long id) {
                            FriendGroup selectedGroup = (FriendGroup) parent.getAdapter().getItem(position);
                            return showModifyGroupDialog(selectedGroup);
                        }
                    });
            if (selectMode) {
                // Select mode preselects row 0, so confirm works without a tap.
                adapter.setSelectedPosition(0);
            }
            
        } else {
            adapter.setData(friendGroups);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadFailed(Throwable t) {
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
        if (isFinishing()) {
            return;
        }
        
        // A null or empty mapped error message falls back to the generic load-failure text.
        String err = ImErrorUtils.getErrorMessage(this, t);
        if (TextUtils.isEmpty(err)) {
            err = getString(R.string.im_chat_friend_group_get_failure);
        }
        ToastUtils2.show(this, err);
        
    }

    @Override
    public void onAddSuccess(FriendGroup friendGroup) {
        if (isFinishing()) {
            return;
        }
        ToastUtils2.show(this, R.string.im_chat_friend_group_add_success);
        // Only redraws the current adapter; no reload is requested, and a failed first load leaves
        // the adapter null.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAddFailed(Throwable t) {
        if (isFinishing()) {
            return;
        }
        String err = ImErrorUtils.getErrorMessage(this, t);
        if (TextUtils.isEmpty(err)) {
            err = getString(R.string.im_chat_friend_group_add_failure);
        }
        ToastUtils2.show(this, err);
    }

    @Override
    public void onDeleteSuccess() {
        if (isFinishing()) {
            return;
        }
        ToastUtils2.show(this, R.string.im_chat_friend_group_delete_success);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDeleteFailed(Throwable t) {
        // A null throwable is ignored without any toast.
        if (isFinishing() || t == null) {
            return;
        }
        if (t instanceof IFriendGroupManagerPresenter.FriendGroupException) {//分组不为空
            ToastUtils2.show(this, R.string.im_chat_friend_group_has_friend);
        } else {
            String err = ImErrorUtils.getErrorMessage(this, t);
            if (TextUtils.isEmpty(err)) { 
                err = getString(R.string.im_chat_friend_group_delete_failure);
            }
            ToastUtils2.show(this, err);
        }
    }

    @Override
    public void onEditSuccess() {
        if (isFinishing()) {
            return;
        }
        ToastUtils2.show(this, R.string.im_chat_friend_group_eidt_success);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEditFailed(Throwable t) {
        if (isFinishing() || t == null) {
            return;
        }
        // Here FriendGroupException gives the generic edit-failure text, unlike onDeleteFailed.
        // Renaming the default group has its own message.
        if (t instanceof IFriendGroupManagerPresenter.FriendGroupException){
            ToastUtils2.show(this, R.string.im_chat_friend_group_edit_failure);
        } else if (t instanceof IFriendGroupManagerPresenter.RenameDefaultGroupException) {
            ToastUtils2.show(this, R.string.im_chat_friend_group_no_modify_default);
        } else {
            String err = ImErrorUtils.getErrorMessage(this, t);
            if (TextUtils.isEmpty(err)) {
                err = getString(R.string.im_chat_friend_group_edit_failure);
            }
            ToastUtils2.show(this, err);
        }
    }
}
