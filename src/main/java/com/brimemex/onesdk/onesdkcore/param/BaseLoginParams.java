package com.brimemex.onesdk.onesdkcore.param;

import java.util.HashMap;

/**
 * What the channel's login gives the OneSDK login: its user id and token, and extra data for the
 * server (may be null).
 */
public class BaseLoginParams {
    private final String channelUid;
    private final String channelToken;
    private final HashMap<String, String> extraParams;

    public BaseLoginParams(String channelUid, String channelToken, HashMap<String, String> extraParams) {
        this.channelUid = channelUid;
        this.channelToken = channelToken;
        this.extraParams = extraParams;
    }

    public String getChannelUid() {
        return channelUid;
    }

    public String getChannelToken() {
        return channelToken;
    }

    public HashMap<String, String> getExtraParams() {
        return extraParams;
    }
}
