/*
 * Serialization adapter for AuthenticationCredentials; it adds nothing to ClassJsonAdapter and
 * only hands the given class to its constructor.
 */
package com.eldevex.brightstamps.sdk.data.adapter;

import com.eldevex.brightstamps.sdk.data.model.domain.AuthenticationCredentials;
import com.eldevex.framework.serialization.json.ClassJsonAdapter;

/**
 * Writes the token request.
 */
public class AuthenticationCredentialsJsonAdapter extends ClassJsonAdapter<AuthenticationCredentials> {

    public AuthenticationCredentialsJsonAdapter(Class<AuthenticationCredentials> type) {
        super(type);
    }
}
