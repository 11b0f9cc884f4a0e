package com.brimemex.onesdk.onesdkcore.net;

/**
 * The OneSDK server's URLs. switchDomain moves later requests between the main and the backup
 * domain.
 */
public final class DownloadParams {
    private static final String[] DOMAINS = {"https://onesdk.example", "https://onesdk-backup.example"};
    private static int domain;

    private DownloadParams() {
    }

    public static synchronized void switchDomain() {
        domain = (domain + 1) % DOMAINS.length;
    }

    private static synchronized String url(String path) {
        return DOMAINS[domain] + path;
    }

    public static String getLoginUrl() {
        return url("/api/login");
    }

    public static String getPayUrl() {
        return url("/api/order");
    }

    public static String getChannelUserInfoUrl() {
        return url("/api/channelUserInfo");
    }

    public static String getLogUrl() {
        return url("/api/log");
    }
}
