/*
 * Holds the state of one group selection: the role, a limit, and the gids chosen so far. addGid
 * and remove change the list only when the gid is actually missing or present. After each real
 * change they publish an (op type, gid) pair, so subscribers can follow every add and remove.
 */
package com.nd.module_im.group.bean;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;

import rx.Observable;
import rx.subjects.PublishSubject;

public class SelGroupsParam {
    public static final int OP_TYPE_ADD = 1;
    public static final int OP_TYPE_REMOVE = 2;
    private GroupMemberRole mSelRole;
    private List<String> mCurSelGids = new ArrayList<>();
    private int mLimit;
    /**
     * Emits pairs such as (OP_TYPE_ADD, "42"). A PublishSubject delivers only to subscribers
     * present at the moment of emission, so subscribe before changes begin.
     */
    private PublishSubject<Pair<Integer, String>> mSelGroupChagePublish = PublishSubject.create();

    public SelGroupsParam(GroupMemberRole selRole, List<String> curSelGids, int limit) {
        this.mSelRole = selRole;
        // curSelGids must not be null. Its entries are copied into a list that this object owns.
        this.mCurSelGids.addAll(curSelGids);
        this.mLimit = limit;
    }


    public Observable<Pair<Integer, String>> getSelGroupChagePublish() {
        return mSelGroupChagePublish;
    }


    public boolean isContainCurSelGids(String gid) {
        return mCurSelGids.contains(gid);
    }


    public void addGid(String gid) {
        if (!mCurSelGids.contains(gid)) {
            mCurSelGids.add(gid);
            mSelGroupChagePublish.onNext(Pair.create(OP_TYPE_ADD, gid));
        }
    }

    public void remove(String gid) {
        if (mCurSelGids.contains(gid)) {
            mCurSelGids.remove(gid);
            mSelGroupChagePublish.onNext(Pair.create(OP_TYPE_REMOVE, gid));
        }
    }

    /**
     * Returns the live list, so edits made through it publish no events.
     */
    public List<String> getCurSelGids() {
        return this.mCurSelGids;
    }

    public GroupMemberRole getSelRole() {
        return mSelRole;
    }

    public int getLimit() {
        return mLimit;
    }
}
