/*
 * Lists the users handed in through the launching intent and lets the viewer send a friend request
 * from each row. A row's follow button calls onContactClick, which records the chosen user in
 * selectedUri and selectedUser, rejects the viewer's own uid, then lets addFriendWithGroup pick
 * either a note dialog or a plain confirmation through canAddFriend. Both paths end in
 * sendFriendRequest, which shows a progress dialog and hands a FriendRequest to the presenter. The
 * presenter answers through onAddFriendSuccess or onAddFriendFailed, which close that dialog and
 * toast the outcome. Only selectedUri is kept across recreation, through the saved-state bundle.
 */
package com.nd.module_im.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.mycontact.util.ContactNameUtil;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.R;
import com.nd.module_im.common.dialog.InputDialog;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.GroupUtils;
import com.nd.module_im.common.utils.ToastUtils2;
import com.nd.module_im.friend.presenter.AddFriendPresenter;
import com.nd.module_im.friend.presenter.impl.AddFriendPresenterImpl;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.smartcan.accountclient.core.User;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class SearchUsersResultActivity extends BaseIMCompatActivity implements AddFriendPresenter.AddFriendView {

    private ContactsAdapter adapter;
    private ListView listView;

    /**
     * Uid of the user last tapped, as text; saved under "selected_uri" so it survives activity
     * recreation, and read by the dialogs as the request target.
     */
    private String selectedUri;

    private AddFriendPresenter friendPresenter;
    private ProgressDialog progressDialog;

    /**
     * Users shown by the list, taken from the "SEARCH_CONTACTS" intent extra; the adapter and
     * onContactClick both index into it by row position.
     */
    private List<User> contacts;
    private User selectedUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.im_chat_search_users_list);
        // The bundle is non-null only when the activity is being recreated, and then restores the
        // uid written by onSaveInstanceState.
        if (savedInstanceState != null) {
            selectedUri = savedInstanceState.getString("selected_uri");
        }
        friendPresenter = new AddFriendPresenterImpl(this);

        // initToolbar also looks up listView, so it has to run before readIntentExtras and
        // setupList, which both use that field.
        initToolbar();

        readIntentExtras();

        setupList();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null or empty uid is not written, so a later restore leaves selectedUri null.
        if (!TextUtils.isEmpty(selectedUri)) {
            outState.putString("selected_uri", selectedUri);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the presenter created in onCreate when the screen is torn down.
        friendPresenter.destroy();
    }

    protected void initToolbar(){
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = (ListView) findViewById(R.id.lv_result_display);
    }


    protected void readIntentExtras() {
        listView.setDividerHeight(0);
        Intent intent = getIntent();
        // The cast is unchecked because of generic erasure, so an element that is not a User only
        // fails later, when a row or click reads it as one.
        contacts = (List<User>) intent.getExtras().get("SEARCH_CONTACTS");
        if (contacts == null) {

        }
    }

    protected void setupList() {
        // The first call creates and attaches the adapter; later calls only ask the existing
        // adapter to redraw its rows from contacts.
        if(adapter == null) {
            adapter = new ContactsAdapter();
            listView.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen; every item is reported as handled by returning
        // true.
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    protected void onContactClick(int position) {
        // position comes from the bound row, so it indexes the same contacts list that row was
        // drawn from.
        User user = contacts.get(position);
        selectedUri = String.valueOf(user.getUid());
        selectedUser = user;
        // Example: a viewer whose current uid is "1001" tapping the row for uid 1001 gets the
        // cannot-add-self toast and no dialog.
        if (selectedUri != null && selectedUri.equals(IMComponent.getCurrentUid())) {
            ToastUtils2.showToast(SearchUsersResultActivity.this, R.string.im_chat_friend_canot_add_self);
        } else {
            addFriendWithGroup(0);
        }
    }


    // Returns false when the user belongs to the own organization and that
    // organization's policy allows adding friends without a note.
    private boolean canAddFriend(User user) {
        boolean isSameOrg = true;

        String orgId = null;
        if (user != null && user.getAdditionalProperties().containsKey("org.org_id")) {
            Object orgIdValue = user.getAdditionalProperties().get("org.org_id");
            // A non-String org id leaves orgId null, so the comparison below fails and true is
            // returned, as it also is for a null user or a missing property. Example: own org 42,
            // property "42", policy 1 gives false; policy 0 gives true.
            orgId = orgIdValue instanceof String ? (String) orgIdValue : null;
            long selfOrgId = _IMManager.instance.getMyFriends().getOrgId();
            // The long org id is turned into decimal text by concatenation so it can be compared
            // with the stored string.
            if (("" + selfOrgId).equals(orgId) && _IMManager.instance.getMyFriends().getOrgAddFriendPolicy() != 0) {
                isSameOrg = false;
            }
        }
        return isSameOrg;
    }


    private void showAddNoteDialog(final long groupId, final String uri) {
        InputDialog dialog = new InputDialog(SearchUsersResultActivity.this,
                R.style.im_chat_MyDialog);
        dialog.show();
        dialog.setContent(getString(R.string.im_chat_add_friend_note), getString(R.string.im_chat_add_friend_note_hint), null);
        dialog.setOnButtonClickListener(new InputDialog.OnButtonClickListener() {
            @Override
            public void onConfirm(InputDialog dialog) {
                // An empty input arrives as null here and is sent as an empty note, so the request
                // always carries a string.
                String note = dialog.inputText;
                if (note == null) {
                    note = "";
                }
                sendFriendRequest(groupId, uri, note);
                dialog.dismiss();
            }

            @Override
            public void onCancel(InputDialog dialog) {
                dialog.dismiss();
            }
        });
    }


    private void sendFriendRequest(long groupId, String uri, String note) {
        // Kept in a field so whichever presenter callback fires can dismiss it; it can be
        // cancelled with back, and no cancel listener is attached.
        progressDialog = ProgressDialog.show(this, "", getString(R.string.im_chat_adding_friend), true);
        progressDialog.setCancelable(true);

        FriendRequest friendRequest = new FriendRequest();
        friendRequest.friendGroupId = groupId;
        friendRequest.uri = uri;
        friendRequest.note = note;

        // Creates a presenter if the field is null, then sends the request through it.
        if (friendPresenter == null) {
            friendPresenter = new AddFriendPresenterImpl(this);
        }
        friendPresenter.addFriend(friendRequest);
    }

    private void confirmAddFriend(final long groupId) {
        Map<String, Object> osc = selectedUser.getAdditionalProperties();
        String contactName =
                ContactNameUtil.getDisplayName(selectedUser);
        // Same naming rule as the list rows: an "org__real_name" property replaces the display
        // name shown in the question.
        if (osc != null && osc.containsKey("org__real_name")) {
            contactName = (String) osc.get("org__real_name");
        }
        // The uid is captured when the dialog is built, so the buttons act on that user even if
        // selectedUri changes before the tap.
        final String contactId = selectedUri;

        AlertDialog.Builder builder = new AlertDialog.Builder(SearchUsersResultActivity.this);
        builder.setTitle(R.string.im_chat_add_friend);
        String format = getString(R.string.im_chat_sure_add_friend);
        String msg = String.format(format, contactName);
        builder.setMessage(msg);

        builder.setNegativeButton(getString(R.string.im_chat_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.im_chat_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String curId = IMComponent.getCurrentUid();
                // The self check is repeated against the current uid at the moment of
                // confirmation.
                if (contactId != null && contactId.equals(curId)) {
                    ToastUtils2.showToast(SearchUsersResultActivity.this, R.string.im_chat_friend_canot_add_self);
                } else {
                    dialog.dismiss();
                    // The confirmation path always sends an empty note.
                    sendFriendRequest(groupId, contactId, "");
                }
            }
        });
        builder.show();
    }

    private void addFriendWithGroup(long groupId) {
        // true shows the note dialog with the given group id; false shows the plain confirmation,
        // which is always called with group 0.
        if (canAddFriend(selectedUser)) {
            showAddNoteDialog(groupId, selectedUri);
        } else {
            confirmAddFriend(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 100 that carries data restarts the add flow, using
        // the "result.friendgroup.id" extra or 0 when it is absent.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                if (data != null) {
                    long group = data.getLongExtra("result.friendgroup.id", 0L);
                    addFriendWithGroup(group);
                }
            }
        }
    }


    private int getOrgFriendStatus() {
        // Gives the viewer's organization add-friend policy when the selected user belongs to that
        // organization, otherwise 0. Example: own org 42, property "42", policy 1 returns 1; a
        // missing property reads as null, which never equals "42", so 0 is returned.
        String tempOrgId = "";
        int orgFriendStatus = 0;
        if (selectedUser != null) {
            try {
                tempOrgId = (String) selectedUser.getAdditionalProperties().get("org.org_id");
            } catch (Exception e) {
                e.printStackTrace();
                // This marker never equals the numeric text of the own org id, so a property that
                // is not a String yields status 0.
                tempOrgId = "wrong org";
            }
            String orgId = "" + _IMManager.instance.getMyFriends().getOrgId();

            if (orgId.equals(tempOrgId)) {
                orgFriendStatus = _IMManager.instance.getMyFriends().getOrgAddFriendPolicy();
            }
        }
        return orgFriendStatus;
    }

    @Override
    public void onAddFriendSuccess() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // No toast is shown once the activity is finishing.
        if (!SearchUsersResultActivity.this.isFinishing()) {

            // Status 0 gives the message that the request awaits the other side's confirmation;
            // any other status gives the added message.
            if (getOrgFriendStatus() == 0) {
                ToastUtils2.showToast(SearchUsersResultActivity.this, R.string.im_chat_add_friend_sucs_wait_for_confirm);
            } else {
                ToastUtils2.showToast(SearchUsersResultActivity.this, R.string.im_chat_add_friend_sucs);
            }
        }
    }

    @Override
    public void onAddFriendFailed(Throwable tr) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (!SearchUsersResultActivity.this.isFinishing()) {
            if (tr != null) {
                // The text comes from the exception, falls back to the generic add-failed string
                // when empty, and a null throwable shows the unknown-error string instead.
                String msg = ExceptionUtils.getErrorMessage(this, tr);
                if (TextUtils.isEmpty(msg)) {
                    msg = getString(R.string.im_chat_add_friend_faild);
                }
                ToastUtils2.showToast(SearchUsersResultActivity.this, msg);
            } else {
                ToastUtils2.showToast(this, getString(R.string.im_chat_unknown_error));
            }
        }
    }


    /**
     * Adapter over contacts that uses the row position as the item id; it expects readIntentExtras
     * to have set a non-null list, since getCount reads its size.
     */
    private class ContactsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            User user = contacts.get(position);
            ViewHolder viewHolder = null;
            // A fresh row is inflated and its child views are cached in a ViewHolder stored as the
            // tag; recycled rows reuse that holder.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(SearchUsersResultActivity.this,
                        R.layout.im_chat_search_users_list_item, null);
                viewHolder.photoView = (ImageView) convertView
                        .findViewById(R.id.iv_friend_photo);
                viewHolder.concernButton = (Button) convertView.findViewById(R.id.ib_concern_friend);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_friend_name);
                viewHolder.signatureView = (TextView) convertView
                        .findViewById(R.id.tv_friend_signature);
                viewHolder.genderView = (ImageView) convertView.findViewById(R.id.iv_friend_gender);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Map<String, Object> osc = user.getAdditionalProperties();
            String contactName =
                    ContactNameUtil.getDisplayName(user);
            if (osc != null && osc.containsKey("org__real_name")) {
                contactName = (String) osc.get("org__real_name");
            }

            // The avatar is looked up by the user's uid as text.
            AvatarManger.instance.displayAvatar(MessageEntity.PERSON, String.valueOf(user.getUid()), viewHolder.photoView, true);

            viewHolder.nameView.setText(contactName);
            viewHolder.signatureView.setVisibility(View.VISIBLE);
            // The second text line shows the uid rather than a signature.
            viewHolder.signatureView.setText(String.valueOf(user.getUid()));
            // Existing friends get a disabled button, so only non-friends can reach
            // onContactClick.
            if (GroupUtils.isFriend(user.getUid())) {
                viewHolder.concernButton.setBackgroundResource(R.drawable.chat_bt_already_concern);
                viewHolder.concernButton.setText(getString(R.string.im_chat_followed));
                viewHolder.concernButton.setEnabled(false);
            } else {
                viewHolder.concernButton.setBackgroundResource(R.drawable.chat_bt_concern_friend);
                viewHolder.concernButton.setText(getString(R.string.im_chat_follow_ta));
                viewHolder.concernButton.setEnabled(true);
            }
            viewHolder.concernButton.setTag(user.getUid());
            // The listener is replaced on every bind, so a recycled view always reports the
            // position it is currently showing.
            viewHolder.concernButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onContactClick(position);

                }
            });

            return convertView;
        }
    }

    /**
     * Child views of one list row, kept as the row view's tag.
     */
    static class ViewHolder {
        ImageView photoView;
        ImageView genderView;
        Button concernButton;
        TextView nameView;
        TextView signatureView;
    }


}
