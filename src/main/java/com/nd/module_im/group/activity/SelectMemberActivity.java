/*
 * Lets the user tick friends in a checkable list and hands their uris to a serializable Action
 * carried in the starting Intent. start packs the excluded uris and the Action as extras. onCreate
 * reads the friend list, drops the excluded ones and builds the list and an OK button in code.
 * Pressing OK maps the ticked rows back to uris, reads the Action from the Intent, runs it with
 * this activity and REQUEST_CODE_SELECT, then finishes the screen.
 */
package com.nd.module_im.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nd.module_im.NameCache;
import com.nd.module_im.common.activity.BaseIMCompatActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;

/**
 * The choice of people for a group among the user's friends (those given as already chosen are
 * left out): what follows once the members are chosen is an {@link Action} (create a group with
 * them, add them to a group ...).
 */
public class SelectMemberActivity extends BaseIMCompatActivity {

    private static final String KEY_EXCLUDED = "excluded_uris";
    private static final String KEY_ACTION = "action";
    /**
     * Only handed to Action.select for any screen the action opens; this activity is itself
     * started without a result.
     */
    private static final int REQUEST_CODE_SELECT = 0x5e1;

    /**
     * What is done with the chosen people.
     */
    public interface Action extends Serializable {
        /**
         * @param activity    the screen the members were chosen on
         * @param pUris       the uris of the chosen people
         * @param requestCode the request code a screen opened for the result uses
         */
        void select(Activity activity, ArrayList<String> pUris, int requestCode);
    }

    /** Adds the chosen people to the group of this id. */
    public static class AddMemberAction implements Action {
        /**
         * The only state is a long, so the action stays serializable when it travels inside the
         * Intent.
         */
        private final long mGid;

        public AddMemberAction(long gid) {
            mGid = gid;
        }

        @Override
        public void select(Activity activity, ArrayList<String> pUris, int requestCode) {
            // Ignores activity and requestCode; when nothing was ticked, the empty list is passed
            // to addMembers as it is.
            _IMManager.instance.getMyGroups().addMembers(mGid, pUris);
        }
    }

    /**
     * Starts the screen without a result; excludedUris may be null, which onCreate treats as
     * excluding no one.
     */
    public static void start(Activity activity, ArrayList<String> excludedUris, Action action) {
        activity.startActivity(new Intent(activity, SelectMemberActivity.class)
                .putStringArrayListExtra(KEY_EXCLUDED, excludedUris).putExtra(KEY_ACTION, action));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> excluded = getIntent().getStringArrayListExtra(KEY_EXCLUDED);
        final List<String> uris = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // uris and names are filled in step, so row i of the list shows names[i] and stands for
        // uris[i]; excluded friends are skipped in both.
        for (Friend friend : _IMManager.instance.getMyFriends().getFriendListByPage(-1, 0, -1).getList()) {
            if (excluded == null || !excluded.contains(friend.getUserId())) {
                uris.add(friend.getUserId());
                names.add(NameCache.instance.getName(this, friend.getUserId()));
            }
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // A height of 0 with weight 1 lets the list take all the height the button leaves.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> chosen = new ArrayList<>();
                SparseBooleanArray checked = list.getCheckedItemPositions();
                // Walks every row index; SparseBooleanArray.get gives false for positions never
                // ticked, so only ticked rows are kept. For example, ticking rows 0 and 2 of three
                // gives uris 0 and 2.
                for (int i = 0; i < uris.size(); i++) {
                    if (checked.get(i)) {
                        chosen.add(uris.get(i));
                    }
                }
                // Read at click time from the Intent; with no action set the screen still closes
                // without doing anything.
                Action action = (Action) getIntent().getSerializableExtra(KEY_ACTION);
                if (action != null) {
                    action.select(SelectMemberActivity.this, chosen, REQUEST_CODE_SELECT);
                }
                finish();
            }
        });
        root.addView(ok);
        setContentView(root);
    }
}
