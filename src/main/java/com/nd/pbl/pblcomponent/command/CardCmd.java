/*
 * Wraps each life-service call in a StarRequest and hands it, with the caller's callback, to
 * doHttpCommand. The execute bodies only build the address from LifeEnvironment.USER_HOST and read
 * the JSON answer into CardInfo or FunctionInfo, so the callback receives that typed object. The
 * request runs only when doHttpCommand calls execute.
 */
package com.nd.pbl.pblcomponent.command;

import com.nd.pbl.pblcomponent.base.LifeEnvironment;
import com.nd.pbl.pblcomponent.home.domain.CardInfo;
import com.nd.pbl.pblcomponent.home.domain.FunctionInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.smartcan.core.restful.ClientResource;

/**
 * The life card and home page functions, from the life user service (LifeEnvironment.USER_HOST):
 * GET {host}/v0.1/cards/{uid} and GET {host}/v0.1/functions.
 */
public class CardCmd extends BaseCmd {

    public static void loadCardData(StarCallBack<CardInfo> callback, final long uid) {
        doHttpCommand(new StarRequest<CardInfo>() {
            @Override
            public CardInfo execute() throws Exception {
                // The uid is joined into the path as decimal digits, so uid 10001 asks for
                // /v0.1/cards/10001.
                return new ClientResource(LifeEnvironment.USER_HOST + "/v0.1/cards/" + uid).get(CardInfo.class);
            }
        }, callback);
    }

    public static void loadOtherFuncData(StarCallBack<FunctionInfo> callback) {
        doHttpCommand(new StarRequest<FunctionInfo>() {
            @Override
            public FunctionInfo execute() throws Exception {
                return new ClientResource(LifeEnvironment.USER_HOST + "/v0.1/functions").get(FunctionInfo.class);
            }
        }, callback);
    }
}
