/*
 * Base presenter for group system messages. It finds the group id in the message data, looks up
 * that group's model, and lets the model supply the display content, falling back to the
 * subclass's buildContent when it cannot. The result is an Observable of a Boolean and
 * CharSequence pair, built from the mData, mContext and mSysMsg state inherited from DataEvent.
 */
package com.nd.module_im.group.sysmsg.presenter;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.module_im.data.DataEvent;
import com.nd.module_im.group.domainModel.GroupModelManager;
import com.nd.module_im.group.domainModel.IGroupModel;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg.BaseSysMsgItemPresenter;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public abstract class BaseGroupSysMsgPresenter extends DataEvent {
    public BaseGroupSysMsgPresenter(Context context, SystemMessageImpl sysMsg, BaseSysMsgItemPresenter.View view) {
        super(context, sysMsg, view);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Reads the top-level "gid" first, and only when that is missing or empty reads "gid" inside
     * the "info" object. Null comes back only when there is no info object; an info object without
     * gid yields an empty string.
     */
    protected String getGid(JSONObject json){
        String gid = json.optString("gid");
        if (TextUtils.isEmpty(gid)) {
            JSONObject modifiedGrpInfo = json.optJSONObject("info");
            gid = modifiedGrpInfo == null ? null : modifiedGrpInfo.optString("gid");
        }
        return gid;
    }

    @Override
    public Observable<Pair<Boolean, CharSequence>> buildContentObservable() {
        return Observable.create(new Observable.OnSubscribe<IGroupModel>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super IGroupModel> subscriber) {
                try {
                    String groupId = getGid(mData);
                    // An empty or non-numeric id gets past this null check, makes parseLong throw,
                    // and ends up as onError through the catch.
                    if (groupId == null) {
                        // A missing group still emits null rather than failing, so the flatMap
                        // below falls back to buildContent.
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    } else {
                        long gid = Long.parseLong(groupId);
                        subscriber.onNext(GroupModelManager.getInstance().getModel2(gid));
                        subscriber.onCompleted();
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).flatMap(new Func1<IGroupModel, Observable<Pair<Boolean, CharSequence>>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<Pair<Boolean, CharSequence>> call(IGroupModel model) {
                // A model whose supplier is null is treated like having no model. For example, a
                // null gid gives a null model, which leads to buildContent(mContext, mData).
                return (model != null && model.getSysMsgContentSupplier(mContext, mSysMsg.getCommand(), mData) != null)
                        ? model.getSysMsgContentSupplier(mContext, mSysMsg.getCommand(), mData)
                        : buildContent(mContext, mData);
            }
        });
    }

    /**
     * Subclasses build their own content here whenever no group model supplies it.
     */
    protected abstract Observable<Pair<Boolean, CharSequence>> buildContent(Context ctx, JSONObject data);
}
