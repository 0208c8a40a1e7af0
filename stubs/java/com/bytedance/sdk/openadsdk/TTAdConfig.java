// Stand-in for the Bytedance (Pangle) ad SDK: the init configuration and its builder; of what the
// app sets, only the app's name is read (the local splash ad shows it).
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    private final String appName;

    private TTAdConfig(Builder b) {
        appName = b.appName;
    }

    String getAppName() {
        return appName;
    }

    public static class Builder {
        private String appName = "";

        /**
         * Ignored in this stub, unlike the Pangle SDK, which needs the app id.
         */
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder useTextureView(boolean use) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
