/*
 * Stand-in for the DFGA analytics SDK's configuration (an outside library that can't be had here):
 * the builder keeps each value it is given, and the stand-in platform records them.
 */
package com.tortatix.dfga.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class DfgaConfig {
    final int taskId;
    private final Map<String, Object> values;

    private DfgaConfig(Builder builder) {
        taskId = builder.taskId;
        values = builder.values;
    }

    @Override
    public String toString() {
        return values.toString();
    }

    public static class Builder {
        private int taskId;
        private final Map<String, Object> values = new LinkedHashMap<>();

        private Builder set(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public Builder setDebugMode(boolean debug) {
            return set("debugMode", debug);
        }

        public Builder setTaskId(int taskId) {
            this.taskId = taskId;
            return set("taskId", taskId);
        }

        public Builder setAppId(int appId) {
            return set("appId", appId);
        }

        public Builder setChannelId(int channelId) {
            return set("channelId", channelId);
        }

        public Builder setTaskVersion(String taskVersion) {
            return set("taskVersion", taskVersion);
        }

        public Builder setAccessType(AccessType accessType) {
            return set("accessType", accessType);
        }

        public Builder setOneAppId(int oneAppId) {
            return set("oneAppId", oneAppId);
        }

        public Builder setPlatform(String platform) {
            return set("platform", platform);
        }

        public Builder setMediaId(String mediaId) {
            return set("mediaId", mediaId);
        }

        public DfgaConfig builder() {
            return new DfgaConfig(this);
        }
    }
}
