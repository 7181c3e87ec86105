/*
 * Keeps one conversation's extension records in an in-memory map keyed by extension key, and
 * mirrors saves and deletes into the database through ConversationExtDBOperator, always addressing
 * rows by this conversation's id plus the key. When the map reports a change through its
 * DataSetObserver, the whole live map is pushed to a PublishSubject. getExtObsavble turns each
 * push into the extension of a requested class. saveOrUpdate sends invalid extensions to delete,
 * and both paths cast the extension to AbstractConversationExt to call doAfterUpdate. getExtraInfo
 * returns the cached entry for a class, or a fresh unsaved one bound to this conversation.
 */
package nd.sdp.android.im.core.im.conversation;

import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.utils.ObservableHashMap;
import nd.sdp.android.im.sdk.im.conversation.ConversationExt;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class ConversationExtManager {
    /**
     * A PublishSubject replays nothing, so a new subscriber receives no value until the next map
     * change.
     */
    private PublishSubject<Map<String, ? extends IConversationExt>> mConversationExtSubject = PublishSubject.create();
    private final ObservableHashMap<String, IConversationExt> mExtraInfoMap;
    private String mConversationId;

    public ConversationExtManager(@NonNull String conversationId) {
        // A null or empty id is refused here because every database row this manager builds is
        // keyed by it.
        if (TextUtils.isEmpty(conversationId)) {
            throw new IllegalArgumentException("conversationId can't be empty");
        }
        mExtraInfoMap = new ObservableHashMap<>(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // The live map itself is emitted, not a copy, so subscribers see whatever it holds
                // when they iterate it.
                mConversationExtSubject.onNext(mExtraInfoMap);
            }
        });
        mConversationId = conversationId;
    }

    /**
     * Extensions with a null key are dropped without notice; a later extension with the same key
     * replaces the earlier one in the map.
     */
    public void addToCache(IConversationExt conversationExt) {
        if (conversationExt != null && conversationExt.getKey() != null) {
            mExtraInfoMap.put(conversationExt.getKey(), conversationExt);
        }
    }

    /**
     * 更新或者保存拓展信息
     * @param conversationExt 二级索引
     * @return boolean
     */
    public boolean saveOrUpdate(IConversationExt conversationExt) {
        if (conversationExt != null) {
            ConversationExt extEntity = new ConversationExt();
            extEntity.setConversationIdAndKey(mConversationId, conversationExt.getKey());
            // An invalid extension is treated as a request to remove its key. In that branch
            // saveOrUpdate returns true whatever delete returns.
            if (conversationExt.isValid()) {
                // The cache is updated before serialization and the database write. If either of
                // those fails, false is returned while the map already holds the new value.
                addToCache(conversationExt);
                try {
                    extEntity.setValue(ClientResourceUtils.turnObjectToJsonParams(conversationExt));
                } catch (ResourceException e) {
                    e.printStackTrace();
                    return false;
                }
                // doAfterUpdate runs only after the row is stored. The cast requires the extension
                // to extend AbstractConversationExt.
                if (!ConversationExtDBOperator.saveOrUpdate(extEntity)) {
                    return false;
                }
                ((AbstractConversationExt) conversationExt).doAfterUpdate();
            } else {
                delete(conversationExt);
            }
            return  true;
        }
        return false;
    }

    /**
     * 删除拓展信息
     * @param conversationExt 二级索引对象
     * @return boolean
     */
    public boolean delete(IConversationExt conversationExt) {
        if (conversationExt != null) {
            if (conversationExt.getKey() != null) {
                // The cache entry is removed only when one exists; the database delete below still
                // runs either way.
                IConversationExt conversationExtTemp = this.mExtraInfoMap.get(conversationExt.getKey());
                if (conversationExtTemp != null) {
                    this.mExtraInfoMap.remove(conversationExt.getKey());
                }
                // The row to delete is identified by conversation id and key alone. doAfterUpdate
                // runs before the database delete, so it fires even if that delete then fails, and
                // the returned value is the database outcome.
                ConversationExt conversationExt1 = new ConversationExt();
                conversationExt1.setConversationIdAndKey(mConversationId, conversationExt.getKey());
                ((AbstractConversationExt) conversationExt).doAfterUpdate();
                return ConversationExtDBOperator.delete(conversationExt1);
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 当会话删除时需要删除相关二级索引操作
     * @return boolean
     */
    public boolean deleteOnConversationRemoved() {
        // An empty cache counts as success. Only cached extensions are considered, so rows whose
        // keys were never loaded into the map are not deleted here.
        if (!this.mExtraInfoMap.isEmpty()) {
            ArrayList<ConversationExt> extList = new ArrayList<>();
            ArrayList<String> removeKeyList = new ArrayList<>();
            // The loop runs over a snapshot, so the removals done later cannot disturb it.
            ConcurrentHashMap<String, IConversationExt> temp = new ConcurrentHashMap<>(this.mExtraInfoMap);
            for (Map.Entry<String, IConversationExt> stringIConversationExtEntry : temp.entrySet()) {
                AbstractConversationExt abstractConversationExt = (AbstractConversationExt) stringIConversationExtEntry.getValue();
                if (abstractConversationExt.isNeedDeleteOnConversationRemoved()) {
                    ConversationExt extTemp = new ConversationExt();
                    extTemp.setConversationIdAndKey(mConversationId, abstractConversationExt.getKey());
                    extList.add(extTemp);
                    removeKeyList.add(stringIConversationExtEntry.getKey());
                }
            }
            // Cache entries are removed only after the batch delete succeeds; on failure every
            // entry stays in the map.
            if (ConversationExtDBOperator.deleteList(extList)) {
                for (String s : removeKeyList) {
                    this.mExtraInfoMap.remove(s);
                }
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    @Nullable
    public IConversationExt getExtraInfo(Class<? extends IConversationExt> classT) {
        if (classT == null) {
            return null;
        }

        // A factory-made instance supplies the key for the class, because the cache is keyed by
        // key rather than by class.
        IConversationExt conversationExt = ConversationExtFactory.INSTANCE.createConversationExt(classT);
        if (conversationExt == null) {
            return null;
        }
        IConversationExt result = this.mExtraInfoMap.get(conversationExt.getKey());
        // On a cache miss, the blank instance is returned bound to this conversation but is not
        // cached. It is kept only if it later goes through saveOrUpdate.
        if (result == null) {
            ((AbstractConversationExt) conversationExt).setConversationId(this.mConversationId);
        } else {
            conversationExt = result;
        }
        return conversationExt;
    }

    @Nullable
    public IConversationExt getExtraInfoByKey(@NonNull String key) {
        // Reads only the in-memory map; a key absent from the cache yields null even if a row
        // exists.
        return this.mExtraInfoMap.get(key);
    }

    public <T extends IConversationExt> Observable<Pair<T, Boolean>> getExtObsavble(final Class<T> c) {

        // For each emitted map, the first value that is an instance of c is returned paired with
        // false. If none matches, a new factory-made instance is returned paired with true. When
        // several values match, the map's iteration order decides which one is returned. A factory
        // failure is rethrown as a RuntimeException, which ends the stream with onError.
        return this.mConversationExtSubject.asObservable().map(new Func1<Map<String, ? extends IConversationExt>, Pair<T, Boolean>>() {
            @Override
            public Pair<T, Boolean> call(Map<String, ? extends IConversationExt> maps) {
                Collection<? extends IConversationExt> values = maps.values();
                T t = null;
                for (IConversationExt value : values) {
                    if (c.isInstance(value)) {
                        t = (T)value;
                        return Pair.create(t, false);
                    }
                }
                try {
                    t = (T) ConversationExtFactory.INSTANCE.createConversationExt(c);
                    return Pair.create(t, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RuntimeException();
                }
            }
        });
    }
}
