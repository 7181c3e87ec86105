/*
 * Keeps an id-to-display-name map for each MessageEntity type and tells registered listeners when
 * a cached name changes. The constructor creates the maps and subscribes to official-account,
 * group and contact change sources, all of which pass through updateNameCacheByListener, which
 * stores and notifies only when a name is new or different. getName reads the cache first, then a
 * source chosen by entity type, caches some of those results, and falls back to the id itself.
 * Group lookups also fill NameTagCache as a side effect.
 */
package com.nd.module_im;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.mycontact.util.ContactNameUtil;
import com.nd.module_im.common.utils.UserCache;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.contact.psp.PspUtils;
import nd.sdp.android.im.contact.psp.observer.OfficialAccountObserver;
import nd.sdp.android.im.contact.psp.observer.OfficialAccountObserverManager;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.core.agent.AgentUser;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupChangedObserver;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 名称缓存类
 *
 * ID对应的名称发生改变时，通知监听者
 */
public enum NameCache
{
    /**
     * The single enum constant; its constructor, and so every observer registration below, runs
     * once when NameCache is first used.
     */
    instance;

    /**
     * Registered listeners, without duplicates; they are called synchronously in the order they
     * were added.
     */
    private ArrayList<NameChangeListener> mNameChangerListeners = new ArrayList<NameCache.NameChangeListener>();
    /**
     * Outer key is the entity type; inner map goes from id text to name. The constructor fills an
     * inner map for every type, and putName still creates one if it is absent.
     */
    private ConcurrentHashMap<MessageEntity,ConcurrentHashMap<String,String>> mNameCaches = new ConcurrentHashMap<MessageEntity, ConcurrentHashMap<String,String>>();


