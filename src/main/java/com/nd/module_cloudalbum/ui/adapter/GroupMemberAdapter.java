/*
 * Backs a searchable list of group members that is split into alphabetical sections. reload copies
 * the members and sorts them by uri. setData then builds a StringArrayAlphabetIndexer over those
 * same uris, so section positions match row positions, and notifyDataSetChanged redraws the list.
 * Each row shows an avatar by numeric user id and fills in its name asynchronously: the user
 * lookup runs on an io thread and its result is bound on the Android main thread. A uid tag on the
 * row makes a recycled row ignore replies meant for an earlier member. Every lookup subscriber is
 * kept in one CompositeSubscription, which clear() cancels all at once.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.group.GroupMember;
import com.nd.module_cloudalbum.ui.util.GeneralListComparator;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.module_cloudalbum.ui.widget.pinnedListView.SearchablePinnedHeaderListViewAdapter;
import com.nd.module_cloudalbum.ui.widget.pinnedListView.StringArrayAlphabetIndexer;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class GroupMemberAdapter extends SearchablePinnedHeaderListViewAdapter<GroupMember> {

    private Context mContext;
    /**
     * Holds every row's name-lookup subscriber so clear() can cancel any still in flight; in
     * RxJava 1, once this composite is unsubscribed, any subscriber added afterwards is
     * unsubscribed at once.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public GroupMemberAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public CharSequence getSectionTitle(int sectionIndex) {
        // Step 5. Get Original object
        StringArrayAlphabetIndexer.AlphaBetSection section =
                (StringArrayAlphabetIndexer.AlphaBetSection) getSections()[sectionIndex];
        return section.getName();
    }

    /**
     * Indexes the names in list order, so it must receive the already sorted list; reload passes
     * its own sorted mGroupMembersList. A null list yields an indexer with no names.
     */
    public void setData(List<GroupMember> contacts) {
        // Step 1. Transform data for alphabetIndexer
        String[] names = generateContactNames(contacts);

        // Step 2. Instantiate a new Alphabet Indexer
        StringArrayAlphabetIndexer alphabetIndexer = new StringArrayAlphabetIndexer(names, true);

        // Step 3. Set the alphabet indexer in list adapter
        this.setSectionIndexer(alphabetIndexer);
    }

    private String[] generateContactNames(List<GroupMember> contacts) {
        ArrayList<String> names = new ArrayList<>();

        if (contacts != null) {
            for (GroupMember contactEntity : contacts) {
                names.add(getPinYin(contactEntity));
            }
        }

        return names.toArray(new String[names.size()]);
    }

    /**
     * Returns the member's uri, which serves as the text for sorting, section indexing and
     * filtering.
     */
    private String getPinYin(GroupMember contactEntity) {
        String displayName = "";
        if (TextUtils.isEmpty(displayName)) {
            displayName = contactEntity.getUri();
        }
        return displayName;
    }

    @Override
    public boolean doFilter(GroupMember item, CharSequence constraint) {
        // Filter implementation
        boolean isContain = false;
        if (!TextUtils.isEmpty(constraint)) {
            String displayName = getPinYin(item);
            if (!TextUtils.isEmpty(displayName)) {
                isContain = displayName.toLowerCase(Locale.getDefault())
                        .contains(constraint.toString().toLowerCase(Locale.getDefault()));
            }
        } else {
            isContain = true;
        }

        return isContain;
    }

    /**
     * The adapter's own sorted copy of the members, filled by reload; while it is null, getView
     * returns null.
     */
    protected List<GroupMember> mGroupMembersList;

    static class GroupMemberViewHolder {

        ImageView headImage;
        TextView nameText;
        TextView headerText, addTypeText;
        /**
         * The lookup currently writing into this row's name view; it is replaced each time the row
         * is rebound.
         */
        Subscriber subscriber;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        GroupMemberViewHolder viewHolder;
        if (mGroupMembersList == null || position > mGroupMembersList.size()) {
            return view;
        }
        if (convertView == null) {
            viewHolder = new GroupMemberViewHolder();

            convertView = View.inflate(mContext, R.layout.cloudalbum_item_group_member_list, null);
            viewHolder.headImage = (ImageView) convertView.findViewById(R.id.group_member_head_image);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.group_member_name);
            viewHolder.headerText = (TextView) convertView.findViewById(R.id.header_text);
            viewHolder.addTypeText = (TextView) convertView.findViewById(R.id.group_member_addtype);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupMemberViewHolder) convertView.getTag();
        }
        GroupMember groupMember = getItem(position);
        String uid_Group = groupMember.getUri();
        // The uri must be a decimal user id because it drives both the avatar and the name lookup;
        // Long.parseLong throws NumberFormatException for anything else.
        long uid = Long.parseLong(uid_Group);
        // Stores the member under a separate key, so the ViewHolder tag set earlier stays in
        // place.
        convertView.setTag(R.id.cloudalbum_view_tag_key_classmate, groupMember);

        ContentServiceAvatarManager.displayAvatar(uid, viewHolder.headImage, true, CsManager.CS_FILE_SIZE.SIZE_320);

        dispatchViewFromUC(uid, viewHolder);
        bindSectionHeader(viewHolder.headerText, null, position);

        return convertView;
    }

    private void dispatchViewFromUC(final long uid, final GroupMemberViewHolder viewHolder) {

        // A recycled row may still have a lookup pending for its previous member; cancelling it
        // stops that reply from reaching this row.
        if (viewHolder.subscriber != null) {
            viewHolder.subscriber.unsubscribe();
            viewHolder.subscriber = null;
        }
        // The uid tag marks which member the row now shows, and bindUser and onError read it. The
        // text is cleared so the previous member's name is not shown while loading.
        viewHolder.nameText.setTag(uid);
        viewHolder.nameText.setText("");
        viewHolder.subscriber = new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("David", "ClassAlbumDisplayAdapter :: dispatchViewFromUC", e);
                // On failure the row falls back to showing the numeric uid held in the tag.
                viewHolder.nameText.setText(String.valueOf(viewHolder.nameText.getTag()));
            }

            @Override
            public void onNext(Object o) {
                bindUser((User) o);
            }

            public void bindUser(User user) {
                // Applies the result only when the user's uid matches the uid still tagged on the
                // row; for a mismatch or a null user, the tagged uid is shown instead. The
                // nickname is preferred, and the user's uid as text is used when the nickname is
                // empty.
                if (user != null && viewHolder.nameText.getTag() instanceof Long
                        && user.getUid() == (long) (Long) viewHolder.nameText.getTag()) {
                    String nameDisplay = user.getNickName();
                    if (TextUtils.isEmpty(nameDisplay)) {
                        nameDisplay = String.valueOf(user.getUid());
                    }
                    if (TextUtils.isEmpty(nameDisplay)) {
                        nameDisplay = String.valueOf(viewHolder.nameText.getTag());
                    }
                    viewHolder.nameText.setText(nameDisplay);
                } else {
                    viewHolder.nameText.setText(String.valueOf(viewHolder.nameText.getTag()));
                }
            }
        };
        // The lookup by id runs inside this Observable; the compose step moves it onto an io
        // thread and delivers results on the Android main thread, where the views may be touched.
        Observable.create(new Observable.OnSubscribe<User>() {
            @Override
            public void call(Subscriber<? super User> subscriber) {
                User user = null;
                try {
                    user = UCManager.getInstance().getUserById(uid, null);
                    subscriber.onNext(user);
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        })
                .compose(RxUtil.<User>subscribeOnIoAndObserveOnAndroidMainThread())
                .subscribe(viewHolder.subscriber);

        mCompositeSubscription.add(viewHolder.subscriber);
    }


    @Override
    public List<GroupMember> getOriginalList() {
        return mGroupMembersList;
    }

    /**
     * 刷新调配，通知界面按照学生名称字母及索引排序等
     *
     * @param groupMemberList
     */
    public void reload(List<GroupMember> groupMemberList) {
        // Reuses the existing list when there is one. The caller's list is copied, not kept, and
        // it must be non-null because addAll is called on it.
        if (this.mGroupMembersList != null)
            this.mGroupMembersList.clear();
        else
            this.mGroupMembersList = new ArrayList<>();

        this.mGroupMembersList.addAll(groupMemberList);
        final GeneralListComparator comparator = new GeneralListComparator();
        // Sorting happens before setData so the indexer's sections follow the same order as the
        // rows. notifyDataSetChanged comes last so the view redraws with both in place.
        Collections.sort(mGroupMembersList, new Comparator<GroupMember>() {
            @Override
            public int compare(GroupMember lhs, GroupMember rhs) {
                return compareByPinYin(lhs, rhs);
            }
            //按汉字拼音排序
            public int compareByPinYin(GroupMember n1, GroupMember n2) {
                // Compares the two uris with GeneralListComparator.
                return comparator.compare(getPinYin(n1), getPinYin(n2));
            }
        });
        setData(mGroupMembersList);
        notifyDataSetChanged();
    }
    public void clear(){
        // Cancels every lookup registered so far, whichever row it belongs to.
        mCompositeSubscription.unsubscribe();
    }
}
