/*
 * User-centre command helpers; each request is passed with its callback to BaseCmd.doHttpCommand.
 */
package com.nd.pbl.pblcomponent.base.uc;

import com.nd.pbl.pblcomponent.command.BaseCmd;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;

import java.util.Map;

/**
 * Users from the user centre (UC).
 */
public class UcCmd extends BaseCmd {

    /** The user of this id (the signed-in user for 0); null when the user centre has none. */
    public static void getUserById(StarCallBack<UcUserInfo> callback, final long uid) {
        doHttpCommand(new StarRequest<UcUserInfo>() {
            @Override
            public UcUserInfo execute() throws Exception {
                // A uid of 0 means the signed-in user; any other value, including a negative one,
                // is looked up as given.
                long id = uid != 0 ? uid : UCManager.getInstance().getCurrentUserId();
                User user = UCManager.getInstance().getUserById(id, null);
                if (user == null) {
                    return null;
                }
                Map<String, Object> extra = user.getAdditionalProperties();
                // The signature comes from the user's additional properties. A missing map or key
                // leaves it null; any other value becomes its string form.
                Object signature = extra == null ? null : extra.get("signature");
                return new UcUserInfo(user.getUid(), user.getNickName(),
                        signature == null ? null : String.valueOf(signature));
            }
        }, callback);
    }
}