    private NameCache()
    {
        MessageEntity[] messageEntities = MessageEntity.values();
        for (MessageEntity messageEntity : messageEntities) {
            ConcurrentHashMap<String,String> nameCache = new ConcurrentHashMap<String, String>();
            mNameCaches.put(messageEntity, nameCache);
        }

        //监听公众号改变
        OfficialAccountObserverManager.getInstance().addObserver(new OfficialAccountObserver()
        {
            @Override
            public void onAccountFollowed(OfficialAccountDetail officialAccount) {
            }

            @Override
            public void onAccountUnfollowed(OfficialAccountDetail officialAccount) {
            }

            @Override
            public void onAccountAdded(OfficialAccountDetail officialAccount) {
            }

            @Override
            public void onAccountInfoChanged(OfficialAccountDetail account) {
                // Accounts with no uri (0) or an empty name are skipped; a uri such as 1001 is
                // cached under the key "1001".
                if(account == null || account.getUri() == 0 || TextUtils.isEmpty(account.getPsp_name())) {
                    return;
                }
                updateNameCacheByListener(account.getUri()+"",account.getPsp_name(),MessageEntity.PUBLIC_NUMBER);
            }

            @Override
            public void onAccountRemoved(OfficialAccountDetail officialAccount) {
            }

            @Override
            public void onAccountDeleted(long pspId) {
            }
        });

        //监听群改变
        _IMManager.instance.getMyGroups().addGroupChangedObserver(new GroupChangedObserver(){

            @Override
            public void onGroupListChanged() {
                // Only groups whose name is already cached are checked, and only a differing name
                // is updated, so a list refresh never adds groups that were not cached before.
                List<Group> list = _IMManager.instance.getMyGroups().getGroupList();
                for (Group group : list) {
                    String groupName = getNameFromCache(group.getGid()+"", MessageEntity.GROUP);
                    if(TextUtils.isEmpty(groupName) || group.getGroupName().equals(groupName))
                        continue;
                    updateNameCacheByListener(group.getGid()+"",group.getGroupName(),MessageEntity.GROUP);
                }
            }

            @Override
            public void onGroupAdded(Group group) {
            }

            @Override
            public void onGroupJoined(Group group) {
            }

            @Override
            public void onGroupRemoved(long gid) {
                // A removed group loses its cached name; the next getName for it goes back to the
                // local group lookup.
                removeName(gid+"", MessageEntity.GROUP);
            }

            @Override
            public void onGroupUpdated(Group group) {

            }

            @Override
            public void onGroupInfoChanged(Group group, Map<String, Object> mapArgs) {
                if(group == null || group.getGid() == 0 || mapArgs == null) {
                    return;
                }
                //成员相关的都不处理
                if(!mapArgs.containsKey("gname") || TextUtils.isEmpty(group.getGroupName())) {
                    return;
                }

                updateNameCacheByListener(group.getGid()+"",group.getGroupName(),MessageEntity.GROUP);
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });

        //监听联系人改变
        UserCache.instance.addUserChangeListener(new UserCache.UserChangeListener()
        {
            @Override
            public void onUserChanged(String pUri, User pValue) {
                // The name cached is the contact's display name; empty uris, null users and empty
                // display names are skipped.
                if(TextUtils.isEmpty(pUri) || pValue == null || TextUtils.isEmpty(ContactNameUtil.getDisplayName(pValue)))
                    return;
                updateNameCacheByListener(pUri,ContactNameUtil.getDisplayName(pValue),MessageEntity.PERSON);
            }
        });
    }

    /**
     * Writes and notifies only when the cached value is empty or differs. Example: cached "A" and
     * incoming "A" does nothing; incoming "B" stores "B" and notifies listeners with (id, "B").
     */
    private void updateNameCacheByListener(String id,String name,MessageEntity entity) {
        String savedName = getNameFromCache(id, entity);
        if(TextUtils.isEmpty(savedName)) {
            putName(id, name, entity);
            notifyNameChange(id,name);
        } else if(!savedName.equals(name)){
            putName(id, name, entity);
            notifyNameChange(id,name);
        }
    }

    //通知所有监听者
    public static interface NameChangeListener
    {
        void onNameChanged(String id,String nameRedord);
    }

    public void addNameChangedListener(NameChangeListener pNameChangeListener)
    {
        // Listeners already present, by equals, are not added a second time.
        if (!mNameChangerListeners.contains(pNameChangeListener))
            mNameChangerListeners.add(pNameChangeListener);
    }

    public void removeNameChangedListener(NameChangeListener pNameChangeListener)
    {
        mNameChangerListeners.remove(pNameChangeListener);
    }

    private void notifyNameChange(String id,String nameRecord)
    {
        for (NameChangeListener changeListener : mNameChangerListeners) {
            changeListener.onNameChanged(id, nameRecord);
        }

    }

    public String getName(Context pContext, String pId) {
        // Treats the id as not belonging to a big group.
        return getName(pContext, pId, false);
    }

    /**
     * 获取缓存中的名称，如果取不到名称，则返回ID
     */
    public String getName(Context pContext, String pId, boolean pIsBigGroup)
    {
    	// A null or empty id is returned unchanged.
    	if (TextUtils.isEmpty(pId)) {
			return pId;
		}

        // The type is derived from the id and the big-group flag; an id with no type comes back as
        // is.
        MessageEntity messageEntity = MessageEntity.getType(pId,pIsBigGroup);
        if (messageEntity == null) {
            return pId;
        }

        String name = getNameFromCache(pId, messageEntity);
        if(!TextUtils.isEmpty(name)) {
            return name;
        }

        // Cache misses are resolved per type. Person names come from UserCache and are not stored
        // here; group, public-number and app-agent names are stored when found; the three agent
        // types and the file assistant return fixed localized strings that are never cached.
        switch(messageEntity)
        {
            case PERSON :
                User user = UserCache.instance.getUser(pId);
                if (user != null) {
                    name = ContactNameUtil.getDisplayName(user);
                    if (!TextUtils.isEmpty(name)) {
                        return name;
                    }
                }
                break;
            case GROUP:
                 name = getGroupNameFromDB(pId);
                if(!TextUtils.isEmpty(name)) {
                    putName(pId,name,MessageEntity.GROUP);
                    return name;
                }
                break;
            case FRIEND_AGENT:
                return pContext.getString(R.string.im_chat_agent_friend);
            case GROUP_AGENT:
                return pContext.getString(R.string.im_chat_agent_group);
            case PSP_AGENT:
                return pContext.getString(R.string.im_chat_agent_psp);
            case FILE_ASSISTANT:
                return pContext.getString(R.string.im_chat_file_assistant);
            case PUBLIC_NUMBER:
                name =  PspUtils.getPspName(pId);
                if(!TextUtils.isEmpty(name)) {
                    putName(pId, name, MessageEntity.PUBLIC_NUMBER);
                    return name;
                }
                break;
            case APP_AGENT:
                name = getEntityName(pId);
                if(!TextUtils.isEmpty(name)) {
                    putName(pId,name,MessageEntity.APP_AGENT);
                    return name;
                }
                break;
        }
        
        // Unresolved ids come back unchanged; isExistLocal relies on this to detect an unknown
        // name.
        return pId;
    }

    private String getEntityName(String pId) {
        AgentUser agUser = MessageEntity.getAgentUser(pId);
        return agUser == null ? null : agUser.getName();
    }

    //根据群ID,查询出群名称,同时缓存群标签
    private String getGroupNameFromDB(String pId) {
        // An empty id returns itself; otherwise the result is reset to null and only a local group
        // supplies a name. The id must parse as a long, or Long.parseLong throws
        // NumberFormatException.
        String name = pId;
        if(!TextUtils.isEmpty(pId)) {
            name = null;
            Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(Long.parseLong(pId));
            if(group != null) {
                //缓存群标签
                NameTagCache.instance.saveGroupTags(group);
                name =  group.getGroupName();
            }
        }

		return name;
	}

	/**
     * 同步获取联系人名称
	 * @throws DaoException 
     */
	public String getPersonNameSync(String pUri) throws DaoException
    {
        // Returns the id when it is empty; otherwise the cached name, else the display name from a
        // synchronous user lookup, else null. The name found is not written into the cache.
        String nickNameRecord = pUri;
        if(!TextUtils.isEmpty(pUri))
        {
            MessageEntity entityType = MessageEntity.PERSON;
            String name = getNameFromCache(pUri, entityType);
            if(TextUtils.isEmpty(name)) {
                User user = UserCache.instance.getUserSync(pUri);
                if (user != null) {
                    name = ContactNameUtil.getDisplayName(user);
                }
            }
            nickNameRecord = name;
        }
        return nickNameRecord;
    }
    
    private String getNickName(String pUri)
    {
        Friend friend = _IMManager.instance.getMyFriends().getFriend(pUri);
    	String remarkName = null;
        // A remark name is used only when the friend record's user id equals the requested uri.
        if(friend != null && pUri.equals(friend.getUserId())) {
            remarkName = friend.getRemarkName();
        }

    	return remarkName;
    }

    private String getNameFromCache(String pUri, MessageEntity entityType)
    {
        ConcurrentHashMap<String, String> nameCache = mNameCaches.get(entityType);
        // Returns null both when the type has no map and when the id is not cached.
        if(nameCache != null && nameCache.containsKey(pUri)) {
            return nameCache.get(pUri);
        }
        return null;
    }

    private void removeName(String pUri,MessageEntity entityType) {
    	if(TextUtils.isEmpty(pUri)) {
    		return ;
    	}
    	ConcurrentHashMap<String, String> nameCache = mNameCaches.get(entityType);
        if(nameCache != null) {
        	nameCache.remove(pUri);
        }
    }

    public void removeUserName(String uid){
        removeName(uid,MessageEntity.PERSON);
    }

    public void putName(String uri,String name,MessageEntity entityType){
        // Empty ids, empty names and a null type are ignored, so an empty name is never cached.
        if(TextUtils.isEmpty(uri) || TextUtils.isEmpty(name) || entityType == null) {
            return;
        }
        ConcurrentHashMap<String, String> nameCache = mNameCaches.get(entityType);
        if(nameCache == null) {
            nameCache = new ConcurrentHashMap<String, String>();
            mNameCaches.put(entityType,nameCache);
        }
        nameCache.put(uri,name);
    }

    /**
     * 判断是否在本地存在
     */
    public boolean isExistLocal(Context pContext, String pUri)
    {
    	// A null uri counts as present; a uri still being queried counts as absent; a friend
    	// remark name counts as present. Otherwise the uri is present only if getName resolves it
    	// to something else: for uri "123", a getName result of "123" gives false.
    	if (pUri == null) {
    		return true;
		}

    	if(UserCache.instance.isQuerying(pUri)) {
    		return false;
    	} else if(getNickName(pUri) != null) {
    		return true;
    	} else { 
    		String record = getName(pContext, pUri);
    		return pUri.equals(record) ? false : true;
    	}
    }

    /**
     * Plain pair of an id and its name.
     */
    public static class NameRecord
    {
        String id;
        String name;

        public NameRecord(String pId,String pName)
        {
            id = pId;
            name= pName;
        }
    }
}
