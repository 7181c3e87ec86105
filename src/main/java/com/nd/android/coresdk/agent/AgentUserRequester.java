/*
 * Fetches one AgentUser from the server, stamps it with the current language and time, and stores
 * it through the manager. When the server's error code says the user does not exist, the uri is
 * remembered and any stored copy is deleted. filterRequest then blocks further requests for that
 * uri for as long as this requester lives. Other failures are only logged and yield null.
 */
package com.nd.android.coresdk.agent;

import com.nd.android.coresdk.common.IMSDKConst;
import com.nd.android.coresdk.common.SimpleRequester;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.concurrent.ConcurrentSkipListSet;

public class AgentUserRequester extends SimpleRequester<String,AgentUser> {

    /**
     * Only grows, since nothing here removes entries; the manager's single static requester keeps
     * it for the process lifetime.
     */
    private ConcurrentSkipListSet<String> nonExistentUris = new ConcurrentSkipListSet<>();

    public AgentUserRequester() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected boolean filterRequest(String s) {
        return s == null || nonExistentUris.contains(s);
    }

    @Override
    protected AgentUser request(String s) {
        AgentUser agentUser = null;
        String uri = s;
        try {
            agentUser = AgentUserCom.getAgentUser(uri);
            if (agentUser != null) {
                // Stamping happens before the save, so the stored row carries the values
                // initAgentUser later compares.
                agentUser.setLocale(AgentUserManager.getAcceptLanguage());
                agentUser.setLocalUpdateTime(System.currentTimeMillis());
                AgentUserManager.saveAgentUser(uri,agentUser);
            } else {
                Logger.e(IMSDKConst.LOG_TAG, "getAgentUserFromServer error:null agent user " +uri);
            }
        } catch (ResourceException e) {
            e.printStackTrace();
            // The uri is removed from both the table and the map so lookups stop returning a
            // deleted user.
            if(e.getExtraErrorInfo() != null && "IM/AGENT_USER_NOT_EXIST".equals(e.getExtraErrorInfo().getCode())){
                nonExistentUris.add(uri);
                AgentUserManager.removeAgentUser(uri);
            }
            Logger.e(IMSDKConst.LOG_TAG, "getAgentUserFromServer error:" + e.getMessage() + ",uri = " + uri);
        }
        return agentUser;
    }

    @Override
    protected void doOnNext(AgentUser agentUser) {

    }
}
