/*
 * Serves AgentUser records by uri through a static map, falling back to the database and then the
 * server. A database hit is copied into the map without any freshness check. getAgentUser hands a
 * miss to doRequest and returns null, while getAgentUserSync calls request directly unless the uri
 * is filtered. initAgentUser clears the map, re-requests every stored row that is over a week old
 * or was saved under another language, and then publishes the map. saveAgentUser and
 * removeAgentUser are the requester's hooks and keep the map and the table in step.
 */
package com.nd.android.coresdk.agent;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * webagent 服务后台管理器，用于缓存和定时从服务器拉取后台信息并更新到本地
 */
public class AgentUserManager {

    /**
     * AgentUser缓存
     */
    private static final ConcurrentHashMap<String, AgentUser> cache = new ConcurrentHashMap<>();

    /**
     * 初始化request结束的订阅者
     */
    private static final PublishSubject<ConcurrentHashMap<String, AgentUser>> initFinishSubject = PublishSubject.create();

    private static AgentUserDbOperator dbOperator = new AgentUserDbOperator();

    private static AgentUserRequester requester = new AgentUserRequester();


    public AgentUserManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 异步方法
     * 如果缓存和数据库中均无AgentUser,则从服务器拉取
     * @param uri uri
     * @return AgentUser
     */
    public static AgentUser getAgentUser(String uri) {
        // ConcurrentHashMap rejects null keys, so a null uri must return before the lookup.
        if (uri == null) {
            return null;
        }

        AgentUser agentUser = getAgentUserFromCache(uri);
        if (agentUser == null) {
            agentUser = getAgentUserFromDb(uri);
            if (agentUser == null) {//数据库无数据时,先返回null,再从服务器拉取
                // The caller gets null this time; a later call can find the row once the requester
                // has saved it through saveAgentUser.
                requester.doRequest(uri);
            } else {//db缓存的agentuser可能已经过时，但是我们优先显示缓存,不阻塞UI
                cache.put(uri, agentUser);
            }
        }

        return agentUser;
    }

    /**
     * 同步方法
     * 如果缓存和数据库中均无AgentUser,则从服务器拉取
     * @param uri uri
     * @return AgentUser
     */
    public static AgentUser getAgentUserSync(String uri) {
        if (uri == null) {
            return null;
        }

        AgentUser agentUserInner = getAgentUserFromCache(uri);
        if (agentUserInner == null) {
            agentUserInner = AgentUserManager.getAgentUserFromDb(uri);
            if (agentUserInner == null) {//数据库无数据时,同步从服务器拉取
                // Null uris and uris the server has reported as nonexistent return null without a
                // network call.
                if(requester.filterRequest(uri)){
                    agentUserInner = null;
                }else {
                    agentUserInner = requester.request(uri);
                }
            } else {//db缓存的agentuser可能已经过时，但是我们优先显示缓存,不阻塞UI
                cache.put(uri,agentUserInner);
            }
        }

        return agentUserInner;
    }

    /**
     * 从数据库中获取AgentUser
     * @param uri uri
     * @return AgentUser
     */
    public static AgentUser getAgentUserFromDb(String uri) {
        return dbOperator.findByUri(uri);
    }

    /**
     * 从缓存中获取AgentUser
     * @param uri uri
     * @return AgentUser
     */
    public static AgentUser getAgentUserFromCache(String uri) {
        return cache.get(uri);
    }

    /**
     * 初始化agentUser管理器,预拉取agentUser,
     * agentUser在缓存中的有效时间是一星期
     */
    public static void initAgentUser() {
        cache.clear();
        // A null selector reads the whole table, and the result is never null, so isEmpty is safe.
        List<AgentUser> agentList = dbOperator.findAll(null);
        if (!agentList.isEmpty()) {
            String acceptLanguage = getAcceptLanguage();
            for (AgentUser agentUser : agentList) {
                //判断如果缓存时间已过期，则重新拉取
                if (Math.abs(System.currentTimeMillis() - agentUser.getLocalUpdateTime()) > 1000 * 60 * 60 * 24 * 7 || !acceptLanguage.equals(agentUser.getLocale())) {
                    requester.request(agentUser.getUri());
                }
            }
            // Only rows that were re-requested and saved are back in the map at this point. Fresh
            // rows are added later, when a lookup promotes them. When the table is empty, nothing
            // is emitted.
            initFinishSubject.onNext(cache);
        }

    }

    /**
     * Hides the subject so callers cannot emit. A PublishSubject gives only later events, so
     * subscribers must attach before initAgentUser runs.
     */
    public static Observable<ConcurrentHashMap<String, AgentUser>> getInitFinishNotifyObservable() {
        return initFinishSubject.asObservable();
    }

    static String getAcceptLanguage() {
        return ClientResourceUtils.getAppMafAcceptLanguage();
    }

    /**
     * The database write is queued on the DB executor, while the map is updated at once.
     */
    static void saveAgentUser(String uri, AgentUser agentUser) {
        dbOperator.saveOrUpdate(agentUser);
        cache.put(uri, agentUser);
    }

    static void removeAgentUser(String uri){
        dbOperator.delete(uri);
        cache.remove(uri);
    }
}
