// Stand-in for Urban Airship's configuration (urbanairship-core): keeps what the builder was given.
package com.urbanairship;

public class AirshipConfigOptions {

    public final String productionAppKey;
    public final String productionAppSecret;
    public final String fcmSenderId;
    public final boolean inProduction;
    public final int productionLogLevel;

    AirshipConfigOptions(Builder builder) {
        this.productionAppKey = builder.productionAppKey;
        this.productionAppSecret = builder.productionAppSecret;
        this.fcmSenderId = builder.fcmSenderId;
        this.inProduction = builder.inProduction;
        this.productionLogLevel = builder.productionLogLevel;
    }

    public static final class Builder {
        private String productionAppKey;
        private String productionAppSecret;
        private String fcmSenderId;
        private boolean inProduction;
        private int productionLogLevel;

        public Builder setProductionAppKey(String productionAppKey) {
            this.productionAppKey = productionAppKey;
            return this;
        }

        public Builder setProductionAppSecret(String productionAppSecret) {
            this.productionAppSecret = productionAppSecret;
            return this;
        }

        public Builder setFcmSenderId(String fcmSenderId) {
            this.fcmSenderId = fcmSenderId;
            return this;
        }

        public Builder setInProduction(boolean inProduction) {
            this.inProduction = inProduction;
            return this;
        }

        public Builder setProductionLogLevel(int productionLogLevel) {
            this.productionLogLevel = productionLogLevel;
            return this;
        }

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions(this);
        }
    }
}
