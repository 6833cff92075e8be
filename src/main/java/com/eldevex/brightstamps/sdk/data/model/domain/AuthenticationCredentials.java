/*
 * Credential object filled once through its nested Builder and afterwards only read. The builder
 * collects optional values, build() copies them into a new instance, and the annotations on the
 * fields carry the JSON key names.
 */
package com.eldevex.brightstamps.sdk.data.model.domain;

import com.google.gson.annotations.SerializedName;

/**
 * Credentials sent to the authentication endpoint: either a user name and password, or a refresh
 * token with its grant type. Fields left unset are null and are left out of the JSON.
 */
public class AuthenticationCredentials {

    /**
     * Gson writes each field under the key given in its SerializedName, so the snake_case wire
     * names stay separate from the Java field names.
     */
    @SerializedName("grant_type")
    private String grantType;

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("username")
    private String userName;

    @SerializedName("password")
    private String password;

    /**
     * Copies the builder's four values at build time; setting the builder again afterwards affects
     * only later builds, not this instance.
     */
    private AuthenticationCredentials(Builder builder) {
        grantType = builder.grantType;
        refreshToken = builder.refreshToken;
        userName = builder.userName;
        password = builder.password;
    }

    /**
     * Builds {@link AuthenticationCredentials}.
     */
    public static class Builder {

        private String grantType;

        private String refreshToken;

        private String userName;

        private String password;

        /**
         * Each setter returns the same builder so calls can chain; a later call for the same field
         * replaces the earlier value.
         */
        public Builder grantType(String grantType) {
            this.grantType = grantType;
            return this;
        }

        public Builder refreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
            return this;
        }

        public Builder userName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        /**
         * Performs no checks, so any mix of set and unset values, even none at all, yields an
         * instance.
         */
        public AuthenticationCredentials build() {
            return new AuthenticationCredentials(this);
        }
    }
}
