/*
 * Sends an upload result through a one-off REST DAO made inside execute, then hands the same
 * result object back to the caller.
 */
package com.sdp.nd.social.settingui;

import com.nd.smartcan.frame.command.RequestCommand;
import com.nd.smartcan.frame.dao.RestDao;

/**
 * Posts a log upload's result to "${SettingLogBaseUrl}feedbacks" in the background; gives back
 * what was reported.
 */
public class ResponseResultCommand extends RequestCommand<UpLogResponse> {

    private final UpLogResponse mResponse;

    public ResponseResultCommand(UpLogResponse response) {
        mResponse = response;
    }

    @Override
    public UpLogResponse execute() throws Exception {
        new RestDao<UpLogResponse>() {
            @Override
            protected String getResourceUri() {
                return "${SettingLogBaseUrl}feedbacks";
            }

            UpLogResponse send() throws Exception {
                // The reply is read as a String and dropped. A failed post throws out of execute,
                // so the caller gets the exception instead of the result.
                post(null, mResponse, String.class);
                return mResponse;
            }
        }.send();
        return mResponse;
    }
}
