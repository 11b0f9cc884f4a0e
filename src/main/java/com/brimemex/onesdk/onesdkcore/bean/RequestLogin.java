package com.brimemex.onesdk.onesdkcore.bean;

import java.util.Map;

/**
 * The login request: the channel's user and token, and extra data for the server.
 */
public class RequestLogin extends RequestCommon {
    private String channelUid;
    private String channelToken;
    private Map<String, String> extraJson;

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }

    public void setChannelToken(String channelToken) {
        this.channelToken = channelToken;
    }

    public void setExtraJson(Map<String, String> extraJson) {
        this.extraJson = extraJson;
    }
}
